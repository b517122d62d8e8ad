/*
 * Declares the app's custom permission name strings for the vendor push SDKs, grouped under a
 * nested permission class in the same shape as Android's generated Manifest.
 */
package com.meldara.app;

public final class Manifest {
    public static final class permission {
        public static final String PUSH_WRITE_PROVIDER = "com.meldara.app.permission.PUSH_WRITE_PROVIDER";
        public static final String PROCESS_PUSH_MSG = "com.meldara.app.permission.PROCESS_PUSH_MSG";
        public static final String MIPUSH_RECEIVE = "com.meldara.app.permission.MIPUSH_RECEIVE";
        public static final String PUSH_PROVIDER = "com.meldara.app.permission.PUSH_PROVIDER";
        /**
         * Unlike the other names, this one has push before permission in its prefix.
         */
        public static final String MESSAGE = "com.meldara.app.push.permission.MESSAGE";
        public static final String C2D_MESSAGE = "com.meldara.app.permission.C2D_MESSAGE";
    }
}
