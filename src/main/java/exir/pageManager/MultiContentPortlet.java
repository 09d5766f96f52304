/*
 * Command page that shows a sequence of text parts and images from the definition's content child
 * inside ExirMultiContentPage. loadDefinition walks the content items in order and accumulates
 * consecutive right-aligned text in a buffer. It flushes that text as one block before each image,
 * immediately after any differently aligned text, and once more at the end. Images are chosen by
 * the stream version and may be marked for multi-touch events. The startTextSearch signal forwards
 * search element names to the page.
 */
package exir.pageManager;

import android.AndroidContext;
import android.content.Intent;
import android.widget.LinearLayout;

import com.garrinix.DefaultApp;
import com.garrinix.IdRes;

import exir.command.CommandExecutor;
import exir.element.Element;
import exir.binding.Variable;
import exir.binding.VariableTable;
import exir.flow.WorkflowContext;
import exir.xml.XmlNode;
import compat.ui.graphics.Image;
import sama.framework.app.StreamUtils;
import sama.framework.misc.CommonUtils;
import sama.framework.text2.StringUtils;
import utils.registry.ObjectRegistry;

public class MultiContentPortlet extends CommandPage
{
	private ExirMultiContentPage page;
	/**
	 * Set by applyDefinition: true when neither justified nor textJustified is given, or when the
	 * attribute found equals "true".
	 */
	private boolean justified;

	public MultiContentPortlet( XmlNode pageDef,
			WorkflowContext wc,
			VariableTable table, AndroidContext _ctx, Element element )
	{
		super( pageDef, wc, table, _ctx, element );
	}

	private void setPage( ExirMultiContentPage page )
	{
		this.portlet = page;
		this.page = page;
	}

	/**
	 * Returns true only when the item's multiTouch attribute is exactly "true".
	 */
	private boolean fireEvent( XmlNode node )
	{
		String multi = node.getValue( this, "multiTouch" );
		return multi != null && ( "true".equals( multi ) );
	}

	private String getWidth( XmlNode node )
	{
		return node.getValue( this, "width" );
	}

	/**
	 * Picks the smallImage, mediumImage or largeImage child for stream versions 0, 1 and 2 and
	 * returns its translated src. Any other version throws, and loadDefinition then leaves the
	 * path null and skips the image.
	 */
	private String getImagePath( XmlNode content ) throws Exception
	{
		XmlNode child;
		String path;

		switch ( StreamUtils.getStreamVersion() )
		{
			case 0:
				child = content.getChild( "smallImage" );
				path = child.getTranslatedValue( this, "src" );
			break;
			case 1:
				child = content.getChild( "mediumImage" );
				path = child.getTranslatedValue( this, "src" );
			break;
			case 2:
				child = content.getChild( "largeImage" );
				path = child.getTranslatedValue( this, "src" );
			break;

			default:
			throw new Exception( "no path specified" );

		}

		return path;
	}

	public Image getProfile( String ref )
	{
		return getVariable( ref ).getImage();
	}

	
	@Override
	protected void initView()
	{
		this.page = new ExirMultiContentPage( this );
		this.portlet = this.page;
	}

	@Override
	protected void applyDefinition( XmlNode pageDef )
	{
		String justified = pageDef.getValue( this, "justified" );
		if ( justified == null )
			justified = pageDef.getValue( this, "textJustified" );
		
		// Only the first attribute found is used: justified is checked before textJustified, and a
		// missing attribute counts as justified.
		this.justified =  ( justified == null ) || ( ( justified != null ) && "true".equals( justified ) );
	}

	void attachPage( ExirMultiContentPage page )
	{
		this.setPage( page );
		this.applyTitle();
		this.loadCommands();
	}

	@Override
	public boolean handleSignal( CommandExecutor executor,
			String signal,
			VariableTable table )
	{
		if ( super.handleSignal( executor, signal, table ) )
		{
			return true;
		}

		// Each search argument is a variable whose value is passed to the page, together with this
		// portlet's variable table.
		if ( "startTextSearch".equals( signal ) )
		{
			Variable profile = table.get( "profile" );
			Variable editElement = table.get( "editElement" );
			Variable cancelElement = table.get( "cancelElement" );
			Variable okElement = table.get( "okElement" );
			Variable nextElement = table.get( "nextElement" );

			page.startTextSearch( profile.getValue(),
					editElement.getValue(),
					cancelElement.getValue(),
					okElement.getValue(),
					nextElement.getValue(),
					this.variables);
		}

		return false;
	}

	@Override
	protected void onReady()
	{
		Intent intent = new Intent( DefaultApp.context, ExirMultiContentPage.class );
		intent.putExtra( "holder", ObjectRegistry.getInstance().store( this ) );
		this.startActivityWithTransition( intent );
	}

	@Override
	public boolean isReady()
	{
		return true;
	}

	/**
	 * Builds the page content in document order, then calls finishContent. Each item resets the
	 * alignment and selection settings, so they never carry over between items. For example,
	 * right-aligned texts A and B followed by an image give one block "AB" before the image. A
	 * centre-aligned text is written out on its own straight away.
	 */
	public void loadDefinition()
	{
		StringBuffer buffer = new StringBuffer();
		LinearLayout form_layout = (LinearLayout) this.page.findViewById( IdRes.form_layout );

		XmlNode content = this.pageDef.getChild( "content" );
		int cnt = content.children.size();
		String str;
		String align = "right";

		int selectedTextStart = -1;
		int selectedTextLength = -1;
		String selectedTextColor = "";
		for ( int i = 0; i < cnt; i++ )
		{
			align = "right";
			selectedTextStart = -1;
			selectedTextLength = -1;
			selectedTextColor = "";
			XmlNode item = (XmlNode) content.children.elementAt( i );
			
			String sts = item.getValue( this, "selectedTextStart" );
			if ( sts != null && sts.length() > 0 )
			{
				selectedTextStart = CommonUtils.parseIntOr( sts, -1 );
			}
			
			String stl = item.getValue( this, "selectedTextLength" );
			if ( stl != null && stl.length() > 0 )
			{
				// Unlike the start value, the length and colour attributes name variables, and
				// their values are what get used.
				selectedTextLength = CommonUtils.parseIntOr( getVariable(stl).getValue(), -1 );
			}
			
			String stc = item.getValue( this, "selectedTextColor" );
			if ( stc != null && stc.length() > 0 )
			{
				selectedTextColor = getVariable(stc).getValue();
			}
			if ( item.name.compareTo( "textPart" ) == 0 )
			{

				str = item.getValue( this, "value" );

				align = item.getValue( this, "alignment" );
				if ( align == null )
				{
					align = "right";
				}

				buffer.append( str );
			}
			else if ( item.name.compareTo( "image" ) == 0 )
			{

				// flush pending text before the image
				if ( buffer.length() > 0 )
				{
					// The two-character sequence backslash-n in the text becomes a real line break
					// followed by a space.
					StringUtils.replaceInBuffer(buffer, "\\n", "\n ");
					this.page.addTextContent( buffer, form_layout, "right",selectedTextStart, selectedTextLength, selectedTextColor );
					buffer = new StringBuffer();
				}

				String path = null;
				try
				{
					path = getImagePath( item );
				}
				catch ( Exception e )
				{
					e.printStackTrace();
				}

				String commandIdStr = null;
				try
				{
					// The width attribute is passed to addContent under the name commandIdStr.
					commandIdStr = getWidth( item );
				}
				catch ( Exception e )
				{
					e.printStackTrace();
				}

				boolean event = false;
				try
				{
					event = this.fireEvent( item );
				}
				catch ( Exception e )
				{
					e.printStackTrace();
				}

				if ( path != null && path.length() > 0 )
				{
					this.page.addContent( path, form_layout, commandIdStr, event );
				}

			}

			// Text whose alignment is not right is written at once, so it never merges with the
			// text that follows.
			if ( buffer.length() > 0 && align.compareTo( "right" ) != 0 )
			{
				StringUtils.replaceInBuffer(buffer, "\\n", "\n ");
				this.page.addTextContent( buffer, form_layout, align ,selectedTextStart, selectedTextLength, selectedTextColor);
				buffer = new StringBuffer();
			}
		}
		// Any text still buffered here is right-aligned, since every other alignment was flushed
		// inside the loop. It takes the selection settings of the last item.
		if ( buffer.length() > 0 )
		{
			StringUtils.replaceInBuffer(buffer, "\\n", "\n ");
			this.page.addTextContent( buffer, form_layout, align ,selectedTextStart, selectedTextLength,selectedTextColor);
			buffer = new StringBuffer();
		}

		this.page.finishContent();
	}

	public boolean isJustified() 
	{
		return this.justified;
	}
}
