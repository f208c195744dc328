package com.talrono.callrecorder.ui.util;

import android.util.Log;

import java.io.File;

public class FileUtils {

    private static String TAG = "FileUtils";

    /**
     * Method that checks if the given file exists
     * and deletes it if it exists.
     *
     * @param path absolute path of the file
     */
    public static void deleteFileFromPath(String path) {

        // A null path is ignored.
        if (path == null) {
            return;
        }

        path = path.replace("file://", "");

        final File fileToDelete = new File(path);

        // Only regular files are deleted; the log line is written before delete, whose result is
        // not checked.
        if (fileToDelete.exists() && fileToDelete.isFile()) {
            Log.i(TAG, "deleted file: " + fileToDelete);
            fileToDelete.delete();
        } else {
            Log.i(TAG, "File not Exist");
        }
    }
}
