package com.belvebex.zbmy.main.util.cache;

import com.belvebex.zbmy.main.util.store.ActionMenuStore;

/**
 * The pending push action as the slide-menu main screen reads it: the same store and key as
 * ActionMenuStore.
 */
public class PendingActionCache {
    public static final String KEY_ACTION = ActionMenuStore.KEY;

    public static String get(String key) {
        return ActionMenuStore.get(key);
    }

    public static void clear() {
        ActionMenuStore.clear();
    }
}
