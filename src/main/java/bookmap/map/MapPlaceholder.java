/*
 * Declares an empty package-private class with no fields or methods.
 */
package bookmap.map;

class MapPlaceholder
{
}
