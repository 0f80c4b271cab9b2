/*
 * Shows the menus of one Block as a four-column grid. The Block arrives as the "block"
 * Serializable extra, and the screen closes with a toast when the extra is absent. initData runs
 * initViews and then setupHeaderBar, which this class overrides to bind the grid. A tapped entry
 * with no URL gets an "under construction" dialog. An entry with login "1" opens LoginActivity
 * unless a user is logged in; any other entry goes to openMenuEntry, which adds session parameters
 * to the address and opens it through ContentNavigator.
 */
package com.belvebex.zbmy.main.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.belvebex.zbmy.main.adapter.MenuGridAdapter;
import com.belvebex.zbmy.main.model.Block;
import com.belvebex.zbmy.main.util.navigation.ContentNavigator;
import com.belvebex.zbmy.main.util.user.UserSession;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.app.BaseApplication;
import com.ocean.util.AppTool;
import com.ocean.util.ObjTool;
import com.ocean.util.TranTool;

import java.net.URLEncoder;

public class OneServiceActivity extends BaseActivity {

    private GridView menuGridView;
    private Block block;
    private Context context;

    /**
     * Always uses the first of the entry's values as the address, with the same three cases as the
     * county page. Own-site URLs get authcode, ua and from=android. Login-required ones get
     * authcode and ua. All others open unchanged. A value containing "?" is extended with "&",
     * otherwise with "?".
     */
    private void openMenuEntry(Block.MenusEntity menusEntity) {
        String url = "";
        if (ContentNavigator.isOwnSite(menusEntity.getType_data().getValues()[0])) {
            url = menusEntity.getType_data().getValues()[0] + (menusEntity.getType_data().getValues()[0].contains("?") ? "&" : "?");
            if (ObjTool.isNotNull(UserSession.getAuthCode())) {
                url = url + "authcode=" + URLEncoder.encode(UserSession.getAuthCode()) + "&ua=" + URLEncoder.encode(BaseApplication.USER_AGENT) + "&from=android";
            }
            ContentNavigator.openUrl(context, url, menusEntity.getName(), null);
        } else if ("1".equals(menusEntity.getType_data().getLogin())) {
            url = menusEntity.getType_data().getValues()[0] + (menusEntity.getType_data().getValues()[0].contains("?") ? "&" : "?");
            if (ObjTool.isNotNull(UserSession.getAuthCode())) {
                url = url + "authcode=" + URLEncoder.encode(UserSession.getAuthCode()) + "&ua=" + URLEncoder.encode(BaseApplication.USER_AGENT);
            }
            ContentNavigator.openUrl(context, url, menusEntity.getName(), null);
        } else {
            ContentNavigator.openUrl(context, menusEntity.getType_data().getValues()[0], menusEntity.getName(), null);
        }
    }

    private void initData() {
        context = this;
        // The extra is read twice, once for the null check and once for the cast to Block.
        if (ObjTool.isNotNull(getIntent().getSerializableExtra("block"))) {
            block = (Block) getIntent().getSerializableExtra("block");
            initViews();
            setupHeaderBar();
        } else {
            AppTool.tlMsg(context, "数据不存在");
            finish();
        }

    }

    /**
     * Does nothing while block is null. The grid adapter and the click handler both index the same
     * block.getMenus() list, so a position maps to the same entry.
     */
    private void bindMenuGrid() {
        if (ObjTool.isNotNull(block)) {
            menuGridView.setAdapter(new MenuGridAdapter(context, block.getMenus()));
            menuGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The check is on the entry's url field, yet navigation uses values[0], so an
                    // entry needs both to open.
                    if (ObjTool.isNotNull(block) && ObjTool.isNotNull(block.getMenus().get(position).getType_data().getUrl())) {
                        Block.MenusEntity menusEntity = block.getMenus().get(position);
                        if ("1".equals(menusEntity.getType_data().getLogin())) {
                            if (UserSession.isLoggedIn()) {
                                openMenuEntry(menusEntity);
                            } else {
                                TranTool.toAct(context, LoginActivity.class);
                            }
                        } else {
                            openMenuEntry(menusEntity);
                        }
                    } else {
                        // Both dialog buttons only dismiss the dialog; no other action follows.
                        final AlertDialog dialog = new AlertDialog.Builder(context).create(); // 创建对话框
                        View views = View.inflate(context, R.layout.dialog_exchange_sure_submit, null);
                        dialog.setView(views, 0, 0, 0, 0);
                        TextView title = (TextView) views.findViewById(com.dou361.ijkplayer.R.id.title);// 标题
                        TextView message = (TextView) views.findViewById(R.id.message);// 内容
                        Button bnt1 = (Button) views.findViewById(R.id.button_ok);
                        Button bnt2 = (Button) views.findViewById(R.id.button_cancle);
                        title.setText("温馨提示");
                        message.setText("栏目正在建设中...");
                        bnt1.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        bnt2.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show(); // 显示对话框
                    }
                }
            });
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_one_service);
        initData();
        // initData may already have called finish when the extra is missing; setting context again
        // does not stop that.
        context = this;
    }

    @Override
    protected void initViews() {
        initHeader();
        menuGridView = (GridView) findViewById(R.id.topView);
        pageName = block.getName();
        headerHolder.headTitleTv.setText(block.getName());
        menuGridView.setNumColumns(4);
        headerHolder.headRightTv.setVisibility(View.GONE);
        headerHolder.headLeftTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void onClick(View v) {

    }

    /**
     * Called from initData after initViews, so menuGridView is already found when the grid is
     * bound.
     */
    protected void setupHeaderBar() {
        bindMenuGrid();
    }
}
