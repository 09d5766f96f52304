/*
 * A concrete list page that keeps the base list page behavior as it is.
 */
package com.ralvivik.mobile.portal.layout;

public class BasicListPage extends MasterListPage {

}
