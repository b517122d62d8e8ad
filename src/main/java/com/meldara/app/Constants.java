/*
 * Holds the release flag that selects release or test push certificate IDs.
 */
package com.meldara.app;

public class Constants {
    public static final boolean IS_RELEASE = true;
}
