/*
 * A base search page: a container holding a text field, with a result list below the top content
 * strip. setupControls builds the container and search box, then calls buildResultList. Command 2
 * runs the search when the container is still editable and the box has text. It swaps the commands
 * for a single id-3 command, rebuilds the list and calls populateResults, which is an empty hook
 * here. Once results exist, command 2 with a non-empty list hides the page. Touch presses and
 * releases go to the list when inside its viewport, else to the container. onPortletHidden stops
 * both.
 */
package bookmap.pages;

import compat.ui.graphics.Graphics;
import compat.ui.graphics.Image;

import sama.framework.app.AppViewer;
import sama.framework.app.ExitDialogs;
import sama.framework.app.StreamUtils;
import sama.framework.app.transparentPortlet.TransparentPortlet;
import sama.framework.command.Command;
import sama.framework.controls.container.DefaultContainer;
import sama.framework.controls.container.PagedContainer;
import sama.framework.controls.transparent.AnimationFrames;
import sama.framework.controls.transparent.TextFieldControl;
import sama.framework.controls.transparent.cotainer.ItemContainer;
import sama.framework.controls.transparent.cotainer.ListContainer;
import sama.framework.locale.TextSource;
import sama.framework.misc.Rect2;
import sama.framework.text.BaseTextRenderer;

public class SearchIndexPage extends TransparentPortlet {
 

	protected ItemContainer resultContainer;
	protected TextFieldControl searchBox;
	protected ListContainer resultList;
	protected Command searchCommand;
	protected Command showAllCommand;
	private int lastX;
	private int lastY;
	protected short[] hintText;

	public SearchIndexPage(){
		// Touch scrolling is off; presses and releases are routed by hand in onKeyPressed and
		// onKeyReleased.
		super(TextSource.fetchArray(79));
		touchScroll = false;
		hintText = TextSource.fetchArray( 41 );
	}
	
	@Override
	protected void onSetup() {
		releaseCommands();
		short[] cmdTexts1 = TextSource.fetchArray(13);
		short[] cmdTexts2 = TextSource.fetchArray(38);
		addCommand( new Command(1, cmdTexts1), 0 );
		searchCommand = new Command(2, cmdTexts2);
		// searchCommand and showAllCommand share id 2, so onCommand treats them alike.
		showAllCommand = new Command(2, TextSource.fetchArray(33));
		addCommand( searchCommand, 1 );
		removeCommand( searchCommand );
	}

	@Override
	public void onCommand( Command c ) {
		switch( c.getId() ) {
			case 1:
				onPortletHidden();
				break;
			case 2:
				// An editable container means the page is still taking input; otherwise it is
				// showing results.
				if ( resultContainer.isEditable() ) {
					if( searchBox.getInputText().length() != 0 ) {
						// All commands are dropped for a single id-3 command, which has no case in
						// this switch.
						releaseCommands();
						addCommand( new Command(3, new short[]{157, 64, 87, 92} ), 1 );
						commands.refresh();
						onPrepare();
						buildResultList();
						populateResults();
					}
				} else {
					if( resultList.getCount() != 0 ) {
						onPortletHidden();
					}
				}
				break;
		}
	}

	@Override
	public boolean onKeyPressed( int x, int y ) {
		// If the superclass doesn't consume the press and it lands in the list viewport, the list
		// is released and the superclass is asked again. A hit on a list row then records the
		// selected row and index in lastX and lastY. Presses outside the list report whether they
		// hit the container.
		if( !super.onKeyPressed(x,y) ) {
			if ( resultList.getViewport().contains(x,y) ) {
				resultList.onRelease();
				if( super.onKeyPressed(x,y) )
					return true;
				if ( resultList.getCount() > 0 ) {
					if (resultList.isHit(x,y)) {
						lastX = resultList.selectedRow;
						lastY = resultList.selectedIndex;
						return true;
					}
					
				}
			}
			
			return resultContainer.isHit(x,y);
		}
		return true;
	}

	@Override
	protected void setupControls() {
		// The shared transparent helper is reset and restored only when one exists.
		if ( ExitDialogs.transparentUtils != null ) {
			ExitDialogs.transparentUtils.reset();
			ExitDialogs.transparentUtils.restore();
		}
		Image backgroundImage = (theme==null)?null:theme.getBackgroundImage();
		// Simple layout uses a plain container. Otherwise an item container uses the shared state
		// when a theme exists.
		if ( simpleLayout )
			resultContainer = new DefaultContainer( getModel(), new Rect2(getBounds()) );
		else
			resultContainer = new ItemContainer((theme==null)?getModel():AppViewer.getSharedState(),new Rect2(getBounds()),backgroundImage,AnimationFrames.topImage);
		searchBox = new TextFieldControl(resultContainer,null,hintText,new StringBuffer(),backgroundImage);
		searchBox.markInitialized();
		resultContainer.addItem( searchBox );
		// The viewport holds the search box plus 30 pixels per unit of default capacity. For
		// example, a 40-pixel box with capacity 2 gives 100.
		resultContainer.getViewport().height = searchBox.getHeight() + StreamUtils.defaultCapacity * 30;
		resultContainer.onStart();
		buildResultList();
	}

	protected void refreshResults(Graphics g) {
		// Controls are built lazily if a refresh arrives before setup.
		if(resultContainer==null)
			setupControls();
		resultContainer.onRefresh();
		resultList.onRefresh();
	}

	@Override
	public boolean onKeyReleased( final int x, final int y ) {
		// Drags go to the list or container only when the superclass didn't handle the release;
		// the method always reports it handled.
		boolean dragEvent = super.onKeyReleased(x,y);
		if ( ! dragEvent ) {
			if (resultList.getViewport().contains(x,y) ) {
				resultList.onDrag(x, y);
			}else
					resultContainer.onDrag(x, y);
		}
		return true;
	}

	protected void buildResultList() {
		BaseTextRenderer r = null;
		// A default capacity of 1 selects the secondary renderer; any other value selects the
		// quaternary one.
		if( StreamUtils.defaultCapacity == 1)
			r = TextSource.getSecondary();
		else
			r =  TextSource.getQuaternary();
		Rect2 resultArea = new Rect2(getBounds());
		
		// The list starts ItemContainer.counter pixels down and loses the same height, so its
		// bottom edge stays put. For example, bounds y 0 and height 320 with counter 60 give y 60
		// and height 260.
		resultArea.y += ItemContainer.counter;
		resultArea.height-=ItemContainer.counter;
		
		if ( simpleLayout ) {
			resultList = new PagedContainer(getModel(),resultArea,r);
			resultList.onItemClick( 0 );
		} else {
			// This branch reads theme.getBackgroundImage directly, so non-simple layouts need a
			// theme.
			resultList = new ListContainer(AppViewer.getSharedState(),resultArea,r,theme.getBackgroundImage(),AnimationFrames.topImage,AnimationFrames.bottomImage );
			resultList.onItemClick( 0 );
		}
		// Each rebuilt list starts stopped; callers start it when results are shown.
		resultList.onStop();
	}

	/**
	 * Subclasses fill resultList here after a search.
	 */
	public void populateResults() {
	
	}

	protected void focusSearchBox() {
		resultContainer.selectById(searchBox.controlId);
	}

	protected void showEmptyState() {
		showToast("\u0645\u0648\u0631\u062f\u064a \u064a\u0627\u0641\u062a \u0646\u0634\u062f");
	}

	protected void reload() {
		buildResultList();
	}

	@Override
	public void onPortletHidden() {
		// Only stops both containers; callers pick the portlet to show next.
		resultContainer.onStop();
		resultList.onStop();
	}

}
