package sama.framework.app.transparentPortlet.search;

/**
 * One match of a search: where it was found (category, page, item) and where the
 * matched text starts and how long it is.
 */
public class SearchResultItem {
	public String content;
	public String category;
	public String pageName;
	public String title;
	public String value;
	public String name;
	public String itemType;
	public int width;
	public int matchStart;
	public int startPos;
}
