package exir.pageManager;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrinix.DefaultApp;

import java.util.Enumeration;

import exir.command.CommandExecutor;
import exir.cache.DataSource;
import exir.cache.Row;
import exir.element.Element;
import sama.framework.misc.Logger;
import exir.resolver.Resolver;
import exir.binding.Variable;
import exir.binding.VariableTable;
import exir.flow.WorkflowContext;
import exir.xml.XmlNode;
import sama.framework.app.AppViewer;
import sama.framework.app.Portlet;
import sama.framework.controls.node.MenuItem2;
import sama.framework.controls.transparent.BaseControl;
import sama.framework.controls.transparent.cotainer.GridContainer;
import sama.framework.controls.transparent.cotainer.PocketAdapter;
import sama.framework.controls.transparent.cotainer.ListContainer;
import sama.framework.misc.CommonUtils;
import utils.registry.ObjectRegistry;

public class GalleryPageController extends CommandPage {
    public static String lineUpImagePath = "/line_up.png";
    public static String lineDownImagePath = "/line_down.png";
    private ExirGalleryPage page;

    public GalleryPageController(XmlNode xmlNode, WorkflowContext workflowContext, VariableTable variableTable, android.AndroidContext androidContext, Element element) {
        super(xmlNode, workflowContext, variableTable, androidContext, element);
    }

    private RelativeLayout.LayoutParams layoutImage(RelativeLayout relativeLayout, ImageView imageView, Bitmap bitmap, float f) {
        imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
        int screenWidth = (AppViewer.getScreenWidth() * 70) / 240;
        int screenHeight = (AppViewer.getScreenHeight() * 95) / 400;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.width = screenWidth;
        layoutParams.height = screenHeight;
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        relativeLayout.addView(imageView, layoutParams);
        return layoutParams;
    }

    private void addItemView(LinearLayout linearLayout, MenuItem2 menuItem, int i, float f) {
        RelativeLayout.LayoutParams layoutParams;
        RelativeLayout relativeLayout = new RelativeLayout(this.page);
        TextView textView = new TextView(this.page);
        ImageView imageView = new ImageView(this.page);
        ImageView imageView2 = new ImageView(this.page);
        textView.setId(1);
        textView.setTag(menuItem.itemId);
        imageView.setId(2);
        imageView2.setId(3);
        relativeLayout.setGravity(Gravity.CENTER);
        relativeLayout.setPadding(0, 0, 0, 0);
        Bitmap icon = menuItem.getIcon();
        if (icon == null || !menuItem.enabled) {
            relativeLayout.addView(textView);
            relativeLayout.addView(imageView);
            imageView.setVisibility(View.VISIBLE);
            textView.setText(android.TextDecoder.fromChar(menuItem.getTitle()));
            linearLayout.addView(relativeLayout);
        } else {
            int i2 = (int) (f / 8.0f);
            layoutParams = layoutImage(relativeLayout, imageView, icon, 2.0F);
            layoutParams.topMargin = i2;
            RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.BELOW, textView.getId());
            imageView2.setVisibility(menuItem.getChecked() ? View.VISIBLE : View.INVISIBLE);
            layoutParams = layoutImage(relativeLayout, imageView2, CommonUtils.bitmapOrNull(menuItem.getCheckIcon()), 2.0F);
            layoutParams.topMargin = i2;
            layoutParams.setMargins(layoutParams.width - 30, layoutParams.height - 30, 0, 0);
            layoutParams.width = 30;
            layoutParams.height = 30;
            layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, imageView.getId());
            layoutParams.addRule(RelativeLayout.BELOW);
            relativeLayout.addView(textView, textParams);
            textView.setTextColor(-16777216 | ListContainer.scrollY);
            textView.setGravity(Gravity.CENTER);
            if (!(BaseControl.defaultStyle == null || BaseControl.defaultStyle.typeface == null)) {
                textView.setTypeface(BaseControl.defaultStyle.typeface);
                textView.setTextSize(15.0f);
            }
            relativeLayout.setTag(i);
            relativeLayout.setOnClickListener(this.page);
            relativeLayout.setId(menuItem.itemId);
            textView.setText(android.TextDecoder.fromChar(menuItem.getTitle()));
            linearLayout.addView(relativeLayout);
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            itemParams.width = AppViewer.getScreenWidth() / 2;
            itemParams.gravity = Gravity.TOP;
            relativeLayout.setLayoutParams(itemParams);
        }
    }

    private void handleSelectedImage(CommandExecutor commandExecutor, VariableTable variableTable) {
        String variableName = variableTable.get("selectedImage").getDisplayName();
        String selectedImageData = this.page.getSelectedImageData();
        commandExecutor.getVariable(variableName).setValue(selectedImageData);
    }

    private void handleSelectedId(CommandExecutor commandExecutor, VariableTable variableTable) {
        String variableName = variableTable.get("selectedId").getDisplayName();
        int selectedId = this.page.getSelectedId();
        Logger.log("selectedId: " + selectedId);
        commandExecutor.getVariable(variableName).setInt(selectedId);
    }

    private void handleSelectedTitle(CommandExecutor commandExecutor, VariableTable variableTable) {
        commandExecutor.getVariable(variableTable.get("selectedTitle").getDisplayName()).setValue(this.page.getSelectedText());
    }

    private void loadDisplayMode() {
        String mode = pageDef.getValue(this, "mod");
        if (mode != null && mode.compareTo("line") == 0) {
            ExirGalleryPage.layoutMode = 2;
        } else if (mode == null || mode.compareTo("grid") != 0) {
            ExirGalleryPage.layoutMode = 0;
        } else {
            ExirGalleryPage.layoutMode = 1;
        }
    }

    @Override
    protected void initView() {
        this.page = new ExirGalleryPage(this);
        this.portlet = this.page;
    }

    public void restoreScrollPosition(GridView gridView, int i) {
        if (this.page.getPortletId() != -1) {
            executeCommand(this.page.getPortletId());
        }
    }

    @Override
    protected void applyDefinition(XmlNode xmlNode) {
    }

    public void attachPage(ExirGalleryPage exirGalleryPage) {
        setPortlet(exirGalleryPage);
        applyTitle();
        loadCommands();
        loadDisplayMode();
    }

    protected void setPortlet(Portlet portlet) {
        this.portlet = portlet;
        this.page = (ExirGalleryPage) this.portlet;
    }

    public boolean handleSignal(CommandExecutor commandExecutor, String str, VariableTable variableTable) {
        boolean handleSignal = super.handleSignal(commandExecutor, str, variableTable);
        if (handleSignal) {
            return true;
        }
        if ("listviewGetSelectedId".equals(str)) {
            handleSelectedId(commandExecutor, variableTable);
        } else if ("listviewGetSelectedTitle".equals(str)) {
            handleSelectedTitle(commandExecutor, variableTable);
        } else if ("listviewGetSelectedImage".equals(str)) {
            handleSelectedImage(commandExecutor, variableTable);
        }
        return handleSignal;
    }

    @Override
    protected void onReady() {
        Intent intent = new Intent(DefaultApp.context, ExirGalleryPage.class);
        intent.putExtra("holder", ObjectRegistry.getInstance().store(this));
        startActivityWithTransition(intent);
    }

    public boolean isReady() {
        return true;
    }

    public void loadDefinition() {
        String dataSourceName = pageDef.getValue((Resolver) null, "datasource");
        String displayField = pageDef.getValue(this, "displayField");
        String valueField = pageDef.getValue(this, "valueField");
        String imageField = pageDef.getValue(this, "imageField");
        String columnsNumbers = pageDef.getValue(this, "columnsNumbers");
        String checkedValue = pageDef.getValue(this, "checkedValue");
        String checkedImage = pageDef.getValue(this, "checkedImage");
        loadDisplayMode();
        DataSource dataSource = getVariable(dataSourceName).getDataSource();
        Variable columnsVariable = columnsNumbers != null ? getVariable(columnsNumbers) : null;
        if (columnsVariable != null) {
            this.page.pageIndex = columnsVariable.getInt();
        } else {
            this.page.pageIndex = 2;
        }
        int indexOfField;
        int indexOfField2;
        int indexOfField3;
        int indexOfField4;
        if (dataSource != null) {
            indexOfField = dataSource.indexOfField(displayField);
            indexOfField2 = dataSource.indexOfField(valueField);
            indexOfField3 = dataSource.indexOfField(imageField);
            indexOfField4 = dataSource.indexOfField(checkedValue);
            GridView gridView = (GridView) this.page.findViewById(com.dalvilia.ViewIds.gridView1);
            GridContainer gridContainer = new GridContainer(gridView);
            gridView.setNumColumns(this.page.pageIndex);
            Enumeration rowEnumeration = dataSource.rowEnumeration();
            int i = 0;
            while (rowEnumeration.hasMoreElements()) {
                Row row = (Row) rowEnumeration.nextElement();
                int itemId = Integer.valueOf(row.getValue(indexOfField2));
                String value = row.getValue(indexOfField);
                String value2 = row.getValue(indexOfField3);
                boolean checked = row.getValue(indexOfField4).compareTo("0") != 0;
                gridContainer.addEntry(new MenuItem2(itemId, "", null, value, value2, Boolean.valueOf(checked), checkedImage));
                i++;
            }
            indexOfField = ExirGalleryPage.layoutMode != 0 ? 4 : 0;
            PocketAdapter adapter = new PocketAdapter(this.page, gridContainer, this.page.pageIndex, indexOfField);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(this.page);
            this.page.registerForContextMenu(gridView);
        }
    }

    public void bindListView() {
        String dataSourceName = pageDef.getValue((Resolver) null, "datasource");
        String displayField = pageDef.getValue(this, "displayField");
        String valueField = pageDef.getValue(this, "valueField");
        String imageField = pageDef.getValue(this, "imageField");
        String columnsNumbers = pageDef.getValue(this, "columnsNumbers");
        String checkedValue = pageDef.getValue(this, "checkedValue");
        String checkedImage = pageDef.getValue(this, "checkedImage");
        DataSource dataSource = getVariable(dataSourceName).getDataSource();
        Variable columnsVariable = getVariable(columnsNumbers);
        if (columnsVariable != null) {
            this.page.pageIndex = columnsVariable.getInt();
        } else {
            this.page.pageIndex = 2;
        }
        int indexOfField;
        int indexOfField2;
        int indexOfField3;
        int indexOfField4;
        if (dataSource != null) {
            indexOfField = dataSource.indexOfField(displayField);
            indexOfField2 = dataSource.indexOfField(valueField);
            indexOfField3 = dataSource.indexOfField(imageField);
            indexOfField4 = dataSource.indexOfField(checkedValue);
            LinearLayout linearLayout = (LinearLayout) this.page.findViewById(com.dalvilia.ViewIds.menu_list_down);
            linearLayout.removeAllViews();
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) linearLayout.getLayoutParams();
            int rowHeight = AppViewer.getScreenHeight() / 3;
            layoutParams.height = rowHeight;
            LinearLayout linearLayout2 = (LinearLayout) this.page.findViewById(com.dalvilia.ViewIds.menu_listTop);
            linearLayout2.removeAllViews();
            FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) linearLayout2.getLayoutParams();
            layoutParams2.height = rowHeight;
            RelativeLayout relativeLayout = (RelativeLayout) this.page.findViewById(com.garrinix.IdRes.menuTop);
            ((LinearLayout.LayoutParams) relativeLayout.getLayoutParams()).height = rowHeight;
            relativeLayout = (RelativeLayout) this.page.findViewById(com.garrinix.IdRes.menuDown);
            ((LinearLayout.LayoutParams) relativeLayout.getLayoutParams()).height = rowHeight;
            RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) ((ImageView) this.page.findViewById(com.garrinix.IdRes.menuDown_img)).getLayoutParams();
            float screenWidth = (((float) AppViewer.getScreenWidth()) * 43.875f) / 240.0f;
            layoutParams3.topMargin = layoutParams2.height - ((int) screenWidth);
            ((RelativeLayout.LayoutParams) ((ImageView) this.page.findViewById(com.garrinix.IdRes.menuTop_img)).getLayoutParams()).topMargin = layoutParams3.topMargin;
            Enumeration rowEnumeration = dataSource.rowEnumeration();
            int i = 0;
            while (rowEnumeration.hasMoreElements()) {
                Row row = (Row) rowEnumeration.nextElement();
                int itemId = Integer.valueOf(row.getValue(indexOfField2));
                String value = row.getValue(indexOfField);
                String value2 = row.getValue(indexOfField3);
                boolean checked = row.getValue(indexOfField4).compareTo("0") != 0;
                if (i % 2 == 0) {
                    addItemView(linearLayout2, new MenuItem2(itemId, "", null, value, 0, value2, Boolean.valueOf(checked), checkedImage), i, screenWidth);
                } else {
                    addItemView(linearLayout, new MenuItem2(itemId, "", null, value, 0, value2, Boolean.valueOf(checked), checkedImage), i, screenWidth);
                }
                i++;
            }
        }
    }
}
