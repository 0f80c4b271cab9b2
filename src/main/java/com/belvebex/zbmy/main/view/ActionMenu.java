/*
 * Shows menu entries as a grid of icon-and-title cells, COLUMS per row, inside a table where
 * normally only one row is visible. setMenus builds every row at once, records each position's row
 * in posRowMap, and hides all rows but the first. Tapping a cell makes its row the current one,
 * collapses the grid to it, then reports the entry to the listener. The down arrow expands every
 * row and the up arrow collapses back to CURRENT_ROW. Only the two-argument constructor inflates
 * the layout and finds the arrows and table, and initSet must run before setMenus to take effect.
 */
package com.belvebex.zbmy.main.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.belvebex.zbmy.main.app.CustomApplication;
import com.belvebex.zbmy.main.model.ActionMenuStruct;
import com.belvebex.zbmy.main.util.DensityUtil;
import com.belvebex.zbmy.zizhou.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ActionMenu extends RelativeLayout {

    /**
     * Index of the last selected entry, passed to the listener after a tap.
     */
    int CURRENT_POS = 0;

    /**
     * Row holding the selected entry; the up arrow collapses to it. It starts at 0, matching
     * setMenus, which leaves only row 0 visible.
     */
    int CURRENT_ROW = 0;
    /**
     * Maps each entry position to its row index; setMenus fills it and setCurrentPos reads it.
     */
    HashMap<Integer, Integer> posRowMap = new HashMap<>();

    /**
     * Maps each entry position to the view id given to its cell.
     */
    HashMap<Integer, Integer> posViewIdMap = new HashMap<>();

    OnActionItemSelectedListener onActionItemSelectedListener;
    ArrayList<ActionMenuStruct> menuList;
    ImageView arrowDownIv;
    ImageView arrowUpIv;

    TableLayout tableLayout;
    /**
     * Cells per row; setMenus divides by it, so it must be above zero.
     */
    int COLUMS = 3;
    /**
     * Rows built by setMenus. The row views carry ids 0 to TOTAL_ROWS - 1, which is how
     * showAllRows and showSpecialRow find them.
     */
    int TOTAL_ROWS = 0;

    /**
     * Cell width and height in pixels, handed to TableRow.LayoutParams when setMenus runs.
     */
    int columnWidth = 80;
    int columnHeight = 60;

    Context context;

    public interface OnActionItemSelectedListener {
        void onActionItemClicked(View itemView, ActionMenuStruct struct, int position);
    }

    public ActionMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setBackgroundColor(Color.rgb(70, 70, 70));
        LayoutInflater.from(context).inflate(R.layout.widget_channel_menu, this);
        arrowDownIv = (ImageView) findViewById(R.id.arrowdown);
        arrowUpIv = (ImageView) findViewById(R.id.arrowup);

        arrowDownIv.setOnClickListener(listener);
        arrowUpIv.setOnClickListener(listener);

        tableLayout = (TableLayout) findViewById(R.id.menu_wrapper);
    }

    /**
     * Shared by both arrows: down expands every row and swaps to the up arrow, and up shows only
     * CURRENT_ROW again and swaps back.
     */
    View.OnClickListener listener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.arrowdown:
                    showAllRows();
                    showUpArrowIcon();
                    break;

                case R.id.arrowup:
                    showSpecialRow(CURRENT_ROW);
                    showDownArrowIcon();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Looks rows up by their ids, which setMenus sets to the row index.
     */
    private void showAllRows() {
        for (int i = 0; i < TOTAL_ROWS; i++) {
            tableLayout.findViewById(i).setVisibility(View.VISIBLE);
        }
        showUpArrowIcon();
    }

    private void showUpArrowIcon() {
        arrowDownIv.setVisibility(View.GONE);
        arrowUpIv.setVisibility(View.VISIBLE);
    }

    private void showDownArrowIcon() {
        arrowDownIv.setVisibility(View.VISIBLE);
        arrowUpIv.setVisibility(View.GONE);
    }

    /**
     * Shows one row and hides the rest. A row outside 0 to TOTAL_ROWS - 1 matches no index, so
     * every row ends up hidden.
     */
    private void showSpecialRow(int row) {
        for (int i = 0; i < TOTAL_ROWS; i++) {
            if (i == row) {
                tableLayout.findViewById(i).setVisibility(View.VISIBLE);
            } else {
                tableLayout.findViewById(i).setVisibility(View.GONE);
            }
        }
        showDownArrowIcon();
    }

    public ActionMenu(Context context) {
        super(context);
    }

    public ActionMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * setMenus reads these values when it builds the rows, so rows that already exist keep the old
     * size and column count.
     */
    public void initSet(int colums, int column_width, int column_height) {
        this.COLUMS = colums;
        this.columnWidth = column_width;
        this.columnHeight = column_height;
    }

    /**
     * pos must be a position that setMenus put in posRowMap. For an unknown pos the map returns
     * null, and unboxing it into CURRENT_ROW throws NullPointerException. With 3 columns, pos 4
     * lands in row 1, and the grid collapses to that row.
     */
    public void setCurrentPos(int pos) {
        CURRENT_POS = pos;
        CURRENT_ROW = posRowMap.get(pos);
        showSpecialRow(CURRENT_ROW);
    }

    /**
     * init
     */

    public void setMenus(final ArrayList<ActionMenuStruct> menuMp) {

        this.menuList = menuMp;
        // Integer division rounded up. For example, 7 items in 3 columns gives 3 rows, and 6
        // items gives 2.
        TOTAL_ROWS = (menuList.size() + COLUMS - 1) / COLUMS;
        int w = columnWidth;
        int h = columnHeight;
        // Item cells get a one-pixel right and bottom margin. The filler cells use the same size
        // without margins.
        TableRow.LayoutParams params = new TableRow.LayoutParams(w, h);
        params.rightMargin = 1;
        params.bottomMargin = 1;
        TableRow.LayoutParams paramsEmpty = new TableRow.LayoutParams(w, h);

        for (int row = 0; row < TOTAL_ROWS; row++) {
            TableRow tableRow = new TableRow(context);
            // The row index doubles as the view id that showAllRows and showSpecialRow search for.
            tableRow.setId(row);

            // col runs over the absolute positions of this row: with 3 columns, row 1 covers
            // positions 3, 4 and 5.
            for (int col = row * COLUMS; col < COLUMS * (row + 1); col++) {

                // Positions past the last entry become blank, unclickable text cells, so the last
                // row still holds COLUMS cells.
                if (col < menuMp.size()) {
                    posRowMap.put(col, row);
                    ImageText imageText = new ImageText(context);
                    // Each entry shows the first element of its iconsArray and titleArray.
                    CustomApplication.instance.getImageLoader().displayImage(menuMp.get(col).iconsArray[0], imageText.imgV, CustomApplication.newsImageOptions, CustomApplication.commonData);
                    imageText.setText(menuMp.get(col).titleArray[0]);
                    // For example, position 4 in row 1 gets id 4 * 2 + 1000 = 1008.
                    int id = col * (row + 1) + 1000;
                    posViewIdMap.put(col, id);
                    imageText.setId(id);
                    // The tag carries position, row, id and entry, so the shared click code can
                    // read them from the tapped view.
                    imageText.setTag(new ActionMenuItemTag(col, row, id, menuMp.get(col)));
                    imageText.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // setCurrentPos runs first, so the listener receives the updated
                            // CURRENT_POS. The listener is called without a null check and must be
                            // set before any tap.
                            int pos = ((ActionMenuItemTag) v.getTag()).getPos();
                            setCurrentPos(pos);
                            onActionItemSelectedListener.onActionItemClicked(v, ((ActionMenuItemTag) v.getTag()).getStruct(), CURRENT_POS);
                        }
                    });
                    //add item to row_view
                    tableRow.addView(imageText, params);
                } else {
                    //init null tv
                    TextView tv = new TextView(context);
                    tv.setText("");
                    tv.setTextColor(Color.rgb(255, 255, 255));
                    tv.setGravity(Gravity.CENTER);
                    // setTextSize takes scaled pixels, so the pixel dimension is converted with
                    // px2sp first.
                    tv.setTextSize(DensityUtil.px2sp(context, getResources().getDimensionPixelOffset(R.dimen.dp16)));
                    tv.setBackgroundColor(Color.rgb(70, 70, 70));
                    tv.setClickable(false);
                    tableRow.addView(tv, paramsEmpty);
                }
            }
            if (row == 0) {
                //显示第一行
                tableRow.setVisibility(View.VISIBLE);
            } else {
                //隐藏其他行
                tableRow.setVisibility(View.GONE);
            }
            //setup row_view
            tableLayout.addView(tableRow);
        }
    }

    public void setOnActionItemSelectedListener(OnActionItemSelectedListener onActionItemSelectedListener) {
        this.onActionItemSelectedListener = onActionItemSelectedListener;
    }

    /**
     * Per-cell data stored as the view tag; the click handler reads pos and struct from it.
     */
    private class ActionMenuItemTag {
        int pos;
        int row;
        int viewId;
        ActionMenuStruct struct;

        public ActionMenuItemTag(int pos, int row, int viewId, ActionMenuStruct struct) {
            super();
            this.pos = pos;
            this.row = row;
            this.viewId = viewId;
            this.struct = struct;
        }

        public int getViewId() {
            return viewId;
        }

        public void setViewId(int viewId) {
            this.viewId = viewId;
        }

        public void setStruct(ActionMenuStruct struct) {
            this.struct = struct;
        }

        public int getPos() {
            return pos;
        }

        public void setPos(int pos) {
            this.pos = pos;
        }

        public int getRow() {
            return row;
        }

        public void setRow(int row) {
            this.row = row;
        }

        public ActionMenuStruct getStruct() {
            return struct;
        }
    }
}
