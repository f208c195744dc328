package com.talrono.callrecorder;

import com.talrono.callrecorder.dbx.DbxHelper;
import com.talrono.callrecorder.dbx.DropboxClientFactory;
import com.talrono.callrecorder.recorder.CallRecorderSingleton;

import unnamed.DropboxSyncManager;

/** Test helper: the app's singletons outlive a test's Application, so each test starts without them. */
public class AppSingletons {

    public static void reset() throws ReflectiveOperationException {
        clear(CallRecorderSingleton.class, "instance");
        clear(DropboxSyncManager.class, "instance");
        clear(DbxHelper.class, "dbxHelper");
        DropboxClientFactory.clearClient();
    }

    private static void clear(Class<?> owner, String field) throws ReflectiveOperationException {
        java.lang.reflect.Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }
}
