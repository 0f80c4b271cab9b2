package com.belvebex.zbmy.main.view.popupwindow;

/**
 * The buttons of the popup windows, with the raw screen position of the press: the close fork,
 * the first (OK) button with what the popup hands on (PopupWindowEditor: the text; others: null),
 * and the second button.
 */
public interface PopupWindowListener {

    void forkListener(float x, float y);

    void leftButListener(float x, float y, Object data);

    void rightButListener(float x, float y);
}
