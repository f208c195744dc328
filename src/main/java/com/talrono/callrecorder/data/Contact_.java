/*
 * Describes the Contact entity to ObjectBox in the same way that CallRecord_ describes CallRecord.
 * Contact has eight properties and entity id 2. Its id is a primitive long that the id getter
 * reads straight from the object's field. MyObjectBox registers __INSTANCE next to CallRecord_.
 * The property and entity ids here must agree with the Contact section of its model.
 */
package com.talrono.callrecorder.data;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class Contact_ implements EntityInfo<Contact> {

    public static final Contact_ __INSTANCE = new Contact_();

    /**
     * The id is declared as a primitive long, so it can hold no null, unlike CallRecord's Long id.
     */
    public static final Property<Contact> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<Contact> rawId = new Property<>(__INSTANCE, 1, 2, String.class, "rawId");
    public static final Property<Contact> name = new Property<>(__INSTANCE, 2, 3, String.class, "name");
    public static final Property<Contact> mobileNumber = new Property<>(__INSTANCE, 3, 4, String.class, "mobileNumber");
    public static final Property<Contact> photoURI = new Property<>(__INSTANCE, 4, 5, String.class, "photoURI");
    public static final Property<Contact> isFiltered = new Property<>(__INSTANCE, 5, 6, boolean.class, "isFiltered");
    public static final Property<Contact> isChecked = new Property<>(__INSTANCE, 6, 7, boolean.class, "isChecked");
    /**
     * filterType is the only int property across both entities.
     */
    public static final Property<Contact> filterType = new Property<>(__INSTANCE, 7, 8, int.class, "filterType");

    /**
     * Ordinals 0 to 7 follow this array's order, so a new property must be appended here as well
     * as declared above.
     */
    @SuppressWarnings("unchecked")
    public static final Property<Contact>[] __ALL_PROPERTIES = new Property[]{
        id,
        rawId,
        name,
        mobileNumber,
        photoURI,
        isFiltered,
        isChecked,
        filterType
    };

    public static final Property<Contact> __ID_PROPERTY = id;

    /**
     * This must equal the entity id that MyObjectBox gives Contact, which is also the last entity
     * id in the model.
     */
    public static final int __ENTITY_ID = 2;
    public static final String __ENTITY_NAME = "Contact";
    public static final String __DB_NAME = "Contact";
    public static final Class<Contact> __ENTITY_CLASS = Contact.class;
    public static final CursorFactory<Contact> __CURSOR_FACTORY = new ContactCursor.ContactCursorFactory();
    @Internal
    static final ContactIdGetter __ID_GETTER = new ContactIdGetter();

    @Override
    public Class<Contact> getEntityClass() {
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
    public Property<Contact>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<Contact> getIdProperty() {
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

    @Internal
    static final class ContactIdGetter implements IdGetter<Contact> {
        @Override
        public long getId(Contact object) {
            // The field is read directly, with no null check or fallback to 0 as in
            // CallRecordIdGetter, because the id property is a primitive long.
            return object.id;
        }
    }

}
