/*
 * Empties four standard data folders and any extra paths given, each through one recursive helper.
 */
package com.syrivio.xmutil;

import android.content.Context;

import java.io.File;

/**
 * Clears the app's own data: databases, shared preferences, files and cache.
 */
public class HWCData {
    private final Context context;

    public HWCData(Context context) {
        this.context = context;
    }

    /**
     * filePaths: further folders to clear, or null.
     */
    public void clearAllDataOfApplication(String[] filePaths) {
        File dataDir = new File(context.getApplicationInfo().dataDir);
        deleteContents(new File(dataDir, "databases"));
        deleteContents(new File(dataDir, "shared_prefs"));
        deleteContents(context.getFilesDir());
        deleteContents(context.getCacheDir());
        if (filePaths != null) {
            for (String path : filePaths) {
                deleteContents(new File(path));
            }
        }
    }

    /**
     * Removes everything inside dir but leaves dir itself in place.
     */
    private void deleteContents(File dir) {
        File[] files = dir.listFiles();
        // listFiles gives null when dir is missing or not a directory, so such paths are skipped.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Children go first because File.delete cannot remove a non-empty directory.
                deleteContents(file);
            }
            file.delete();
        }
    }
}
