package com.belvebex.zbmy.main.adapter;

import android.content.Context;

import com.belvebex.zbmy.main.model.Block;

import java.util.List;

/**
 * Cells of the menu grid of one system-info block: the same cells as the service grid.
 */
public class MenuGridAdapter extends MenuAdapter {

    public MenuGridAdapter(Context context, List<Block.MenusEntity> menus) {
        super(context, menus);
    }
}
