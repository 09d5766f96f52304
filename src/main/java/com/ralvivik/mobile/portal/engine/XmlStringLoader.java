/*
 * A page factory whose load method takes XML text rather than a page name. create builds the
 * factory and loads it in one step. The text is encoded as UTF-8, parsed, and the root node is
 * handed to loadPages.
 */
package com.ralvivik.mobile.portal.engine;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import exir.element.Element;
import exir.pagefactory.PageFactory;
import exir.util.XmlParser;

public class XmlStringLoader extends PageFactory {
	public XmlStringLoader(Element element) {
		super(element);
	}

	public static PageFactory create(String xml, Element element) {
		XmlStringLoader loader = new XmlStringLoader(element);
		loader.loadPageByName(xml);
		return loader;
	}

	// parses the given string itself as the page XML
	@Override
	public void loadPageByName(String xml) {
		InputStreamReader reader = null;

		try {
			byte[] bytes = xml.getBytes("UTF-8");
			ByteArrayInputStream stream = new ByteArrayInputStream(bytes);

			reader = new InputStreamReader(stream, "UTF-8");
		} catch (UnsupportedEncodingException exp) {
			exp.printStackTrace();
		}

		loadPages(XmlParser.parse(reader));
	}
}
