/*
 * Shows a single text field for entering a place name and starts AndroidSResultPage with it.
 * onCreate takes the current portlet as the map viewer, and the cast requires that portlet to be a
 * MapViewerPage. The options menu adds item id 1, the same id that onCommand handles. Command 1
 * passes this page and the entered text as named extras, and the result page later uses this
 * page's mapViewer to select the found pin.
 */
package bookmap.pages;

import android.NamedExtra;
import android.os.Bundle;
import android.view.Menu;

import java.util.Vector;

import sama.framework.app.transparentPortlet.TransparentFormPortlet;
import sama.framework.command.Command;
import sama.framework.controls.transparent.TextFieldControl;
import sama.framework.controls.transparent.cotainer.ItemContainer;
import sama.framework.locale.TextSource;
import sama.framework.arabic.ArabicCodecA;

public class AndroidSearchPage extends TransparentFormPortlet {

    private TextFieldControl searchField;
    /**
     * Package-visible so AndroidSResultPage can reach its mapController.
     */
    MapViewerPage mapViewer;

    public AndroidSearchPage() {
        super(null);
    }

    public AndroidSearchPage(short[] title) {
        super(title);
    }

    @Override
    protected void onBuildContent(ItemContainer itemContainer) {
        ArabicCodecA stringEncoder = ArabicCodecA.selectMeasurer();
        short[] title = stringEncoder.encodeString("جستجوی نقطه : ");
        searchField = new TextFieldControl(itemContainer, null, title, new StringBuffer(""), null, TextSource.getMode());
        itemContainer.addItem(searchField);
    }

    @Override
    public void onCommand(Command command) {
        switch (command.getId()) {
            case 1 :
                Vector sk = new Vector();
                // The names "lastPage" and "searchText" must match the keys read in
                // AndroidSResultPage.onCreate.
                sk.addElement(new NamedExtra("lastPage", this));
                sk.addElement(new NamedExtra("searchText", searchField.getInputText().toString()));
                appViewer.startActivityFromContext(new AndroidSResultPage(), this, sk);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        menuEnabled = true;
        // Captured before performCreate while the map viewer is still the current portlet.
        mapViewer = (MapViewerPage) appViewer.getCurrentPortlet();
        performCreate(savedInstanceState);
        setTitleText("جستجوی نقطه");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, 1, Menu.NONE, "جستجو");
        return super.onCreateOptionsMenu(menu);
    }
}
