/*
 * Describes the stored Contact entity to the persistence layer: its name, its numeric id 2, its
 * class, cursor factory, id getter and six properties. The interface getters return these static
 * constants through the shared __INSTANCE.
 */
package unnamed;

import com.talrono.callrecorder.data.Contact;
import com.talrono.callrecorder.data.ContactCursor;

/**
 * Information about the "Contact" entity: type and property information.
 */
public final class ContactInfo implements EntityInfo<Contact> {
    
    public static final String __ENTITY_NAME = "Contact";
    public static final int __ENTITY_ID = 2;
    public static final String __DB_NAME = "Contact";
    
    public static final Class<Contact> __ENTITY_CLASS = Contact.class;
    
    public static final CursorFactory<Contact> __CURSOR_FACTORY = new ContactCursor.ContactCursorFactory();
    public static final ContactIdGetter __ID_GETTER = new ContactIdGetter();
    
    
    /**
     * Declared with primitive long.class, unlike CallRecord's Long id, so a contact's id cannot be
     * null.
     */
    public static final Property id = new Property(0, 1, long.class, "id", true, "id");
    public static final Property rawId = new Property(1, 2, String.class, "rawId");
    public static final Property name = new Property(2, 3, String.class, "name");
    public static final Property mobileNumber = new Property(3, 4, String.class, "mobileNumber");
    public static final Property photoURI = new Property(4, 5, String.class, "photoURI");
    /**
     * The first argument runs 0 to 5 in __ALL_PROPERTIES order, and here the second argument is
     * always one more than the first.
     */
    public static final Property isFiltered = new Property(5, 6, boolean.class, "isFiltered");
    
    public static final Property[] __ALL_PROPERTIES = {
            id,
            rawId,
            name,
            mobileNumber,
            photoURI,
            isFiltered
    };
    
    public static final Property __ID_PROPERTY = id;
    
    public static final ContactInfo __INSTANCE = new ContactInfo();
    
    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }
    
    @Override
    public int getEntityId() {
        // Returns the literal 2, which has to stay equal to __ENTITY_ID.
        return 2;
    }
    
    @Override
    public Class<Contact> getEntityClass() {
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
    public IdGetter<Contact> getIdGetter() {
        return __ID_GETTER;
    }
    
    @Override
    public CursorFactory<Contact> getCursorFactory() {
        return __CURSOR_FACTORY;
    }
    
    public static final class ContactIdGetter implements IdGetter<Contact> {
        ContactIdGetter() {}

        @Override
        public long getId(Contact object) {
            // The primitive field is returned directly; no null mapping is needed, unlike the
            // CallRecord getter.
            return object.id;
        }
    }
}
