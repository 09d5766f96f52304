package com.ralvivik.mobile.portal.engine;

import exir.element.Element;
import exir.xml.XmlNode;

import sama.framework.app.Portlet;

/**
 * A command page whose view, definition and ready hooks all do nothing, and which always reports
 * that it is not ready.
 */
class StubPage extends exir.pageManager.CommandPage {
	final AutomationLoginPage page;

	StubPage(AutomationLoginPage page, Element element, Portlet portlet) {
		super(element, portlet);
		this.page = page;
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void applyDefinition(XmlNode xmlFactory) {
	}

	@Override
	public boolean isReady() {
		return false;
	}

	@Override
	protected void onReady() {
	}
}
