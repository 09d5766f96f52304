/*
 * Builds a data-entry form from an XML page definition and links it to the command and signal
 * system. There are two builders. buildElements fills an ItemContainer with BaseControl widgets.
 * loadDefinition with addComponents fills form_layout with Android views, or sets up a fixed login
 * layout when that layout is absent. Both record each control in the shared elements table under
 * the node's name. The signal handlers then read, write, enable, hide or validate entries by that
 * name, falling back to a tag search in form_layout or to the portlet view. The paths taken when
 * ExitDialogs.ready is false cast entries to BaseControl and the others cast to View, so that flag
 * must match the builder that filled the table.
 */
package exir.pageManager;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.text.Html;
import android.text.InputType;
import android.text.format.DateFormat;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import compat.ui.graphics.Image;
import com.google.zxing.integration.android.IntentIntegrator;

import com.garrinix.DefaultApp;
import com.garrinix.LayoutRes;
import com.garrinix.IdRes;

import exir.command.CommandExecutor;
import exir.flow.WorkflowContext;
import exir.cache.DataSource;
import exir.cache.Row;
import exir.config.Language;
import exir.element.Element;
import sama.framework.misc.Logger;
import exir.binding.Variable;
import exir.binding.VariableTable;
import exir.xml.XmlNode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import sama.framework.app.AppViewer;
import sama.framework.app.ExitDialogs;
import sama.framework.app.camera.CameraHelper;
import sama.framework.app.transparentPortlet.TransparentPortlet;
import sama.framework.calendar.DateValidator;
import sama.framework.islamic.HijriDate;
import sama.framework.islamic.TimeOfDay;
import sama.framework.controls.node.Label;
import sama.framework.controls.transparent.BaseControl;
import sama.framework.controls.transparent.DatePicker;
import sama.framework.controls.transparent.cotainer.ItemContainer;
import sama.framework.controls.transparent.cotainer.SelectableListView;
import sama.framework.graphics.ImageLoader;
import sama.framework.locale.TextSource;
import sama.framework.misc.CommonUtils;
import sama.framework.misc.VectorAdapter;
import sama.framework.text2.StringUtils;

import utils.ThemeSettings;
import utils.controls.ChoiceField;
import utils.controls.ChoiceList;
import utils.controls.FilePathSelector;
import utils.controls.ModelControl;
import utils.controls.ObjectTextField;
import utils.controls.TextBufferField;
import utils.controls.TextControl;
import utils.registry.ObjectRegistry;

public class FormBuilder extends CommandPage {
	protected boolean active = true;

	/**
	 * Activity that hosts the form, set by initView (a new ExirFormPage) or by bindPortlet. It is
	 * used for every findViewById, inflation, resource lookup and message below, so it must be set
	 * before loadDefinition or any create method runs.
	 */
	ExirFormPage page;

	/**
	 * Public value that getBarCodeScannerResult copies into each requested variable.
	 */
	public String formName;

	/**
	 * Name-to-control table shared by the builders, readers, writers and validators. buildElements
	 * stores BaseControl objects and loadDefinition stores View objects. Both replace the table,
	 * so only the latest build's entries remain.
	 */
	private Hashtable elements;

	/**
	 * The login fields and button are bound only by initLoginScreen and stay null otherwise.
	 * readFormValuesInto reads the two fields when form_layout is absent.
	 */
	private EditText usernameField;

	private EditText passwordField;

	private Button enterButton;

	public FormBuilder(XmlNode definition, WorkflowContext controller, VariableTable variableTable,
			android.AndroidContext host, Element loader) {
		super(definition, controller, variableTable, host, loader);
	}

	/**
	 * Builds a ChoiceField whose items are caption tables. They come from the title of each child
	 * node or, when there are no children, from the displayField column of the named datasource in
	 * row order. The default is a position in that list, and the control is added to the container
	 * before it is returned.
	 */
	private ChoiceField createComboBox(XmlNode node,
			ItemContainer itemContainer, Image leftImage) {
		String caption = trimCaption(node.getValue(this, "caption"));
		String iconName = node.getValue(this, "iconResourceName");
		short[] captionIndex = TextSource.fetchTable(caption);
		String defaultValue = node.getValue(this, "defaultValue");
		// A missing default gives 0. Unparsable text gives -1 from parseIntOrMinusOne, which the
		// next line lifts to 0, so null, "abc" and "-3" all select the first item while "2"
		// selects the third.
		int defualtValueInt = defaultValue == null ? 0: CommonUtils.parseIntOrMinusOne(defaultValue);
		defualtValueInt = defualtValueInt < 0 ? 0 : defualtValueInt;
		Vector items = new Vector();
		// Children take priority: when any exist, the datasource attribute is not read.
		if (node.children.size() > 0) {
			// static options
			int n = node.children.size();
			for (int i = 0; i < n; i++) {
				XmlNode optionsNode = (XmlNode) node.children.elementAt(i);
				String optionName = optionsNode.getValue(this, "title");
				items.addElement(TextSource.fetchTable(optionName));
			}
		} else {
			// use datasource
			String dsId = node.getValue(null, "datasource");
			// The datasource alias is read with a null context, unlike the other attributes, and
			// must name a variable in the table that holds a DataSource.
			String displayFieldAlias = node.getValue(this, "displayField");
			Variable dsVar = variables.get(dsId);
			DataSource ds = dsVar.getDataSource();
			int displayfieldIndex = ds.indexOfField(displayFieldAlias);
			Enumeration rowEnum = ds.rowEnumeration();
			while (rowEnum.hasMoreElements()) {
				Row row = (Row) rowEnum.nextElement();
				String value = row.getValue(displayfieldIndex);
				items.addElement(TextSource.fetchTable(value));
			}
		}
		ChoiceField comboBox = new ChoiceField(itemContainer, iconName,
				captionIndex, items, defualtValueInt, leftImage);
		itemContainer.addItem(comboBox);
		return comboBox;
	}

	/**
	 * Builds a ChoiceList of Label items that pair an integer id with a title. Unlike
	 * createComboBox, the default is an option id rather than a position, and it stays -1 when
	 * absent or unparsable. Static children with an unparsable id also get -1. Datasource rows go
	 * through buildOptions, which drops rows whose value field is not an integer.
	 */
	private ChoiceList createLookupList(XmlNode node,
			ItemContainer itemContainer, Image leftImage) {
		String caption = trimCaption(node.getValue(this, "caption"));
		String iconName = node.getValue(this, "iconResourceName");
		short[] captionIndex = TextSource.fetchTable(caption);
		String defaultValue = node.getValue(this, "defaultValue");
		int defualtValueInt = defaultValue == null ? -1: CommonUtils.parseIntOrMinusOne(defaultValue);
		Vector items = new Vector();
		if (node.children.size() > 0) {
			// static options
			int n = node.children.size();
			for (int i = 0; i < n; i++) {
				XmlNode optionsNode = (XmlNode) node.children.elementAt(i);
				int itemId = CommonUtils.parseIntOrMinusOne(optionsNode.getValue(this, "id"));
				String optionName = optionsNode.getValue(this, "title");
				items.addElement(new Label(itemId, optionName));
			}
		} else {
			// use datasource
			String dsId = node.getValue(null, "datasource");
			Variable dsVar = variables.get(dsId);
			DataSource ds = dsVar.getDataSource();
			items = buildOptions(node, ds);
		}
		ChoiceList comboBox = new ChoiceList(itemContainer, iconName,
				captionIndex, items, defualtValueInt);
		itemContainer.addItem(comboBox);
		return comboBox;
	}

	/**
	 * Wraps the default text in a TimeOfDay model; a missing default is passed as an empty string,
	 * so the model is built from non-null text.
	 */
	private ModelControl createTimeBox(XmlNode node, ItemContainer itemContainer,
			Image leftImage) {
		String caption = trimCaption(node.getValue(this, "caption"));
		String iconName = node.getValue(this, "iconResourceName");
		short[] captionIndex = TextSource.fetchTable(caption);

		String defaultTime = node.getValue(this, "defaultValue");
		if (defaultTime == null)
			defaultTime = "";

		ModelControl timeBox = new ModelControl(itemContainer, iconName, captionIndex, new TimeOfDay(defaultTime), leftImage);
		itemContainer.addItem(timeBox);
		return timeBox;
	}

	/**
	 * Builds a TextControl whose length bounds default to 0 and Integer.MAX_VALUE when the
	 * attributes are missing or unparsable. Without a language attribute the constructor without a
	 * language code is used; otherwise the lower-cased name is mapped by languageCode. Only the
	 * exact text "true" in isPassword turns on masking with '-'.
	 */
	private TextControl createTextBox(XmlNode node, ItemContainer itemContainer,
			Image leftImage) {
		String caption = trimCaption(node.getValue(this, "caption"));
		String iconName = node.getValue(this, "iconResourceName");
		short[] captionIndex = TextSource.fetchTable(caption);
		String defaultValue = node.getValue(this, "defaultValue");
		if (defaultValue == null)
			defaultValue = "";
		String notation = node.getValue(this, "isPassword");
		String lang = node.getValue(this, "language");
		if (lang != null)
			lang = lang.toLowerCase();
		int maxLength = CommonUtils.parseIntOr(node.getValue(this, "maxLength"),Integer.MAX_VALUE);
		int minLength = CommonUtils.parseIntOr(node.getValue(this, "minLength"),0);
		
		TextControl textBox;
		if (lang == null)
			textBox = new TextControl(itemContainer, iconName, captionIndex,
					new StringBuffer(defaultValue), leftImage);
		else {
			int code = languageCode(lang);
			textBox = new TextControl(itemContainer, iconName, captionIndex,
					new StringBuffer(defaultValue), leftImage, code);
		}
		textBox.setMaxLength(maxLength);
		textBox.setMinLength(minLength);
		if ("true".equals(notation))
			textBox.setMaskChar('-');
		itemContainer.addItem(textBox);
		return textBox;
	}

	/**
	 * Maps a lower-cased language name to a code: "arabic" gives 1, "english" gives 2, and "farsi"
	 * or any other name gives 0. compareTo returning 0 means the strings are equal.
	 */
	private int languageCode(String lang) {
		int code = 0;
		if ("farsi".compareTo(lang) != 0) {
			if ("arabic".compareTo(lang) == 0)
				code = 1;
			else if ("english".compareTo(lang) == 0)
				code = 2;
		}
		return code;
	}

	/**
	 * Builds an ObjectTextField over a HijriDate parsed from the default text, using an empty
	 * string when the default is missing.
	 */
	private ObjectTextField createDateBox(XmlNode node, ItemContainer itemContainer,
			Image leftImage) {
		String caption = trimCaption(node.getValue(this, "caption"));
		String iconName = node.getValue(this, "iconResourceName");
		short[] captionIndex = TextSource.fetchTable(caption);
		String defaultValue = node.getValue(this, "defaultValue");
		if (defaultValue == null)
			defaultValue = "";
		ObjectTextField dateBox = new ObjectTextField(itemContainer, iconName, captionIndex, new HijriDate(defaultValue), leftImage);
		itemContainer.addItem(dateBox);
		return dateBox;
	}

	/**
	 * Builds a TextBufferField. displayAsMoney and supportZeroFirst count only when their text is
	 * exactly "true". The bounds fall back to Long.MIN_VALUE and Long.MAX_VALUE, and no long lies
	 * outside those, so a missing bound never fails isReady.
	 */
	private TextBufferField createNumberBox(XmlNode node,
			ItemContainer itemContainer, Image leftImage) {
		String caption = trimCaption(node.getValue(this, "caption"));
		String iconName = node.getValue(this, "iconResourceName");
		short[] captionIndex = TextSource.fetchTable(caption);
		String defaultValue = node.getValue(this, "defaultValue");
		String displayAsMoney = node.getValue(this, "displayAsMoney");
		boolean amount = displayAsMoney == null ? false : displayAsMoney.equals("true");
		String val = node.getValue(this, "supportZeroFirst");
		boolean supportZeroFirst = val == null ? false : val.equals("true");
		if (defaultValue == null)
			defaultValue = "";
		long maxVal = CommonUtils.parseLongOr(node.getValue(this, "maximum"), Long.MAX_VALUE);
		long minVal = CommonUtils.parseLongOr(node.getValue(this, "minimum"), Long.MIN_VALUE);
		TextBufferField numberBox = new TextBufferField(itemContainer, iconName, captionIndex, new StringBuffer(defaultValue), leftImage, amount);
		if (supportZeroFirst)
			numberBox.allowLeadingZero = true;
		numberBox.setMaximum(maxVal);
		numberBox.setMinimum(minVal);
		itemContainer.addItem(numberBox);
		return numberBox;
	}

	/**
	 * Sets up the fixed login layout used when the page has no form_layout. Backgrounds come from
	 * asset images, and sizes are percentages of the page: the login box is 39% of the height by
	 * 85% of the width, and each field row is 8% of the height. The three views are kept in fields
	 * so readFormValuesInto can read them later.
	 */
	private void initLoginScreen() {
		RelativeLayout enterBack = (RelativeLayout) page.findViewById(IdRes.layout_loginfrom);
		Drawable enterBackground = new BitmapDrawable(ImageLoader
				.loadBitmap("background_Login.jpg", ImageLoader.assets));
		enterBack.setBackgroundDrawable(enterBackground);
		enterBack.setPadding(0, CommonUtils.heightPercent(page, 40), 0, CommonUtils.heightPercent(page, 10));

		RelativeLayout loginBack = (RelativeLayout) page.findViewById(IdRes.layout_login);
		Drawable loginBackground = new BitmapDrawable(ImageLoader
				.loadBitmap("login-box.png", ImageLoader.assets));
		loginBack.setBackgroundDrawable(loginBackground);
		ViewGroup.LayoutParams lp = loginBack.getLayoutParams();
		lp.height = CommonUtils.heightPercent(page, 39);
		lp.width = CommonUtils.widthPercent(page, 85);

		LinearLayout layout_username = (LinearLayout) page.findViewById(IdRes.layout_username);
		layout_username.getLayoutParams().height = CommonUtils.heightPercent(page, 8);
		LinearLayout layout_password = (LinearLayout) page.findViewById(IdRes.layout_password);
		layout_password.getLayoutParams().height = CommonUtils.heightPercent(page, 8);

		usernameField = (EditText) page.findViewById(IdRes.edit_username);
		passwordField = (EditText) page.findViewById(IdRes.edit_password);
		enterButton = (Button) page.findViewById(IdRes.button_enter);
		Drawable buttonBack = new BitmapDrawable(ImageLoader.loadBitmap("btn.png", ImageLoader.assets));
		enterButton.setBackgroundDrawable(buttonBack);
		// The click listener receives this builder, so the button's action runs against the same
		// form state.
		enterButton.setOnClickListener(new ButtonClickListener(this));
	}

	@Override
	protected void applyDefinition(XmlNode node) {
	}

	/**
	 * bindPortlet runs first so that portlet and page are set before commands are loaded and the
	 * title is applied.
	 */
	public void attachPortlet(TransparentPortlet portlet) 
	{
		bindPortlet(portlet);
		loadCommands();
		applyTitle();
	}

	/**
	 * Fills elements with BaseControl widgets in definition order, one per child of the elements
	 * node, and each create method adds its widget to the container. An unknown tag prints a stack
	 * trace and is skipped instead of stopping the build.
	 */
	public void buildElements(ItemContainer itemContainer, Image leftImage) {
		elements = new Hashtable();
		// This local node shadows the elements field, which is why the table is reached through
		// this.elements below.
		XmlNode elements = pageDef.getChild("elements");
		int m = elements.children.size();
		for (int i = 0; i < m; i++) {
			XmlNode eleNode = (XmlNode) elements.children.elementAt(i);
			String eleName = eleNode.name;
			BaseControl eleObj = null;

			if ("lookupList".equals(eleName)) {
				eleObj = this.createLookupList(eleNode, itemContainer, leftImage);
			} else if ("combobox".equals(eleName)) {
				eleObj = this.createComboBox(eleNode, itemContainer, leftImage);
			} else if ("textbox".equals(eleName)) {
				eleObj = this.createTextBox(eleNode, itemContainer, leftImage);
			} else if ("numberbox".equals(eleName)) {
				eleObj = this.createNumberBox(eleNode, itemContainer, leftImage);
			} else if ("datebox".equals(eleName)) {
				eleObj = this.createDateBox(eleNode, itemContainer, leftImage);
			} else if ("timebox".equals(eleName)) {
				eleObj = this.createTimeBox(eleNode, itemContainer, leftImage);
			} else if ("filePathSelector".equals(eleName)) {
				eleObj = this.createFilePathSelector(eleNode, itemContainer,
						leftImage);
			}
			if (eleObj == null) {
				try {
					throw new Exception("component name is invalid: " + eleName);
				} catch (Exception e) {
					e.printStackTrace();
				}
				continue;
			}
			// required="true" sets visible, which isReady's BaseControl branch treats as the
			// required flag.
			String required = eleNode.getValue(this, "required");
			if( required != null && required.compareTo("true") == 0 )
			{
				eleObj.visible = true;
			}
			// Controls are keyed by their name attribute; a later element with the same name
			// replaces the earlier entry in the Hashtable.
			String name = eleNode.getValue(this, "name");
			this.elements.put(name, eleObj);
		}
	}

	/**
	 * Offers the signal to CommandPage first and stops if it was handled there. Otherwise one of
	 * the form signals is dispatched by exact name, and unknown signals do nothing. The method
	 * returns false in both of those cases, so callers see true only for signals the superclass
	 * handled.
	 */
	@Override
	public boolean handleSignal(CommandExecutor cmdExec, String signal,
			VariableTable handlerParams)
	{

		if (super.handleSignal(cmdExec, signal, handlerParams)) {
			return true;
		}

		if ("formGetElementValue".equals(signal)) {
			getFormValue(cmdExec, handlerParams);
		} else if ("formGetListViewValue".equals(signal)) {
			getListViewValueFor(cmdExec, handlerParams);
		} else if ("changeCommandStyle".equals(signal)) {
			changeCommandStyle(cmdExec, handlerParams);
		} else if ("formSetElementValue".equals(signal)) {
			setFormValue(cmdExec, handlerParams);
		} else if ("formSetElementVisibility".equals(signal)) {
			setFormVisibility(cmdExec, handlerParams);
		} else if ("formSetEnabled".equals(signal)) {
			setFormEnabled(cmdExec, handlerParams);
		}else if ("startBarCodeScanner".equals(signal)) {
			startBarCodeScanner(cmdExec, handlerParams);
		}else if ("getBarCodeScannerResult".equals(signal)) {
			getBarCodeScannerResult(cmdExec, handlerParams);
		}
		return false;
	}

	/**
	 * Values are written only when ExitDialogs.ready is set; otherwise this signal has no effect.
	 */
	private void setFormValue(CommandExecutor cmdExec,
			VariableTable handlerParams)
	{
		if (ExitDialogs.ready) 
		{
			this.applyFormValues(cmdExec,handlerParams);
		}
	}

	/**
	 * Each parameter name is a form element name, and that parameter's display name is the key of
	 * the variable holding the new value. With a filled elements table, setElementValue does the
	 * work. With an empty one, the value goes to the portlet view's matching page, with a
	 * DataSource preferred over the plain value. A failure for one name is logged and the loop
	 * moves on.
	 */
	private void applyFormValues(CommandExecutor cmdExec,
			VariableTable handlerParams) 
	{
		String[] names = handlerParams.names();
		for (int i = 0; i < names.length; ++i) {
			try {
				String name = names[i];
				String key = handlerParams.get(name).getDisplayName();
				Variable element = cmdExec.getVariable(key);
				if (element == null) {
					throw new Exception("element variable not defined: " + key);
				}
				if ( elements != null && elements.size() > 0) {
					this.setElementValue(name, element);
				} else if (page.portletView != null) {
					ListItemWrapper element2 = page.portletView.findPage(name);
					DataSource dataSource = element.getDataSource();
					if (dataSource != null) {
						element2.setValue(dataSource);
					} else {
						element2.setValue(element.getValue());
					}
				}
			} catch (Exception e) {
				// Logging the element class can fail too, for instance when the name has no entry,
				// so it has its own empty catch and the original trace is still printed.
				try {
					Logger.log("component class:" + elements.get(names[i]).getClass().toString());
				} catch (Exception e2) {
				}
				e.printStackTrace();
			}
		}
	}

	/**
	 * Follows the same name-to-variable pattern as applyFormValues but is not gated on
	 * ExitDialogs.ready. Boolean.valueOf yields true only for "true" in any letter case, so any
	 * other value, including null, disables the view.
	 */
	private void setFormEnabled(CommandExecutor cmdExec,
			VariableTable handlerParams) 
	{
		String[] names = handlerParams.names();
		for (int i = 0; i < names.length; ++i) {
			try {
				String name = names[i];
				String key = handlerParams.get(name).getDisplayName();
				Variable element = cmdExec.getVariable(key);
				if (element == null) {
					throw new Exception("element variable not defined: " + key);
				}
				if ( elements != null && elements.size() > 0) 
				{
					this.setElementEnabled(name, element);
				} 
				else if (page.portletView != null) 
				{
					ListItemWrapper element2 = page.portletView.findPage(name);
					element2.getOriginalView().setEnabled(Boolean.valueOf(element.getValue()));
				}
			} catch (Exception e) {
				try {
					Logger.log("component class:" + elements.get(names[i]).getClass().toString());
				} catch (Exception e2) {
				}
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds a file name from the given prefix, an underscore, the current time in the pattern
	 * yyyy-MM-dd_hh-mm-ss (12-hour clock) and ".jpg". A new CameraHelper is stored on the page,
	 * replacing any earlier one, and started with that name. The method returns false in every
	 * case.
	 */
	public boolean startCamera(String pic_name) 
	{
		pic_name = pic_name + "_" + DateFormat.format("yyyy-MM-dd_hh-mm-ss",
						Calendar.getInstance().getTime()) + ".jpg";
		System.out.println("Exir Debuger : camera:  " + pic_name);		
		page.camera = new CameraHelper(page);
		page.camera.start(pic_name);
		return false;
	}

	private void startBarCodeScanner(CommandExecutor cmdExec,
			VariableTable handlerParams) 
	{
		// The scan is started from whichever activity AppViewer reports as active; its result is
		// not read in this method.
		IntentIntegrator manager = new IntentIntegrator(AppViewer.getInstance().getActiveActivity());
		manager.initiateScan();
	}
	
	/**
	 * For each parameter, resolves the variable named by its display name and sets it to formName;
	 * a missing variable is logged and the loop continues.
	 */
	private void getBarCodeScannerResult(CommandExecutor cmdExec,VariableTable handlerParams) 
	{
		String[] names = handlerParams.names();
		for (int i = 0; i < names.length; ++i) 
		{
			try {
				String name = names[i];
				String key = handlerParams.get(name).getDisplayName();
				Variable element = cmdExec.getVariable(key);
				if (element == null) {
					throw new Exception("element variable not defined: " + key);
				}
				element.setValue(formName);
			} 
			catch (Exception e) {
				Logger.log("component class:" + elements.get(names[i]).getClass().toString());
				e.printStackTrace();
			}
		}
		
	}

	/**
	 * Visibility changes are applied only when ExitDialogs.ready is set.
	 */
	private void setFormVisibility(CommandExecutor cmdExec,VariableTable handlerParams) 
	{
		if (ExitDialogs.ready) 
		{
			this.applyVisibility(cmdExec,handlerParams);
		}
	}

	/**
	 * Uses the same lookup pattern as applyFormValues. The variable's value must parse as an
	 * integer. Negative numbers leave the view unchanged, and other numbers go to setVisibility,
	 * where Android uses 0 for visible, 4 for invisible and 8 for gone.
	 */
	private void applyVisibility(CommandExecutor cmdExec,VariableTable handlerParams) 
	{
		String[] names = handlerParams.names();
		for (int i = 0; i < names.length; ++i) 
		{
			try {
				String name = names[i];
				String key = handlerParams.get(name).getDisplayName();
				Variable element = cmdExec.getVariable(key);
				if (element == null) {
					throw new Exception("element variable not defined: " + key);
				}
				if ( elements != null && elements.size() > 0) 
				{
					this.setElementVisibility(name, element);
				} 
				else if (page.portletView != null) 
				{
					ListItemWrapper element2 = page.portletView.findPage(name);
					Integer visibility = Integer.valueOf(element.getValue());
					if( visibility.intValue() >= 0 )
					{
						element2.getOriginalView().setVisibility(visibility);
					}
				}
			} catch (Exception e) {
				try {
					Logger.log("component class:"+ elements.get(names[i]).getClass().toString());
				} catch (Exception e2) {
				}
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reads the styleName and commandId parameters, each resolved through cmdExec by display name,
	 * and forwards them to the transition menu. Nothing happens when no transition is set, but
	 * both parameters must be present because their lookups are dereferenced directly.
	 */
	private void changeCommandStyle(CommandExecutor cmdExec, VariableTable handlerParams)
	{
		String styleName = cmdExec.getVariable(handlerParams.get("styleName").getDisplayName()).getValue();
		int commandId = cmdExec.getVariable(handlerParams.get("commandId").getDisplayName()).getInt();
		if (transition != null) {
			transition.updateMenu(styleName, commandId);
		}
	}

	/**
	 * page and portlet become the same new ExirFormPage, the same pairing bindPortlet sets up.
	 */
	@Override
	protected void initView() {
		this.page = new ExirFormPage(this);
		this.portlet = page;
	}

	/**
	 * Adds the caption and then a DatePicker, so the label sits above the picker in the layout.
	 * The default text is parsed into a HijriDate, and required is true only for the exact text
	 * "true".
	 */
	private View createDateBox(XmlNode node, LinearLayout layout) {
		String caption = trimCaption(node.getValue(this, "caption"));
		node.getValue(this, "iconResourceName");
		String defaultValue = node.getValue(this, "defaultValue");
		if (defaultValue == null)
			defaultValue = "";
		node.getValue(this, "language");
		String requiredStr = node.getValue(this, "required");
	
		boolean required = false;
		if (requiredStr != null && requiredStr.compareTo("true") == 0) {
			required = true;
		}

		// add to ui
		addCaption(layout, caption, required);
		
		DatePicker datePicker = new DatePicker(page);
		if (defaultValue != null)
			datePicker.setSelectedDate(new HijriDate(defaultValue));
		datePicker.setCaption(caption);
		datePicker.setRequired(required);
		layout.addView(datePicker);
		return datePicker;
	}

	/**
	 * Builds an AutoCompleteField from static Label options or from the datasource through
	 * buildOptions. For static options the default id is turned into a position: with option ids
	 * 5, 7 and 9 and defaultValue "7", the loop sets the index to 1. If no option matches, or
	 * datasource options are used, the index keeps the parsed id, or 0 when there is no default.
	 */
	private View createAutoComplete(XmlNode node, LinearLayout layout) {
		String caption = trimCaption(node.getValue(this, "caption"));
		String defaultValue = node.getValue(this, "defaultValue");
		int defaultId = CommonUtils.parseIntOrMinusOne(defaultValue);
		int defualtValueInt = defaultValue == null ? 0 : defaultId;
		Vector items = new Vector();
		if (node.children.size() > 0) {
			// static options
			int n = node.children.size();
			items = new Vector();
			for (int i = 0; i < n; i++) {
				XmlNode optionsNode = (XmlNode) node.children.elementAt(i);
				String optionName = optionsNode.getValue(this, "title");
				String optionNumber = optionsNode.getValue(this, "id");
				items.addElement(new Label(CommonUtils.parseIntOrMinusOne(optionNumber),
						optionName));
				if (defaultId == CommonUtils.parseIntOrMinusOne(optionNumber))
					defualtValueInt = i;
			}
			
		} else {
			// use datasource
			String dsId = node.getValue(null, "datasource");
			Variable dsVar = variables.get(dsId);
			DataSource ds = dsVar.getDataSource();

			items = buildOptions(node, ds);
		}
		
		String requiredStr = node.getValue(this, "required");
		boolean required = false;
		if (requiredStr != null && requiredStr.compareTo("true") == 0)
			required = true;
		
		addCaption(layout, caption, required);
		String style = node.getValue(this, "style");
		String dropdownStyle = node.getValue(this, "dropdownStyle");
		String selectedChangeSignal = node.getValue(this, "selectedChangeSignal");		
		// createDropdown selects the default only for an index above 0, so position 0 is left to
		// the widget's own initial state.
		AutoCompleteField acView = createDropdown(defaultValue,
				defualtValueInt, items, style, selectedChangeSignal,
				dropdownStyle);
		acView.setCaption(caption);
		acView.setRequired(required);
		layout.addView(acView);
		return acView;
	}

	/**
	 * Builds a SpinnerField backed by a ListAdapter2 over the options. The default index is
	 * converted through the adapter's getItemType before selection, and it is applied only when it
	 * is above 0 and a default was given. A selection listener is attached only for a non-empty
	 * signal name.
	 */
	private SpinnerField createSpinner(String defaultValue, int defaultIndex,
			Vector options, String style, String selectSignal, String dropdownStyle) {
		SpinnerField spinnerView = new SpinnerField(page);
		VectorAdapter offlineListAdapter = new ListAdapter2(this, page,
				android.R.layout.simple_spinner_dropdown_item, options, style, dropdownStyle);
		spinnerView.setAdapter(offlineListAdapter);

		if (defaultValue != null && defaultIndex > 0)
			spinnerView.setSelection(offlineListAdapter.getItemType(defaultIndex));
		if (selectSignal != null && selectSignal.length() > 0)
			spinnerView.setOnItemSelectedListener(createItemSelectedListener(selectSignal));
		return spinnerView;
	}

	/**
	 * The dropdown is a ValueAdapter built over the options and stretched to the parent's width.
	 * The default position and selection listener follow the same rules as createSpinner, but
	 * without the adapter conversion.
	 */
	private AutoCompleteField createDropdown(String defaultValue,
			int defaultIndex, Vector options, String style, String selectSignal, String dropdownStyle) {
		AutoCompleteField dropDown = new ValueAdapter(this, page,
				options, style, selectSignal);
		dropDown.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		if (defaultValue != null && defaultIndex > 0)
			dropDown.setSelection(defaultIndex);
		if (selectSignal != null && selectSignal.length() > 0)
			dropDown.setOnItemSelectedListener(createItemSelectedListener(selectSignal));
		return dropDown;
	}

	/**
	 * Builds a RadioField with one RadioButton, inflated from LayoutRes.radio_button, per Label
	 * option. Each button's view id is the option's level, so the group's checked id is the option
	 * id itself. The button whose id equals a non-negative default is checked: default 7 checks
	 * the option with level 7. Button margins are 10 pixels sideways and 5 vertically.
	 */
	private RadioField createRadioGroup(String defaultValue, int defualtValueInt, Vector options, String style, String selectedChangeSignal, String dropdownStyle) {
		LayoutInflater mInflater = page.getLayoutInflater();
		
		RadioField radioView = new RadioField(page);
		radioView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		radioView.setGravity(Gravity.RIGHT);
		radioView.setOnCheckedChangeListener(new RadioCheckListener(this, selectedChangeSignal));
		int size = options.size();
		for (int i = 0; i < size; i++) {
			RadioButton radioButton = (RadioButton) mInflater.inflate(LayoutRes.radio_button, null);
			radioButton.setGravity(Gravity.RIGHT);
			RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(page,null);
			int marginPx = 10;
			int marginPy = 5;
			params.setMargins(marginPx, marginPy, marginPx, marginPy);
			radioButton.setLayoutParams(params);
			String option = ((Label) options.elementAt(i)).text;
			int optionNumber = ((Label) options.elementAt(i)).level;
			radioButton.setText(option);
			radioButton.setId(optionNumber);
			if (defaultValue != null && defualtValueInt >= 0 && defualtValueInt == optionNumber) 
				radioButton.setChecked(true);
			radioView.addView(radioButton);
		}
		
		return radioView;
	}

	/**
	 * Builds a lookup spinner from static Label options or from the datasource. For static options
	 * the matched option id replaces the default, which equals the parsed default anyway;
	 * createSpinner then treats that number as an index for getItemType. changedByUser is set
	 * false and the node kept as the tag, so setElementValue can later rebuild the options from a
	 * datasource with buildOptions.
	 */
	private View createLookupList(XmlNode node, LinearLayout layout) {
		String caption = trimCaption(node.getValue(this, "caption"));
		node.getValue(this, "iconResourceName");
		TextSource.fetchTable(caption);
		String defaultValue = node.getValue(this, "defaultValue");
		int defualtValueInt = defaultValue == null ? 0: CommonUtils.parseIntOrMinusOne(defaultValue);
		
		Vector items = new Vector();
		if (node.children.size() > 0) 
		{
			// static options
			int n = node.children.size();
			items = new Vector();
			for (int i = 0; i < n; i++) 
			{
				XmlNode optionsNode = (XmlNode) node.children.elementAt(i);
				String optionName = optionsNode.getValue(this, "title");
				String optionId = optionsNode.getValue(this, "id");
				int itemId = CommonUtils.parseIntOrMinusOne(optionId);
				items.addElement(new Label(itemId, optionName));
				
				if (CommonUtils.parseIntOrMinusOne(defaultValue) == CommonUtils.parseIntOrMinusOne(optionId))
				{
					defualtValueInt = itemId;
				}
			}
		} 
		else 
		{
			// use datasource
			String dsId = node.getValue(null, "datasource");
			Variable dsVar = variables.get(dsId);
			DataSource ds = dsVar.getDataSource();
			items = buildOptions(node, ds);
		}
		String requiredStr = node.getValue(this, "required");
		boolean required = false;
		if (requiredStr != null && requiredStr.compareTo("true") == 0)
			required = true;
		addCaption(layout, caption, required);

		String style = node.getValue(this, "style");
		String dropdownStyle = node.getValue(this, "dropdownStyle");
		String selectedChangeSignal = node.getValue(this, "selectedChangeSignal");
		SpinnerField acView = createSpinner(defaultValue, defualtValueInt,items, style, selectedChangeSignal, dropdownStyle);
		acView.changedByUser = false;
		acView.setCaption(caption);
		acView.setTag(node);
		acView.setRequired(required);
		layout.addView(acView);
		return acView;
	}
	
	/**
	 * Adds a caption TextView only for a non-empty caption. A required caption gets a red asterisk
	 * through Html.fromHtml, so in that case the caption text is read as HTML. Color and font come
	 * from ThemeSettings.
	 */
	private void addCaption(LinearLayout layout, String caption, boolean required) {
		if (caption != null && caption.length() > 0) 
		{
			TextView textView = new TextView(page);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
		      
		      // Set RTL/LTR handling
		      if (AppViewer.computeInitState() != 3)
		      {
		      	// Unless computeInitState returns 3, the text, its params and the layout are
		      	// aligned right when Language is enabled and left otherwise. The layout's params
		      	// are cast to FrameLayout.LayoutParams, so the form layout must sit inside a
		      	// FrameLayout for this branch.
		      	int align = Gravity.LEFT;
			      if( Language.getInstance().isEnabled())
			      {
			    	  align = Gravity.RIGHT;
			      }
	    	  	  textView.setGravity(align);
	    	  	  params.gravity = align;
	    	  	  ((FrameLayout.LayoutParams) layout.getLayoutParams()).gravity = align;
	    	  	  layout.setGravity(align);
		      }
	    	  
	      	  textView.setLayoutParams(params);
	      	  textView.setPadding(0,0,5,10);
	      

			if (required)
			{
				textView.setText(Html.fromHtml(caption + "<font color='red'> *</font>"));
			}
			else
			{
				textView.setText(caption);
			}
			textView.setTextColor(ThemeSettings.getInstance().getFontColor());
		    textView.setTypeface(ThemeSettings.getInstance().loadFont(page.getAssets()));
			layout.addView(textView);
		}
	}

	
	/**
	 * Builds an EditTextField. A non-empty imeOption must be an integer IME action and also forces
	 * a single line; otherwise the singleLine attribute decides and the action is IME_ACTION_NEXT.
	 * The editor listener gets commandId, which is -1 when missing or unparsable. The lower-cased
	 * language, empty when missing, is what validateInputs compares with "persian", "arabic" and
	 * "english".
	 */
	private View createTextBox(XmlNode node, LinearLayout layout) {
		String imeOptions = node.getValue(this, "imeOption");
		int commandId = CommonUtils.parseIntOrMinusOne(node.getValue(this, "commandId"));
		boolean singleLine = CommonUtils.parseBoolean(node.getValue(this, "singleLine"));
		String caption = trimCaption(node.getValue(this, "caption"));
		node.getValue(this, "iconResourceName");
		String defaultValue = node.getValue(this, "defaultValue");
		if (defaultValue == null)
			defaultValue = "";
		String notation = node.getValue(this, "isPassword");
		String lang = node.getValue(this, "language");
		lang = lang == null ? "" : lang.toLowerCase();
		int maxLength = CommonUtils.parseIntOr(node.getValue(this, "maxLength"),Integer.MAX_VALUE);
		int minLength = CommonUtils.parseIntOr(node.getValue(this, "minLength"),0);
	
		String requiredStr = node.getValue(this, "required");
		boolean required = false;
		if (requiredStr != null && requiredStr.compareTo("true") == 0) {
			required = true;
		}
		String condencedStr = node.getValue(this, "justCaption");
		boolean condenced = false;
		if (condencedStr != null && condencedStr.compareTo("true") == 0) {
			condenced = true;
		}
		
		// add to ui
		addCaption(layout, caption, required);
		EditTextField editText = new EditTextField(page);
		editText.setJustCaption(condenced);
		editText.setMaxLen(maxLength);
		editText.setMinLen(minLength);
		editText.setCaption(caption);
		editText.setText(defaultValue);
		
		if( imeOptions != null && imeOptions.length() > 0){
			editText.setSingleLine();
			editText.setImeOptions(Integer.valueOf(imeOptions));
		}else{
			editText.setSingleLine(singleLine);
			editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		}
		editText.setOnEditorActionListener(new EditorActionListener(this, commandId));
		
		editText.setLanguage(lang);
		editText.setRequired(required);
		// Only isPassword="true" hides the typed text with PasswordTransformationMethod.
		if (notation != null && notation.compareTo("true") == 0) {
			editText.setTransformationMethod(new PasswordTransformationMethod());
		}
		layout.addView(editText);
		return editText;
	}

	/**
	 * Trims the caption and returns it. The caption must be non-null, which is why createComboBox
	 * passes an empty string instead of null. A trailing colon is kept, and the error messages
	 * later turn colons into spaces.
	 */
	private String trimCaption( String caption )
	{
		caption = caption.trim();
		if( caption.length() > 0)
		{
			if( caption.charAt(caption.length()-1) == ':')
			{
			}
		}
		else
		{
			caption = "";
		}
		return caption;
	}

	/**
	 * Builds a time field as a plain EditTextField with a time input type, and hands the field and
	 * this builder to a FocusChangeListener.
	 */
	private View createTimeBox(XmlNode node, LinearLayout layout) {
		String caption = trimCaption(node.getValue(this, "caption"));
		node.getValue(this, "iconResourceName");
		String defaultValue = node.getValue(this, "defaultValue");
		if (defaultValue == null)
			defaultValue = "";
		node.getValue(this, "isPassword");
		node.getValue(this, "language");
		
		String requiredStr = node.getValue(this, "required");
		boolean required = false;
		if (requiredStr != null && requiredStr.compareTo("true") == 0) {
			required = true;
		}

		// add to ui
		addCaption(layout, caption, required);
		EditTextField editText = new EditTextField(page);
		editText.setText(defaultValue);
		editText.setCaption(caption);
		editText.setRequired(required);
		editText.setInputType(InputType.TYPE_DATETIME_VARIATION_TIME);
		editText.setOnFocusChangeListener(new FocusChangeListener(this, editText));
		layout.addView(editText);
		return editText;
	}

	private FilePathSelector createFilePathSelector(
			XmlNode node, ItemContainer itemContainer, Image leftImage) {
		String caption = trimCaption(node.getValue(this, "caption"));
		String iconName = node.getValue(this, "iconResourceName");
		short[] captionIndex = TextSource.fetchTable(caption);
		String defaultValue = node.getValue(this, "defaultValue");
		if (defaultValue == null)
			defaultValue = "file:///";
		FilePathSelector filePathSelector = new FilePathSelector(itemContainer, iconName, captionIndex, defaultValue);
		itemContainer.addItem(filePathSelector);
		return filePathSelector;
	}

	/**
	 * Only the caption is taken from the node; the field shows a fixed message rather than a
	 * selectable path.
	 */
	private View createFilePathSelector(XmlNode node,
			LinearLayout layout) {
		EditTextField editText = new EditTextField(page);
		editText.setCaption(trimCaption(node.getValue(this, "caption")));
		String msgText = "FilePathSelector not implemented...";
		editText.setText(msgText);
		layout.addView(editText);
		return editText;
	}

	/**
	 * Builds an ImageView whose img attribute is either base64 data, decoded directly, or an asset
	 * name loaded through the page's assets; a null bitmap leaves the view empty. Height and width
	 * pass through getIntForApp when given, and a missing one stays -1, which
	 * LinearLayout.LayoutParams reads as MATCH_PARENT. With enableCamera="true", click and
	 * long-click listeners are attached, each given the caption.
	 */
	private View createImageView(XmlNode node, LinearLayout layout) {
		String caption = trimCaption(node.getValue(this, "caption"));
		String requiredStr = node.getValue(this, "required");
		boolean required = false;
		if (requiredStr != null && requiredStr.compareTo("true") == 0) {
			required = true;
		}
		String enableCameraStr = node.getValue(this, "enableCamera");
		boolean enableCamera = false;
		if (enableCameraStr != null && enableCameraStr.compareTo("true") == 0) {
			enableCamera = true;
		}

		// add to ui
		addCaption(layout, caption, required);
		ImageView imageView = new ImageView(page);
		String imageData = node.getValue(this, "img");
		Bitmap src = null;
		if (ImageLoader.isBase64(imageData)) {
			src = ImageLoader.decodeBase64(imageData);
		} else {
			src = ImageLoader.loadBitmap(imageData, page.getAssets());
		}
		if (src != null ) {
			imageView.setImageBitmap(src);
		}
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setAdjustViewBounds(true);

		String heightStr = node.getValue(this, "height");
		int ph = -1;
		if( heightStr != null && heightStr.length() > 0 )
		{
			ph = CommonUtils.getIntForApp(CommonUtils.parseIntOrMinusOne( heightStr ));
		}
		String widthStr = node.getValue(this, "width");
		int pw = -1;
		if( widthStr != null && widthStr.length() > 0 )
		{
			pw = CommonUtils.getIntForApp( CommonUtils.parseIntOrMinusOne( widthStr ));
		}
		
		imageView
				.setLayoutParams(new LinearLayout.LayoutParams(
						pw, ph));

		if( enableCamera )
		{
			imageView.setOnClickListener(new ImageClickListener(this, caption));
		}
		if (enableCamera)
			imageView.setOnLongClickListener(new ImageLongClickListener(this, caption));
		layout.addView(imageView);
		return imageView;
	}

	/**
	 * Entry point of the View-based builder. When form_layout exists, a non-empty textProfile
	 * attribute hands the whole form to the portlet view; otherwise each child of the elements
	 * node is built. A definition without an elements node returns before refreshView. Without
	 * form_layout the page is set up as the login screen.
	 */
	public void loadDefinition() {
		// The table is reset before any branch, so entries from a previous build are dropped, even
		// for the login screen.
		elements = new Hashtable();
		if (page.findViewById(IdRes.form_layout) != null) {
			LinearLayout formLayout = (LinearLayout) page
					.findViewById(IdRes.form_layout);
			String textProfile = pageDef.getValue(this, "textProfile");
			if (textProfile != null && textProfile.length() > 0) {
				this.addTextProfile(formLayout, textProfile);
			} else {
				XmlNode elements = pageDef.getChild("elements");
				if (elements == null)
					return;
				addComponents(formLayout, elements);
			}
			page.refreshView();
		} else {
			initLoginScreen();
		}
	}

	private void addTextProfile(LinearLayout formLayout, String textProfile) {
		this.page.portletView.addButton(textProfile, formLayout, this.variables, null);
	}

	/**
	 * Creates one view per child node, in order, and each create method appends its view to the
	 * form layout. An unknown tag prints a trace and is skipped. For TextView-based views, a
	 * non-empty style attribute is applied by the portlet view when there is one.
	 */
	private void addComponents(LinearLayout formLayout, XmlNode elements) {
		int m = elements.children.size();
		for (int i = 0; i < m; i++) {
			XmlNode eleNode = (XmlNode) elements.children.elementAt(i);
			String eleName = eleNode.name;
			View eleObj = null;
			if ("listview".equals(eleName)) {
				eleObj = this.createListView(eleNode, formLayout);
			} else if ("lookupList".equals(eleName)) {
				eleObj = this.createLookupList(eleNode, formLayout);
			} else if ("autoComplete".equals(eleName)) {
				eleObj = this.createAutoComplete(eleNode, formLayout);
			} else if ("combobox".equals(eleName)) {
				eleObj = this.createComboBox(eleNode, formLayout);
			} else if ("textbox".equals(eleName)) {
				eleObj = this.createTextBox(eleNode, formLayout);
			} else if ("numberbox".equals(eleName)) {
				eleObj = this.createNumberBox(eleNode, formLayout);
			} else if ("datebox".equals(eleName)) {
				eleObj = this.createDateBox(eleNode, formLayout);
			} else if ("timebox".equals(eleName)) {
				eleObj = this.createTimeBox(eleNode, formLayout);
			} else if ("filePathSelector".equals(eleName)) {
				eleObj = this.createFilePathSelector(eleNode, formLayout);
			} else if ("imageView".equals(eleName)) {
				eleObj = this.createImageView(eleNode, formLayout);
			} else if ("samaLayoutView".equals(eleName)) {
				eleObj = this.createLayoutView(eleNode, formLayout);
			}
			if (eleObj == null) {
				try {
					throw new Exception("component name is invalid: " + eleName);
				} catch (Exception e) {
					e.printStackTrace();
				}
				continue;
			}
			if (TextView.class.isAssignableFrom(eleObj.getClass())) {
				if (this.page.portletView != null) {
					String style = eleNode.getValue(this, "style");
					if (style != null && style.length() > 0) {
						this.page.portletView.applyLayout(eleObj, style);
					}
				}
			}
			// One of name or id must be present, because Hashtable rejects a null key.
			String name = eleNode.getValue(this, "name");
			if (name == null) // fall back to the id attribute
			{
				name = eleNode.getValue(this, "id");
			}
			this.elements.put(name, eleObj);
		}
	}

	/**
	 * Builds a block of repeated rows from an XML layout resource. A trailing ".xml" is stripped
	 * from fileName, so "row_item.xml" resolves the layout id for "row_item". count must parse as
	 * an integer; it sets how many blocks are inflated, each tagged "name:index". In the optional
	 * datasource, a row's datasourceName, when present, loads a sub-table from the owner's model.
	 * subDataSources stays aligned with the datasource rows and holds null where there is no
	 * sub-table.
	 */
	private View createLayoutView(XmlNode eleNode, LinearLayout formLayout) {
		String layoutName = eleNode.getValue(this, "fileName");
		if (layoutName.endsWith(".xml")) {
			layoutName = layoutName.substring(0, layoutName.length() - 4);
		}
		Integer elementCount = Integer.valueOf(eleNode.getValue(this, "count"));

		LinearLayout rowsContainer = new LinearLayout(page);
		rowsContainer.setOrientation(LinearLayout.VERTICAL);
		rowsContainer.setTag(layoutName);
		LayoutInflater mInflater = page.getLayoutInflater();
		// getIdentifier returns 0 when the package has no layout resource with that name.
		int rowLayoutId = page.getResources().getIdentifier(layoutName, "layout", page.getPackageName());
		String dataSourceId = eleNode.getValue(null, "dataSource");
		String suffix = eleNode.getValue(null, "suffix");
		DataSource ds = null;
		if (dataSourceId != null && dataSourceId.length() > 0) {
			Variable dsVar = variables.get(dataSourceId);
			if (dsVar != null) {
				ds = dsVar.getDataSource();
			}
		}
		int rowsCount = 0;
		if (ds != null)
			rowsCount = ds.getRowCount();

		int dsCount = rowsCount;
		ArrayList<DataSource> subDataSources = new ArrayList<DataSource>(
				dsCount);
		for (int i = 0; i < rowsCount; ++i) {
			Row elementRow = ds.getRowAt(i);
			elementRow.getValue("elementId");
			String dsVarForRepeated = elementRow.getValue("datasourceName");
			if (dsVarForRepeated != null && dsVarForRepeated.length() > 0) {
				DataSource tempRepeatedDs = owner.getModel().getTable(null, dsVarForRepeated, "");
				tempRepeatedDs.loadFrom(owner);
				subDataSources.add(tempRepeatedDs);
			} else {
				subDataSources.add(null);
			}
		}

		ArrayList<LinearLayout> rows = new ArrayList<LinearLayout>(
				elementCount.intValue());
		for (int i = 0; i < elementCount.intValue(); ++i) {
			LinearLayout blockView = (LinearLayout) mInflater.inflate(
					rowLayoutId, null);
			blockView.setTag(layoutName + ":" + i);
			rows.add(blockView);
		}

		addRepeatedRows(layoutName, elementCount, rowsContainer, mInflater,
				rowLayoutId, ds, rowsCount, subDataSources, rows, suffix);

		formLayout.addView(rowsContainer);
		return rowsContainer;
	}

	/**
	 * For each datasource row, finds in every block the view whose resource id is named by
	 * elementId. It tags that view "layout:block:elementId", plus ":suffix" when a suffix is
	 * given, and fills it from the row's sub-table. The sub-table cursor carries over from block
	 * to block: block 0 takes the first group of rows, block 1 the next, and so on, and blocks
	 * with no rows left get empty lists. When the datasource has more than two fields,
	 * defaultValue must be an integer and becomes the default index, and styleLayout names the
	 * radio button layout.
	 */
	private void addRepeatedRows(String layoutName, Integer elementCount,
			LinearLayout rowsContainer, LayoutInflater mInflater,
			int rowLayoutId, DataSource ds, int rowsCount,
			ArrayList<DataSource> subDataSources, ArrayList<LinearLayout> rows,
			String suffix) {
		int n2 = subDataSources.size();
		for (int j = 0; j < rowsCount; ++j) {
			Row elementRow = ds.getRowAt(j);
			String elementId = elementRow.getValue("elementId");

			int fieldCount = ds.getFieldCount();
			int fi = 0;
			String si = null;
			if (fieldCount > 2) {
				fi = Integer.parseInt(elementRow.getValue("defaultValue"));
				si = elementRow.getValue("styleLayout");
			}
			// elementId names a view id resource; getIdentifier returns 0 when no id resource has
			// that name.
			int elementId2 = page.getResources().getIdentifier(elementId, "id",
					page.getPackageName());
			int cRowSubDataSoure = 0;
			for (int i = 0; i < elementCount.intValue(); ++i) {
				LinearLayout blockView = rows.get(i);
				View repeatedElement = blockView.findViewById(elementId2);
				if (repeatedElement != null) {
					if (suffix != null && suffix.length() > 0) {
						repeatedElement.setTag(layoutName + ":" + i + ":"
								+ elementId + ":" + suffix);
					} else {
						repeatedElement.setTag(layoutName + ":" + i + ":"
								+ elementId);
					}
					ArrayList<String> valueSequence = new ArrayList<String>();
					ArrayList<String> signalSequence = new ArrayList<String>();
					ArrayList<Integer> visibilitySequence = new ArrayList<Integer>();

					// consecutive rows of one section (or a single row without section) go to one element
					int crtValue = -100;
					while (true) {
						Row preExtractedRow = (j < n2
								&& subDataSources.get(j) != null
								&& subDataSources.get(j).getRowCount() > cRowSubDataSoure ? subDataSources
								.get(j).getRowAt(cRowSubDataSoure) : null);
						if (preExtractedRow == null) {
							break;
						}
						String val = preExtractedRow.getValue("value");
						String sig = preExtractedRow.getValue("signal");
						Integer vis = Integer.valueOf(preExtractedRow
								.getValue("visibility"));
						int sectionValue;
						try {
							String section = preExtractedRow
									.getValue("section");
							if (section != null && section.length() > 0) {
								sectionValue = Integer.valueOf(section);
							} else
								sectionValue = -98;

							if (crtValue != sectionValue && crtValue != -100
									|| sectionValue == crtValue && sectionValue == -98) {
								break;
							}
						} catch (Exception e) {
							e.printStackTrace();
							cRowSubDataSoure++;
							continue;
						}
						try {
							valueSequence.add(val);
							signalSequence.add(sig);
							visibilitySequence.add(vis);
							cRowSubDataSoure++;
						} catch (Exception e) {
							e.printStackTrace();
						}
						crtValue = sectionValue;
					}

					populateOptionsWithLayout(repeatedElement, valueSequence,
							signalSequence, visibilitySequence, fi, si);
				}
			}
		}
		// Blocks are attached only after every element has been filled, in index order.
		for (int i = 0; i < elementCount.intValue(); ++i) {
			LinearLayout blockView = rows.get(i);
			rowsContainer.addView(blockView);
		}
	}

	/**
	 * Looks the name up in elements first and then by tag in form_layout, which also finds
	 * repeated-row views tagged by addRepeatedRows. Negative values leave visibility unchanged,
	 * and a non-integer value throws NumberFormatException to the caller's catch.
	 */
	private void setElementVisibility(String name, Variable element) throws Exception {
		View elementView = (View) elements.get(name);
		if (elementView == null) {
			LinearLayout formLayout = (LinearLayout) page.findViewById(IdRes.form_layout);
			elementView = formLayout.findViewWithTag(name);
			if (elementView == null)
				throw new Exception("form element name not found: " + name);
		}
		Integer visibility = Integer.valueOf(element.getValue());
		if( visibility.intValue() >= 0 )
		{
			elementView.setVisibility(visibility);
		}
	}

	/**
	 * Uses the same lookup as setElementVisibility; only "true" in any letter case enables the
	 * view.
	 */
	private void setElementEnabled(String name, Variable element) throws Exception {
		View elementView = (View) elements.get(name);
		if (elementView == null) {
			LinearLayout formLayout = (LinearLayout) page.findViewById(IdRes.form_layout);
			elementView = formLayout.findViewWithTag(name);
			if (elementView == null)
				throw new Exception("form element name not found: " + name);
		}
		elementView.setEnabled(Boolean.valueOf(element.getValue()));
	}

	/**
	 * Views found only by tag are plain views and go through setViewValue. Views from elements are
	 * matched by exact class, or by subclass for AutoCompleteField and SelectableListView.
	 * SpinnerField options are rebuilt from the variable's DataSource: comboboxes (changedByUser
	 * true) use buildOptionList, so their static children still win, while lookup lists use
	 * buildOptions. Classes not listed are left untouched.
	 */
	private void setElementValue(String name, Variable element) throws Exception {
		View elementView = null;
		boolean formView = false;
		elementView = (View) elements.get(name);
		if (elementView == null) {
			LinearLayout formLayout = (LinearLayout) page
					.findViewById(IdRes.form_layout);
			elementView = formLayout.findViewWithTag(name);
			formView = true;
			if (elementView == null)
				throw new Exception("form element name not found: " + name);
		}

		if (formView == true) {
			this.setViewValue(elementView, element);
		} else // UI element
		{
			if (elementView.getClass() == EditTextField.class) {
				String value = element.getValue();
				((EditTextField) elementView).setText(value);
			}
			else if (elementView.getClass() == SpinnerField.class) {
				SpinnerField spinner = (SpinnerField) elementView;

				VectorAdapter adapter = (VectorAdapter) spinner.getAdapter();
				
				if (spinner.changedByUser == true) 
				{
					XmlNode node = (XmlNode) spinner.getTag();
					DataSource ds = element.getDataSource();
					Vector options = buildOptionList(node, ds);
					adapter.setItems(options);
				} 
				else 
				{
					XmlNode node = (XmlNode) spinner.getTag();
					DataSource ds = element.getDataSource();
					Vector options = buildOptions(node, ds);
					adapter.setItems(options);
				}
			} 
			
			else if (AutoCompleteField.class.isAssignableFrom(elementView.getClass())) 
			{
				String value = element.getValue();
				AutoCompleteField acField = (AutoCompleteField) elementView;
				// An empty value clears the text; otherwise the value is read as an int id and
				// that item is selected.
				if (value == null || value.length() <= 0) 
				{
					// id is null
					acField.setText("");
				} 
				else 
				{
					int id = element.getInt();
					acField.setSelectedId(id);
				}
			} 
			else if (elementView.getClass() == DatePicker.class) {
				String value = element.getValue();
				((DatePicker) elementView).setText(value);
			} else if (SelectableListView.class.isAssignableFrom(elementView
					.getClass())) {
				SelectableListView slLView = (SelectableListView) elementView;
				SelectableListView itemsView = ((SelectableListView) elementView);
				XmlNode node = (XmlNode) itemsView.getTag();
				DataSource ds = element.getDataSource();
				bindListView(ds, node, slLView);
			}
		}
	}

	/**
	 * Plain Spinner and RadioGroup views take their options from the variable's DataSource, one
	 * entry per row from the value and signal columns, and are left alone when there is none. Any
	 * other view gets the plain value with visibility -1, which leaves visibility as it is.
	 */
	private void setViewValue(View view, Variable element) 
	{
		if (view.getClass() == Spinner.class
				|| view.getClass() == RadioGroup.class) {
			ArrayList values = new ArrayList();
			ArrayList signals = new ArrayList();
			DataSource ds = element.getDataSource();
			if (ds != null) {
				int rowCount = ds.getRowCount();
				for (int i = 0; i < rowCount; ++i) {
					Row elementRow = ds.getRowAt(i);
					values.add(elementRow.getValue("value"));
					signals.add(elementRow.getValue("signal"));
				}
				populateOptions(view, values, signals, null);
			}
		} else {
			String value = element.getValue();
			setViewContent(view, value, "", Integer.valueOf(-1));
		}
	}

	/**
	 * Reads the display settings from the node, using -1 for a missing or unparsable selected-text
	 * range, and posts a LoadRunnable to the UI thread to fill the list. A null datasource leaves
	 * the list unchanged.
	 */
	private void bindListView(DataSource dataSource, XmlNode node,
			SelectableListView itemsView) {
		if (dataSource != null) {
			String displayField = node.getValue(this, "displayField");
			String valueField = node.getValue(this, "valueField");
			String textProfile = node.getValue(this, "textProfile");
			String textProfileAlter = node.getValue(this, "textProfileAlter");
			int selectedTextStart = CommonUtils.parseIntOr(node.getValue(this, "selectedTextStart"), -1);
			int selectedTextLength = CommonUtils.parseIntOr(node.getValue(this, "selectedTextLength"), -1);
			int selectedTextColor = CommonUtils.parseColor(node.getValue(this, "selectedTextColor"));
			page.runOnUiThread(new LoadRunnable(this, dataSource, displayField, valueField, textProfile,
					itemsView, textProfileAlter, selectedTextStart, selectedTextLength, selectedTextColor, node));
		}
	}

	/**
	 * Uses position 0 and no layout style. Its only caller passes Spinner and RadioGroup views, so
	 * the null visibilities list is never read.
	 */
	private void populateOptions(View view, ArrayList values,
			ArrayList signals, ArrayList visibilities) {
		populateOptionsWithLayout(view, values, signals, visibilities, 0, null);
	}

	/**
	 * Spinners get an ArrayAdapter over the values, the default position, and a
	 * SpinnerSelectListener over the signals list, which lines up with the values by index. Radio
	 * groups lose their check and get one button per value. With a layout style, buttons are
	 * inflated from the named layout, tagged "sama_radio" plus the index, given id index + 2, and
	 * the child at the default index is checked; without one, plain buttons are added unchecked.
	 * Any other view is set only when exactly one value, signal and visibility are given.
	 */
	private void populateOptionsWithLayout(View view, ArrayList values,
			ArrayList signals, ArrayList visibilities, int defualtValueInt,
			String layoutStyle) {
		if (view.getClass() == Spinner.class) {
			Spinner spinner = (Spinner) view;

			ArrayAdapter adapter = new ArrayAdapter(page,
					android.R.layout.simple_spinner_item, values);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner.setAdapter(adapter);
			spinner.setSelection(defualtValueInt);
			spinner.setOnItemSelectedListener(new SpinnerSelectListener(this,
					signals));
		} else if (view.getClass() == RadioGroup.class) {
			RadioGroup radioGroup = (RadioGroup) view;
			radioGroup.clearCheck();
			int n = values.size();
			if (layoutStyle != null && layoutStyle.length() > 0)
			{
				LayoutInflater mInflater = page.getLayoutInflater();
				int bLayoutId = page.getResources().getIdentifier(layoutStyle,"layout", page.getPackageName());
				for (int i = 0; i < n; ++i)
				{
					RadioButton blockView = (RadioButton) mInflater.inflate(bLayoutId, null);
					blockView.setTag("sama_radio" + String.valueOf(i));
					blockView.setId(i+2);
					radioGroup.addView(blockView);
					CharSequence msg = (CharSequence) values.get(i);
					blockView.setText(msg);
				}
				// getChildAt counts every child of the group and returns null past the end, in
				// which case nothing is checked.
				RadioButton defaultItem = ((RadioButton)radioGroup.getChildAt(defualtValueInt));
				if (defaultItem != null)
					defaultItem.setChecked(true);
			} else {
				for (int i = 0; i < n; ++i) {
					RadioButton radioButton = new RadioButton(page);
					radioGroup.addView(radioButton);
					CharSequence msg = (CharSequence) values.get(i);
					radioButton.setText(msg);
				}
			}
			radioGroup.setOnCheckedChangeListener(new RadioSelectListener(this, signals));
		} else {
			if (values.size() == 1 && signals.size() == 1
					&& visibilities.size() == 1)
				setViewContent(view, (String) values.get(0),
						(String) signals.get(0), (Integer) visibilities.get(0));
		}
	}

	/**
	 * Applies a non-negative visibility, then sets content by exact class, so subclasses such as
	 * EditTextField match none of the branches. Images accept base64 data or asset names.
	 * Checkboxes are checked only for "true" in any letter case, and checkboxes and buttons get a
	 * listener only when the signal is non-empty.
	 */
	private void setViewContent(View view, String value, String signal,
			Integer visibility) {
		if (visibility.intValue() >= 0) {
			view.setVisibility(visibility);
		}

		if (view.getClass() == EditText.class) {
			EditText e = (EditText) view;
			e.setText(value);

		} else if (view.getClass() == TextView.class) {
			TextView t = (TextView) view;
			t.setText(value);
		} else if (view.getClass() == ImageView.class) {
			ImageView img = (ImageView) view;
			Bitmap src = null;
			if (ImageLoader.isBase64(value)) {
				src = ImageLoader.decodeBase64(value);
			} else {
				src = ImageLoader.loadBitmap(value, page.getAssets());
			}
			if (src != null ) {

				img.setImageBitmap(src);
			}
			img.setScaleType(ImageView.ScaleType.FIT_CENTER);
			img.setAdjustViewBounds(true);

		} else if (view.getClass() == CheckBox.class) {
			CheckBox c = (CheckBox) view;
			c.setChecked(Boolean.valueOf(value));

			if (signal != null && signal.length() > 0)
				c.setOnCheckedChangeListener(new CheckedChangeListener(this,
						signal));
		} else if (view.getClass() == Button.class) {
			Button b = (Button) view;
			b.setText(value);
			if (signal != null && signal.length() > 0)
				b.setOnClickListener(new ValueClickListener(this, signal));
		}
	}

	/**
	 * Builds a SelectableList for the item command id, with its height from getIntForApp, or -1
	 * (MATCH_PARENT) when missing. The list is transparent, has no fast scroll or scrolling cache,
	 * and has a TouchListener. The node is stored as the tag so setElementValue can rebind it
	 * later. When the datasource alias is missing or unknown, bindListView receives null and binds
	 * nothing.
	 */
	private View createListView(XmlNode node, LinearLayout formLayout) {
		String caption = trimCaption(node.getValue(this, "caption"));
		String requiredStr = node.getValue(this, "required");
		boolean required = false;
		if (requiredStr != null && requiredStr.compareTo("true") == 0) {
			required = true;
		}

		// add to ui
		addCaption(formLayout, caption, required);

		String heightStr = node.getValue(this, "height");
		
		int ph = -1;
		if (heightStr != null && heightStr.length() > 0)
			ph = CommonUtils.getIntForApp(CommonUtils.parseIntOrMinusOne(heightStr));
		
		int childCmdId = CommonUtils.parseIntOrMinusOne(node.getValue(this, "itemCommandId"));
		SelectableListView lView = new SelectableList(this, page, childCmdId);
		lView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ph));
		lView.setFastScrollEnabled(false);
		lView.setBackgroundColor(Color.TRANSPARENT);
		lView.setCacheColorHint(Color.TRANSPARENT);
		lView.setScrollingCacheEnabled(false);

		lView.setOnTouchListener(new TouchListener(this));

		DataSource ds = null;
		String dsId = node.getValue(null, "datasource");
		if (dsId != null && dsId.length() > 0) {
			Variable dsVar = variables.get(dsId);
			if (dsVar != null)
				ds = dsVar.getDataSource();
		}
		lView.setTag(node);
		bindListView(ds, node, lView);
		formLayout.addView(lView);

		return lView;
	}

	/**
	 * Builds a combobox as a SpinnerField, or as a RadioField when radioGroup="true". Options come
	 * from buildOptionList, so static children are used when present and the datasource otherwise.
	 * The default is the parsed defaultValue, or 0 when absent; the spinner reads it as an index
	 * through the adapter, while the radio group compares it with option ids. changedByUser is set
	 * true so setElementValue rebuilds with buildOptionList.
	 */
	private View createComboBox(XmlNode node, LinearLayout formLayout) {
		String defaultValue = node.getValue(this, "defaultValue");
		int defualtValueInt = defaultValue == null ? 0: CommonUtils.parseIntOrMinusOne(defaultValue);

		String caption = node.getValue(this, "caption");
		caption = trimCaption(caption != null ? caption : "");
		node.getValue(this, "iconResourceName");
		String datasourceAlias = node.getValue(null, "datasource");
		DataSource ds = null;
		Variable dsVar = datasourceAlias != null ? variables.get(datasourceAlias) : null;
		if (dsVar != null)
			ds = dsVar.getDataSource();
		Vector items = buildOptionList(node, ds);

		String requiredStr = node.getValue(this, "required");
		boolean required = false;
		if (requiredStr != null && requiredStr.compareTo("true") == 0) {
			required = true;
		}

		String radioGroup = node.getValue(this, "radioGroup");
		boolean radioStyle = radioGroup != null && radioGroup.compareTo("true") == 0;

		// add to ui
		addCaption(formLayout, caption, required);
		String style = node.getValue(this, "style");
		String dropdownStyle = node.getValue(this, "dropdownStyle");

		ViewGroup eleObj = null;

		String selectedChangeSignal = node
				.getValue(this, "selectedChangeSignal");
		if (radioStyle == false) {
			SpinnerField spinnerView = createSpinner(defaultValue,
					defualtValueInt, items, style, selectedChangeSignal, dropdownStyle);
			eleObj = spinnerView;
			spinnerView.changedByUser = true;
			spinnerView.setCaption(caption);
			spinnerView.setTag(node);
			spinnerView.setRequired(required);
			formLayout.addView(eleObj);
		} else // radio box instead of spinner!
		{

			RadioField spinnerView = createRadioGroup(defaultValue, defualtValueInt, items, style, selectedChangeSignal, dropdownStyle);
			eleObj = spinnerView;
			spinnerView.setCaption(caption);
			spinnerView.setTag(node);
			spinnerView.setRequired(required);
			formLayout.addView(eleObj);
		}
		return eleObj;
	}

	/**
	 * Builds Label options from a datasource, pairing the valueField column, parsed as an integer,
	 * with the displayField text. Rows whose value is missing or not an integer are skipped, so
	 * rows with values "4" and "x" yield one option with level 4. ds must be non-null.
	 */
	private Vector buildOptions(XmlNode optionNode, DataSource ds) {
		Vector items = new Vector();
		String displayFieldAlias = optionNode.getValue(this, "displayField");
		String valueFieldAlias = optionNode.getValue(this, "valueField");
		
		int displayfieldIndex = ds.indexOfField(displayFieldAlias);
		int valuefieldIndex = ds.indexOfField(valueFieldAlias);
		Enumeration rowEnum = ds.rowEnumeration();
		while (rowEnum.hasMoreElements()) {
			Row row = (Row) rowEnum.nextElement();
			int val;
			try {
				val = Integer.valueOf(row.getValue(valuefieldIndex));
			} catch (NumberFormatException e) {
				continue;
			}
			String value = row.getValue(displayfieldIndex);
			items.addElement(new Label(val, value));

		}
		return items;
	}

	/**
	 * Static child options take priority, and each child's id must parse as an integer, because
	 * NumberFormatException is not caught here. Without children it works like buildOptions and
	 * needs a non-null ds.
	 */
	private Vector buildOptionList(XmlNode optionNode, DataSource ds) {
		Vector items = new Vector();
		if (optionNode.children.size() > 0) {
			// static options
			int n = optionNode.children.size();
			items = new Vector();
			for (int i = 0; i < n; ++i) {
				XmlNode optionsNode = (XmlNode) optionNode.children.elementAt(i);
				String optionName = optionsNode.getValue(this, "title");
				int itemId = Integer.valueOf(optionsNode.getValue(this, "id"));
				items.addElement(new Label(itemId, optionName));
			}
		} else {
			// use datasource
			items = new Vector();

			String displayFieldAlias = optionNode.getValue(this, "displayField");
			String valueFieldAlias = optionNode.getValue(this, "valueField");
			
			int displayfieldIndex = ds.indexOfField(displayFieldAlias);
			int valuefieldIndex = ds.indexOfField(valueFieldAlias);
			Enumeration rowEnum = ds.rowEnumeration();
			int i = 0;
			while (rowEnum.hasMoreElements()) {
				Row row = (Row) rowEnum.nextElement();
				String value = row.getValue(displayfieldIndex);
				int val;
				try {
					val = Integer.valueOf(row.getValue(valuefieldIndex));
				} catch (NumberFormatException e) {
					continue;
				}
				items.addElement(new Label(val, value));
				i++;
			}
		}
		return items;
	}

	/**
	 * Builds a numeric EditTextField. supportZeroFirst="true" sets strict, and missing bounds fall
	 * back to the long extremes, which numeric text can never cross in validateInputs.
	 */
	private View createNumberBox(XmlNode node, LinearLayout layout) {
		boolean required = false;
		String caption = trimCaption(node.getValue(this, "caption"));
		node.getValue(this, "iconResourceName");
		String defaultValue = node.getValue(this, "defaultValue");
		if (defaultValue == null)
			defaultValue = "";
		node.getValue(this, "isPassword");
		node.getValue(this, "language");
		String val = node.getValue(this, "supportZeroFirst");
		boolean supportZeroFirst = val == null ? false : val.equals("true");

		long maxVal = CommonUtils.parseLongOr(node.getValue(this, "maximum"), Long.MAX_VALUE);
		long minVal = CommonUtils.parseLongOr(node.getValue(this, "minimum"), Long.MIN_VALUE);
		
		String requiredStr = node.getValue(this, "required");
		if (requiredStr != null && requiredStr.compareTo("true") == 0) {
			required = true;
		}

		// add to ui
		addCaption(layout, caption, required);
		EditTextField editText = new EditTextField(page);
		if (supportZeroFirst)
			editText.strict = true;
		editText.setMaximim(maxVal);
		editText.setMinimum(minVal);
		editText.setCaption(caption);
		editText.setRequired(required);
		editText.setText(defaultValue);
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		layout.addView(editText);
		return editText;
	}

	/**
	 * Opens a content picker for images from internal media; the chosen image comes back through
	 * the page's activity result with request code 200.
	 */
	private void openImagePicker() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT,
				MediaStore.Images.Media.INTERNAL_CONTENT_URI);
		intent.setType("image/*");
		page.startActivityForResult(intent, 200);
	}

	// static entry point to the private image picker
	static void startImagePicker(FormBuilder builder) {
		builder.openImagePicker();
	}

	private AdapterView.OnItemSelectedListener createItemSelectedListener(String signal) {
		return new IndexChangeListener(this, signal);
	}
	
	/**
	 * Validates the View-based form and stops at the first failing element, showing a message.
	 * Elements come in the Hashtable's own order, not definition order, so which error shows first
	 * is not fixed. For an EditTextField the checks run as follows: required first, then script by
	 * language, then one of length, minimum or maximum, and finally the date check for input type
	 * 4.
	 */
	private boolean validateInputs() {
		Enumeration elemEnum = elements.elements();
		while(elemEnum.hasMoreElements()) {
			View view = (View) elemEnum.nextElement();
			if(view.getClass() == EditTextField.class) {
				EditTextField editText = (EditTextField) view;
				String text = editText.getText().toString();
				if(text.length() <= 0 && editText.getRequired()) {
					showRequiredError(editText);
					return false;
				}
				if(text.length() > 0) {
					StringBuffer captionBf = new StringBuffer(editText.getCaption());
					if( (editText.getLanguage().equals("persian") || editText.getLanguage().equals("arabic")) && !CommonUtils.isPersianText(text) ){
						page.showMessage(" \u062a\u0646\u0647\u0627 \u062d\u0631\u0648\u0641 \u0641\u0627\u0631\u0633\u06cc \u0628\u0631\u0627\u06cc " + captionBf.toString()+ " " + editText.getMinLen() + " \u0645\u062c\u0627\u0632 \u0627\u0633\u062a ");
						return false;
					}
					if( editText.getLanguage().equals("english") && !CommonUtils.isLatinText(text) ){
						page.showMessage(" \u062a\u0646\u0647\u0627 \u062d\u0631\u0648\u0641 \u0644\u0627\u062a\u06cc\u0646 \u0628\u0631\u0627\u06cc " + captionBf.toString() + "  \u0645\u062c\u0627\u0632 \u0627\u0633\u062a ");
						return false;
					}
				}
				// Numeric bounds parse the text with an extreme fallback. So unparsable text
				// passes the minimum check only when the minimum is Long.MIN_VALUE, and passes the
				// maximum check only when the maximum is Long.MAX_VALUE. With minimum 5, the text
				// "3" fails with the minimum message, and a text shorter than the minimum length
				// reports only the length problem.
				if(text.length() > 0 && text.length() < editText.getMinLen()) {
					StringBuffer caption = new StringBuffer(editText.getCaption());
					StringUtils.replaceInBuffer(caption, ":", " ");
					page.showMessage(
							"\u062d\u062f \u0627\u0642\u0644 \u0637\u0648\u0644 \u0628\u0631\u0627\u06cc "
							+ caption.toString()
							+ " "
							+ editText.getMinLen() + " \u0627\u0633\u062a ");
					return false;
				} else if (text.length() > 0
						&& CommonUtils.parseLongOr(text, Long.MIN_VALUE) < editText.minimum) {
					StringBuffer caption = new StringBuffer(editText.getCaption());
					StringUtils.replaceInBuffer(caption, ":", " ");
					page.showMessage(
							"\u062d\u062f \u0627\u0642\u0644 \u0645\u0642\u062f\u0627\u0631 \u0628\u0631\u0627\u06cc "
							+ caption.toString() + " "
							+ editText.minimum + " \u0627\u0633\u062a ");
					return false;
				} else if (text.length() > 0
						&& CommonUtils.parseLongOr(text, Long.MAX_VALUE) > editText.maximum) {
					StringBuffer caption = new StringBuffer(editText.getCaption());
					StringUtils.replaceInBuffer(caption, ":", " ");
					page.showMessage(
							"\u062d\u062f \u0627\u06a9\u062b\u0631 \u0645\u0642\u062f\u0627\u0631 \u0628\u0631\u0627\u06cc "
							+ caption.toString() + " "
							+ editText.maximum + " \u0627\u0633\u062a ");
					return false;
				} 
				int inputtype = editText.getInputType();
				if (inputtype == 4 && !DateValidator.isValid(text)) {
					StringBuffer caption = new StringBuffer(editText.getCaption());
					StringUtils.replaceInBuffer(caption, ":", " ");
					page.showMessage(caption.toString()
							+ "\u0631\u0627 \u0645\u0639\u062a\u0628\u0631 \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f .");
					return false;
				}
					
			} else if (view.getClass() == SpinnerField.class) {
				SpinnerField spinner = (SpinnerField) view;
				// A spinner with nothing selected reports position -1.
				if (spinner.getSelectedItemPosition() < 0 && spinner.getRequired()) {
					showRequiredError(spinner);
					return false;
				}
			} else if (view.getClass() == RadioField.class) {
				RadioField radioField = (RadioField) view;
				// getCheckedRadioButtonId is -1 when no button is checked.
				if (radioField.getCheckedRadioButtonId() < 0 && radioField.getRequired()) {
					showRequiredError(radioField);
					return false;
				}
			} else if (view.getClass() == AutoCompleteField.class) {
				AutoCompleteField autoField = (AutoCompleteField) view;
				if (autoField.get_SelectedItem().level < 0 && autoField.getRequired()) {
					showRequiredError(autoField);
					return false;
				} 
			} else if (view.getClass() == DatePicker.class) {
				DatePicker datePicker = (DatePicker) view;
				if (!datePicker.isValidDate() && datePicker.getRequired()) {
					showRequiredError(datePicker);
					return false;
				}
			}
		}
		return true;
	}

	private void showRequiredError(RadioField radioField) {
		showRequiredError(new StringBuffer(radioField.getCaption()));
	}

	private void showRequiredError(AutoCompleteField autoField) {
		showRequiredError(new StringBuffer(autoField.getCaption()));
	}
	private void showRequiredError(DatePicker datePicker) {
		showRequiredError(new StringBuffer(datePicker.getCaption()));
	}
	private void showRequiredError(SpinnerField spinner) {
		showRequiredError(new StringBuffer(spinner.getCaption()));
	}
	private void showRequiredError(EditTextField editText){
		showRequiredError(new StringBuffer(editText.getCaption()));
	}
	/**
	 * Every caption-based overload ends here: colons in the caption become spaces before the
	 * message is shown.
	 */
	private void showRequiredError(StringBuffer buffer) {
		StringUtils.replaceInBuffer(buffer, ":", " ");
		page.showMessage("\u0648\u0627\u0631\u062f \u06a9\u0631\u062f\u0646  " + buffer.toString()
				+ " \u0627\u0644\u0632\u0627\u0645\u06cc \u0627\u0633\u062a.");
	}
	/**
	 * BaseControl captions come from getString rather than getCaption.
	 */
	private void showRequiredError(BaseControl baseControl) {
		showRequiredError(new StringBuffer(baseControl.getString()));
	}
	
	private void getListViewValueFor(CommandExecutor cmdExec,
			VariableTable handlerParams) 
	{
		// Reads with alsoReadSignal set, so list views report their selected text instead of the
		// position; nothing happens unless ExitDialogs.ready is set.
		if (ExitDialogs.ready) 
		{
			getListViewValue(cmdExec, handlerParams);
		}		
	}


	/**
	 * With ExitDialogs.ready set, reading goes through readFormValuesInto. Otherwise the entries
	 * are BaseControls and the value depends on exact class: TextControl, TextBufferField and
	 * ObjectTextField give their text, ChoiceField its position, ChoiceList its id and
	 * FilePathSelector its path. Other classes yield an empty string. Each value is written into
	 * the variable named by the parameter's display name.
	 */
	private void getFormValue(CommandExecutor cmdExec,
			VariableTable handlerParams) 
	{
		if (ExitDialogs.ready) 
		{
			this.getFormValues(cmdExec,handlerParams);
		}
		else
		{
			String[] names = handlerParams.names();
			for (int i = 0; i < names.length; ++i) {
				try {
					String name = names[i];
					String value = "";
					BaseControl element = (BaseControl) elements.get(name);
					if (element == null) {
						throw new Exception("form element name not found: " + name);
					}
					if (element.getClass() == TextControl.class) 
					{	value = ((TextControl) element).getText().toString(); }
					else if (element.getClass() == ChoiceField.class) 
					{ value = String.valueOf(((ChoiceField) element).getSelectedPosition()); }
					else if(element.getClass() == ChoiceList.class)
					{ value = String.valueOf(((ChoiceList) element).getSelectedId()); }
					else if(element.getClass() == TextBufferField.class)
					{ value = ((TextBufferField) element).getText().toString(); }   
					else if(element.getClass() == ObjectTextField.class)
					{ value = ((ObjectTextField)element).getText().toString(); }
					else if(element.getClass() == FilePathSelector.class)
					{ value = ((FilePathSelector)element).getDefaultPath(); }
					
					String key = handlerParams.get(name).getDisplayName();
					Variable valueNode = cmdExec.getVariable(key);
					if (valueNode == null) {
						throw new Exception("element variable not defined: " + key);
					}
					valueNode.setValue(value);
				} catch (Exception e) {
					Logger.log("component class:" + elements.get(names[i]).getClass().toString());
					e.printStackTrace();
				}
			}			
		}
	}

	private void getListViewValue(CommandExecutor cmdExec, VariableTable handlerParams) 
	{
		readFormValuesInto(cmdExec, handlerParams, true);
	}
	
	private void getFormValues(CommandExecutor cmdExec, VariableTable handlerParams) 
	{
		readFormValuesInto(cmdExec, handlerParams, false);
	}

	/**
	 * A parameter name starting with "$" is a variable whose value names the element. If $target
	 * holds "city", the element "city" is read, yet the result still goes to the variable named by
	 * $target's display name. On the login screen only "username" and "password" give text, and
	 * other names give an empty string. A null value is not written, so the variable keeps its old
	 * content.
	 */
	private void readFormValuesInto(CommandExecutor cmdExec,
			VariableTable handlerParams, boolean alsoReadSignal)
	{
		String[] names = handlerParams.names();
		for (int i = 0; i < names.length; ++i) {
			try {
				String name = names[i];
				String elementName = name.startsWith("$") ? cmdExec.getVariable(name).getValue() : name;
				String value = "";
				Row dataRow = null;
				if (page.findViewById(IdRes.form_layout) == null) {
					if (name.equals("username")) {
						value = usernameField.getText().toString();
					}
					if (name.equals("password")) {
						value = passwordField.getText().toString();
					}
				} else {
					Object[] result = readElementValue(elementName, alsoReadSignal);
					value = (String) result[0];
					dataRow = (Row) result[1];
				}
				String key = handlerParams.get(name).getDisplayName();
				Variable valueNode = cmdExec.getVariable(key);
				if (valueNode == null) {
					throw new Exception("element variable not defined: " + key);
				}
				if (value != null && value.length() >= 0) {
					valueNode.setValue(value);
					Logger.log("selected Value :" + value);
				}
				if (dataRow != null) {
					valueNode.setDataRow(dataRow);
				}
			} catch (Exception e) {
				try {
					Logger.log("component class:"
							+ elements.get(names[i]).getClass().toString());
				} catch (Exception e2) {
				}
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns the value and a row slot, which is null here. With a filled elements table, names
	 * not in the table are searched by tag and read as plain views, and table entries are read by
	 * exact class. SpinnerField and RadioField report getSelectedItemId, and autocompletes report
	 * the selected Label's level. List views report the selected position, or the selected text
	 * when alsoReadSignal is set. With an empty table the portlet view's page is read, and an
	 * unknown name is logged and yields an empty string.
	 */
	private Object[] readElementValue(String name, boolean alsoReadSignal) throws Exception
	{
		String value = "";
		if (elements != null && elements.size() > 0) {
			View elementView = (View) elements.get(name);
			boolean formView;
			if (elementView == null) {
				LinearLayout formLayout = (LinearLayout) page
						.findViewById(IdRes.form_layout);
				elementView = formLayout.findViewWithTag(name);
				if (elementView == null)
					throw new Exception(
							"form element name not found: " + name);
				formView = true;
			} else {
				formView = false;
			}
			if (formView == true) {
				value = readViewValue(elementView);
			} else // UI elementView
			{
				if (elementView.getClass() == EditTextField.class) {
					value = ((EditTextField) elementView).getText()
							.toString();
				} else if (elementView.getClass() == ImageView.class) {
					ImageView img = (ImageView) elementView;
					Drawable d = img.getDrawable();
					if (d != null) {
						value = ImageLoader.encodeBase64(
								((BitmapDrawable) d).getBitmap(), (Bitmap.CompressFormat) null);
					}
				} else if (elementView.getClass() == SpinnerField.class) {
					value = String.valueOf(((SpinnerField) elementView)
							.getSelectedItemId());
				} else if (elementView.getClass() == RadioField.class) {
					value = String.valueOf(((RadioField) elementView)
							.getSelectedItemId());
				} else if (AutoCompleteField.class
						.isAssignableFrom(elementView
								.getClass())) {
					AutoCompleteField acView = (AutoCompleteField) elementView;
					value = String.valueOf(acView.get_SelectedItem().level);
				} else if (elementView.getClass() == DatePicker.class) {
					DatePicker datePicker = (DatePicker) elementView;
					value = datePicker.getSelectedDate().toString();
				} else if (SelectableListView.class
						.isAssignableFrom(elementView.getClass())) {
					SelectableListView selectedList = (SelectableListView) elementView;
					int selectedItemPosition = selectedList.selectedPosition;
					value = String.valueOf(selectedItemPosition);
					if (alsoReadSignal == true) {
						String selectedSignal = selectedList.selectedText;
						value = selectedSignal;
					}
				}
			}
		} else if (page.portletView != null) {
			ListItemWrapper selectable = page.portletView.findPage(name);
			if (selectable != null) {
				value = selectable.getValue();
			} else {
				Logger.log("form element name not found: " + name);
			}
		}
		return new Object[] { value, null };
	}


	/**
	 * Reads plain Android views by exact class; buttons give an empty string and unknown classes
	 * give null. For a RadioGroup the result is the checked button's position among the
	 * RadioButton children only. With children TextView, RadioButton, RadioButton and the last one
	 * checked, the count goes -1, 0, 1 and stops at 1. With nothing checked the result is -1.
	 */
	private String readViewValue(View elementView) 
	{
		String value = null;
		if (elementView.getClass() == EditText.class) 
		{
			value = ((EditText) elementView).getText().toString();
		} 
		else if (elementView.getClass() == TextView.class) 
		{
			value = ((TextView) elementView).getText().toString();
		} 
		else if (elementView.getClass() == ImageView.class) 
		{
			ImageView img = (ImageView) elementView;
			Drawable d = img.getDrawable();
			if (d != null) 
			{
				value = ImageLoader.encodeBase64(((BitmapDrawable) d).getBitmap(), 
						(Bitmap.CompressFormat) null);
			}
		} 
		else if (elementView.getClass() == CheckBox.class) 
		{
			CheckBox box = (CheckBox) elementView;
			value = String.valueOf(box.isChecked());
		} 
		else if (elementView.getClass() == Button.class) 
		{
			Button button = (Button) elementView;
			value = "";
		} 
		else if (elementView.getClass() == Spinner.class) 
		{
			Spinner spinner = (Spinner) elementView;
			value = String.valueOf(spinner.getSelectedItemPosition());
		} 
		else if (elementView.getClass() == RadioGroup.class) 
		{
			RadioGroup radioGroup = (RadioGroup) elementView;
			int selectedRadioId = radioGroup.getCheckedRadioButtonId();
			
			int selectedOption = -1;
			if (selectedRadioId != -1) 
			{
				View radioButton = radioGroup.findViewById(selectedRadioId);

				int n = radioGroup.getChildCount();
				for (int i = 0; i < n; ++i) 
				{
					final View radio = radioGroup.getChildAt(i);
					if( radio.getClass() == RadioButton.class)
					{
						selectedOption++;
					}
					if (radio.getId() == radioButton.getId())
						break;
				}
			}
			value = String.valueOf(selectedOption);
		}
		return value;
	}

	/**
	 * Stores this builder in ObjectRegistry, passes the returned key as the "holder" extra of the
	 * ExirFormPage intent, and starts that page with the transition.
	 */
	@Override
	protected void onReady() {
		Intent loginIntent = new Intent(DefaultApp.context, ExirFormPage.class);
		loginIntent.putExtra("holder", ObjectRegistry.getInstance().store(this));
		this.startActivityWithTransition(loginIntent);
	}

	/**
	 * The portlet must be an ExirFormPage, since it is cast to one for page.
	 */
	protected void bindPortlet(TransparentPortlet portlet) 
	{
		this.portlet = portlet;
		this.page = (ExirFormPage) this.portlet;
	}

	/**
	 * Validation follows ExitDialogs.ready: the View-based form goes through validateInputs, and
	 * otherwise each BaseControl is checked in table order, stopping at the first failure with a
	 * message. For these controls, visible serves as the required flag that buildElements sets.
	 */
	@Override
	public boolean isReady() {
		if (ExitDialogs.ready) {
			return this.validateInputs();
		} else {
			Enumeration elementsEnum = elements.elements();
			while (elementsEnum.hasMoreElements()) {
				BaseControl elementObj = (BaseControl) elementsEnum
						.nextElement();
				if (elementObj.getClass() == TextControl.class) {
					TextControl textBox = (TextControl) elementObj;
					String val = textBox.getText().toString();
					if (val.length() <= 0 && textBox.visible) {
						showRequiredError(textBox);
						return false;
					} else if (val.length() < textBox.minLength) {
						StringBuffer str = new StringBuffer(textBox.getString());
						StringUtils.replaceInBuffer(str, ":", " ");
						page.showMessage("\u062d\u062f \u0627\u0642\u0644 \u0637\u0648\u0644 \u0628\u0631\u0627\u06cc "
								+ str.toString()
								+ " "
								+ textBox.minLength
								+ " \u0627\u0633\u062a ");
						return false;
					} else if (val.length() > textBox.maxLength) {
						StringBuffer str = new StringBuffer(textBox.getString());
						StringUtils.replaceInBuffer(str, ":", " ");
						page.showMessage("\u062d\u062f \u0627\u06a9\u062b\u0631 \u0637\u0648\u0644 \u0628\u0631\u0627\u06cc "
								+ str.toString()
								+ " "
								+ textBox.maxLength
								+ " \u0627\u0633\u062a ");
						return false;
					} 
				} else if (elementObj.getClass() == ChoiceField.class) {
					ChoiceField comboBox = (ChoiceField) elementObj;
					if (comboBox.getSelectedPosition() < 0 && comboBox.visible) {
						showRequiredError(comboBox);
						return false;
					}
				} else if (elementObj.getClass() == ChoiceList.class) {
					ChoiceList lookup = (ChoiceList) elementObj;
					if (lookup.getSelectedId() < 0 && lookup.visible) {
						showRequiredError(lookup);
						return false;
					}
				} else if (elementObj.getClass() == TextBufferField.class) {
					TextBufferField numberBox = (TextBufferField) elementObj;
					StringBuffer val = numberBox.getText();
					if (val == null)
						val = new StringBuffer("");
					if (val.length() <= 0 && numberBox.visible) {
						showRequiredError(numberBox);
						return false;
					}
					// Bounds are checked only for non-empty text; with the default extremes no
					// value can fail them.
					long numeric = numberBox.getLongValue();
					if (val.length() > 0 && numeric < numberBox.minimum) {
						StringBuffer str = new StringBuffer(numberBox.getString());
						StringUtils.replaceInBuffer(str, ":", " ");
						page.showMessage("\u062d\u062f \u0627\u0642\u0644 \u0645\u0642\u062f\u0627\u0631 \u0628\u0631\u0627\u06cc "
								+ str.toString()
								+ " "
								+ numberBox.minimum
								+ " \u0627\u0633\u062a ");
						return false;
					} else if (val.length() > 0 && numeric > numberBox.maximum) {
						StringBuffer str = new StringBuffer(numberBox.getString());
						StringUtils.replaceInBuffer(str, ":", " ");
						page.showMessage("\u062d\u062f \u0627\u06a9\u062b\u0631 \u0645\u0642\u062f\u0627\u0631 \u0628\u0631\u0627\u06cc "
								+ str.toString()
								+ " "
								+ numberBox.maximum
								+ " \u0627\u0633\u062a ");
						return false;
					}
				} else if (elementObj.getClass() == ObjectTextField.class) {
					ObjectTextField dateBox = (ObjectTextField) elementObj;
					// A missing date fails only when required, and a present one must pass
					// DateValidator on its text form.
					HijriDate date = dateBox.getValue();
					if (dateBox.visible && date == null) {
						showRequiredError(dateBox);
						return false;
					} else if (date != null && !DateValidator.isValid(date
							.toString())) {
						StringBuffer str = new StringBuffer(dateBox.getString());
						StringUtils.replaceInBuffer(str, ":", " ");
						page.showMessage(str.toString()
								+ " \u0631\u0627 \u0645\u0639\u062a\u0628\u0631 \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f ");
						return false;
					}
				} else if (elementObj.getClass() == FilePathSelector.class) {
					FilePathSelector filePathSelector = (FilePathSelector) elementObj;
					String filePath = filePathSelector.getDefaultPath();
					// A null or empty path fails only for a required selector.
					if (filePathSelector.visible && (filePath == null || (filePath != null && filePath.length() <= 0))) {
						showRequiredError(filePathSelector);
						return false;
					}
				}
			}
			return true;
		}
	}
}
