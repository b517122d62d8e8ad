// Stand-in for React Native's WritableMap, which cannot be had here: React Native runs JavaScript through native libraries that do not load on the JVM.
package com.facebook.react.bridge;

public interface WritableMap {
    void putBoolean(String key, boolean value);

    void putString(String key, String value);
}
