/* Plain stand-in for the Baidu location SDK (a location service no registry serves here): the
 * location client. It has no positioning of its own: after start() it reports one fix, the
 * position a setting gives, to its listeners on the main thread. The setting is the string
 * resource "standin_location" ("latitude,longitude[,radius in metres]"). */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = currentLocation();
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                listener.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        handler.post(report);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    /** the fix the setting gives; null when it is missing or not "lat,lng[,radius]" */
    private BDLocation currentLocation() {
        int id = context.getResources().getIdentifier("standin_location", "string", context.getPackageName());
        String value = id == 0 ? null : context.getString(id);
        if (value == null) {
            return null;
        }
        String[] parts = value.split(",");
        try {
            BDLocation location = new BDLocation();
            location.setLatitude(Double.parseDouble(parts[0].trim()));
            location.setLongitude(Double.parseDouble(parts[1].trim()));
            location.setRadius(parts.length > 2 ? Float.parseFloat(parts[2].trim()) : 0f);
            return location;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
