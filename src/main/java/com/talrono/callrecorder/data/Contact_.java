package com.talrono.callrecorder.data;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Entity metadata for Contact, entity id 2. It must stay in step with the Contact model in
 * MyObjectBox.
 */
public final class Contact_ implements EntityInfo<Contact> {

    /**
     * Unlike CallRecord, the id is a primitive long, so an unsaved Contact reports 0 rather than
     * null.
     */
    public static final Property id = new Property(0, 1, long.class, "id", true, "id");
    public static final Property rawId = new Property(1, 2, String.class, "rawId");
    public static final Property name = new Property(2, 3, String.class, "name");
    public static final Property mobileNumber = new Property(3, 4, String.class, "mobileNumber");
    public static final Property photoURI = new Property(4, 5, String.class, "photoURI");
    public static final Property isFiltered = new Property(5, 6, boolean.class, "isFiltered");
    public static final Property isChecked = new Property(6, 7, boolean.class, "isChecked");
    public static final Property filterType = new Property(7, 8, int.class, "filterType");

    /**
     * Each array index equals the property's ordinal, 0 to 7.
     */
    public static final Property[] __ALL_PROPERTIES = new Property[]{
        id,
        rawId,
        name,
        mobileNumber,
        photoURI,
        isFiltered,
        isChecked,
        filterType
    };

    public static final Property __ID_PROPERTY = id;

    public static final Contact_ __INSTANCE = new Contact_();

    /**
     * Must equal the id passed to the Contact entity builder in MyObjectBox (2).
     */
    public static final int __ENTITY_ID = 2;
    public static final String __ENTITY_NAME = "Contact";
    public static final String __DB_NAME = "Contact";
    public static final Class<Contact> __ENTITY_CLASS = Contact.class;
    public static final CursorFactory<Contact> __CURSOR_FACTORY = new ContactCursor.Factory();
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

    @Internal
    static final class ContactIdGetter implements IdGetter<Contact> {
        @Override
        public long getId(Contact object) {
            // Reads the field directly, so Contact.id must stay visible within this package.
            return object.id;
        }
    }

}
