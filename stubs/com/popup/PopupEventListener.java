// Stands in for the QuickAction-style popup library's item-click listener (com.popup).
package com.popup;

public interface PopupEventListener {
    void onPopupEvent(PopupView popupView, int position, int actionId);
}
