/*
 * Runs the search screen: a keyword typed in the header, a tapped hot word or a tapped history
 * entry each sets keyword and goes through doSearch, which logs the search and opens the results.
 * Hot words come from the shared AppConfig.hotWords list if ObjTool.isNotNull accepts it,
 * otherwise from a ContentTask whose two type values setupHeaderBar reads from the cached system
 * config. History is reloaded from HistoryStore on every onResume into historyList, which
 * historyAdapter and the history click handler share. onCreate must run initViews before
 * setupHeaderBar, because the header setup attaches listeners to the views found there.
 */
package com.belvebex.zbmy.main.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.jalrirex.protollib.model.Search;
import com.jalrirex.protollib.util.MATool;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvebex.zbmy.main.adapter.HistoryAdapter;
import com.belvebex.zbmy.main.task.ContentTask;
import com.belvebex.zbmy.main.config.AppConfig;
import com.belvebex.zbmy.main.model.Block;
import com.belvebex.zbmy.main.model.ContentStruct;
import com.belvebex.zbmy.main.model.SystemInfoNew;
import com.belvebex.zbmy.main.model.template.SingleResult;
import com.belvebex.zbmy.main.util.navigation.ContentNavigator;
import com.belvebex.zbmy.main.util.history.HistoryStore;
import com.belvebex.zbmy.main.view.NoScrollListView;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.FileTool;
import com.ocean.util.ObjTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchValueActivity extends BaseActivity{

    TextView searchButton;
    Button clearButton;
    EditText keywordEdit;

    protected GridView hotGridView;
    protected SimpleAdapter hotKeyAdapter;
    protected HistoryAdapter historyAdapter;
    protected NoScrollListView historyListView;
    protected View historyLayout;
    public List<String> historyList = null;

    /**
     * Only the first entry is ever assigned to searchType, by both the header button and the
     * keyboard search action.
     */
    String[] searchTypes = {"输入搜索", "热门搜索", "历史搜索"};
    String searchType = searchTypes[0];
    String keyword;
    private String firstTypeValue = "";
    private String secondTypeValue = "";
    private String pageName = "";
    /**
     * Together with menuId, picks which block and menu in the cached system config supply the two
     * hot-word type values.
     */
    private final String blockId = "20";
    private final String menuId = "164";

    /**
     * Not read anywhere in this class.
     */
    private boolean flag = false;

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.headRight:
                    //搜索
                    keyword = keywordEdit.getText().toString();
                    // Mirrors the keyboard search action in setupHeaderBar, so the button and the
                    // IME search key behave the same.
                    searchType = searchTypes[0];
                    doSearch();
                    break;
                // Clears the saved history and the shared list in place and drops the adapter, so
                // the next showHistory builds a fresh one. The layout is hidden even when no
                // adapter existed.
                case R.id.clearn_btn:
                    HistoryStore.clear();
                    if (ObjTool.isNotNull(historyAdapter)) {
                        historyList.clear();
                        historyAdapter.notifyDataSetInvalidated();
                        historyAdapter = null;
                    }
                    historyLayout.setVisibility(View.GONE);
                    break;
            }
        }
    };

	/**
	 * 获取热词回调
	 */
	NetCallBack hotWordCallBack = new NetCallBack() {
		
		// Splits the returned content on '#' and appends each piece to the shared
		// AppConfig.hotWords, so "a#b#c" adds three words; the list is then shown even when the
		// content was empty.
		@Override
		public void onSuccess(Object... objects) {
			hideLoading();
			if (ObjTool.isNotNull(objects)) {
				ContentStruct stru = (ContentStruct)objects[0];
				String rmsearch_key = stru.getContent();
				if (ObjTool.isNotNull(rmsearch_key)) {
					String[] temp = rmsearch_key.split("#");
					for (String key : temp) {
						AppConfig.hotWords.add(key);
					}
				}
				showHotWords(AppConfig.hotWords);
			}
		}
		
		@Override
		public void onError(Object... objects) {
			// Hides the dialog opened by loadHotWords and shows the first callback argument as a
			// toast.
			hideLoading();
			AppTool.tsMsg(context, objects[0]+"");
			
		}
	};

    /**
     * 显示热词
     *
     * @param words
     */
    private void showHotWords(final List<String> words) {
        // The adapter and its row maps are built only on the first call; later calls only notify
        // the existing adapter and do not rebuild the rows from words.
        if (hotKeyAdapter == null) {
            //热门搜索
            List<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
            for (int i = 0; i < words.size(); i++) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                // Each word becomes one map under "itemText", which the SimpleAdapter binds to
                // R.id.item_text in item_hotkey.
                map.put("itemText", words.get(i));
                listItem.add(map);
            }
            hotKeyAdapter = new SimpleAdapter(context,listItem,R.layout.item_hotkey,
                    new String[]{"itemText"}, new int[]{R.id.item_text});
            hotGridView.setAdapter(hotKeyAdapter);
            hotGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Indexes the words list captured when the adapter was built, so positions
                    // match the rows created above.
                    keyword = words.get(position);
                    keywordEdit.setText(keyword);
                    doSearch();
                }
            });
        } else {
            hotKeyAdapter.notifyDataSetChanged();
        }
    }

    private void init() {
        initViews();
        setupHeaderBar();
    }

    /**
     * 显示历史
     */
    private void showHistory() {
        // Shows the history block only when ObjTool.isNotNull accepts historyList; otherwise the
        // layout keeps its current visibility.
        if (ObjTool.isNotNull(historyList)) {
            historyLayout.setVisibility(View.VISIBLE);
            if (historyAdapter == null) {
                // Built over historyList itself, the same list onResume refills and the click
                // handler indexes.
                historyAdapter = new HistoryAdapter(historyList, context);
                historyAdapter.setOnEmptyListener(new HistoryAdapter.OnEmptyListener() {
                    @Override
                    public void onEmpty(String empty) {
                        // Once the adapter reports no rows, the list and adapter are dropped and
                        // the block hidden, so the next showHistory builds a fresh adapter.
                        if (historyAdapter.getCount() == 0) {
                            historyList.clear();
                            historyAdapter = null;
                            historyLayout.setVisibility(View.GONE);
                        }
                    }
                });
                historyListView.setAdapter(historyAdapter);
                historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (ObjTool.isNotNull(historyList)) {
                            keyword = historyList.get(position);
                            keywordEdit.setText(keyword);
                            doSearch();
                        }
                    }
                });
            } else {
                // An existing adapter is reused; onResume has already refilled historyList in
                // place.
                historyAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void initViews() {
        searchButton = (TextView)findViewById(R.id.headRight);
        keywordEdit = (EditText) findViewById(R.id.headTitle);
        // keywordEdit is the header title view, used here as the search input.
        keywordEdit.setFocusable(true);
        hotGridView = (GridView)findViewById(R.id.gridview);
        historyLayout = findViewById(R.id.search_history_layout);
        historyListView = (NoScrollListView) findViewById(R.id.sousuolishi);
        clearButton = (Button) findViewById(R.id.clearn_btn);
    }

    @Override
    public void onBackPressed() {
       // Closes the screen directly rather than going through the base class back handling.
       finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_search_value);
        // Set before init so the adapters, toasts and loading dialog created during setup have a
        // context.
        context = this;
        /**
         * 创建页名
         */
        label = pageName;
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refills the existing list object rather than replacing it, so showHistory's adapter and
        // the item-click handler keep reading the same list.
        if(ObjTool.isNotNull(historyList)){
            historyList.clear();
            historyList.addAll(HistoryStore.getHistory());
        }else{  historyList = HistoryStore.getHistory();}

        // Focus is requested on every resume so the keyword field is active when returning to the
        // screen.
        keywordEdit.setFocusable(true);
        keywordEdit.requestFocus();
        showHistory();
    }

    @Override
    protected void setupHeaderBar() {
        //从系统缓存信息中读取热词配置
        String value = FileTool.readFile(AppConfig.CACHE_DIR+"sys");
        if (ObjTool.isNotNull(value)) {
            Gson gson = new Gson();
            SingleResult<SystemInfoNew> result = gson.fromJson(value, new TypeToken<SingleResult<SystemInfoNew>>() {}.getType());
            if (ObjTool.isNotNull(result) && ObjTool.isNotNull(result.getData())) {
                List<Block> blockList = result.getData().getBlocks();
                for (Block block : blockList) {
                    // Every block and menu is scanned with no early exit, so if several entries
                    // match, the last one's values win.
                    if (blockId.equals(block.getBlock_id())) {
                        for (Block.MenusEntity item : block.getMenus()) {
                            if (menuId.equals(item.getMenu_id())) {
                                // The first type value is always taken; the second only when the
                                // array has more than one entry, otherwise secondTypeValue keeps
                                // its initial value.
                                firstTypeValue = item.getType_data().getType_value()[0];
                                if (item.getType_data().getType_value().length>1) {
                                    secondTypeValue = item.getType_data().getType_value()[1];
                                }
                            }
                        }
                    }
                }
            }
        }

        searchButton.setOnClickListener(clickListener);
        clearButton.setOnClickListener(clickListener);
        keywordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action triggers a search; returning false leaves the event
                // unconsumed for default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = keywordEdit.getText().toString();
                    searchType = searchTypes[0];
                    doSearch();
                }
                return false;
            }
        });
        // Uses the process-wide word list when already filled, skipping the network call;
        // otherwise fetches words and fills that list in hotWordCallBack.
        if(ObjTool.isNotNull(AppConfig.hotWords)){
            showHotWords(AppConfig.hotWords);
        }else{
            loadHotWords();
        }
    }

    /**
     * 加载热词内容
     */
    void loadHotWords() {
        // The task starts only when ObjTool.isNotNull accepts both type values, so without a
        // matching menu in the cached config no request is made and no loading dialog appears.
        if (ObjTool.isNotNull(firstTypeValue) && ObjTool.isNotNull(secondTypeValue)) {
            showLoading();
            ContentTask task = new ContentTask(hotWordCallBack);
            task.execute(firstTypeValue, secondTypeValue);
        }
    }

    /**
     * 开始搜索
     */
    void doSearch() {
        // A keyword rejected by ObjTool.isNotNull only triggers a toast; nothing is logged or
        // opened.
        if (ObjTool.isNotNull(keyword)) {
            //添加行为日志
            Search search = new Search();
            search.setKeyword(keyword);
            // The action log carries the page label set in onCreate and the keyword serialized as
            // JSON.
            MATool.getInstance().sendActionLog(context, label,"search", JSONArray.toJSONString(search));
            ContentNavigator.startSearch(context, keyword);
        } else {
            AppTool.tsMsg(context, "关键字不能为空");
        }
    }
}
