/*
 * Declares an empty package-private class with no fields, constructors or methods.
 */
package sama.framework.location;

class LocationPlaceholder {

}
