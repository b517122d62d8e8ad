// Stand-in for React Native's ReactMethod, which cannot be had here: React Native runs JavaScript through native libraries that do not load on the JVM.
package com.facebook.react.bridge;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

// Marks the module methods the bridge may call; kept at run time so the host can find them.
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ReactMethod {
}
