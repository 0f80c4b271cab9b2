package com.belvebex.zbmy.main.task;

import com.ocean.net.NetCallBack;

/**
 * The announcements in force, handed to the callback: {@code execute(type)} gives an
 * {@code ArrayList<ContentStruct>}.
 */
public class AnnouncementTask2 extends AnnouncementTask {

    public AnnouncementTask2(NetCallBack cb) {
        super(cb);
    }
}
