/*
 * Chooses a base directory for files: the external storage root when it is mounted, and otherwise
 * the app's internal files directory.
 */
package com.bravetra.ss.view.utils;

import android.content.Context;
import android.os.Environment;

public class StoragePaths {

    /** 有外部存储用外部存储, 否则用应用私有目录 */
    public static String getStoragePath(Context context) {
        // Only the fully mounted state counts. A read-only or removed card falls through to
        // internal storage.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        // This internal directory is always available to the app.
        return context.getFilesDir().getAbsolutePath();
    }
}
