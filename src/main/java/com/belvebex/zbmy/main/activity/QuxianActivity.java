/*
 * Shows a three-column grid of sub-menu entries passed in the intent as "subMenu", titled with the
 * "name" extra. initView reads the extras, wires the header's back view to finish, attaches
 * MenuAdapter, and tints the header when CustomApplication.regionId is 2. Tapping a cell opens
 * QuxianDetailActivity with that entry's type value and name, then logs the click through MATool
 * using the shared clickInfo.
 */
package com.belvebex.zbmy.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.util.MATool;
import com.belvebex.zbmy.main.app.CustomApplication;
import com.belvebex.zbmy.main.model.LeftMenu;
import com.belvebex.zbmy.zizhou.R;

import java.util.List;

/**
 *   二级区县列表activity
 */
public class QuxianActivity extends BaseActivity {
    private TextView backButton, titleView;
    private RecyclerView menuRecycler;
    private List<LeftMenu> menuItems;
    private String menuName;
    /**
     * Reused for every logged click; only its label is overwritten before each log call.
     */
    private OnClickInfo clickInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quxian);
        initView();
    }

    private void initView(){
        clickInfo = new OnClickInfo();
        Intent intent = getIntent();
        // The subMenu extra must be present: otherwise menuItems stays null and getItemCount
        // throws when the grid lays out.
        menuItems = (List<LeftMenu>) intent.getSerializableExtra("subMenu");
        menuName = intent.getStringExtra("name");

        titleView = (TextView)findViewById(R.id.headTitle);
        backButton = (TextView)findViewById(R.id.headLeft);
        titleView.setText(menuName);
        backButton.setBackgroundResource(R.drawable.back_btn_selector);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        menuRecycler = (RecyclerView)findViewById(R.id.rv);
        // Three columns laid out vertically and not reversed, so entries fill rows left to right,
        // top to bottom.
        menuRecycler.setLayoutManager(new GridLayoutManager(this, 3, OrientationHelper.VERTICAL, false));
        menuRecycler.setAdapter(new MenuAdapter());

        RelativeLayout headRl = (RelativeLayout)findViewById(R.id.headRl);

        int region = CustomApplication.regionId;
        // Only region 2 gets its own title-bar color; any other region keeps the layout's default
        // background.
        switch (region) {
            case 2:
                headRl.setBackgroundColor(getResources().getColor(R.color.zizhou_titlebar_background));
                break;

            default:
                break;
        }
    }

    class MenuAdapter extends RecyclerView.Adapter{
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemRoot = View.inflate(QuxianActivity.this, R.layout.view_quxian_item, null);
            // One pixel of right and bottom padding leaves a thin gap between neighbouring cells
            // in the grid.
            itemRoot.setPadding(0,0,1,1);
            return new MenuItemHolder(itemRoot);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            MenuItemHolder itemHolder = (MenuItemHolder)holder;
            CustomApplication.appInstance.getImageLoader().displayImage(menuItems.get(position).getIcon(),
                    itemHolder.iconView, CustomApplication.newsImageOptions, null);
            itemHolder.titleView.setText(menuItems.get(position).getName());
            // The listener is replaced on every bind, so a recycled view always opens the entry at
            // its current position.
            itemHolder.itemRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LeftMenu item = menuItems.get(position);
                    Intent intent = new Intent(QuxianActivity.this, QuxianDetailActivity.class);
                    intent.putExtra("typeValue", item.getType_value());
                    intent.putExtra("name", item.getName());
                    startActivity(intent);
                    // The label is set after startActivity, and clickInfo is then serialised to
                    // JSON and sent under the nav_click event.
                    clickInfo.setLabel(item.getName());
                    MATool.getInstance().sendActionLog(QuxianActivity.this,
                            "区县", "nav_click", JSONArray.toJSONString(clickInfo));
                }
            });
        }

        @Override
        public int getItemCount() {
            return menuItems.size();
        }

        /**
         * Caches the cell's root, icon and title views, found once at creation, so binding only
         * has to set data.
         */
        class MenuItemHolder extends RecyclerView.ViewHolder {

            public View itemRoot;
            public ImageView iconView;
            public TextView titleView;

            public MenuItemHolder(View itemView) {
                super(itemView);
                itemRoot = itemView;
                iconView = (ImageView)itemView.findViewById(R.id.iv);
                titleView = (TextView)itemView.findViewById(R.id.tv);
            }
        }
    }
}
