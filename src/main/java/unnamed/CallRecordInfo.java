/*
 * Describes the stored CallRecord entity to the persistence layer: its name, its numeric id 3, its
 * Java class, cursor factory, id getter and thirteen properties. Every value is a static constant,
 * and the interface getters on the shared __INSTANCE just return them.
 */
package unnamed;

import com.talrono.callrecorder.data.CallRecord;
import com.talrono.callrecorder.data.CallRecordCursor;

/**
 * Information about the "CallRecord" entity: type and property information.
 */
public final class CallRecordInfo implements EntityInfo<CallRecord> {
    
    public static final String __ENTITY_NAME = "CallRecord";
    public static final int __ENTITY_ID = 3;
    public static final String __DB_NAME = "CallRecord";
    
    public static final Class<CallRecord> __ENTITY_CLASS = CallRecord.class;
    
    public static final CursorFactory<CallRecord> __CURSOR_FACTORY = new CallRecordCursor.CallRecordCursorFactory();
    public static final CallRecordIdGetter __ID_GETTER = new CallRecordIdGetter();
    
    
    /**
     * The first Property argument runs 0 to 12 in the same order as __ALL_PROPERTIES. The second
     * is independent of that order (number is 12, notes is 13), so neither can be derived from the
     * other. Only id passes the extra true flag and name, and it is also __ID_PROPERTY.
     */
    public static final Property id = new Property(0, 1, Long.class, "id", true, "id");
    public static final Property name = new Property(1, 2, String.class, "name");
    public static final Property number = new Property(2, 12, String.class, "number");
    public static final Property notes = new Property(3, 13, String.class, "notes");
    public static final Property duration = new Property(4, 3, String.class, "duration");
    public static final Property seed = new Property(5, 4, String.class, "seed");
    public static final Property timestamp = new Property(6, 5, String.class, "timestamp");
    public static final Property fileSize = new Property(7, 6, String.class, "fileSize");
    public static final Property filePath = new Property(8, 7, String.class, "filePath");
    public static final Property imgPath = new Property(9, 8, String.class, "imgPath");
    /**
     * The three sync and favourite flags use primitive boolean, while every other field besides id
     * is a String.
     */
    public static final Property isDbxSynced = new Property(10, 9, boolean.class, "isDbxSynced");
    public static final Property isGdriveSynced = new Property(11, 10, boolean.class, "isGdriveSynced");
    public static final Property isFav = new Property(12, 11, boolean.class, "isFav");
    
    /**
     * Listed in the order of the first constructor argument, from id at 0 to isFav at 12.
     */
    public static final Property[] __ALL_PROPERTIES = {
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
    
    public static final Property __ID_PROPERTY = id;
    
    public static final CallRecordInfo __INSTANCE = new CallRecordInfo();
    
    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }
    
    @Override
    public int getEntityId() {
        // Returns the literal 3, which has to stay equal to __ENTITY_ID.
        return 3;
    }
    
    @Override
    public Class<CallRecord> getEntityClass() {
        return __ENTITY_CLASS;
    }
    
    @Override
    public String getDbName() {
        return __DB_NAME;
    }
    
    @Override
    public Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }
    
    @Override
    public Property getIdProperty() {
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
    
    public static final class CallRecordIdGetter implements IdGetter<CallRecord> {
        CallRecordIdGetter() {}

        @Override
        public long getId(CallRecord object) {
            // The id is a boxed Long, so a record whose id is still null reports 0 instead of
            // throwing on unboxing.
            Long id = object.id;
            return id != null ? id : 0;
        }
    }
}
