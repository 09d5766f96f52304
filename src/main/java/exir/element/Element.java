/*
 * Abstract base for content records that carry display data, such as title, text and image, plus
 * the collaborators a page needs: model, workflow source, page factory, layout and function
 * loader. Subclasses decide how children and the workflow source are created. A shared static
 * cache holds elements by their id2 string, and removeFromCache drops one.
 */
package exir.element;

import java.util.Hashtable;

import compat.ui.graphics.Image;
import exir.cache.IndexManager;
import exir.cache.TableCache;
import exir.flow.WorkflowEngine;
import exir.function.FunctionLoader;
import exir.pagefactory.PageFactory;
import sama.framework.graphics.ImageLoader;
import sama.framework.store.Record;
import sama.framework.text2.StringUtils;

public abstract class Element extends Record {

	public static Hashtable cache = new Hashtable();

	public int count;
	public String style;
	public int level;
	public int kind;
	public String title;
	public String tag;
	public String alias;
	public int order;
	public int imageId;
	public String icon;
	public String id2;
	public boolean visible;

	public Element(int val) {
		super(val);
	}

	public static void removeFromCache(Element e) {
		try {
			if (e != null && e.id2 != null) {
				// Elements without an id2 are skipped; any exception is printed and ignored.
				cache.remove(e.id2);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public abstract Element createChild(int tId, String condition);

	public abstract WorkflowEngine createSource();

	public String dataFile;
	public byte[] imageData;
	public String base64Image;
	protected TableCache model;
	protected WorkflowEngine source;
	protected PageFactory pageFactory;
	protected IndexManager layout;
	protected FunctionLoader functionLoader;

	public String getText() {
		// The '^' marker is stripped, and a missing data file yields an empty string.
		return dataFile != null ? StringUtils.removeChar(dataFile, '^') : "";
	}

	public Image getImage() {
		// An inline base64 image takes precedence; otherwise a file is loaded by number, so
		// imageId 7 gives s/i/7.bon.
		return (base64Image != null && base64Image.length() > 0) ? ImageLoader.loadBase64Image(base64Image) : ImageLoader.loadImage("s/i/" + imageId + ".bon");
	}

	public TableCache getModel() {
		return model;
	}

	public WorkflowEngine getSource() {
		return source;
	}

	public PageFactory getPageFactory() {
		return pageFactory;
	}

	public IndexManager getLayout() {
		return layout;
	}

	public FunctionLoader getFunctionLoader() {
		return functionLoader;
	}

	public void setFunctionLoader(FunctionLoader functionLoader) {
		this.functionLoader = functionLoader;
	}

}
