/*
 * Maps page ids to XML page definitions and turns a definition into a page controller chosen by
 * the definition's element name. loadPageByName parses a file and fills the id table. openPage
 * must come after it; it looks up the definition, records the context and dispatches on type.
 * Controllers can be tracked in a holder list, which grows only while ExitDialogs.ready is set.
 * Unknown types and duplicate ids are reported with printed stack traces rather than thrown.
 */
package exir.pagefactory;

import java.util.Hashtable;
import java.util.Vector;

import android.AndroidContext;
import bookmap.pages.MapPageHolder;
import exir.binding.VariableTable;
import exir.element.Element;
import exir.flow.WorkflowContext;
import exir.pageManager.BasicPage;
import exir.pageManager.CommandPage;
import exir.pageManager.FormBuilder;
import exir.pageManager.GalleryPageController;
import exir.pageManager.ImagePageHolder;
import exir.pageManager.ListViewCommandHandler;
import exir.pageManager.ListviewPortlet;
import exir.pageManager.MenuPortlet;
import exir.pageManager.MultiContentPortlet;
import exir.pageManager.SearchPageController;
import exir.pageManager.SplashPageController;
import exir.pageManager.TablePageController;
import exir.pageManager.TreeviewPageController;
import exir.util.XmlParser;
import exir.xml.XmlNode;
import sama.framework.app.ExitDialogs;

public class PageFactory {
	private Hashtable pages;
	/**
	 * Set by each openPage call and passed to every controller created afterwards.
	 */
	private AndroidContext context;
	/**
	 * Opened controllers, kept in order, for later removal by position.
	 */
	private Vector holders=new Vector();
	public final Element owner;
	public PageFactory(Element owner) {
		this.owner=owner;
	}
	/**
	 * Example: a definition element named listview yields a ListviewPortlet, and any name not
	 * listed below gives null.
	 */
	private CommandPage createPageHolder(String type, WorkflowContext flow, XmlNode config, VariableTable table) {
		if ("menu".equals(type))
			return new MenuPortlet(config, flow, table, context,owner);
		else if ("splashPage".equals(type))
			return new SplashPageController(config, flow, table, context,owner);
		else if ("textPage".equals(type))
			return new BasicPage(config, flow, table, context,owner);
		else if ("menu".equals(type))
			return new MenuPortlet(config, flow, table, context,owner);
		else if ("gallery".equals(type))
			return new GalleryPageController(config, flow, table, context,owner);
		else if ("listview".equals(type))
			return new ListviewPortlet(config, flow, table, context,owner);
		else if ("treeview".equals(type))
			return new TreeviewPageController(config, flow, table, context,owner);
		else if ("form".equals(type))
			return new FormBuilder(config, flow, table, context,owner);
		else if ("imagePage".equals(type))
			return new ImagePageHolder(config, flow, table, context,owner);
		else if ("multiContentPage".equals(type))
			return new MultiContentPortlet(config, flow, table, context,owner);
		else if ("tablePage".equals(type))
			return new TablePageController(config, flow, table, context,owner);
		else {
			// map pages have no view template; their holder opens the map viewer
			if ("mapPage".equals(type)) {
				return new MapPageHolder(config, flow, table, context,owner);
			}
			if ("multiLanguageList".equals(type))
				return new ListViewCommandHandler(config, flow, table, context,owner);
			else if ("search".equals(type))
				return new SearchPageController(config, flow, table, context,owner);
			else {
				// The exception is created only to print a trace; the caller receives null.
				try {
					throw new Exception("Create page holder error: " + type);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}
		}
	}

	private String getPageType(XmlNode config) {
		return config.name;
	}

	public CommandPage openPage(String key, WorkflowContext flow, VariableTable table, AndroidContext context) {
		this.context = context;
		XmlNode config = getPageDefinition(key);
		return createPageHolder(getPageType(config), flow, config, table);
	}

	public Vector getPageHolders(){
		return holders;
	}
	
	protected void loadPages(XmlNode node) {
		int count = node.children.size();
		// Each call replaces the whole table, so only the pages from the last loaded file remain.
		pages = new Hashtable();
		for (int i = 0; i < count; i++) {

			XmlNode x = (XmlNode) node.children.elementAt(i);
			String id = x.getValue(null, "id");
			// A duplicate id is reported but still overwrites the earlier definition.
			if (pages.get(id) != null) {
				try {
					throw new Exception("Duplicate page definition: " + id);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			pages.put(id, x);
		}
	}
	
	public void addPageHolder(CommandPage page){
		if(ExitDialogs.ready)
				holders.addElement(page);
	}
	public void removePageHolder(int current){
		// Positions at or past the list size are ignored.
		if(holders.size()>current)
			holders.removeElementAt(current);
	}
	public void loadPageByName(String name) {
		loadPages(XmlParser.parse(name));
	}

	public XmlNode getPageDefinition(String key) {
		return (XmlNode) pages.get(key);
	}

}
