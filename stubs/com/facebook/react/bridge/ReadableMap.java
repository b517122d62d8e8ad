// Stand-in for React Native's ReadableMap, which cannot be had here: React Native runs JavaScript through native libraries that do not load on the JVM.
package com.facebook.react.bridge;

public interface ReadableMap {
    boolean hasKey(String name);

    String getString(String name);
}
