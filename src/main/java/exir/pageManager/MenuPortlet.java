/*
 * Menu page whose entries come from the options child of its definition; each option carries an
 * id, an icon path and a caption. A caption starting with "@" is resolved as a variable. onReady
 * registers the portlet in ObjectRegistry and starts ExirMenuPage with that key. populateOptions
 * builds icon buttons from the options, and openImagePicker shows the captions in a list instead.
 * selectOption maps a tapped position back to that option's id and executes it as a command.
 */
package exir.pageManager;

import android.AndroidContext;
import android.content.Intent;
import android.widget.ListView;

import com.garrinix.DefaultApp;
import com.garrinix.IdRes;

import java.util.Vector;

import exir.command.CommandExecutor;
import exir.element.Element;
import exir.binding.VariableTable;
import exir.flow.WorkflowContext;
import exir.xml.XmlNode;
import compat.ui.graphics.Image;
import sama.framework.app.transparentPortlet.TransparentPortlet;
import sama.framework.command.Command;
import sama.framework.controls.node.Label;
import sama.framework.controls.transparent.cotainer.ItemContainer;
import sama.framework.locale.TextSource;
import utils.controls.ScreenControl;
import utils.registry.ObjectRegistry;

/**
 * Menu page whose options are shown in an {@link ExirMenuPage}.
 */
public class MenuPortlet extends FormBuilder
{

	/**
	 * The activity-side page, set either by initView or when a page is bound through bindPortlet.
	 */
	private ExirMenuPage menuPage;

	public MenuPortlet( XmlNode pageXml, WorkflowContext wc, VariableTable table, AndroidContext _ctx, Element element )
	{
		super( pageXml, wc, table, _ctx, element );
	}

	@Override
	protected void initView()
	{
		this.menuPage = new ExirMenuPage( this );
		this.portlet = this.menuPage;
	}

	@Override
	public void executeCommand( int id )
	{
		super.executeCommand( id );
	}

	//overriding  super
	@Override
	protected void applyDefinition( XmlNode def )
	{
	}

	//overriding super
	@Override
	public void attachPortlet( TransparentPortlet portlet )
	{
		this.bindPortlet( portlet );
		this.applyTitle();
		this.loadCommands();
	}

	//overriding super
	@Override
	public boolean handleSignal( CommandExecutor executor, String signal, VariableTable table )
	{
		if ( super.handleSignal( executor, signal, table ) )
		{
			return true;
		}
		return false;
	}

	//overriding  super
	@Override
	protected void onReady()
	{
		Intent intent = new Intent( DefaultApp.context, ExirMenuPage.class );
		intent.putExtra( "holder", ObjectRegistry.getInstance().store( this ) );
		this.startActivityWithTransition( intent );
	}

	/**
	 * The argument is the option's position, not its id. For example, options with ids 10 and 20
	 * and an argument of 1 execute command 20. A position outside the options or a non-numeric id
	 * attribute throws.
	 */
	public void selectOption( int id )
	{
		int optionId = 0;
		XmlNode options = pageDef.getChild( "options" );
		XmlNode optionItem = (XmlNode) options.children.elementAt( id );
		String optionIdStr = optionItem.getValue( (exir.resolver.Resolver) null, "id" );
		optionId = Integer.parseInt( optionIdStr );
		executeCommand( optionId );
	}

	//overriding super
	@Override
	protected void bindPortlet( TransparentPortlet portlet )
	{
		this.portlet = portlet;
		this.menuPage = (ExirMenuPage) this.portlet;
	}

	/**
	 * Initializes menu options. 
	 */
	public void populateOptions( ItemContainer tile, Image icon )
	{
		XmlNode options = pageDef.getChild( "options" );
		int cnt = options.children.size();
		XmlNode optionItem;
		String str;
		short[] fT;
		int id;
		for ( int i = 0; i < cnt; i++ )
		{
			optionItem = (XmlNode) options.children.elementAt( i );
			// Integer.parseInt throws if an option's id attribute is missing or not a number.
			id = Integer.parseInt( optionItem.getValue( (exir.resolver.Resolver) null, "id" ) );

			String iconPath = optionItem.getValue( (exir.resolver.Resolver) null, "icon" );

			str = optionItem.getValue( (exir.resolver.Resolver) null, "caption" );
			if ( str.startsWith( "@" ) )
			{
				str = getVariable( str ).getValue();
			}
			fT = TextSource.fetchTable( str );
			ScreenControl bttn = new ScreenControl( id, iconPath, fT, menuPage );
			tile.addItem( bttn );
		}
	}

	//overriding super
	@Override
	protected void loadCommands()
	{
		super.loadCommands();
		menuPage.clearCommands();
		sendCommand( -1, "انتخاب", false, 1 );
		menuPage.addCommand( new Command( -1, (short[] ) null ), 0 );
	}

	/**
	 * Lists the option captions in the page's list view using the definition's text profile. Each
	 * Label id here is the option's position, which is the kind of argument selectOption expects.
	 */
	public void openImagePicker()
	{
		String textProfileId = pageDef.getValue( this, "textProfile" );

		XmlNode options = pageDef.getChild( "options" );
		int cnt = options.children.size();
		Vector items = new Vector();
		XmlNode optionItem;
		String str;
		for ( int i = 0; i < cnt; i++ )
		{
			optionItem = (XmlNode) options.children.elementAt( i );
			str = optionItem.getValue( (exir.resolver.Resolver) null, "caption" );
			if ( str.startsWith( "@" ) )
			{
				str = getVariable( str ).getValue();
			}
			Label lbl = new Label( i, str );
			items.addElement( lbl );
		}

		ListView listView = (ListView) this.menuPage.findViewById(IdRes.listView1);
		// -1 for the selection arguments means no highlighted text and no preselected row.
		listView.setAdapter( this.menuPage.createListAdapter( items, textProfileId, "", -1, -1, -1, -1 ) );
		listView.setOnItemClickListener( this.menuPage );
	}
}
