/*
 * Builds the binary schema model that ObjectBox needs to open a store, and pairs it with the two
 * EntityInfo singletons. getModel first records the highest entity, index and relation ids in use.
 * It then describes each entity with its id, its last property id, and each property's name, type
 * code, id and optional flags, closing each entity before the next begins. builder() passes the
 * resulting bytes to a BoxStoreBuilder and registers CallRecord_ and Contact_, whose entity and
 * property ids must match this model.
 */
package com.talrono.callrecorder.data;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

/**
 * Builds the ObjectBox store model for the CallRecord and Contact entities.
 */
public class MyObjectBox {
    public static BoxStoreBuilder builder() {
        // The model bytes are required by the constructor, so getModel runs before any entity is
        // registered.
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(CallRecord_.__INSTANCE);
        builder.entity(Contact_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // The highest entity id is 2, the same pair Contact receives below, so a new entity would
        // take id 3 with a fresh uid.
        modelBuilder.lastEntityId(2, 6605388445794031274L);
        // A zero id and uid here and in the next call mean no indexes and no relations are
        // defined.
        modelBuilder.lastIndexId(0, 0L);
        modelBuilder.lastRelationId(0, 0L);

        // CallRecord

        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("CallRecord");
        // The last property id, 13, repeats the id pair given to isFav, the highest property of
        // CallRecord.
        entityBuilder.id(1, 1365720167512139037L).lastPropertyId(13, 8254725798631596388L);
        entityBuilder.flags(1);

        // CallRecord - id

        short __id = 6; // type
        int __flags = 3;
        entityBuilder.property("id", __id).id(1, 6431964239940408570L).flags(__flags);

        // CallRecord - name

        short __id1 = 9; // type
        // This property has no flags call, so it keeps the builder's default flags, as do the
        // other String properties.
        entityBuilder.property("name", __id1).id(2, 8304653525246438303L);

        // CallRecord - number

        short __id2 = 9; // type
        entityBuilder.property("number", __id2).id(3, 7994508440559236765L);

        // CallRecord - notes

        short __id3 = 9; // type
        entityBuilder.property("notes", __id3).id(4, 8733709071179576718L);

        // CallRecord - duration

        short __id4 = 9; // type
        entityBuilder.property("duration", __id4).id(5, 2689617519130996954L);

        // CallRecord - seed

        short __id5 = 9; // type
        entityBuilder.property("seed", __id5).id(6, 7651635634946532039L);

        // CallRecord - timestamp

        short __id6 = 9; // type
        entityBuilder.property("timestamp", __id6).id(7, 4565470908089935143L);

        // CallRecord - fileSize

        short __id7 = 9; // type
        entityBuilder.property("fileSize", __id7).id(8, 62057222889163446L);

        // CallRecord - filePath

        short __id8 = 9; // type
        entityBuilder.property("filePath", __id8).id(9, 2326901519080471789L);

        // CallRecord - imgPath

        short __id9 = 9; // type
        entityBuilder.property("imgPath", __id9).id(10, 6477924655330863868L);

        // CallRecord - isDbxSynced

        short __id10 = 1; // type
        int __flags10 = 4;
        entityBuilder.property("isDbxSynced", __id10).id(11, 3088147997304867427L).flags(__flags10);

        // CallRecord - isGdriveSynced

        short __id11 = 1; // type
        int __flags11 = 4;
        entityBuilder.property("isGdriveSynced", __id11).id(12, 6516975447058275499L).flags(__flags11);

        // CallRecord - isFav

        short __id12 = 1; // type
        int __flags12 = 4;
        entityBuilder.property("isFav", __id12).id(13, 8254725798631596388L).flags(__flags12);

        // This closes CallRecord, which must happen before the entity call starts Contact.
        entityBuilder.entityDone();


        // Contact

        ModelBuilder.EntityBuilder entityBuilder1 = modelBuilder.entity("Contact");
        // Contact's last property id, 8, repeats filterType's id pair below.
        entityBuilder1.id(2, 6605388445794031274L).lastPropertyId(8, 7979552961865336759L);
        entityBuilder1.flags(1);

        // Contact - id

        short __id13 = 6; // type
        int __flags13 = 1;
        entityBuilder1.property("id", __id13).id(1, 5089122216937831560L).flags(__flags13);

        // Contact - rawId

        short __id14 = 9; // type
        entityBuilder1.property("rawId", __id14).id(2, 7008230423779358837L);

        // Contact - name

        short __id15 = 9; // type
        entityBuilder1.property("name", __id15).id(3, 5595678707517598128L);

        // Contact - mobileNumber

        short __id16 = 9; // type
        entityBuilder1.property("mobileNumber", __id16).id(4, 8340741548507956376L);

        // Contact - photoURI

        short __id17 = 9; // type
        entityBuilder1.property("photoURI", __id17).id(5, 8670987304029655777L);

        // Contact - isFiltered

        short __id18 = 1; // type
        int __flags18 = 4;
        entityBuilder1.property("isFiltered", __id18).id(6, 2545590005206410123L).flags(__flags18);

        // Contact - isChecked

        short __id19 = 1; // type
        int __flags19 = 4;
        entityBuilder1.property("isChecked", __id19).id(7, 4004461925806065999L).flags(__flags19);

        // Contact - filterType

        short __id20 = 5; // type
        int __flags20 = 4;
        entityBuilder1.property("filterType", __id20).id(8, 7979552961865336759L).flags(__flags20);

        entityBuilder1.entityDone();


        // Serializes the finished model into the byte array that builder() hands to
        // BoxStoreBuilder.
        return modelBuilder.build();
    }
}
