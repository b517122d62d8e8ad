// Stand-in for React Native's ReactInstanceManager, which cannot be had here: React Native runs JavaScript through native libraries that do not load on the JVM.
package com.facebook.react;

import java.util.List;

// Keeps the host's packages, so a test can play the bridge with them.
public class ReactInstanceManager {
    private final List<ReactPackage> mPackages;

    public ReactInstanceManager(List<ReactPackage> packages) {
        mPackages = packages;
    }

    public List<ReactPackage> getPackages() {
        return mPackages;
    }
}
