package com.talrono.callrecorder.data;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

import unnamed.ContactInfo;
import unnamed.CursorCreator;

/**
 * Writes Contact objects into the store.
 */
public final class ContactCursor extends Cursor {
    private final static ContactInfo.ContactIdGetter ID_GETTER = ContactInfo.__ID_GETTER;

    private final static int rawIdId = ContactInfo.rawId.id;
    private final static int nameId = ContactInfo.name.id;
    private final static int mobileNumberId = ContactInfo.mobileNumber.id;
    private final static int photoUriId = ContactInfo.photoURI.id;
    private final static int isFilteredId = ContactInfo.isFiltered.id;


    public ContactCursor(io.objectbox.Transaction tx,
                            long cursor,
                            BoxStore boxStore) {
        super(tx, cursor, ContactInfo.__INSTANCE, boxStore);
    }

    /**
     * The id is a primitive, so a new Contact reads as 0.
     */
    @Override
    public long b(Object entity) {
        return ((Contact) entity).id;
    }

    /**
     * Puts one contact. The four strings fill one call opened with flag 1, and isFiltered goes
     * into a long slot of the closing call (flag 2), which also carries the id. Null strings get
     * property id 0 and are not written.
     */
    @Override
    public final long a(Object entity) {
        Contact contact = (Contact) entity;

        String rawId = contact.rawId;
        int rawIdOffset = rawId != null ? rawIdId : 0;
        String name = contact.name;
        int nameOffset = name != null ? nameId : 0;
        String mobileNumber = contact.mobileNumber;
        int mobileNumberOffset = mobileNumber != null ? mobileNumberId : 0;
        String photoUri = contact.photoURI;
        int photoUriOffset = photoUri != null ? photoUriId : 0;
        collect400000(d, 0L, 1, rawIdOffset, rawId,
                nameOffset, name, mobileNumberOffset, mobileNumber, photoUriOffset, photoUri);

        long id = contact.id;
        boolean isFiltered = contact.isFiltered;
        id = collect004000(d, id, 2, isFilteredId, isFiltered ? 1L : 0L, 0, 0L, 0, 0L, 0, 0L);
        // Storing the assigned id back makes the next put of this object an update.
        contact.id = id;

        return id;
    }

    static public final class ContactCursorFactory implements CursorCreator<Contact> {
        @Override
        public Cursor<Contact> createCursor(final Transaction tx, final long cursor, final BoxStore boxStoreForEntities) {
            return new ContactCursor(tx,cursor,boxStoreForEntities);
        }
    }
}
