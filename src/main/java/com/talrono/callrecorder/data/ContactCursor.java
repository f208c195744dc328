/*
 * Writes Contact objects into ObjectBox through its native cursor. It caches each property id from
 * Contact_ in a static field. put sends the four strings in one opening call and the flags, filter
 * type and id in a closing call. The nested factory lets the store build this cursor for a
 * transaction.
 */
package com.talrono.callrecorder.data;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

import io.objectbox.internal.CursorFactory;

public final class ContactCursor extends Cursor<Contact> {
    private final static Contact_.ContactIdGetter ID_GETTER = Contact_.__ID_GETTER;

    private final static int rawIdId = Contact_.rawId.id;
    private final static int nameId = Contact_.name.id;
    private final static int mobileNumberId = Contact_.mobileNumber.id;
    private final static int photoUriId = Contact_.photoURI.id;
    private final static int isFilteredId = Contact_.isFiltered.id;
    private final static int isCheckedId = Contact_.isChecked.id;
    private final static int filterTypeId = Contact_.filterType.id;


    public ContactCursor(io.objectbox.Transaction tx,
                            long cursor,
                            BoxStore boxStore) {
        super(tx, cursor, Contact_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(Contact entity) {
        // The id is a primitive long, so a contact that was never stored holds 0 unless something
        // set it.
        return entity.id;
    }

    /**
     * Puts one contact. The four strings fill one call opened with flag 1, and isFiltered,
     * isChecked and filterType go into long slots of the closing call (flag 2), which also
     * carries the id. Null strings get
     * property id 0 and are not written.
     */
    @Override
    public final long put(Contact entity) {
        Contact contact = entity;

        String rawId = contact.rawId;
        int rawIdOffset = rawId != null ? rawIdId : 0;
        String name = contact.name;
        int nameOffset = name != null ? nameId : 0;
        String mobileNumber = contact.mobileNumber;
        int mobileNumberOffset = mobileNumber != null ? mobileNumberId : 0;
        String photoUri = contact.photoURI;
        int photoUriOffset = photoUri != null ? photoUriId : 0;
        collect400000(cursor, 0L, 1, rawIdOffset, rawId,
                nameOffset, name, mobileNumberOffset, mobileNumber, photoUriOffset, photoUri);

        long id = contact.id;
        boolean isFiltered = contact.isFiltered;
        // filterType fills a long slot directly and the fourth slot pair is left empty as 0 and
        // 0L. An id of 0 makes the store assign a new one.
        id = collect004000(cursor, id, 2, isFilteredId, isFiltered ? 1L : 0L, isCheckedId, contact.isChecked ? 1L : 0L,
                filterTypeId, contact.filterType, 0, 0L);
        // Storing the returned id on the object makes later puts of it update the same entry.
        contact.id = id;

        return id;
    }

    /**
     * Handed to the store so it can create a ContactCursor for a given transaction and native
     * cursor handle.
     */
    static public final class ContactCursorFactory implements CursorFactory<Contact> {
        @Override
        public Cursor<Contact> createCursor(final Transaction tx, final long cursor, final BoxStore boxStoreForEntities) {
            return new ContactCursor(tx,cursor,boxStoreForEntities);
        }
    }
}
