/*
 * Shows the page content of a MultiContentPortlet holder, adding images and text either as native
 * Android views or as transparent controls in the inherited container, depending on
 * ExitDialogs.ready. onCreate takes the holder from ObjectRegistry using the "holder" intent extra
 * and restarts the app when none is found. Otherwise it applies the transition styles, sets the
 * form layout, attaches itself to the holder and asks it to load command ids and the definition.
 * Lifecycle, back, menu and command events are forwarded to the holder, while executeCommand only
 * records the id that getSelectedValue returns.
 */
package exir.pageManager;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garrinix.DefaultApp;
import com.garrinix.LayoutRes;
import com.garrinix.IdRes;

import java.io.IOException;
import java.util.Vector;

import compat.ui.graphics.Image;
import exir.config.Language;
import sama.framework.misc.Logger;
import sama.framework.app.ExitDialogs;
import sama.framework.app.StreamUtils;
import sama.framework.command.Command;
import sama.framework.controls.node.NodeStyle;
import sama.framework.controls.transparent.ImageControl;
import sama.framework.controls.transparent.PlaceholderControl;
import sama.framework.controls.transparent.cotainer.MultiTouchImageView;
import sama.framework.controls.transparent.cotainer.SelectableTextView;
import sama.framework.graphics.ImageLoader;
import sama.framework.locale.TextSource;
import sama.framework.misc.CommonUtils;
import sama.framework.misc.Rect2;
import sama.framework.text2.StringUtils;
import sama.framework.text.BaseTextRenderer;
import sama.framework.text.ascii.AsciiFont12;
import utils.ThemeSettings;
import utils.registry.ObjectRegistry;

import saba.portlets.SabaMultiContentPage;

public class ExirMultiContentPage extends SabaMultiContentPage implements CommandHost {
    /**
     * Controller for this page, set by the constructor or taken from the registry in onCreate;
     * almost every callback dereferences it, so it must be non-null once onCreate has returned
     * normally.
     */
    private MultiContentPortlet holder;
    /**
     * Offset passed to the most recent addText call.
     */
    private int topMargin;
    /**
     * Copied from Language in onCreate.
     */
    private boolean enabled;
    /**
     * Last id given to executeCommand, reported by getSelectedValue.
     */
    public int pageIndex;

    public ExirMultiContentPage() {
    }

    public ExirMultiContentPage(MultiContentPortlet holder) {
        this.holder = holder;
    }

    /**
     * Returns a Vector with one NodeStyle spanning from topMargin to topMargin + position, or an
     * empty Vector when either value is zero or negative; e.g. topMargin 40 and position 100 give
     * an item with 40 and 140.
     */
    private Vector createItems(int topMargin, int position, String text) {
        Vector node = new Vector();
        if (topMargin > 0 && position > 0) {
            int _h = topMargin + position;
            NodeStyle item = new NodeStyle(0, 0, topMargin, _h, text, true, true);
            node.addElement(item);
        }

        return node;
    }

    /**
     * The listener gets this page, the offset and the layout, and is added only when the offset is
     * positive.
     */
    private void addLayoutListener(LinearLayout content, int topMargin, SelectableTextView textView) {
        textView.getViewTreeObserver().addOnGlobalLayoutListener(new ScrollToOffsetListener(this, topMargin, content));
    }

    // Values starting with '$' are resolved through the holder instead of the resources
    private Image loadResource(String attrValue) {
        Image img = attrValue.startsWith("$") ? this.holder.getProfile(attrValue) : ImageLoader.loadImage("/" + attrValue);
        return img;
    }

    /**
     * Adds nothing when loading throws IOException (which is logged) or yields null. A non-empty
     * reqW selects percent-of-window or fixed-pixel sizing, both keeping the bitmap's aspect
     * ratio; otherwise the bitmap is pre-scaled to 70% of the window width.
     */
    private void addImage(String attrValue, LinearLayout content, String reqW, boolean isBmp) {
        Bitmap bitmap = null;

        try {
            bitmap = this.loadBitmap(attrValue);
        } catch (IOException e) {
            Logger.log(">>>> Can not open image : " + attrValue);
            return;
        }

        if (bitmap != null) {
            // Window width in pixels, the base for both the percent and the default sizing.
            int wnd_w = DefaultApp.getCurrentActivity().getWindowManager().getDefaultDisplay().getWidth();
            MultiTouchImageView imageView = new MultiTouchImageView(this);
            int _bw = bitmap.getWidth();
            int _bh = bitmap.getHeight();
            int dw = 0;
            int dh = 0;
            if (reqW != null && (reqW == null || reqW.length() > 0)) {
                int p;
                if (reqW.endsWith("%")) {
                    if (isBmp) {
                        imageView.setImageBitmap(bitmap);
                    } else {
                        imageView.setImageDrawable(new BitmapDrawable(bitmap));
                    }

                    // Example: reqW "50%", window 1080, bitmap 600x400 gives ratio 0.5, a2 = 0.5 *
                    // 1080 / 600 = 0.9, so the view is 540x360.
                    p = CommonUtils.parseIntOrMinusOne(StringUtils.removeChar(reqW, '%').toString());
                    float ratio = (float)p / 100.0F;
                    float a2 = ratio * (float)wnd_w / (float)_bw;
                    LinearLayout.LayoutParams percentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    percentParams.width = (int)((float)_bw * a2);
                    percentParams.height = (int)((float)_bh * a2);
                    percentParams.gravity = Gravity.CENTER_HORIZONTAL;
                    imageView.setLayoutParams(percentParams);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    dw = percentParams.width;
                    dh = percentParams.height;
                } else {
                    if (isBmp) {
                        imageView.setImageBitmap(bitmap);
                    } else {
                        imageView.setImageDrawable(new BitmapDrawable(bitmap));
                    }

                    // Example: reqW "300" with a 600x400 bitmap gives a1 = 0.5, so the view is
                    // 300x150 scaled to 300x200.
                    p = CommonUtils.parseIntOrMinusOne(reqW);
                    dw = p;
                    LinearLayout.LayoutParams fixedParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    fixedParams.width = p;
                    float a1 = (float)p / (float)_bw;
                    fixedParams.height = (int)((float)_bh * a1);
                    fixedParams.gravity = Gravity.CENTER_HORIZONTAL;
                    imageView.setLayoutParams(fixedParams);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    dh = fixedParams.height;
                }
            } else {
                // Example: window 1080 gives p = 756, so a 600-wide bitmap is scaled by 1.26
                // before being set; the view fills its parent and CENTER draws the scaled image
                // unstretched, with dh left at 0.
                double ratio = 0.7;
                int p = (int)((float)wnd_w * ratio);
                float a1 = (float)p / (float)_bw;
                BitmapDrawable bd = ImageLoader.scaleBitmap(bitmap, a1);
                if (isBmp) {
                    imageView.setImageBitmap(bd.getBitmap());
                } else {
                    imageView.setImageDrawable(bd);
                }

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                imageView.setLayoutParams(layoutParams);
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                dw = this.getMaxWidth();
            }

            // Hands the computed display size to the view; in the default branch dw is the page's
            // maximum width and dh is 0.
            imageView.fitToBounds(isBmp, dw, dh);
            content.addView(imageView);
        }

    }

    /**
     * Stores the layout and the new view in the inherited contentLayout and textView fields, so
     * they always refer to the last text added. A null align becomes "right", and any value other
     * than left, right or center leaves gravity unset. Styles from createItems are applied to the
     * spannable before setText. The layout's touch listener is replaced on every call.
     */
    private void addText(StringBuffer content, LinearLayout layout, String align, int v, int maxSize, String colorStr) {
        this.contentLayout = layout;
        this.topMargin = v;
        layout.setFocusable(true);
        layout.setFocusableInTouchMode(true);
        SelectableTextView textView = new SelectableTextView(layout.getContext());
        this.textView = textView;
        textView.setPadding(0, 0, 5, 10);
        textView.setTextColor(ThemeSettings.getInstance().getFontColor());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (align == null) {
            align = "right";
        }

        if (align.equals("left")) {
            textView.setGravity(Gravity.LEFT);
            layoutParams.gravity = Gravity.LEFT;
        } else if (align.equals("right")) {
            textView.setGravity(Gravity.RIGHT);
            layoutParams.gravity = Gravity.RIGHT;
        } else if (align.equals("center")) {
            textView.setGravity(Gravity.CENTER);
            layoutParams.gravity = Gravity.CENTER;
        }

        textView.setLayoutParams(layoutParams);
        textView.setPreOnTouchListener(new ConsumeTouchListener(this));
        textView.setClickable(false);
        textView.setCursorVisible(false);
        textView.setEnabled(true);
        SpannableStringBuilder str = new SpannableStringBuilder(content);
        // v is the top margin and maxSize the length for createItems, so a non-positive value in
        // either yields no style item.
        textView.applyStyles(this.createItems(v, maxSize, colorStr), str);
        textView.setText(str);
        if (v > 0) {
            this.addLayoutListener(layout, v, textView);
        }

        layout.addView(textView);
        // The typeface is loaded from this activity's assets through the theme settings.
        textView.setTypeface(ThemeSettings.getInstance().loadFont(this.getAssets()));
        layout.setOnTouchListener(this.createTouchListener());
    }

    /**
     * A '$' path first tries the holder's profile image, converted to a Bitmap. When that is null,
     * the path is rewritten by holder.resolveText and then loaded from assets like any other path.
     * Plain paths are used as given, without the "/" prefix that loadResource adds.
     */
    private Bitmap loadBitmap(String path) throws IOException {
        Bitmap bmp;
        if (path.startsWith("$")) {
            Image img = this.holder.getProfile(path);
            if (img != null) {
                bmp = CommonUtils.toBitmap(img);
                return bmp;
            }

            path = this.holder.resolveText(path);
        }

        bmp = ImageLoader.loadBitmap(path, this.getAssets());
        return bmp;
    }

    /**
     * Called in onCreate after setContentView, so the holder is attached to a page whose form
     * layout already exists.
     */
    private void registerHolder() {
        this.holder.attachPage(this);
    }

    @Override
    public void executeCommand(int id) {
        this.pageIndex = id;
    }

    // Native views when ready, otherwise transparent controls
    protected void addContent(String attrValue, LinearLayout content, String reqW, boolean isBmp) {
        if (ExitDialogs.ready) {
            this.addImage(attrValue, content, reqW, isBmp);
        } else {
            this.addContentFromSource(attrValue, reqW);
        }

    }

    /**
     * '$' sources become an ImageControl from the holder's profile, with reqW ignored. Otherwise
     * the same percent or fixed sizing as addImage is used, measured against the screenWidth
     * field, and createBlank produces the resized Image; a null source or result adds nothing.
     * Without a width, the ImageControl is given the "/"-prefixed path.
     */
    protected void addContentFromSource(String src, String reqW) {
        if (src.startsWith("$")) {
            Image image = this.holder.getProfile(src);
            container.addItem(new ImageControl(image));
        } else {
            int h;
            if (reqW != null && (reqW == null || reqW.length() > 0)) {
                int p;
                if (reqW.endsWith("%")) {
                    Image source = this.loadResource(src);
                    if (source != null) {
                        p = CommonUtils.parseIntOrMinusOne(StringUtils.removeChar(reqW, '%').toString());
                        float ratio = (float)p / 100.0F;
                        h = source.getWidth();
                        // Example: "25%" with screenWidth 480 and a 320x640 image gives a2 = 0.25
                        // * 480 / 320 = 0.375, so a 120x240 image is created.
                        float a2 = ratio * (float)screenWidth / (float)h;
                        int scaledWidth = (int)((float)h * a2);
                        int ah = (int)((float)source.getHeight() * a2);
                        Image img = ImageLoader.createBlank(source, scaledWidth, ah);
                        if (img != null) {
                            container.addItem(new ImageControl(img));
                        }
                    }
                } else {
                    Image image = this.loadResource(src);
                    if (image != null) {
                        p = CommonUtils.parseIntOrMinusOne(reqW);
                        h = image.getWidth();
                        float a1 = (float)p / (float)h;
                        Image resized = ImageLoader.createBlank(image, p, (int)((float)image.getHeight() * a1));
                        if (resized != null) {
                            container.addItem(new ImageControl(resized));
                        }
                    }
                }
            } else {
                container.addItem(new ImageControl("/" + src));
            }
        }

    }

    protected void addTextContent(StringBuffer content, LinearLayout layout, String align, int v, int maxSize, String colorStr) {
        if (ExitDialogs.ready) {
            this.addText(content, layout, align, v, maxSize, colorStr);
        } else {
            this.addPlainText(content, align);
        }

    }

    /**
     * The renderer depends on whether StreamUtils.defaultCapacity is 1. Content that starts with a
     * letter once trimmed is encoded with AsciiFont12; other content goes through
     * TextSource.fetchTable. Centered text gets one PlaceholderControl per "\n" line, each with
     * its own getNextBounds rectangle. Any other alignment gets a single control, and AsciiFont12
     * is used there only when align is "left".
     */
    protected void addPlainText(StringBuffer content, String align) {
        BaseTextRenderer renderer = StreamUtils.defaultCapacity == 1 ? TextSource.getTertiary() : TextSource.getQuaternary();
        boolean charsFound = CommonUtils.startsWithLetterTrimmed(content);
        if (align != null && align.equals("center")) {
            if (charsFound) {
                renderer = AsciiFont12.getInstance();
            }

            String[] lines = StringUtils.split(content.toString(), "\n");
            if (lines != null && lines.length > 0) {
                int width = 0;

                for(int i = 0; i < lines.length; ++i) {
                    short[] text = null;
                    if (charsFound) {
                        renderer = AsciiFont12.getInstance();
                        text = renderer.encodeString(lines[i]);
                    } else {
                        text = TextSource.fetchTable(lines[i]);
                    }

                    if (text != null) {
                        width = renderer.measure(text);
                    }

                    // Center each line horizontally inside its bounds
                    Rect2 bounds = this.getNextBounds();
                    // Letter content moves right by half the free width and other content moves
                    // left by the same amount; e.g. bounds width 300 and text width 100 give a
                    // shift of 100.
                    if (charsFound) {
                        bounds.x += bounds.width / 2 - width / 2;
                    } else {
                        bounds.x -= bounds.width / 2 - width / 2;
                    }

                    // Text color is 0 while exitDialogShown is set, otherwise the theme font
                    // color. Justification comes from the holder, and the background image is
                    // taken from transparentUtils when present.
                    PlaceholderControl control = new PlaceholderControl(this.getParentControl(), bounds, text, renderer, ExitDialogs.exitDialogShown ? 0 : ThemeSettings.getInstance().getFontColor(), this.holder.isJustified(), ExitDialogs.transparentUtils == null ? null : ExitDialogs.transparentUtils.getBackgroundImage());
                    container.addItem(control);
                }
            }
        } else {
            short[] text = null;
            if (charsFound && align != null && align.equals("left")) {
                renderer = AsciiFont12.getInstance();
                text = renderer.encodeString(content.toString());
            } else {
                text = TextSource.fetchTable(content.toString());
            }

            Rect2 bounds = this.getNextBounds();
            container.addItem(new PlaceholderControl(this.getParentControl(), bounds, text, renderer, ExitDialogs.exitDialogShown ? 0 : ThemeSettings.getInstance().getFontColor(), this.holder.isJustified(), ExitDialogs.transparentUtils == null ? null : ExitDialogs.transparentUtils.getBackgroundImage()));
        }

    }

    @Override
    public void onCommand(Command cmd) {
        this.holder.executeCommand(cmd.getId());
    }

    /**
     * Creates a new listener bound to this page on every call, so each addText installs a fresh
     * one.
     */
    public View.OnTouchListener createTouchListener() {
        return new MultiContentTouchListener(this);
    }

    @Override
    protected void pausePage() {
        // Pause and resume are delegated to the holder.
        this.holder.onPause();
    }

    @Override
    public int getSelectedValue() {
        return this.pageIndex;
    }

    @Override
    protected void resumePage() {
        this.holder.onResume();
    }

    @Override
    public CommandPage getPage() {
        return this.holder;
    }

    @Override
    public void reload() {
        // Existing views are removed before the definition is reloaded, so content is not added
        // twice; nothing happens when the form layout is absent.
        LinearLayout layout = (LinearLayout)this.findViewById(IdRes.form_layout);
        if (layout != null) {
            layout.removeAllViews();
            this.holder.loadDefinition();
        }

    }

    @Override
    protected void refresh() {
        // Unlike reload, this does not clear the current views first.
        this.holder.loadDefinition();
    }

    @Override
    public void onBackPressed() {
        // The default back behaviour runs only when the holder has no return command.
        if (!this.holder.hasReturnCommand()) {
            super.onBackPressed();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // take is given 0 when the intent carries no "holder" extra. When it returns null, the app
        // restarts and the rest of setup, including super.onCreate, is skipped.
        Intent intent = this.getIntent();
        this.holder = (MultiContentPortlet)ObjectRegistry.getInstance().take(intent.getIntExtra("holder", 0));
        if (this.holder == null) {
            this.restartApp(savedInstanceState);
        } else {
            if (this.holder != null && this.holder.transition != null) {
                // Styles from the page definition are stored on the transition and the portlet
                // view is set before super.onCreate runs.
                this.holder.transition.containerStyle = this.holder.pageDef.getValue(this.holder, "containerStyle");
                this.holder.transition.pageStyle = this.holder.pageDef.getValue(this.holder, "pageStyle");
                this.setPortletView(this.holder.transition);
            }

            super.onCreate(savedInstanceState);
            // The layout must be set before the holder attaches and loads the definition, because
            // both rely on form_layout being present.
            this.setContentView(LayoutRes.form_page);
            this.registerHolder();
            this.holder.loadCommandIds();
            this.holder.loadDefinition();
            this.enabled = Language.getInstance().isEnabled();
            LinearLayout layout = (LinearLayout)this.findViewById(IdRes.form_layout);
            if (this.holder.transition != null) {
                // The container style is applied to the form layout after the definition has
                // loaded.
                this.holder.transition.applyLayout(layout, this.holder.transition.containerStyle);
            }

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Menus are built with false here, whereas the list page passes true; selected items go
        // back to the holder by item id.
        this.holder.buildMenu(menu, false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        this.holder.executeCommand(item.getItemId());
        return true;
    }
}
