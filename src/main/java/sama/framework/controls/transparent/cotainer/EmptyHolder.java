/*
 * Empty package-private class with no fields or methods.
 */
package sama.framework.controls.transparent.cotainer;

class EmptyHolder {
}
