/*
 * Inflates view_service_block into itself and wires the grid's click listener once, in the
 * constructor. setData then installs a block and a new MenuGridAdapter over its menus. A click
 * looks up its menu in the current block by position, so setData must run before any item can be
 * clicked.
 */
package com.belvebex.zbmy.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvebex.zbmy.main.activity.LoginActivity;
import com.belvebex.zbmy.main.adapter.MenuGridAdapter;
import com.belvebex.zbmy.main.model.Block;
import com.belvebex.zbmy.main.util.navigation.ContentNavigator;
import com.belvebex.zbmy.main.util.user.UserSession;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.util.AppTool;
import com.ocean.util.ObjTool;
import com.ocean.util.TranTool;

/**
 * One service block of the service tab: its name over a grid of its menus. A menu opens through
 * the navigator; one that needs a login ("1") opens the login screen while nobody is logged in.
 */
public class ServiceView extends LinearLayout {
    private Block block;
    private final TextView nameText;
    private final NoScrollGridView menuGrid;

    public ServiceView(Context context) {
        this(context, null);
    }

    public ServiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_service_block, this, true);
        nameText = (TextView) findViewById(R.id.block_name);
        menuGrid = (NoScrollGridView) findViewById(R.id.block_grid);
        menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes block.getMenus(), the same list the adapter was given.
                Block.MenusEntity menu = block.getMenus().get(position);
                // A menu with no type data or no URL only shows the "under construction" toast and
                // opens nothing.
                if (!ObjTool.isNotNull(menu.getType_data()) || !ObjTool.isNotNull(menu.getType_data().getUrl())) {
                    AppTool.tsMsg(getContext(), "栏目正在建设中...");
                } else if ("1".equals(menu.getType_data().getLogin()) && !UserSession.isLogin()) {
                    TranTool.toAct(getContext(), LoginActivity.class);
                } else {
                    // The tag passed on joins "服务_" with the block name, for example "服务_"
                    // followed by the block's title.
                    ContentNavigator.openMenu(getContext(), null, menu, "服务_" + block.getName(), null);
                }
            }
        });
    }

    public void setData(Block block) {
        this.block = block;
        nameText.setText(block.getName());
        menuGrid.setAdapter(new MenuGridAdapter(getContext(), block.getMenus()));
    }
}
