package com.belvebex.zbmy.main.task;

import com.ocean.net.NetCallBack;

/** The sub-categories of a category, as {@link CategoryListTask} (the same request and cache). */
public class LoadCategoriesTask extends CategoryListTask {

    public LoadCategoriesTask(NetCallBack cb) {
        super(cb);
    }
}
