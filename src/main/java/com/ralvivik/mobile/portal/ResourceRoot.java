/*
 * Declares an empty final class with no members, which cannot be subclassed.
 */
package com.ralvivik.mobile.portal;

public final class ResourceRoot {
}
