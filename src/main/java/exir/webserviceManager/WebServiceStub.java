/*
 * Declares an empty package-private class with no members.
 */
package exir.webserviceManager;

class WebServiceStub {
}
