/*
 * Declares an empty final class that has no members at all.
 */
package com.garrinix;

final public class StringRes {
}
