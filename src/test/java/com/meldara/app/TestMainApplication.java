package com.meldara.app;

import android.content.pm.ApplicationInfo;

import java.io.File;

/**
 * Robolectric leaves ApplicationInfo.nativeLibraryDir null, and SoLoader.init does
 * new File(nativeLibraryDir). Fill it in, as the package installer does on a device, before the
 * real MainApplication.onCreate runs. Selected by robolectric.properties.
 */
public class TestMainApplication extends MainApplication {
    @Override
    public void onCreate() {
        ApplicationInfo ai = getApplicationInfo();
        // This runs only when the value is missing, so a directory Robolectric does set is kept.
        if (ai.nativeLibraryDir == null) {
            // Placed in the data directory, beside files/.
            File lib = new File(getFilesDir().getParentFile(), "lib");
            lib.mkdirs();
            ai.nativeLibraryDir = lib.getAbsolutePath();
        }
        super.onCreate();
    }
}
