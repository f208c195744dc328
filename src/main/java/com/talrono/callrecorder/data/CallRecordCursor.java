/*
 * Writes CallRecord objects into ObjectBox through its native cursor. Each property's id is read
 * once from CallRecord_ into a static field. put sends the fields in three collect calls on the
 * same native handle: flag 1 opens the put, flag 0 continues it, and flag 2 closes it, carries the
 * id and returns the stored id. The nested factory lets the store build a cursor of this type for
 * a transaction.
 */
package com.talrono.callrecorder.data;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

import io.objectbox.internal.CursorFactory;

public final class CallRecordCursor extends Cursor<CallRecord> {
    /**
     * The id is a boxed Long, so getId goes through CallRecord_'s getter rather than reading the
     * field directly.
     */
    private final static CallRecord_.CallRecordIdGetter ID_GETTER = CallRecord_.__ID_GETTER;

    /**
     * These property ids are the slot keys passed next to each value in the collect calls of put.
     */
    private final static int nameId = CallRecord_.name.id;
    private final static int numberId = CallRecord_.number.id;
    private final static int notesId = CallRecord_.notes.id;
    private final static int durationId = CallRecord_.duration.id;
    private final static int seedId = CallRecord_.seed.id;
    private final static int timestampId = CallRecord_.timestamp.id;
    private final static int fileSizeId = CallRecord_.fileSize.id;
    private final static int filePathId = CallRecord_.filePath.id;
    private final static int imgPathId = CallRecord_.imgPath.id;
    private final static int isDbxSyncedId = CallRecord_.isDbxSynced.id;
    private final static int isGdriveSyncedId = CallRecord_.isGdriveSynced.id;
    private final static int isFavId = CallRecord_.isFav.id;


    public CallRecordCursor(io.objectbox.Transaction tx,
                            long cursor,
                            BoxStore boxStore) {
        super(tx, cursor, CallRecord_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(CallRecord entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(CallRecord entity) {
        CallRecord callRecord = entity;

        String name = callRecord.name;
        // A null string gets property id 0, so its slot is ignored and the property is not
        // written.
        int nameOffset = name != null ? nameId : 0;
        String _number = callRecord.number;
        int _numberOffset = _number != null ? numberId : 0;
        String notes = callRecord.notes;
        int notesOffset = notes != null ? notesId : 0;
        String duration = callRecord.duration;
        int durationOffset = duration != null ? durationId : 0;
        // Flag 1 opens the put with the first four strings; the id is only passed in the closing
        // call.
        collect400000(cursor, 0L, 1, nameOffset, name,
                _numberOffset, _number, notesOffset, notes, durationOffset, duration);

        String seed = callRecord.seed;
        int seedOffset = seed != null ? seedId : 0;
        String timestamp = callRecord.timestamp;
        int timestampOffset = timestamp != null ? timestampId : 0;
        String fileSize = callRecord.fileSize;
        int fileSizeOffset = fileSize != null ? fileSizeId : 0;
        String filePath = callRecord.filePath;
        int filePathOffset = filePath != null ? filePathId : 0;
        // Flag 0 continues the same put with four more strings.
        collect400000(cursor, 0L, 0, seedOffset, seed, timestampOffset, timestamp, fileSizeOffset, fileSize,
                filePathOffset, filePath);

        Long id = callRecord.id;

        String imgPath = callRecord.imgPath;
        int imgPathOffset = imgPath != null ? imgPathId : 0;
        boolean isDbxSynced = callRecord.isDbxSynced;
        boolean isGdriveSynced = callRecord.isGdriveSynced;
        boolean isFav = callRecord.isFav;

        // Flag 2 closes the put. A null id is sent as 0, which the store treats as a new object
        // and assigns an id for. The booleans go into long slots as 1 or 0, and the unused string
        // and number slots are passed as 0 or null.
        long newId = collect313311(this.cursor, id != null ? id.longValue() : 0L, 2, imgPathOffset, imgPath, 0, null, 0, null,
                0, null, isDbxSyncedId, isDbxSynced ? 1L : 0L, isGdriveSyncedId, isGdriveSynced ? 1L : 0L, isFavId, isFav ? 1L : 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        // Writing the id back makes a later put of the same object update its entry instead of
        // adding another.
        callRecord.id = newId;

        return newId;
    }

    /**
     * Handed to the store so it can create a CallRecordCursor for a given transaction and native
     * cursor handle.
     */
    static public final class CallRecordCursorFactory implements CursorFactory<CallRecord> {
        @Override
        public Cursor<CallRecord> createCursor(final Transaction tx, final long cursor, final BoxStore boxStoreForEntities) {
            return new CallRecordCursor(tx,cursor,boxStoreForEntities);
        }
    }
}
