// Stand-in for React Native's ReactApplication, which cannot be had here: React Native runs JavaScript through native libraries that do not load on the JVM.
package com.facebook.react;

public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
