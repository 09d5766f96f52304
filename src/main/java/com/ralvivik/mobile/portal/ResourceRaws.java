/*
 * Holds two public static int identifier values, read by field name.
 */
package com.ralvivik.mobile.portal;

public final class ResourceRaws {
     public static int libarm = 2131099648;
     public static int movie2 = 2131099649;
}
