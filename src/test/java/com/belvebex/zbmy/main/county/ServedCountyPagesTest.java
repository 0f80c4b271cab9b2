package com.belvebex.zbmy.main.county;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.belvebex.zbmy.main.StandIn;
import com.belvebex.zbmy.main.activity.QuxianDetailActivity;
import com.belvebex.zbmy.main.activity.ZhengwuHomeAct;
import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.main.model.LeftMenu;
import com.belvebex.zbmy.zizhou.R;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** County pages whose menus the stand-in serves: the government hotline. */
@RunWith(RobolectricTestRunner.class)
public class ServedCountyPagesTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        ApiConfig.reset();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void governmentHotlineAsksAndThenCallsTheNumber() throws Exception {
        RecyclerView grid = countyGrid("zitong", "梓潼");
        cellNamed(grid, "政务服务").performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ZhengwuHomeAct.class.getName(), opened.getComponent().getClassName());

        ZhengwuHomeAct government = Robolectric.buildActivity(ZhengwuHomeAct.class, opened).setup().get();
        GridView items = ((PullToRefreshGridView) government.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if ("政务热线".equals(((LeftMenu) items.getAdapter().getItem(i)).getName())) {
                items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
            }
        }
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message);
        assertEquals("是否拨打12345?", message.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:12345", call.getDataString());
    }

    /** the menu grid of a county page, opened as the county list opens it, once it shows */
    private RecyclerView countyGrid(String site, String name) throws Exception {
        Intent intent = new Intent(app, QuxianDetailActivity.class).putExtra("typeValue", site).putExtra("name", name);
        QuxianDetailActivity county = Robolectric.buildActivity(QuxianDetailActivity.class, intent).setup().get();
        final RecyclerView grid = (RecyclerView) county.findViewById(R.id.rv);
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getVisibility() == View.VISIBLE;
            }
        });
        return grid;
    }

    /** the grid's cell showing this name, bound by the grid's own adapter */
    private static View cellNamed(RecyclerView grid, String name) {
        RecyclerView.Adapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(grid, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            if (name.equals(((TextView) holder.itemView.findViewById(R.id.tv)).getText().toString())) {
                return holder.itemView;
            }
        }
        throw new AssertionError("no cell " + name);
    }
}
