/*
 * Lists a live channel's programme schedule day by day, and lets the user open an ended programme
 * for playback or the current one for live viewing. onCreate calls initViews, then setupHeaderBar,
 * which reads the intent extras and, when a playbill id is present, starts a PlayBillLoader. Its
 * callback stores the returned days and calls setupMenu, which fills the day menu, selects today
 * and shows that day's items. Picking another day calls onItemSelected, which rebuilds the list.
 * showBills needs playBills and selectedIndex set first.
 */
package com.belvebex.zbmy.main.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belvebex.zbmy.main.adapter.PlayBillAdapter;
import com.belvebex.zbmy.main.task.PlayBillLoader;
import com.belvebex.zbmy.main.model.LiveItemStruct;
import com.belvebex.zbmy.main.model.PlayBillItemStruct;
import com.belvebex.zbmy.main.model.PlayBillStruct;
import com.belvebex.zbmy.main.model.YueStruct;
import com.belvebex.zbmy.main.util.time.TimeUtil;
import com.belvebex.zbmy.main.util.store.YueStore;
import com.belvebex.zbmy.main.view.VetItemMenu;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;
import com.ocean.util.StringTool;
import com.ocean.util.TranTool;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 直播节目单
 * act_playbill_list.xml
 */
public class LivePlayBillListActivity extends BaseActivity implements VetItemMenu.OnItemSelectedListener {

    PlayBillAdapter billAdapter;
    ListView billListView;
    VetItemMenu menu;

    ArrayList<PlayBillItemStruct> billItems;
    LiveItemStruct liveItem;
    /**
     * Stays null until the loader succeeds; showBills indexes into it with selectedIndex.
     */
    ArrayList<PlayBillStruct> playBills = null;
    int selectedIndex = 0;

    /**
     * Filled from intent extras in setupHeaderBar; catId and conId are matched against stored
     * reservations in markFlags.
     */
    String title = "", playBillId = "", catId = "", conId = "", hfUrl = "";
    LinearLayout emptyLayout = null;

    /**
     * Sets each item's flag from the current time and changes the list in place. 1: now lies
     * strictly between start and end. 2: a future item whose start time matches a stored
     * reservation. 3: any other future item. 0: an item that has already ended. Example with now =
     * 1000: an item 900–1100 gets 1, an item 1200–1300 gets 3 (or 2 if reserved at 1200), and an
     * item 500–1000 gets 0.
     */
    private ArrayList<PlayBillItemStruct> markFlags(ArrayList<PlayBillItemStruct> data) {
        long now = TimeUtil.now();
        ArrayList<YueStruct> yues = YueStore.getAll();
        for (int i = 0; i < data.size(); i++) {
            PlayBillItemStruct mapping = data.get(i);
            if (mapping.start_time < now && now < mapping.end_time) {
                mapping.flag = 1;
            } else if (mapping.end_time > now) {
                mapping.flag = 3;
                for (int j = 0; j < yues.size(); j++) {
                    YueStruct yue = yues.get(j);
                    // Ids match ignoring case, but the start time must equal the reservation's
                    // timeStamp exactly.
                    if (conId.equalsIgnoreCase(yue.conID)
                            && catId.equalsIgnoreCase(yue.catID)
                            && mapping.start_time == yue.timeStamp) {
                        mapping.flag = 2;
                        break;
                    }
                }

            } else {
                mapping.flag = 0;
            }
        }
        return data;
    }

    /**
     * Returns the index of the first day whose playdate StringTool.checkIsToday accepts for the
     * current calendar. Falls back to 0 when no day matches or the check throws, after reporting
     * the error.
     */
    private int findTodayIndex(ArrayList<PlayBillStruct> playBills) {
        try {
            Calendar now = Calendar.getInstance();
            for (int i = 0; i < playBills.size(); i++) {
                PlayBillStruct mapping = playBills.get(i);
                if (StringTool.checkIsToday(now, mapping.playdate)) {
                    return i;
                }
            }
        } catch (Exception e) {
            reportError(e, context);
            LogUtils.e(context.getClass().getName() + ":getNowDayIndex()" + e.getMessage());
        }
        return 0;
    }

    private void init() {
        context = LivePlayBillListActivity.this;
        initViews();
        setupHeaderBar();
    }

    private void clearAdapter() {
        billListView.setAdapter(null);
    }

    private void showBills() {
        // Days without an item list show a toast instead; when called from onItemSelected the list
        // then stays empty, because clearAdapter ran first.
        if (ObjTool.isNotNull(playBills.get(selectedIndex).billList)) {
            billItems = markFlags(playBills.get(selectedIndex).billList);
            billAdapter = new PlayBillAdapter(billItems, context);
            billListView.setAdapter(billAdapter);
            // The handler reads billItems and selectedIndex at click time, so it follows whichever
            // day is shown.
            billListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                        long arg3) {
                    PlayBillItemStruct bill = billItems.get(arg2);
                    Bundle bundle = new Bundle();
                    // Ended items (flag 0) open the playback screen with the item's start and end
                    // times as strings. The current item (flag 1) opens the live screen with the
                    // intent's live item. Future items (flags 2 and 3) do nothing.
                    if (bill.flag == 0) {//回放
                        bundle.putString("android_url_hf", hfUrl);
                        // billList is the same list object markFlags returned as billItems, so
                        // arg2 indexes both alike.
                        bundle.putString("wsStreamTimeABS", playBills.get(selectedIndex).billList.get(arg2).start_time + "");
                        bundle.putString("wsStreamTimeABSEnd", playBills.get(selectedIndex).billList.get(arg2).end_time + "");
                        bundle.putString("catID", catId);
                        bundle.putString("conID", conId);
                        bundle.putBoolean("isHuiFang", true);
                        bundle.putString("playBillID", playBillId);
                        bundle.putString("title", title);
                        bundle.putString("conTitle", bill.title);
                        bundle.putString("category", "回放");
                        TranTool.toAct(context, VideoHuiFangActivity.class, bundle);
                    } else if (bill.flag == 1) {
                        bundle.putSerializable("liStruct", liveItem);
                        TranTool.toAct(context, VideoZBActivity.class, bundle);
                    }
                }
            });
        } else {
            AppTool.tsMsg(context, "无节目单...");
        }
    }

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            switch (arg0.getId()) {
                case R.id.headLeft:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Runs when PlayBillLoader finishes; the first result object is taken as the list of days.
     */
    NetCallBack loadCallBack = new NetCallBack() {

        @Override
        public void onSuccess(Object... resultObj) {
            hideLoading();
            // A missing result or day list shows the empty-schedule background instead of building
            // the menu.
            if (ObjTool.isNotNull(resultObj)) {
                playBills = (ArrayList<PlayBillStruct>) resultObj[0];
                if (ObjTool.isNotNull(playBills)) {
                    setupMenu();
                } else {
                    emptyLayout.setBackgroundResource(R.drawable.wjmd);//无节目单
                }
            } else {
                emptyLayout.setBackgroundResource(R.drawable.wjmd);//无节目单
            }
        }

        @Override
        public void onError(Object... arg0) {
            // On error the activity finishes and the first error argument is shown as a toast.
            hideLoading();
            ((Activity) context).finish();
            AppTool.tsMsg(context, "" + arg0[0]);
        }
    };

    @Override
    protected void initViews() {
        super.initViews();
        billListView = (ListView) findViewById(R.id.bill_list_lv);
        menu = (VetItemMenu) findViewById(R.id.menu_channel);
        // Both sizes passed to initSet come from the same dp30 dimension.
        menu.initSet((int) getResources().getDimension(R.dimen.dp30), (int) getResources().getDimension(R.dimen.dp30));
        headerHolder.headRightTv.setVisibility(View.GONE);
        emptyLayout = (LinearLayout) findViewById(R.id.huifang_linearLayout);
        
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_playbill_list);
        init();
    }
    
    @Override
    public void onItemSelected(View v, PlayBillStruct playBillStruct,
                               int selectedIndex) {
        // The index from the menu replaces the field before the list is rebuilt for that day.
        this.selectedIndex = selectedIndex;
        clearAdapter();
        showBills();
    }

    @Override
    protected void setupHeaderBar() {
        super.setupHeaderBar();
        liveItem = (LiveItemStruct) getIntent().getSerializableExtra("liStruct");
        title = getIntent().getStringExtra("title");
        playBillId = getIntent().getStringExtra("playBillID");
        hfUrl = getIntent().getStringExtra("android_url_hf");
        catId = getIntent().getStringExtra("catID");
        conId = getIntent().getStringExtra("conID");
        label = "回放" + "_" + title;
        if (ObjTool.isNotNull(title)) {
            headerHolder.headTitleTv.setText(title);
        }
        headerHolder.headLeftTv.setOnClickListener(backClickListener);
        // Without a playbill id nothing is loaded and the empty-schedule background is shown; the
        // title and back button are set up either way.
        if (ObjTool.isNotNull(playBillId)) {
            loadBills();
        } else {
            emptyLayout.setBackgroundResource(R.drawable.wjmd);//无节目单
        }

    }

    void loadBills() {
        // Both callback branches hide the loading indicator again.
        showLoading();
        PlayBillLoader loader = new PlayBillLoader(loadCallBack);
        loader.execute(playBillId);
    }

    void setupMenu() {
        if (ObjTool.isNotNull(playBills) && ObjTool.isNotNull(menu)) {
            menu.setMenus(playBills);
            menu.setOnItemSelectedListener(this);
            // Putting today's index in both the menu and selectedIndex before showBills keeps the
            // highlighted day and the listed items in step.
            selectedIndex = findTodayIndex(playBills);
            menu.setCurrentPos(selectedIndex);

            showBills();
        } else {
            AppTool.tsMsg(context, "无数据...");
        }
    }

}
