/*
 * Command page that fills a list view from a datasource and answers list-related workflow signals.
 * onReady stores the portlet in ObjectRegistry and starts ExirListviewPage with the registry key
 * as the holder extra. loadDefinition or the listviewSetDatasource signal then reads the
 * definition's attributes into the selection fields. It builds Label items and posts a
 * ListviewAdapterUpdater, which reads those same fields on the UI thread. The other signals read
 * or move the selection and write results into variables named by the signal's arguments.
 */
package exir.pageManager;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.garrinix.DefaultApp;
import com.garrinix.IdRes;

import java.util.Enumeration;
import java.util.Vector;

import exir.cache.DataSource;
import exir.cache.Row;
import exir.command.CommandExecutor;
import sama.framework.misc.Logger;
import exir.resolver.Resolver;
import exir.binding.Variable;
import exir.binding.VariableTable;
import exir.flow.WorkflowContext;
import exir.xml.XmlNode;
import sama.framework.app.transparentPortlet.TransparentPortlet;
import sama.framework.controls.node.Label;
import sama.framework.controls.transparent.cotainer.ListContainer;
import sama.framework.graphics.ImageLoader;
import sama.framework.locale.TextSource;
import sama.framework.misc.CommonUtils;
import utils.registry.ObjectRegistry;

public class ListviewPortlet extends CommandPage
{

	/**
	 * Selection highlight settings and the initial row, filled in by applyDefinition and
	 * buildItems and read by ListviewAdapterUpdater; -1 means not configured.
	 */
	int				selectedTextStart;
	int				selectedTextLength;
	int				selectedTextColor;
	int				selectedIndex;
	String			textProfileAlter;

	ListView		listView;
	ExirListviewPage	page;
	/**
	 * Command id run by removeCurrentItem; it stays -1 until something assigns it.
	 */
	public int		pendingIndex	= -1;

	public ListviewPortlet( XmlNode pageDef, WorkflowContext context, VariableTable table, android.AndroidContext _ctx, exir.element.Element menuId )
	{
		super( pageDef, context, table, _ctx, menuId );
	}

	/**
	 * Turns each datasource row into a Label whose id is the row's value field and whose text is
	 * the display field. As a side effect it sets selectedIndex to the position of the row whose
	 * id equals defaultId. For example, rows with ids 5, 7 and 9 and defaultId 7 give
	 * selectedIndex 1. With no match it stays 0, and if several rows match, the last one wins.
	 */
	private Vector buildItems( DataSource datasource,
			String displayField,
			String valueField,
			String base64IconField,
			String genericIcon,
			int defaultId )
	{

		int displayIndex = datasource.indexOfField( displayField );
		int valueIndex = datasource.indexOfField( valueField );
		int bmpIndex = -1;
		if ( base64IconField != null )
		{
			bmpIndex = datasource.indexOfField( base64IconField );
		}

		datasource.getRowCount();
		Enumeration enumeration;
		enumeration = datasource.rowEnumeration();

		Vector items = new Vector();
		int ix = 0;
		selectedIndex = 0;
		while ( enumeration.hasMoreElements() )
		{
			Row row = (Row) enumeration.nextElement();
			// Integer.valueOf throws NumberFormatException if a row's value field is not an
			// integer.
			int id = Integer.valueOf( row.getValue( valueIndex ) );
			if ( defaultId == id )
			{
				selectedIndex = ix;
			}
			String title = row.getValue( displayIndex );
			String base64 = "";
			if ( bmpIndex >= 0 )
			{
				base64 = row.getValue( bmpIndex );
			}

			Bitmap bitmap = null;
			// A null icon value is treated as empty, so the row falls back to the generic icon
			// below.
			if(base64 == null)
				base64 = "";
			
			if ( base64.length() > 0 )
			{
				bitmap = ImageLoader.loadAny( base64 );
			}

			// fall back to the generic icon when the row has no usable image
			if ( bitmap == null && genericIcon != null && genericIcon.length() > 0 )
			{
				bitmap = ImageLoader.loadAny( genericIcon );
			}

			Label lbl = new Label( id, title );
			if ( bitmap != null )
				lbl.image = bitmap;
			items.addElement( lbl );

			ix++;
		}

		return items;
	}

	/**
	 * Refreshes the current adapter, but only when it is a BaseAdapter; other adapter types are
	 * left as they are.
	 */
	private void resetPage( CommandExecutor executor, VariableTable table )
	{
		Logger.log( "page command : pageReset" );
		if ( BaseAdapter.class.isAssignableFrom(listView.getAdapter().getClass()) )
		{
			BaseAdapter adapter = (BaseAdapter)listView.getAdapter();
			adapter.notifyDataSetChanged();
			adapter.notifyDataSetInvalidated();
		}
	}

	/**
	 * Reads the list attributes from the page definition. Selection settings that are absent stay
	 * -1, and an absent textProfileAlter becomes an empty string. Items are built on the calling
	 * thread and then passed to the UI thread through ListviewAdapterUpdater.
	 */
	private void applyDefinition( DataSource datasource )
	{

		String displayField = pageDef.getValue( this, "displayField" );
		String valueField = pageDef.getValue( this, "valueField" );
		String base64IconField = pageDef.getValue( this, "base64IconField" );
		String genericIcon = pageDef.getValue( this, "genericIcon" );

		String textProfile = pageDef.getValue( this, "textProfile" );
		textProfileAlter = pageDef.getValue( this, "textProfileAlter" );

		String sts = pageDef.getValue( this, "selectedTextStart" );
		selectedTextStart = -1;
		if ( sts != null )
		{
			selectedTextStart = CommonUtils.parseIntOr( sts, -1 );
		}

		String stl = pageDef.getValue( this, "selectedTextLength" );
		selectedTextLength = -1;
		if ( stl != null )
		{
			selectedTextLength = CommonUtils.parseIntOr( stl, -1 );
		}

		String stc = pageDef.getValue( this, "selectedTextColor" );
		selectedTextColor = -1;
		if ( stc != null )
		{
			selectedTextColor = CommonUtils.parseColor( stc );
		}

		// listView must be assigned before the updater is posted, because the updater reads
		// owner.listView.
		listView = (ListView) page.findViewById( IdRes.listView1 );
		if ( textProfileAlter == null )
			textProfileAlter = "";

		String defVal = pageDef.getValue( this, "defaultId" );
		int defaultId = -1;
		if ( defVal != null )
		{
			defaultId = CommonUtils.parseIntOr( defVal, -1 );
		}
		Vector items = buildItems( datasource,
				displayField,
				valueField,
				base64IconField,
				genericIcon,
				defaultId );
			
		page.runOnUiThread(new ListviewAdapterUpdater(this, textProfile,datasource,items));
	}

	/**
	 * Returns the position of the row whose rowValueField value equals selectedId. If several rows
	 * match it returns the last one, and if none match it returns 0.
	 */
	private int indexOfValue( int selectedId )
	{

		// The datasource attribute is read with a null resolver, so its raw text is used as the
		// variable name.
		String datasourceId = pageDef.getValue( (Resolver) null, "datasource" );
		DataSource datasource = getVariable( datasourceId ).getDataSource();
		int ix = 0;
		int valueIndex = datasource.indexOfField( pageDef.getValue( this, "rowValueField" ) );
		int _selectedIndex = 0;
		Enumeration enumeration = datasource.rowEnumeration();
		while ( enumeration.hasMoreElements() )
		{
			Row row = (Row) enumeration.nextElement();
			int id = Integer.valueOf( row.getValue( valueIndex ) );
			if ( selectedId == id )
			{
				_selectedIndex = ix;
			}

			ix++;
		}
		return _selectedIndex;
	}

	/**
	 * Removes the row at the selectedIndex argument from the portlet view, then refreshes the
	 * adapter. It does nothing without a portlet view or without that argument.
	 */
	private void removeListIndex( CommandExecutor executor, VariableTable table )
	{
		Logger.log( "page command listviewRemoveIndex" );

		if ( this.page.portletView != null )
		{
			Variable selectedIndexHolder = table.get( "selectedIndex" );
			if ( selectedIndexHolder != null )
			{
				int selectedIndex = selectedIndexHolder.getInt();
				Logger.log( "RemoveIndex : " + selectedIndex );
				this.page.portletView.removeItem( selectedIndex );
				this.resetPage( executor, table );
			}
		}

	}

	/**
	 * The selectedIndex argument's display name is the name of the executor variable that receives
	 * the page's current position.
	 */
	private void getSelectedIndex( CommandExecutor executor, VariableTable table )
	{
		Logger.log( "page command listviewGetSelectedIndex" );
		String expressionIndex = table.get( "selectedIndex" ).getDisplayName();
		int selectedIndex = this.page.getSelectedPosition();
		Logger.log( "selectedIndex : " + selectedIndex );
		executor.getVariable( expressionIndex ).setInt( selectedIndex );
	}

	private void setDatasource( CommandExecutor executor, VariableTable table )
	{
		Logger.log( "page command : pageSetDatasource" );
		applyDefinition( table.get( "datasource" ).getDataSource() );
	}

	/**
	 * Both arguments are names that are looked up through the executor. The resolved style and
	 * command id are applied only when a transition exists.
	 */
	private void changeCommandStyle( CommandExecutor executor, VariableTable table )
	{
		String newStyleName = table.get( "styleName" ).getDisplayName();
		String styleName = executor.getVariable( newStyleName ).getValue();
		String commandIdStr = table.get( "commandId" ).getDisplayName();
		int commandId = executor.getVariable( commandIdStr ).getInt();
		if ( this.transition != null )
		{
			this.transition.updateMenu( styleName, commandId );
		}
	}

	/**
	 * An explicit selectedIndex wins over selectedId, and selectedId is converted to a position
	 * with indexOfValue. Without either argument the list scrolls to position 0.
	 */
	private void goToId( CommandExecutor executor, VariableTable table )
	{
		Variable selectedIdVar = table.get("selectedId");
		Variable selectedIndexVar = table.get("selectedIndex");
		int selectedIndex = 0;
		if(selectedIndexVar != null)
		{
			selectedIndex = selectedIndexVar.getInt();
		}
		else
		{
			if(selectedIdVar!= null)
			{
				int selectedId = selectedIdVar.getInt();
				selectedIndex = this.indexOfValue(selectedId);
			}
		}

		ListView listView = (ListView) page.findViewById( IdRes.listView1 );
		listView.setSelection( selectedIndex );
	}

	/**
	 * Writes the selected item's value into the executor variable named by the selectedId
	 * argument.
	 */
	private void getSelectedId( CommandExecutor executor, VariableTable table )
	{
		String expressionId = table.get( "selectedId" ).getDisplayName();
		int selectedId = this.page.getSelectedItemValue();
		Logger.log("selectedId: "+selectedId);
		executor.getVariable( expressionId ).setInt( selectedId );
	}

	/**
	 * Writes the selected item's label into the executor variable named by the selectedTitle
	 * argument.
	 */
	private void getSelectedTitle( CommandExecutor executor, VariableTable table )
	{
		String expressionId = table.get( "selectedTitle" ).getDisplayName();
		String selectedTitle = this.page.getSelectedLabel();
		executor.getVariable( expressionId ).setValue( selectedTitle );
	}

	@Override
	protected void initView()
	{
		this.page = new ExirListviewPage( this );
		this.portlet = this.page;
	}
	
	/**
	 * Runs the command whose id is reported by page.getPortletId(), and skips it when that id is
	 * -1.
	 */
	public void onItemClick( ListView parent, int position )
	{
		int cmdIx = this.page.getPortletId();
		if ( cmdIx != -1 )
		{
			this.executeCommand( this.page.getPortletId() );
		}
	}

	/**
	 * Left empty; list setup is done by the DataSource overload, reached through loadDefinition or
	 * the listviewSetDatasource signal.
	 */
	@Override
	protected void applyDefinition( XmlNode pageDef )
	{
	}

	public void attachPage( ExirListviewPage page )
	{
		this.setPage( page );
		this.applyTitle();
		this.loadCommands();
	}

	protected void setPage( TransparentPortlet portlet )
	{
		this.portlet = portlet;
		this.page = (ExirListviewPage) this.portlet;
	}

	/**
	 * Fills a ListContainer with one Label per datasource row, using the row value as the id and a
	 * text table fetched for the display text.
	 */
	public void populateItems( ListContainer listCont )
	{
		String datasourceId = pageDef.getValue( (exir.resolver.Resolver) null, "datasource" );
		String displayField = pageDef.getValue( this, "displayField" );
		String valueField = pageDef.getValue( this, "valueField" );
		DataSource datasource = getVariable( datasourceId ).getDataSource();

		Enumeration enumeration;
		int displayIndex = datasource.indexOfField( displayField );
		int valueIndex = datasource.indexOfField( valueField );
		enumeration = datasource.rowEnumeration();

		Row row;
		String rowVal;
		int rid = 0;
		while ( enumeration.hasMoreElements() )
		{
			row = (Row) enumeration.nextElement();
			rid = Integer.valueOf( row.getValue( valueIndex ) );
			rowVal = row.getValue( displayIndex );
			short[] fT = TextSource.fetchTable( rowVal );
			Label lblPage = new Label( rid, null, fT, rowVal );
			listCont.addItem( lblPage );
		}
	}

	/**
	 * Signals the superclass handles return true. Otherwise the matching list handler runs, and
	 * the method returns false whether or not a handler matched.
	 */
	@Override
	public boolean handleSignal( CommandExecutor executor, String signal, VariableTable table )
	{
		if ( super.handleSignal( executor, signal, table ) )
		{
			return true;
		}

		if ( "listviewGetSelectedId".equals( signal ) )
		{
			this.getSelectedId( executor, table );
		}
		else if ( "listviewGetSelectedTitle".equals( signal ) )
		{
			this.getSelectedTitle( executor, table );
		}
		else if ( "listViewGoToId".equals( signal ) )
		{
			this.goToId( executor, table );
		}
		else if ( "changeCommandStyle".equals( signal ) )
		{
			this.changeCommandStyle( executor, table );
		}
		else if ( "listviewSetDatasource".equals( signal ) )
		{
			this.setDatasource( executor, table );
		}
		else if ( "listviewReset".equals( signal ) )
		{
			this.resetPage( executor, table );
		}
		else if ( "listviewGetSelectedIndex".equals( signal ) )
		{
			this.getSelectedIndex( executor, table );
		}
		else if ( "listviewRemoveIndex".equals( signal ) )
		{
			this.removeListIndex( executor, table );
		}

		return false;
	}

	@Override
	protected void onReady()
	{
		Intent intent = new Intent( DefaultApp.context, ExirListviewPage.class );
		intent.putExtra( "holder", ObjectRegistry.getInstance().store( this ) );
		this.startActivityWithTransition( intent );
	}

	@Override
	public boolean isReady()
	{
		return true;
	}

	/**
	 * Loads the datasource variable named by the definition's raw datasource attribute and builds
	 * the list from it.
	 */
	public void loadDefinition()
	{
		String datasourceId = pageDef.getValue( (exir.resolver.Resolver) null, "datasource" );
		this.applyDefinition( getVariable( datasourceId ).getDataSource() );
	}

	/**
	 * Executes pendingIndex as a command id.
	 */
	public void removeCurrentItem()
	{
		Logger.log( "DO remove command : " + this.pendingIndex );
		this.executeCommand( this.pendingIndex );
	}
}
