/*
 * An editable text field that exposes its text as the form value and carries form metadata: name,
 * caption, required flag, language, length bounds and numeric bounds. Only the maximum length and
 * the maximum value act on input, each by installing an input filter. The minimums and the
 * language are only stored for callers to read.
 */
package exir.pageManager;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

public class EditTextField extends EditText implements ListItemWrapper{

    private String name;
    private String caption;
    private boolean required;
	private String language = "any";

    /**
     * Defaults span the whole long range, so no bound applies until one is set.
     */
    public long maximum = Long.MAX_VALUE;
    public long minimum = Long.MIN_VALUE;
    private int minLen = 0;
    private int maxLen = Integer.MAX_VALUE;
    /**
     * Copied into the filter when setMaximim(long) builds it; changing it afterwards leaves the
     * installed filter as it was, so set it first.
     */
    public boolean strict;

    public EditTextField(Context context) {
        super(context);
    }

    public String getCaption() {
        return caption;
    }

	public String getLanguage() {
		return language;
	}

	public int getMaxLen() {
		return maxLen;
	}

	/**
	 * Narrows to int by keeping the low 32 bits, so the default Long.MAX_VALUE reads back as -1.
	 */
	public int getMaximim() {
		return (int) maximum;
	}

    public long getMaximum() {
        return maximum;
    }

	public int getMinLen() {
		return minLen;
	}

	public int getMinimum() {
		return (int) minimum;
	}

    @Override
    public String getName() {
        return name;
    }

    @Override
    public View getOriginalView() {
        return this;
    }

    public boolean getRequired() {
        return required;
    }

    public String getTextContent() {
        return getText().toString();
    }

    @Override
    public String getValue() {
        return getText().toString();
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

	public void setJustCaption(boolean justCaption) {
		// Passing false leaves visibility unchanged; it does not make a hidden field visible
		// again.
		if (justCaption)
			setVisibility(GONE);
	}

	public void setLanguage(String language) {
		this.language = language;
	}

    public void setMaxLen(int len) {
        maxLen = len;
        // Replaces the whole filter array, so a max-value filter set earlier is dropped; of
        // setMaxLen and setMaximim, the last call decides the filter.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(len)});
    }

    public void setMaximim(int value) {
        maximum = value;
        setMaximim(maximum);
    }

	public void setMaximim(long value) {
		maximum = value;
		MaxValueFilter filter = new MaxValueFilter(value);
        filter.strict = strict;
        setFilters(new InputFilter[]{filter});
	}

	public void setMinLen(int len) {
		minLen = len;
	}

	public void setMinimum(int value) {
		minimum = value;
	}

	public void setMinimum(long value) {
		minimum = value;
	}

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void setOriginalLayoutParams(LinearLayout.LayoutParams layoutParams) {
        setLayoutParams(layoutParams);
    }

    @Override
    public void setOriginalOnClickListener(View.OnClickListener onClickListener) {
        super.setOnClickListener(onClickListener);
    }

    @Override
    public void setOriginalTag(Object value) {
        setTag(value);
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    @Override
    public void setTextContent(String textContent) {
        setText(textContent);
    }

    @Override
    public void setValue(Object value) {
        setText((String) value);
    }
}
