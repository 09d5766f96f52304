// Stands in for the QuickAction-style popup library's action item (com.popup).
package com.popup;

import android.graphics.drawable.Drawable;

public class PopupItem {
    private final int actionId;
    private final String text;
    private final Drawable icon;

    public PopupItem(int actionId, String text, Drawable icon) {
        this.actionId = actionId;
        this.text = text;
        this.icon = icon;
    }

    public int getActionId() {
        return actionId;
    }

    public String getText() {
        return text;
    }

    public Drawable getIcon() {
        return icon;
    }
}
