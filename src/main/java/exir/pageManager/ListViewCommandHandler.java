/*
 * Drives a two-text list page from page-definition settings and from named script signals.
 * loadDefinition turns each row of the main data source into a NodeInfo, attaches that row's
 * highlight styles from an optional highlight data source, and installs a ResultListAdapter on the
 * page's list view. handleSignal then routes signals to methods that read or change that adapter:
 * highlights, annotations, showing or hiding either text, selection queries and scrolling. Several
 * of them first resolve a row position into the shared selectedPosition field, change the
 * adapter's data and then post a refresh Runnable to the UI thread. onReady starts the page
 * activity and hands this handler over through ObjectRegistry.
 */
package exir.pageManager;

import android.AndroidContext;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ListView;

import com.garrinix.DefaultApp;
import com.garrinix.R;

import java.util.Enumeration;
import java.util.Vector;

import exir.binding.Variable;
import exir.binding.VariableTable;
import exir.cache.DataSource;
import exir.cache.Row;
import exir.command.CommandExecutor;
import exir.element.Element;
import exir.flow.WorkflowContext;
import sama.framework.misc.Logger;
import exir.resolver.Resolver;
import exir.xml.XmlNode;
import sama.framework.app.transparentPortlet.TransparentPortlet;
import sama.framework.controls.node.NodeInfo;
import sama.framework.controls.node.NodeStyle;
import sama.framework.controls.transparent.cotainer.ResultListAdapter;
import sama.framework.graphics.ImageLoader;
import sama.framework.misc.CommonUtils;
import utils.ThemeSettings;
import utils.registry.ObjectRegistry;

/**
 * Relies on CommandPage for pageDef, getVariable, transition and portlet. Once setPortlet or
 * initView has run, page and portlet refer to the same object.
 */
public class ListViewCommandHandler extends CommandPage {

	private ExirMultiLanguageListPage page;

	public ListViewCommandHandler(XmlNode def, WorkflowContext context,
			VariableTable bindings, AndroidContext ctx, Element parent) {
		super(def, context, bindings, ctx, parent);
	}

	@Override
	protected void applyDefinition(XmlNode def) {
	}

	/**
	 * Row position set by the most recent positioning signal. Each such signal resets it to 0 and
	 * then overwrites it, and the value stays between signals.
	 */
	int selectedPosition;

	/**
	 * setPortlet runs first so that page is already set when the title and commands are applied.
	 */
	public void attachPage(ExirMultiLanguageListPage instance) {
		setPortlet(instance);
		applyTitle();
		loadCommands();
	}

	/**
	 * Keeps portlet and page on the same object. The cast throws ClassCastException if a portlet
	 * of any other type is passed.
	 */
	protected void setPortlet(TransparentPortlet portlet) {
		this.portlet = portlet;
		page = (ExirMultiLanguageListPage) this.portlet;
	}

	@Override
	protected void initView() {
		// Creates the page with this handler as its owner and uses it as the portlet too.
		page = new ExirMultiLanguageListPage(this);
		portlet = page;
	}

	@Override
	public boolean handleSignal(CommandExecutor caller, String signal, VariableTable bindings) {
		// Signals known to the superclass take priority. Only when the superclass declines is the
		// name compared with this handler's own signals. Each of those branches falls through to
		// return false, and a name matching none of them is ignored.
		if (super.handleSignal(caller, signal, bindings))
			return true;
		else {

			if ("listviewGetSelectedId".equals(signal)) {
				getSelectedId(caller, bindings);
			} else if ("listviewGetSelectedTitle".equals(signal)) {
				getSelectedTitle(caller, bindings);

			} else if ("listViewGoToId".equals(signal)) {
				goToId(caller, bindings);
			} else if ("listViewHighlight".equals(signal)) {
				highlight(caller, bindings);
			} else if ("listViewHighlightText".equals(signal)) {
				highlightText(caller, bindings);
			} else if ("listViewGetHighlightText".equals(signal)) {
				getHighlightText(caller, bindings);
			} else if ("listViewDeleteHighlightText".equals(signal)) {
				deleteHighlightText(caller, bindings);
			} else if ("listViewHighlightTranslateText".equals(signal)) {
				highlightTranslateText(caller, bindings);
			} else if ("listviewHideMainText".equals(signal)) {
				hideMainText(caller, bindings);
			} else if ("listviewVisibleMainText".equals(signal)) {
				showMainText(caller, bindings);
			} else if ("listviewHideTranslateText".equals(signal)) {
				hideTranslateText(caller, bindings);
			} else if ("listviewVisibleTranslateText".equals(signal)) {
				showTranslateText(caller, bindings);
			} else if ("listviewGetMainTextSelected".equals(signal)) {
				getMainSelectedText(caller, bindings);
			} else if ("listviewGetTranslateTextSelected".equals(signal)) {
				getTranslateSelectedText(caller, bindings);
			} else if ("listviewRefresh".equals(signal)) {
				refresh(caller, bindings);
			} else if ("changeCommandStyle".equals(signal)) {
				changeCommandStyle(caller, bindings);
			} else if ("listViewAnnotationText".equals(signal)) {
				annotationText(caller, bindings);
			} else if ("listViewAnnotationTranslateText".equals(signal)) {
				annotationTranslateText(caller, bindings);
			} else if ("listViewCloseAllMenu".equals(signal)) {
				closeAllMenu(caller, bindings);
			}
			return false;

		}

	}

	private void closeAllMenu(CommandExecutor caller, VariableTable bindings) {
		if (page.menu != null)
			page.menu.close();
	}

	/**
	 * Appends an empty placeholder style to the selected row's translate-text styles: range 0 to
	 * 0, no color, not highlighted, but with a fresh id. These styles are the items vector that
	 * loadDefinition fills from nodeStyles[1]. The position comes from selectedIndex, otherwise
	 * from selectedId through findPositionById, otherwise 0. For example, with selectedIndex=4 and
	 * selectedId=17 the position is 4.
	 */
	private void annotationTranslateText(CommandExecutor caller, VariableTable bindings) {
		Logger.log("Annotation Translate Text : ");
		Variable selectedIdVar = bindings.get("selectedId");
		Variable selectedPositionVar = bindings.get("selectedIndex");

		selectedPosition = 0;

		if (selectedPositionVar != null) {
			selectedPosition = selectedPositionVar.getInt();
		} else if (selectedIdVar != null) {
			selectedPosition = findPositionById(selectedIdVar.getInt());
		}
		final ListView listView = (ListView) page.findViewById(R.id.listView1);
		final ResultListAdapter adapter = (ResultListAdapter) listView.getAdapter();
		NodeInfo item = adapter.getInfoAt(selectedPosition);

		// A row without highlight vectors has null items, so nothing is added for it, yet the
		// refresh below is still posted.
		if (item != null) {
			if (item.items != null) {
				NodeStyle nodeStyle = new NodeStyle(item.depth, nextHighlightId(), 0, 0, "", false, false);
				item.items.addElement(nodeStyle);
			}
		}

		// The adapter's change is redrawn on the UI thread, so the refresh is posted here rather
		// than run directly.
		page.runOnUiThread(new AnnotationTranslateRefresh(this, adapter, listView));

	}

	/**
	 * Builds two parallel vectors for one main row. Index 0 holds styles over the main text and
	 * index 1 styles over the translate text. They come from each highlight row whose parent field
	 * equals depth, which is the main row's value field (see loadDefinition). Returns null when no
	 * highlightDataSource is configured. The whole highlight data source is scanned on every call,
	 * and loadDefinition calls this once per main row.
	 */
	private Vector[] getHighlightVectors(int depth) {
		Vector[] nodeStyles = new Vector[2];
		// The data-source name is read with a null resolver, while the field names below are
		// resolved with this handler.
		String dataSourceName = pageDef.getValue((Resolver) null, "highlightDataSource");
		if (dataSourceName != null && dataSourceName.compareTo("") != 0) {
			DataSource data = getVariable(dataSourceName).getDataSource();

			String parentHighlightField = pageDef.getValue(this, "highlightParentField");
			String startHighlightField = pageDef.getValue(this, "highlightStartField");
			String endHighlightField = pageDef.getValue(this, "highlightEndField");
			String colorHighlightField = pageDef.getValue(this, "highlightColorField");
			String isHighLightField = pageDef.getValue(this, "isHighlightField");

			String startHighlightTranslateField = pageDef.getValue(this, "highlightStartFieldTranslate");
			String endHighlightTranslateField = pageDef.getValue(this, "highlightEndFieldTranslate");
			String colorHighlightTranslateField = pageDef.getValue(this, "highlightColorFieldTranslate");

			String isHighLightTextColor = pageDef.getValue(this, "isHighlightTextColor");
			// -1 means no text-color column is configured, so isHighlightText stays false for
			// every row.
			int textColorIndex = -1;
			if (isHighLightTextColor != null && isHighLightTextColor.length() > 0) {
				textColorIndex = data.indexOfField(isHighLightTextColor);
			}

			int isHighLightIndex = data.indexOfField(isHighLightField);

			int parentHighlightIndex = data.indexOfField(parentHighlightField);
			int startHighlighthIndex = data.indexOfField(startHighlightField);
			int endHighlightIndex = data.indexOfField(endHighlightField);
			int colorHighlightIndex = data.indexOfField(colorHighlightField);

			int startHighlightTranslatetIndex = data.indexOfField(startHighlightTranslateField);
			int endHighlightTranslateIndex = data.indexOfField(endHighlightTranslateField);
			int colorHighlightTranslateIndex = data.indexOfField(colorHighlightTranslateField);

			nodeStyles[0] = new Vector<NodeStyle>();
			nodeStyles[1] = new Vector<NodeStyle>();

			Enumeration rows = data.rowEnumeration();
			int index = 0;

			while (rows.hasMoreElements()) {
				Row row = (Row) rows.nextElement();
				// Ids, positions and parents that are missing or can't be parsed become -1. A
				// parent of -1 therefore matches only when depth is also -1.
				int parentHighlightId = CommonUtils.parseIntOr(row.getValue(parentHighlightIndex), -1);
				int id = CommonUtils.parseIntOr(row.getValue(-1), -1);

				int startHighlight = CommonUtils.parseIntOr(row.getValue(startHighlighthIndex), -1);
				int endHighlight = CommonUtils.parseIntOr(row.getValue(endHighlightIndex), -1);

				String colorHighlight = row.getValue(colorHighlightIndex);

				// A missing or unparseable flag defaults to 1, so such rows count as highlighted.
				// Only a value of 0 or below turns the highlight off, and the text-color flag
				// below works the same way.
				int ishighlightvalue = CommonUtils.parseIntOr(row.getValue(isHighLightIndex), 1);
				boolean isHighlight = ishighlightvalue > 0 ? true : false;
				boolean isHighlightText = false;

				if (textColorIndex >= 0) {
					int textColorvalue = CommonUtils.parseIntOr(row.getValue(textColorIndex), 1);
					isHighlightText = textColorvalue > 0 ? true : false;
				}

				int startT = CommonUtils.parseIntOr(row.getValue(startHighlightTranslatetIndex), -1);
				int endT = CommonUtils.parseIntOr(row.getValue(endHighlightTranslateIndex), -1);

				String colorT = row.getValue(colorHighlightTranslateIndex);

				// Example: depth 12 and a row with parent 12, start 3, end 9, translate start 0
				// and translate end 4. This yields a 3–9 style in vector 0 and a 0–4 style in
				// vector 1, sharing the id, the flags and the parent.
				if (depth == parentHighlightId) {
					NodeStyle nodeStyle = new NodeStyle(parentHighlightId, id, startHighlight, endHighlight, colorHighlight, isHighlight,
							isHighlightText);
					nodeStyles[0].addElement(nodeStyle);
					nodeStyle = new NodeStyle(parentHighlightId, id, startT, endT, colorT, isHighlight, isHighlightText);
					nodeStyles[1].addElement(nodeStyle);

				}

				index++;
			}
		} else {
			nodeStyles = null;
		}
		return nodeStyles;

	}

	/**
	 * Searches the main data source in order for the row whose rowValueField equals selectedId and
	 * returns its zero-based index. For example, values 10, 20 and 30 with id 20 give 1. An id
	 * that isn't found returns 0, the same as the first row. A non-numeric value in that field
	 * makes Integer.valueOf throw NumberFormatException.
	 */
	private int findPositionById(int selectedId) {

		String dataSourceName = pageDef.getValue((Resolver) null, "datasource");
		DataSource data = getVariable(dataSourceName).getDataSource();

		int value = data.indexOfField(pageDef.getValue(this, "rowValueField"));
		int index = 0;
		Enumeration rows = data.rowEnumeration();
		while (rows.hasMoreElements()) {
			Row row = (Row) rows.nextElement();
			int currentId = Integer.valueOf(row.getValue(value)).intValue();
			if (selectedId == currentId)
				return index;

			index++;
		}

		return 0;
	}

	/**
	 * Works like annotationTranslateText, but the placeholder goes into children, the main-text
	 * styles that loadDefinition fills from nodeStyles[0].
	 */
	private void annotationText(CommandExecutor caller, VariableTable bindings) {
		Logger.log("Annotation Text : ");
		Variable selectedIdVar = bindings.get("selectedId");
		Variable selectedPositionVar = bindings.get("selectedIndex");

		selectedPosition = 0;

		if (selectedPositionVar != null) {
			selectedPosition = selectedPositionVar.getInt();
		} else if (selectedIdVar != null) {
			selectedPosition = findPositionById(selectedIdVar.getInt());
		}

		final ListView listView = (ListView) page.findViewById(R.id.listView1);
		final ResultListAdapter adapter = (ResultListAdapter) listView.getAdapter();
		NodeInfo item = adapter.getInfoAt(selectedPosition);
		
		if (item != null) {
			if (item.children != null) {
				NodeStyle nodeStyle = new NodeStyle(item.depth, nextHighlightId(), 0, 0, "", false, false);
				item.children.addElement(nodeStyle);
			}
		}

		page.runOnUiThread(new AnnotationTextRefresh(this, adapter, listView));
	}

	/**
	 * Passes the integer from the id binding to the adapter's selectAt, then posts a refresh so
	 * the list redraws.
	 */
	private void deleteHighlightText(CommandExecutor caller, VariableTable bindings) {
		Logger.log("Delete Highlight Text : ");
		final ListView listView = (ListView) page.findViewById(R.id.listView1);
		final ResultListAdapter adapter = (ResultListAdapter) listView.getAdapter();

		adapter.selectAt(bindings.get("id").getInt());
	
		page.runOnUiThread(new DeleteHighlightRefresh(this, adapter, listView));
	}

	/**
	 * Reports the startY of the adapter's current highlight, or -1 when the adapter returns none.
	 * It writes straight into the bound id variable, whereas the other getters look up a caller
	 * variable by the binding's display name.
	 */
	private void getHighlightText(CommandExecutor caller, VariableTable bindings) {
		Logger.log("Get Highlight Text : ");
		final ListView listView = (ListView) page.findViewById(R.id.listView1);
		final ResultListAdapter adapter = (ResultListAdapter) listView.getAdapter();
		Variable id = bindings.get("id");

		NodeStyle nodeStyle = adapter.getHighlight();
		if (nodeStyle != null) {
			id.setValue(String.valueOf(nodeStyle.startY));
		} else {
			id.setValue("-1");
		}
	}

	/**
	 * Adds a visible highlight from the from value to the to value in backgroundColor to the
	 * selected row's translate-text styles (items). The style is created with isHighlight true and
	 * a new id from the highlight data source. from, to and backgroundColor must be bound, because
	 * they are read without null checks. The position is resolved the same way as in
	 * annotationTranslateText.
	 */
	private void highlightTranslateText(CommandExecutor caller, VariableTable bindings) {
		Logger.log("Highlight Translate Text : ");
		Variable selectedIdVar = bindings.get("selectedId");
		Variable selectedPositionVar = bindings.get("selectedIndex");
		Variable backgroundColorVar = bindings.get("backgroundColor");
		Variable fromVar = bindings.get("from");
		Variable toVar = bindings.get("to");

		selectedPosition = 0;

		if (selectedPositionVar != null) {
			selectedPosition = selectedPositionVar.getInt();
		} else if (selectedIdVar != null) {
			selectedPosition = findPositionById(selectedIdVar.getInt());
		}

		Logger.log("defaultPosition :  from : " + fromVar.getInt() + " to : " + toVar.getInt());
		final ListView listView = (ListView) page.findViewById(R.id.listView1);
		final ResultListAdapter adapter = (ResultListAdapter) listView.getAdapter();

		final String color = backgroundColorVar.getValue();

		NodeInfo item = adapter.getInfoAt(selectedPosition);
		if (item != null) {
			if (item.items != null) {
				NodeStyle nodeStyle = new NodeStyle(item.depth, nextHighlightId(), fromVar.getInt(), toVar.getInt(), color, true, false);
				item.items.addElement(nodeStyle);
			}
		}

		page.runOnUiThread(new HighlightTranslateRefresh(this, adapter, listView));

	}

	/**
	 * Ids for styles added at runtime come from the highlight data source's getNextId.
	 * highlightDataSource must therefore name a variable that has a data source.
	 */
	private int nextHighlightId() {
		String dataSourceHighlightName = pageDef.getValue((Resolver) null, "highlightDataSource");
		DataSource dataHighlight = getVariable(dataSourceHighlightName).getDataSource();

		int nextHighligthId = dataHighlight.getNextId();

		Logger.log("Next Id : " + nextHighligthId);

		return nextHighligthId;
	}

	/**
	 * listviewRefresh is accepted by handleSignal, but this method does nothing.
	 */
	private void refresh(CommandExecutor caller, VariableTable bindings) {
	}

	/**
	 * Main-text counterpart of highlightTranslateText: the new style goes into children, and
	 * ListRefresher is posted instead.
	 */
	private void highlightText(CommandExecutor caller, VariableTable bindings) {
		Logger.log("HighlightText  : ");

		Variable selectedIdVar = bindings.get("selectedId");
		Variable selectedPositionVar = bindings.get("selectedIndex");
		Variable backgroundColorVar = bindings.get("backgroundColor");
		Variable fromVar = bindings.get("from");
		Variable toVar = bindings.get("to");

		selectedPosition = 0;

		if (selectedPositionVar != null) {
			selectedPosition = selectedPositionVar.getInt();
		} else if (selectedIdVar != null) {
			selectedPosition = findPositionById(selectedIdVar.getInt());
		}

		Logger.log("defaultPosition : " + selectedPosition + " from : " + fromVar.getInt() + " to : " + toVar.getInt());
		final ListView listView = (ListView) page.findViewById(R.id.listView1);
		final ResultListAdapter adapter = (ResultListAdapter) listView.getAdapter();

		final String color = backgroundColorVar.getValue();

		NodeInfo item = adapter.getInfoAt(selectedPosition);
		if (item != null) {
			if (item.children != null) {
				NodeStyle nodeStyle = new NodeStyle(item.depth, nextHighlightId(), fromVar.getInt(), toVar.getInt(), color, true, false);
				item.children.addElement(nodeStyle);
			}
		}

		page.runOnUiThread(new ListRefresher(this, adapter, listView));

	}

	/**
	 * Copies the adapter's current translate-text selection (detailSelText, detailSelStart and
	 * detailSelEnd) into caller variables. Their names are the display names of the three
	 * bindings, and start and end are stored as decimal strings.
	 */
	private void getTranslateSelectedText(CommandExecutor caller, VariableTable bindings) {
		ListView listView = (ListView) page.findViewById(R.id.listView1);
		ResultListAdapter adapter = (ResultListAdapter) listView.getAdapter();
		Logger.log(" translateSelectedText : " + adapter.detailSelText + " from : " + adapter.detailSelStart + " to : " + adapter.detailSelEnd);
		caller.getVariable(bindings.get("selectedTextVariable").getDisplayName()).setValue(adapter.detailSelText);
		caller.getVariable(bindings.get("selectedTextStart").getDisplayName()).setValue(String.valueOf(adapter.detailSelStart));
		caller.getVariable(bindings.get("selectedTextEnd").getDisplayName()).setValue(String.valueOf(adapter.detailSelEnd));

	}

	/**
	 * Same as getTranslateSelectedText, but it copies the main text's titleSel fields.
	 */
	private void getMainSelectedText(CommandExecutor caller, VariableTable bindings) {
		ListView listView = (ListView) page.findViewById(R.id.listView1);
		ResultListAdapter adapter = (ResultListAdapter) listView.getAdapter();
		Logger.log(" mainSelectedText : " + adapter.titleSelText + " from : " + adapter.titleSelStart + " to : " + adapter.titleSelEnd);
		caller.getVariable(bindings.get("selectedTextVariable").getDisplayName()).setValue(adapter.titleSelText);
		caller.getVariable(bindings.get("selectedTextStart").getDisplayName()).setValue(String.valueOf(adapter.titleSelStart));
		caller.getVariable(bindings.get("selectedTextEnd").getDisplayName()).setValue(String.valueOf(adapter.titleSelEnd));
	}

	/**
	 * Resolves styleName and commandId through the caller's variables, then updates that menu
	 * command's style. Without a transition, the values are read and then dropped.
	 */
	private void changeCommandStyle(CommandExecutor caller, VariableTable bindings) {
		String styleName = caller.getVariable(bindings.get("styleName").getDisplayName()).getValue();
		int id = caller.getVariable(bindings.get("commandId").getDisplayName()).getInt();
		if (transition != null)
			transition.updateMenu(styleName, id);

	}

	/**
	 * Sets the adapter's showDetail flag and redraws directly on the calling thread. The
	 * annotation and highlight methods post their refresh to the UI thread instead.
	 */
	private void showTranslateText(CommandExecutor caller, VariableTable bindings) {
		ListView listView = (ListView) page.findViewById(R.id.listView1);
		ResultListAdapter adapter = (ResultListAdapter) listView.getAdapter();
		adapter.showDetail = true;
		adapter.notifyDataSetChanged();
		listView.invalidate();
	}

	private void hideTranslateText(CommandExecutor caller, VariableTable bindings) {
		ListView listView = (ListView) page.findViewById(R.id.listView1);
		ResultListAdapter adapter = (ResultListAdapter) listView.getAdapter();
		adapter.showDetail = false;
		adapter.notifyDataSetChanged();
		listView.invalidate();
	}

	/**
	 * showTitle controls the main text in the same way that showDetail controls the translate
	 * text.
	 */
	private void showMainText(CommandExecutor caller, VariableTable bindings) {
		ListView listView = (ListView) page.findViewById(R.id.listView1);
		ResultListAdapter adapter = (ResultListAdapter) listView.getAdapter();
		adapter.showTitle = true;
		adapter.notifyDataSetChanged();
		listView.invalidate();
	}

	private void hideMainText(CommandExecutor caller, VariableTable bindings) {
		ListView listView = (ListView) page.findViewById(R.id.listView1);
		ResultListAdapter adapter = (ResultListAdapter) listView.getAdapter();
		adapter.showTitle = false;
		adapter.notifyDataSetChanged();
		listView.invalidate();
	}

	/**
	 * Highlights the whole row: it parses backgroundColor into the adapter's selectedColor, sets
	 * selectedIndex to the resolved position and posts ListRefreshSelector. No NodeStyle is added.
	 */
	private void highlight(CommandExecutor caller, VariableTable bindings) {
		Variable selectedIdVar = bindings.get("selectedId");
		Variable selectedPositionVar = bindings.get("selectedIndex");
		Variable backgroundColorVar = bindings.get("backgroundColor");

		selectedPosition = 0;

		if (selectedPositionVar != null) {
			selectedPosition = selectedPositionVar.getInt();
		} else if (selectedIdVar != null) {
			selectedPosition = findPositionById(selectedIdVar.getInt());
		}

		ListView listView = (ListView) page.findViewById(R.id.listView1);
		final ResultListAdapter adapter = (ResultListAdapter) listView.getAdapter();

		final String color = backgroundColorVar.getValue();
		adapter.selectedColor = CommonUtils.parseColor(color);

		adapter.selectedIndex = selectedPosition;

		page.runOnUiThread(new ListRefreshSelector(this, adapter, listView));
	}

	/**
	 * Only resolves selectedPosition. This handler and the list view are then passed to
	 * ListSelectRunnable on the UI thread, and the position stays in the shared field.
	 */
	private void goToId(CommandExecutor caller, VariableTable bindings) {
		Variable selectedIdVar = bindings.get("selectedId");
		Variable selectedPositionVar = bindings.get("selectedIndex");

		selectedPosition = 0;

		if (selectedPositionVar != null) {
			selectedPosition = selectedPositionVar.getInt();
		} else if (selectedIdVar != null) {
			selectedPosition = findPositionById(selectedIdVar.getInt());
		}

		ListView listView = (ListView) page.findViewById(R.id.listView1);
		page.runOnUiThread(new ListSelectRunnable(this, listView));
	}

	/**
	 * Writes the page's selected id, as an integer, into the caller variable named by the display
	 * name of the selectedId binding.
	 */
	private void getSelectedId(CommandExecutor caller, VariableTable bindings) {
		String selectedId = bindings.get("selectedId").getDisplayName();

		int id = page.getSelectedId();
		Logger.log("selectedId: " + id);
		caller.getVariable(selectedId).setInt(id);
	}

	private void getSelectedTitle(CommandExecutor caller, VariableTable bindings) {
		caller.getVariable(bindings.get("selectedTitle").getDisplayName()).setValue(page.getSelectedName());
	}

	/**
	 * Stores this handler in ObjectRegistry and passes the returned key as the holder extra, so
	 * the started ExirMultiLanguageListPage activity can look it up by that key.
	 */
	@Override
	protected void onReady() {

		Intent intent = new Intent(DefaultApp.context, ExirMultiLanguageListPage.class);
		
		intent.putExtra("holder", ObjectRegistry.getInstance().store(this));
		startActivityWithTransition(intent);

	}

	@Override
	public boolean isReady() {
		return true;
	}

	/**
	 * Builds the list model, one NodeInfo for each row of the main data source together with that
	 * row's highlight styles, then creates the adapter and wires the listeners. page must already
	 * be set, because rows are added to it and the list view is found in it.
	 */
	public void loadDefinition() {
		String dataSourceName = pageDef.getValue((Resolver) null, "datasource");

		String displayFieldMain = pageDef.getValue(this, "displayFieldMain");
		String displayFieldTranslate = pageDef.getValue(this, "displayFieldTranslate");
		String mainFieldBackground = pageDef.getValue(this, "mainFieldBackground");
		String translateFieldBackground = pageDef.getValue(this, "translateFieldBackground");
		String itemAlternativeBackground = pageDef.getValue(this, "itemAlternativeBackground");
		String itemBackground = pageDef.getValue(this, "itemBackground");
		String directionMain = pageDef.getValue(this, "directionMainField");
		String directionTranslate = pageDef.getValue(this, "directionTranslateField");
		// Text sizes default to 25 for the main text and 18 for the translate text when they are
		// unset or can't be parsed.
		int textSizeMain = CommonUtils.parseIntOr(pageDef.getValue(this, "mainTextSize"), 25);
		int textSizeTranslate = CommonUtils.parseIntOr(pageDef.getValue(this, "translateTextSize"), 18);
		String defaultRowField = pageDef.getValue(this, "defaultId");
		// defaultId and defaultTranslateId hold row values taken from the variables these settings
		// name. Each is -1 when unset or unparseable.
		int defaultId = -1;
		if (defaultRowField != null && defaultRowField.length() > 0)
			defaultId = CommonUtils.parseIntOr(getVariable(defaultRowField).getValue(), -1);

		String defaultTranslateRowField = pageDef.getValue(this, "defaultTranslateId");
		int defaultTranslateId = -1;
		if (defaultTranslateRowField != null && defaultTranslateRowField.length() > 0)
			defaultTranslateId = CommonUtils.parseIntOr(getVariable(defaultTranslateRowField).getValue(), -1);

		String selectedTextStartField = pageDef.getValue(this, "selectedTextStart");

		// The start is parsed from the configured value itself, while the length and the color are
		// read from the variable their settings name.
		int selectedTextStart = -1;
		if (selectedTextStartField != null && selectedTextStartField.length() > 0)
			selectedTextStart = CommonUtils.parseIntOr(selectedTextStartField, -1);

		String selectedTextLengthField = pageDef.getValue(this, "selectedTextLength");

		int selectedTextLength = -1;
		if (selectedTextLengthField != null && selectedTextLengthField.length() > 0)
			selectedTextLength = CommonUtils.parseIntOr(getVariable(selectedTextLengthField).getValue(), -1);

		String selectedTextColorField = pageDef.getValue(this, "selectedTextColor");

		int selectedTextColor = -1;
		if (selectedTextColorField != null && selectedTextColorField.length() > 0)
			selectedTextColor = CommonUtils.parseColor(getVariable(selectedTextColorField).getValue());

		String rowValueField = pageDef.getValue(this, "rowValueField");

		String hideMainTextField = pageDef.getValue(this, "hideMainText");
		// Only the exact string true hides a text. Any other value, or no configured variable
		// name, leaves the text shown.
		boolean hideMainText = false;
		if (hideMainTextField != null && hideMainTextField.length() > 0) {
			String hide = getVariable(hideMainTextField).getValue();
			hideMainText = hide != null && hide.compareTo("true") == 0;
		}

		String hideTranslateTextField = pageDef.getValue(this, "hideTranslateText");
		boolean hideTranslateText = false;
		if (hideTranslateTextField != null && hideTranslateTextField.length() > 0) {
			String hide = getVariable(hideTranslateTextField).getValue();
			hideTranslateText = hide != null && hide.compareTo("true") == 0;
		}

		boolean isSelectable = page.isSelectable();
		String annotationImageField = pageDef.getValue(this, "annotationImage");
		Bitmap annotationImage = null;
		if (annotationImageField != null && annotationImageField.length() > 0)
			annotationImage = ImageLoader.loadBitmap(annotationImageField, ImageLoader.assets);

		DataSource data = getVariable(dataSourceName).getDataSource();

		// Display fields and directions are indirect: each setting names a variable, and that
		// variable's value is the column name or the direction.
		String displayFieldMainValue = getVariable(displayFieldMain).getValue();
		String directionMainValue = getVariable(directionMain).getValue();
		// the translate direction is resolved through a second lookup
		String directionTranslateValue = getVariable(getVariable(directionTranslate).getValue()).getValue();
		String displayFieldTranslateValue = getVariable(displayFieldTranslate).getValue();

		int displayIndexMain = data.indexOfField(displayFieldMainValue);
		int displayIndexTranslate = data.indexOfField(displayFieldTranslateValue);
		int rowValueIndex = data.indexOfField(rowValueField);
		// Any direction other than exactly rtl is treated as left-to-right.
		boolean isRTL = directionMainValue.compareTo("rtl") == 0;
		boolean isRTLTranslate = directionTranslateValue.compareTo("rtl") == 0;

		Enumeration rows = data.rowEnumeration();
		int index = 0;

		// firstIndex ends up as the index of the last row whose value equals defaultId or
		// defaultTranslateId, or 0 if no row matches. For example, row values 5, 7 and 9 with
		// defaultId 7 give 1.
		int firstIndex = 0;
		while (rows.hasMoreElements()) {
			NodeInfo item = new NodeInfo();
			Row row = (Row) rows.nextElement();
			// depth holds the row's value field, which getHighlightVectors and findPositionById
			// match against.
			item.depth = Integer.valueOf(row.getValue(rowValueIndex));

			if (defaultId == item.depth || defaultTranslateId == item.depth)
				firstIndex = index;

			item.name = row.getValue(displayIndexMain);
			item.hint = row.getValue(displayIndexTranslate);
			// NodeInfo's generic fields carry this list's settings: path and iconPath hold the two
			// text backgrounds, and suffix and prefix hold the item backgrounds. expanded holds
			// the main RTL flag, and selectable holds the translate RTL flag.
			item.path = mainFieldBackground;
			item.iconPath = translateFieldBackground;
			item.suffix = itemAlternativeBackground;
			item.prefix = itemBackground;
			item.expanded = isRTL;
			item.selectable = isRTLTranslate;

			Vector[] nodeStyles = getHighlightVectors(item.depth);

			// Without a highlight data source, children and items stay null. In that case the
			// annotation and highlight signals add nothing to the row.
			if (nodeStyles != null) {
				if (nodeStyles[0] != null)
					item.children = nodeStyles[0];
				if (nodeStyles[1] != null)
					item.items = nodeStyles[1];
			}

			page.addItem(item);

			index++;

		}

		ListView listView = (ListView) page.findViewById(R.id.listView1);

		// Each default position is passed to the adapter only when its id is above 0; otherwise
		// the adapter gets -1. Both positions use the same firstIndex, so with defaultId 7
		// matching index 1 and defaultTranslateId 0, the adapter gets 1 and -1.
		ResultListAdapter simpleAdapter = new ResultListAdapter(page, page.getItems(), ThemeSettings.getInstance().getFontColor(), ThemeSettings
				.getInstance().loadFont(page.getAssets()), selectedTextStart, selectedTextLength, defaultId > 0 ? firstIndex : -1,
				defaultTranslateId > 0 ? firstIndex : -1, selectedTextColor, textSizeMain, textSizeTranslate, isSelectable,
				page.createScrollTouchListener(), page.getLongClickListener(), annotationImage, page.createClickListener(), page
						.createItemTouchListener());

		simpleAdapter.showTitle = !hideMainText;
		simpleAdapter.showDetail = !hideTranslateText;

		listView.setAdapter(simpleAdapter);

		listView.setOnItemClickListener(page);
		// When rows are not selectable, the list uses a context menu and its items do not take
		// focus.
		if (!isSelectable) {
			page.registerForContextMenu(listView);
			listView.setItemsCanFocus(false);
		}

		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// Scrolls to the default row, or to the first row when no row matched.
		listView.setSelection(firstIndex);

	}

	/**
	 * Runs the command for the page's portlet id. When that id is -1, the click is ignored.
	 */
	public void onItemClick(ListView list, int index) {
		if (page.getPortletId() != -1)
			executeCommand(page.getPortletId());

	}

}
