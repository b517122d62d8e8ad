// Stand-in for React Native's PackageList, which cannot be had here: autolinking generates it at build time; this program links no packages of its own.
package com.facebook.react;

import java.util.ArrayList;
import java.util.List;

public class PackageList {
    public PackageList(ReactNativeHost reactNativeHost) {
    }

    // No autolinked packages: a new, empty, mutable list.
    public List<ReactPackage> getPackages() {
        return new ArrayList<>();
    }
}
