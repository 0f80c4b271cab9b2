package com.belvebex.zbmy.main.common;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread Handler that holds its owner (an Activity or a Fragment) weakly and hands a
 * message on only while the owner is alive. Subclasses override one of the hooks
 * {@link #onMessage}, {@link #onHandleMessage} or {@link #handle}; each is called for every message.
 */
public class MessageHandler extends Handler {
    private final WeakReference<Object> owner;

    public MessageHandler(Object owner) {
        super(Looper.getMainLooper());
        this.owner = new WeakReference<Object>(owner);
    }

    @Override
    public final void handleMessage(Message msg) {
        if (!isOwnerAlive()) {
            return;
        }
        onMessage(msg);
        onHandleMessage(msg);
        handle(msg);
    }

    private boolean isOwnerAlive() {
        Object o = owner.get();
        if (o == null) {
            return false;
        }
        if (o instanceof Activity) {
            return !((Activity) o).isFinishing();
        }
        if (o instanceof android.support.v4.app.Fragment) {
            return ((android.support.v4.app.Fragment) o).getActivity() != null;
        }
        if (o instanceof android.app.Fragment) {
            return ((android.app.Fragment) o).getActivity() != null;
        }
        return true;
    }

    protected void onMessage(Message msg) {
    }

    protected void onHandleMessage(Message msg) {
    }

    protected void handle(Message msg) {
    }
}
