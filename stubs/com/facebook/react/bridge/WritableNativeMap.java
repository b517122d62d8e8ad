// Stand-in for React Native's WritableNativeMap, which cannot be had here: React Native runs JavaScript through native libraries that do not load on the JVM.
package com.facebook.react.bridge;

import java.util.HashMap;

// A plain map that is both readable and writable, so the host can build arguments and read results.
public class WritableNativeMap extends HashMap<String, Object> implements ReadableMap, WritableMap {
    @Override
    public boolean hasKey(String name) {
        return containsKey(name);
    }

    @Override
    public String getString(String name) {
        // A missing key gives null here; React Native throws.
        return (String) get(name);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        put(key, value);
    }

    @Override
    public void putString(String key, String value) {
        put(key, value);
    }
}
