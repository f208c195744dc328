package com.talrono.callrecorder;

import android.support.multidex.MultiDexApplication;
import android.support.v7.app.AppCompatDelegate;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.MobileAds;

import io.objectbox.BoxStore;

import java.io.File;

import unnamed.AppPreferences;
import unnamed.CallRecordInfo;
import unnamed.ContactInfo;
import unnamed.CrashReporting;
import unnamed.DbModelBuilder;
import unnamed.IdUidStruct;
import unnamed.ModelTable;
import unnamed.StoreBuilder;

/**
 * Application entry point; it owns the single BoxStore that other components reach through
 * getInstance().boxStore.
 */
public class CallRecorderApp extends MultiDexApplication{

    private static CallRecorderApp instance;

    private static final String TAG = CallRecorderApp.class.getSimpleName();

    public BoxStore boxStore;

    /**
     * Returns null until onCreate has run, and boxStore stays null until the end of onCreate.
     */
    public static CallRecorderApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CrashReporting.init(this, new Crashlytics());
        MobileAds.initialize(this, getString(R.string.ad_mob_app_id));
        // AppPreferences gets its context, preferences and editor set by hand here, so this must
        // happen before anything reads preferences. The preferences file is named after the
        // package.
        AppPreferences appPreferences = AppPreferences.getInstance();
        appPreferences.context = this;
        appPreferences.preferences = appPreferences.context.getSharedPreferences(getApplicationInfo().packageName, appPreferences.mode);
        appPreferences.editor = appPreferences.preferences.edit();
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        instance = this;

        // Database model: entities and properties with their ids and uids
        DbModelBuilder modelBuilder = new DbModelBuilder();
        // These record the highest entity, index and relation ids ever assigned. With lastEntityId
        // at 3, a new entity would take id 4 and a fresh uid.
        modelBuilder.lastEntityId = 3;
        modelBuilder.lastEntityUid = 3191302561199928803L;
        modelBuilder.lastIndexId = 0;
        modelBuilder.lastIndexUid = 0L;
        modelBuilder.lastRelationId = 0;
        modelBuilder.lastRelationUid = 0L;

        DbModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("CallRecord");
        // Every id/uid pair must stay the same as those the database file was created with; a
        // changed uid makes the store treat that entity or property as a different one.
        entityBuilder.entityId(3, 3191302561199928803L).lastPropertyId(13, 9158561441025363760L);
        entityBuilder.setDefaultFlags();
        // Property ids need not follow the listing order. The highest one, 13 (notes), must equal
        // lastPropertyId, so a new property would take 14.
        entityBuilder.property("id", 6).propertyId(1, 8213799002120430273L).flags(3);
        entityBuilder.property("name", 9).propertyId(2, 4051949652303902459L);
        entityBuilder.property("number", 9).propertyId(12, 8757829569181921994L);
        entityBuilder.property("notes", 9).propertyId(13, 9158561441025363760L);
        entityBuilder.property("duration", 9).propertyId(3, 6262775902388554770L);
        entityBuilder.property("seed", 9).propertyId(4, 7504941956786782209L);
        entityBuilder.property("timestamp", 9).propertyId(5, 3661293912453999342L);
        entityBuilder.property("fileSize", 9).propertyId(6, 5525968819724654301L);
        entityBuilder.property("filePath", 9).propertyId(7, 5465953279289550546L);
        entityBuilder.property("imgPath", 9).propertyId(8, 4374585942752878051L);
        entityBuilder.property("isDbxSynced", 1).propertyId(9, 5334801845697188176L).flags(4);
        entityBuilder.property("isGdriveSynced", 1).propertyId(10, 3120900861835918747L).flags(4);
        entityBuilder.property("isFav", 1).propertyId(11, 163273253092248204L).flags(4);
        entityBuilder.done();

        entityBuilder = modelBuilder.entity("Contact");
        entityBuilder.entityId(2, 1334548460528507566L).lastPropertyId(6, 1597026033125345829L);
        entityBuilder.setDefaultFlags();
        entityBuilder.property("id", 6).propertyId(1, 7568895683234819833L).flags(5);
        entityBuilder.property("rawId", 9).propertyId(2, 5121142105305487163L);
        entityBuilder.property("name", 9).propertyId(3, 3629410853482576509L);
        entityBuilder.property("mobileNumber", 9).propertyId(4, 7883846985106658477L);
        entityBuilder.property("photoURI", 9).propertyId(5, 8793308508853476637L);
        entityBuilder.property("isFiltered", 1).propertyId(6, 1597026033125345829L).flags(4);
        entityBuilder.done();


        // FlatBuffers needs strings and vectors built before startModel, because no other object
        // may be created while a table is open.
        int defaultString = modelBuilder.flatBuilder.createString("default");
        int moduleName = modelBuilder.createOffsetVector(modelBuilder.entityOffsets);

        ModelTable.startModel(modelBuilder.flatBuilder);
        ModelTable.addName(modelBuilder.flatBuilder, defaultString);
        ModelTable.addModelVersion(modelBuilder.flatBuilder);
        ModelTable.addVersion(modelBuilder.flatBuilder);
        ModelTable.addEntities(modelBuilder.flatBuilder, moduleName);
        // All three ids were set to 0 above, so these three pairs are always written.
        if (modelBuilder.lastEntityId != null) {
            int index = IdUidStruct.create(modelBuilder.flatBuilder, modelBuilder.lastEntityId, modelBuilder.lastEntityUid);
            ModelTable.addLastEntityId(modelBuilder.flatBuilder, index);
        }
        if (modelBuilder.lastIndexId != null) {
            int index = IdUidStruct.create(modelBuilder.flatBuilder, modelBuilder.lastIndexId, modelBuilder.lastIndexUid);
            ModelTable.addLastIndexId(modelBuilder.flatBuilder, index);
        }
        if (modelBuilder.lastRelationId != null) {
            int index = IdUidStruct.create(modelBuilder.flatBuilder, modelBuilder.lastRelationId, modelBuilder.lastRelationUid);
            ModelTable.addLastRelationId(modelBuilder.flatBuilder, index);
        }
        int indexEntites = ModelTable.endModel(modelBuilder.flatBuilder);
        // finish must come before sizedByteArray, which returns only the finished buffer.
        modelBuilder.flatBuilder.finish(indexEntites);
        byte[] byteArray = modelBuilder.flatBuilder.sizedByteArray();

        // The entities registered here must match those described in the model bytes.
        StoreBuilder storeBuilder = new StoreBuilder(byteArray);
        storeBuilder.addEntity(CallRecordInfo.__INSTANCE);
        storeBuilder.addEntity(ContactInfo.__INSTANCE);
        if (this == null) {
            throw new NullPointerException("Context may not be null");
        }
        File filesDir = StoreBuilder.getAndroidFilesDir(this);
        File baseDir = new File(filesDir, "objectbox");
        // mkdir's result is ignored and existence is checked again instead, so a directory created
        // in between also passes.
        if (!baseDir.exists()) {
            baseDir.mkdir();
            if (!baseDir.exists()) {
                throw new RuntimeException("Could not init Android base dir at " + baseDir.getAbsolutePath());
            }
        }
        // A plain file at this path stops startup.
        if (!baseDir.isDirectory()) {
            throw new RuntimeException("Android base dir is not a dir: " + baseDir.getAbsolutePath());
        }
        storeBuilder.baseDirectory = baseDir;
        storeBuilder.isAndroid = true;
        // The store files end up in <filesDir>/objectbox/<dbName>.
        if (storeBuilder.directory == null) {
            storeBuilder.name = StoreBuilder.dbName(storeBuilder.name);
            File baseDirectory = storeBuilder.baseDirectory;
            String dbName = StoreBuilder.dbName(storeBuilder.name);
            storeBuilder.directory = baseDirectory != null ? new File(baseDirectory, dbName) : new File(dbName);
        }
        // The store opens on the main thread at every process start, before any activity, service
        // or receiver runs.
        boxStore = new BoxStore(storeBuilder);

    }


}
