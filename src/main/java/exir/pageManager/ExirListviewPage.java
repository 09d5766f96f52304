/*
 * Android list screen that takes its ListviewPortlet holder from ObjectRegistry by the intent's
 * "holder" extra and hands populating, menus, commands and item clicks to that holder. onCreate
 * copies style values from the page definition, picks a draggable or plain layout depending on
 * whether a remove command is defined, then attaches itself to the holder and loads its definition
 * and command ids. selectItem records the tapped item's position, value and label. The getters
 * return those recorded values while ExitDialogs.ready is set, and otherwise read the
 * ListContainer's current selection.
 */
package exir.pageManager;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garrinix.R;

import exir.cache.Row;
import sama.framework.misc.Logger;
import exir.xml.XmlNode;
import sama.framework.app.transparentPortlet.TransparentListPortlet;
import sama.framework.app.ExitDialogs;
import sama.framework.command.Command;
import sama.framework.controls.node.Label;
import sama.framework.controls.transparent.cotainer.ListContainer;
import sama.framework.misc.CommonUtils;
import utils.registry.ObjectRegistry;

public class ExirListviewPage extends TransparentListPortlet implements AdapterView.OnItemClickListener, CommandHost {
	private ListviewPortlet holder;
	public int pageId;
	private String selectedLabel = "";
	private int selectedValue;
	private int selectedPosition;

	public ExirListviewPage() {
		super(null);
	}

	public ExirListviewPage(ListviewPortlet holder) {
		super(null);
		this.holder = holder;
	}

	/**
	 * Reads generic/commands/removeCommandId from the page definition into holder.pendingIndex. A
	 * missing node leaves pendingIndex unchanged, and an id that fails to parse stores the
	 * fallback -1.
	 */
	private void loadRemoveCommand() {
		XmlNode genericNode = holder.pageDef.getChild("generic");
		if (genericNode != null) {
			XmlNode commands = genericNode.getChild("commands");
			if (commands != null) {
				String commandCode = commands.getValue(holder, "removeCommandId");
				if (commandCode != null) {
					holder.pendingIndex = CommonUtils.parseIntOr(commandCode, -1);
				}
			}

		}
	}

	@Override
	public void executeCommand(int id) {
		// Runs nothing; it only stores the id, and getSelectedValue returns it later.
		this.pageId = id;
	}

	@Override
	protected void populate(ListContainer list) {
		holder.populateItems(list);
	}

	@Override
	public void onCommand(Command cmd) {
		holder.executeCommand(cmd.getId());
	}

	/**
	 * The class checks are exact, so subclasses of Label or Row leave selectedValue as it was. A
	 * Row's value comes from its valueField column when that setting is non-empty, and from its
	 * row id otherwise.
	 */
	public ListView selectItem(int position) {
		ListView listView = (ListView) findViewById(R.id.listView1);
		selectedPosition = position;
		
		Object item = listView.getAdapter().getItem(position);
		if(item != null) {
			if (item.getClass() == Label.class) {
				selectedValue = ((Label) item).level;
			} else if(item.getClass() == Row.class) {
				Row row = ((Row)item);
				String valueField = holder.pageDef.getValue(holder, "valueField");
				if(valueField != null && valueField.length() > 0) {
					selectedValue = CommonUtils.parseIntOrMinusOne( row.getValue(valueField));
				} else {
					selectedValue = row.getRowId();
				}
								 
			}
		}
		if(item != null) {
			// Rows are labelled by their displayField column; every other item uses toString.
			selectedLabel =	item.getClass() == Row.class ? ((Row) item).getValue(holder.pageDef.getValue(holder, "displayField")) : item.toString();
		}
		Logger.log("androidSelectedPosition : " + selectedPosition);
		return listView;
	}

	protected void bindHolder() {
		holder.attachPage(this);
	}

	@Override
	public int getSelectedValue() {
		return pageId;
	}

	@Override
	public CommandPage getPage() {
		return holder;
	}

	@Override
	public void reload() {
	}

	/**
	 * When ExitDialogs.ready is false, the container's selection is used instead, and an empty
	 * list gives -1.
	 */
	public int getSelectedItemValue() {
		if (ExitDialogs.ready) {
			return selectedValue;
		}  else if(listContainer.getCount() > 0){
			return listContainer.getSelected().level;
		}

		else {
			return -1;
		}
	}
	
	
	public int getSelectedPosition() {
		if (ExitDialogs.ready) {
			return selectedPosition;
		} else if(listContainer.getCount() > 0){
			return listContainer.getSelectedPosition();
		}

		else {
			return -1;
		}
	}


	public String getSelectedLabel() {
		if (ExitDialogs.ready) {
			return selectedLabel;
		} else if(listContainer.getCount() > 0){
			return listContainer.getSelected().text;
		}

		else {
			return "";
		}
	}
	

	public ListviewPortlet getHolder() {
		return holder;
	}

	@Override
	public void onBackPressed() {
		// The default back behaviour runs only when the holder reports no return command.
		if (!holder.hasReturnCommand()) {
			super.onBackPressed();
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		holder.executeCommand(item.getItemId());
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		holder = (ListviewPortlet) ObjectRegistry.getInstance().take(intent.getIntExtra("holder", 0));

		// If the registry yields no holder for the id (0 when the extra is absent), the app
		// restarts and the page is not built.
		if (holder == null) {
			restartApp(savedInstanceState);
		} else {

			if (holder != null && holder.transition != null) {
				holder.transition.containerStyle = holder.pageDef.getValue(holder, "containerStyle");
				holder.transition.pageStyle = holder.pageDef.getValue(holder, "pageStyle");
				this.setPortletView(holder.transition);
			}

			initPortlet(savedInstanceState);
			// The reset is needed so that, when the definition has no removeCommandId, a stale
			// index cannot select the draggable layout.
			holder.pendingIndex = -1;
			loadRemoveCommand();

			// a remove command makes the list draggable
			if (holder.pendingIndex >= 0) {
				this.setContentView(R.layout.dragable_list_page);
			} else {
				this.setContentView(R.layout.menu_page);
			}
			// The order matters: the layout is set first, then the page is attached, then the
			// definition and command ids are loaded.
			bindHolder();
			holder.loadDefinition();
			holder.loadCommandIds();

		}

	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		XmlNode commnds = holder.getCommands();
		// The context menu is built only when commands exist and none of them has activateOn set
		// to pageLongClick.
		if (commnds != null && commnds.findNode("activateOn", "pageLongClick") == null) {
			holder.buildMenu(menu, true);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		holder.buildMenu(menu, false);
		return true;
	}

	@Override
	public void onItemClick(AdapterView parent, View clicked, int position, long id) {
		// The selection is recorded before the holder handles the click, so the holder sees the
		// updated values.
		ListView listView = selectItem(position);
		holder.onItemClick(listView, position);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		holder.executeCommand(item.getItemId());
		return true;
	}
}
