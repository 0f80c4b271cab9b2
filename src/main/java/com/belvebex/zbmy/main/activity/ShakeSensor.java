package com.belvebex.zbmy.main.activity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Shake detector on the accelerometer. It listens from construction; a reading whose
 * acceleration beyond gravity passes the threshold calls the listener once, and readings closer
 * than MIN_INTERVAL_MS to the last shake are ignored. stop()/release() unregister it and
 * start()/reset() register it again.
 */
public class ShakeSensor implements SensorEventListener {

    /** acceleration beyond gravity, in m/s², that counts as a shake */
    public static final float SHAKE_THRESHOLD = 12f;
    private static final long MIN_INTERVAL_MS = 1000;

    public interface ShakeListener {
        void onShake();
    }

    private final SensorManager sensorManager;
    private final Sensor accelerometer;
    private ShakeListener listener;
    private boolean listening = false;
    private long lastShakeTime = 0;

    public ShakeSensor(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        start();
    }

    public void setListener(ShakeListener listener) {
        this.listener = listener;
    }

    public void setOnShakeListener(ShakeListener listener) {
        setListener(listener);
    }

    public void start() {
        if (!listening && sensorManager != null && accelerometer != null) {
            listening = sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void reset() {
        start();
    }

    public void stop() {
        if (listening) {
            sensorManager.unregisterListener(this);
            listening = false;
        }
    }

    public void release() {
        stop();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.values == null || event.values.length < 3) {
            return;
        }
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        double beyondGravity = Math.abs(Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH);
        long now = System.currentTimeMillis();
        if (beyondGravity > SHAKE_THRESHOLD && now - lastShakeTime > MIN_INTERVAL_MS) {
            lastShakeTime = now;
            if (listener != null) {
                listener.onShake();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
