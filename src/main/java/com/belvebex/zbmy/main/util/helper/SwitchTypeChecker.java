package com.belvebex.zbmy.main.util.helper;

/**
 * Tells how a list item's read count goes up when it is opened: items with a switch type open
 * another target (a page, a menu, a player) instead of their own content, so their count is
 * only bumped on screen; plain contents are counted by the server (HitsUpdateTask).
 */
public class SwitchTypeChecker {

    public static boolean isLocalCount(String switchType) {
        return switchType != null && switchType.trim().length() > 0;
    }
}
