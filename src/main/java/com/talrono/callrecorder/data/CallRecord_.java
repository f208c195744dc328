/*
 * Describes the CallRecord entity to the ObjectBox store. It holds one Property constant per
 * stored field, marks which of them is the id, and supplies the entity id and name, a cursor
 * factory and an id getter. The static fields are built in declaration order, so __INSTANCE must
 * stay above the Property constants that take it, and __ALL_PROPERTIES must stay below them.
 * Otherwise the constants would capture null. MyObjectBox registers __INSTANCE with the store
 * builder. Every interface getter here returns one of these constants.
 */
package com.talrono.callrecorder.data;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class CallRecord_ implements EntityInfo<CallRecord> {

    public static final CallRecord_ __INSTANCE = new CallRecord_();

    /**
     * The arguments are the owning entity, ordinal 0, property id 1, a boxed Long type, the name,
     * the flag marking this as the id property, and the database name. Property ids 1 to 13 here
     * must match the ids that MyObjectBox gives the same fields.
     */
    public static final Property<CallRecord> id = new Property<>(__INSTANCE, 0, 1, Long.class, "id", true, "id");
    public static final Property<CallRecord> name = new Property<>(__INSTANCE, 1, 2, String.class, "name");
    public static final Property<CallRecord> number = new Property<>(__INSTANCE, 2, 3, String.class, "number");
    public static final Property<CallRecord> notes = new Property<>(__INSTANCE, 3, 4, String.class, "notes");
    public static final Property<CallRecord> duration = new Property<>(__INSTANCE, 4, 5, String.class, "duration");
    public static final Property<CallRecord> seed = new Property<>(__INSTANCE, 5, 6, String.class, "seed");
    public static final Property<CallRecord> timestamp = new Property<>(__INSTANCE, 6, 7, String.class, "timestamp");
    public static final Property<CallRecord> fileSize = new Property<>(__INSTANCE, 7, 8, String.class, "fileSize");
    public static final Property<CallRecord> filePath = new Property<>(__INSTANCE, 8, 9, String.class, "filePath");
    public static final Property<CallRecord> imgPath = new Property<>(__INSTANCE, 9, 10, String.class, "imgPath");
    /**
     * The three sync and favourite flags are primitive booleans, unlike the String fields above.
     */
    public static final Property<CallRecord> isDbxSynced = new Property<>(__INSTANCE, 10, 11, boolean.class, "isDbxSynced");
    public static final Property<CallRecord> isGdriveSynced = new Property<>(__INSTANCE, 11, 12, boolean.class, "isGdriveSynced");
    public static final Property<CallRecord> isFav = new Property<>(__INSTANCE, 12, 13, boolean.class, "isFav");

    /**
     * The array order follows the ordinals 0 to 12, so index i holds the property with ordinal i;
     * a property added above must also be added here.
     */
    @SuppressWarnings("unchecked")
    public static final Property<CallRecord>[] __ALL_PROPERTIES = new Property[]{
        id,
        name,
        number,
        notes,
        duration,
        seed,
        timestamp,
        fileSize,
        filePath,
        imgPath,
        isDbxSynced,
        isGdriveSynced,
        isFav
    };

    public static final Property<CallRecord> __ID_PROPERTY = id;

    public static final int __ENTITY_ID = 1;
    public static final String __ENTITY_NAME = "CallRecord";
    public static final String __DB_NAME = "CallRecord";
    public static final Class<CallRecord> __ENTITY_CLASS = CallRecord.class;
    /**
     * The store uses this factory to create cursors that read and write CallRecord objects.
     */
    public static final CursorFactory<CallRecord> __CURSOR_FACTORY = new CallRecordCursor.CallRecordCursorFactory();
    @Internal
    static final CallRecordIdGetter __ID_GETTER = new CallRecordIdGetter();

    @Override
    public Class<CallRecord> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<CallRecord>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<CallRecord> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<CallRecord> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<CallRecord> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class CallRecordIdGetter implements IdGetter<CallRecord> {
        @Override
        public long getId(CallRecord object) {
            // The id is a boxed Long and may be null, for example on a record that was never
            // stored.
            Long id = object.getId();
            // A null id becomes 0, which ObjectBox treats as "new, assign an id on put". For
            // example, a fresh CallRecord with a null id yields 0.
            return id != null ? id : 0;
        }
    }

}
