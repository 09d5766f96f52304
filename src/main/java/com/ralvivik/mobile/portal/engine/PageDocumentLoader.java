/*
 * Builds a workflow engine from XML text and turns the page definitions it references into Android
 * page views. create installs NavigationHandler as the shared workflow session and then loads the
 * workflow from the string. createView later reads a node's pageId, looks up that page definition
 * in the owner's page factory, and picks the view class from the definition's element name.
 */
package com.ralvivik.mobile.portal.engine;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import com.ralvivik.mobile.portal.layout.BasicListPage;
import com.ralvivik.mobile.portal.layout.FontSetup;
import com.ralvivik.mobile.portal.layout.GalleryLayout;
import com.ralvivik.mobile.portal.layout.LayoutSetup;
import com.ralvivik.mobile.portal.layout.TextStyleListPage;
import com.ralvivik.mobile.portal.layout.TransparentListPage;
import com.ralvivik.mobile.portal.services.ServiceItem;

import exir.binding.VariableTable;
import exir.element.Element;
import exir.flow.WorkflowEngine;
import exir.pagefactory.PageFactory;
import exir.util.XmlParser;
import exir.xml.XmlNode;

public class PageDocumentLoader extends WorkflowEngine {

	public PageDocumentLoader(Element element) {
		super(element);
	}

	public static WorkflowEngine create(String xml, ServiceItem service) {
		PageDocumentLoader loader = new PageDocumentLoader(service);
		// The session is a static field, so this assignment affects every workflow engine, not
		// just this one.
		WorkflowEngine.session = NavigationHandler.getInstance();
		loader.loadWorkflow(xml);
		return loader;
	}

	// builds the page view that matches the type of the referenced page definition
	@Override
	public android.AndroidContext createView(XmlNode node, VariableTable resolver, String id) {
		android.AndroidContext target = null;
		String pageId = node.getValue(this, "pageId");

		PageFactory factory = owner.getPageFactory();

		exir.xml.XmlNode pageDef = factory.getPageDefinition(pageId);

		// The definition's element name, such as "gallery" for a gallery element, selects the view
		// class below.
		String pageType = pageDef.name;

		if ("textPage".equals(pageType)) {
			TextStyleListPage pageTarget = new TextStyleListPage();
			target = pageTarget;
			pageTarget.initHeader(this, pageDef, resolver);
			pageTarget.id = id;
		} else if ("menu".equals(pageType)) {
			FontSetup pageTarget = new FontSetup();
			target = pageTarget;
			pageTarget.initHeader(this, pageDef, resolver);
			pageTarget.id = id;
		} else if ("gallery".equals(pageType)) {
			GalleryLayout pageTarget = new GalleryLayout();
			target = pageTarget;
			pageTarget.initHeader(this, pageDef, resolver);
			pageTarget.id = id;
		} else if ("listview".equals(pageType)) {
			FontSetup pageTarget = new FontSetup();
			target = pageTarget;
			pageTarget.initHeader(this, pageDef, resolver);
			pageTarget.id = id;
		} else if ("treeview".equals(pageType)) {
			TransparentListPage pageTarget = new TransparentListPage();
			target = pageTarget;
			pageTarget.initHeader(this, pageDef, resolver);
			pageTarget.id = id;
		} else if ("form".equals(pageType)) {
			LayoutSetup pageTarget = new LayoutSetup();
			target = pageTarget;
			pageTarget.initHeader(this, pageDef, resolver);
			pageTarget.id = id;
		} else if ("imagePage".equals(pageType)) {
			LayoutSetup pageTarget = new LayoutSetup();
			target = pageTarget;
			pageTarget.initHeader(this, pageDef, resolver);
			pageTarget.id = id;
		} else if ("multiContentPage".equals(pageType)) {
			TextStyleListPage pageTarget = new TextStyleListPage();
			target = pageTarget;
			// Here the id is set before initHeader runs, whereas the other branches set it
			// afterwards.
			pageTarget.id = id;
			pageTarget.initHeader(this, pageDef, resolver);
		} else if ("tablePage".equals(pageType)) {
			LayoutSetup pageTarget = new LayoutSetup();
			target = pageTarget;
			pageTarget.initHeader(this, pageDef, resolver);
			pageTarget.id = id;
		} else if ("mapPage".equals(pageType)) {

		} else if ("multiLanguageList".equals(pageType)) {
			FontSetup pageTarget = new FontSetup();
			target = pageTarget;
			pageTarget.initHeader(this, pageDef, resolver);
			pageTarget.id = id;
		} else if ("search".equals(pageType)) {
			BasicListPage pageTarget = new BasicListPage();
			target = pageTarget;
			pageTarget.initHeader(this, pageDef, resolver);
			pageTarget.id = id;
		}

		return target;
	}

	// parses the given string itself as the workflow XML
	@Override
	public void loadWorkflow(String xml) {
		// Takes the argument as the XML content itself, not as a file or resource name.
		InputStreamReader reader = null;
		try {
			// The text is encoded as UTF-8 and read back with the same charset, so non-Latin text
			// in the workflow survives the round trip.
			byte[] bytes = xml.getBytes("UTF-8");
			ByteArrayInputStream stream = new ByteArrayInputStream(bytes);
			reader = new InputStreamReader(stream, "UTF-8");
		} catch (UnsupportedEncodingException exp) {
			exp.printStackTrace();
		}
		XmlNode root = XmlParser.parse(reader);
		// States are indexed first, and then the globalVars child is used to set up the global
		// variables.
		super.indexStates(root);
		super.initGlobals(root.getChild("globalVars"));
	}
}
