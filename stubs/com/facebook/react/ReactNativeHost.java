// Stand-in for React Native's ReactNativeHost, which cannot be had here: React Native runs JavaScript through native libraries that do not load on the JVM.
package com.facebook.react;

import android.app.Application;

import java.util.List;

public abstract class ReactNativeHost {
    private ReactInstanceManager mReactInstanceManager;

    /**
     * The application is ignored here; React Native keeps it.
     */
    protected ReactNativeHost(Application application) {
    }

    // Made once, on first call, with the host's packages.
    public ReactInstanceManager getReactInstanceManager() {
        if (mReactInstanceManager == null) {
            mReactInstanceManager = new ReactInstanceManager(getPackages());
        }
        return mReactInstanceManager;
    }

    public abstract boolean getUseDeveloperSupport();

    protected abstract List<ReactPackage> getPackages();

    protected abstract String getJSMainModuleName();
}
