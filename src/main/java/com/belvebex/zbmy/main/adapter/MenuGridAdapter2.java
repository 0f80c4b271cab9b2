package com.belvebex.zbmy.main.adapter;

import android.content.Context;

import com.belvebex.zbmy.main.model.Block;

import java.util.List;

/**
 * The column grid of the public-account menus: the same cells as the service grid, its callers
 * hand the arguments in the other order.
 */
public class MenuGridAdapter2 extends MenuAdapter {

    public MenuGridAdapter2(List<Block.MenusEntity> menus, Context context) {
        super(context, menus);
    }
}
