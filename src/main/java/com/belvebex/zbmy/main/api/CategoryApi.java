package com.belvebex.zbmy.main.api;

import com.belvebex.zbmy.main.task.CategoryListTask;
import com.ocean.net.NetCallBack;

/**
 * The sub-categories of a category with every field: {@code execute(catId)} gives an
 * {@code ArrayList<CategoryStruct>}, as {@link CategoryListTask} (the same request and cache).
 */
public class CategoryApi extends CategoryListTask {

    public CategoryApi(NetCallBack cb) {
        super(cb);
    }
}
