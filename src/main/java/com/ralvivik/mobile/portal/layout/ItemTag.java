/*
 * Tag carried by each built control: its position, command code and owning page.
 */
package com.ralvivik.mobile.portal.layout;

import sama.framework.app.Portlet;

public class ItemTag {
	public int position;
	public int code;
	public Portlet page;
	
	@Override
	public String toString(){
		return String.valueOf(position);
	}
}
