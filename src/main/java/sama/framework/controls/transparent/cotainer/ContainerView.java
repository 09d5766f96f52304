package sama.framework.controls.transparent.cotainer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text of a container's content; the page's layout gives it the theme's font and colours.
 */
public class ContainerView extends TextView {

	public ContainerView(Context context) {
		super(context);
	}

	public ContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ContainerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
