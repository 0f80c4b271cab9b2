/*
 * The camera follows onResume and onPause: onResume starts a fresh decode thread and opens the
 * camera, asking for permission first on API 23 and up, and onPause releases the camera and quits
 * the thread. The preview starts only once the camera is open and the surface exists, from
 * whichever of the two comes second. Frames are requested one at a time through one-shot
 * callbacks. Each frame is decoded on the decode thread, and the answer is handled on the main
 * thread, which either finishes with the text or asks for the next frame.
 */
package com.belvebex.zbmy.main.zxing.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.belvebex.zbmy.zizhou.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.ocean.util.AppTool;

/**
 * QR and bar code scanner: shows the camera preview and decodes its frames with zxing until one
 * holds a code, then returns RESULT_OK with the text in the extra "result".
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final int REQUEST_CAMERA = 1;

    private SurfaceView preview;
    private Camera camera;
    /**
     * Set and cleared by the surface callbacks; it tells openCamera whether the preview can start
     * now or must wait for surfaceCreated.
     */
    private boolean surfaceReady;
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    private final Handler mainHandler = new Handler();
    /**
     * One reader serves every frame; it is used only on the decode thread and is reset after each
     * decode.
     */
    private final MultiFormatReader reader = new MultiFormatReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_capture);
        preview = (SurfaceView) findViewById(R.id.capture_preview);
        preview.getHolder().addCallback(this);
        findViewById(R.id.capture_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new thread is made on every resume because onPause quits the previous one.
        decodeThread = new HandlerThread("capture-decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        // Below API 23 the camera opens at once; otherwise a missing permission defers the opening
        // to onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        } else {
            openCamera();
        }
    }

    @Override
    protected void onPause() {
        closeCamera();
        decodeThread.quit();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CAMERA) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                AppTool.tsMsg(this, "没有相机权限，无法扫描");
                finish();
            }
        }
    }

    private void openCamera() {
        // A second call keeps the camera already held instead of opening it again.
        if (camera != null) {
            return;
        }
        try {
            // Camera.open returns null when the device has no back-facing camera and throws when
            // the camera cannot be opened; both cases end in the toast and finish below.
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            AppTool.tsMsg(this, "无法打开相机");
            finish();
            return;
        }
        // Only the shown preview is turned 90 degrees; frames still arrive unrotated, which is why
        // decode rotates them itself.
        camera.setDisplayOrientation(90);
        if (surfaceReady) {
            startPreview(preview.getHolder());
        }
    }

    private void startPreview(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            // Asks for a single frame; onPreviewFrame re-arms after each failed decode, so at most
            // one frame is being decoded at a time.
            camera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            AppTool.tsMsg(this, "无法打开相机");
            finish();
        }
    }

    private void closeCamera() {
        if (camera != null) {
            // The callback is cleared before stopping, so no further frame is delivered for a
            // camera that is about to be released.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (camera != null) {
            startPreview(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }

    /** one preview frame (NV21): decoded on the decode thread; without a code the next frame is asked for */
    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        // The preview size is read now, while the camera is open, and captured for the decode
        // thread.
        final Camera.Size size = cam.getParameters().getPreviewSize();
        decodeHandler.post(new Runnable() {
            @Override
            public void run() {
                final String text = decode(data, size.width, size.height);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (text != null) {
                            Intent result = new Intent();
                            result.putExtra("result", text);
                            setResult(RESULT_OK, result);
                            finish();
                        } else if (camera != null) {
                            camera.setOneShotPreviewCallback(CaptureActivity.this);
                        }
                    }
                });
            }
        });
    }

    /** the text of the code in a frame's luminance plane, or null */
    private String decode(byte[] yuv, int width, int height) {
        // the preview is shown turned by 90 degrees, so turn the luminance plane the same way
        byte[] rotated = new byte[width * height];
        // Rotates the Y plane clockwise into an image height pixels wide: pixel (x, y) goes to row
        // x, column height-1-y. For a 4×2 frame, pixel (0,0) lands at index 1 and pixel (0,1) at
        // index 0. Only the first width*height bytes are read, which is the Y plane of an NV21
        // frame.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rotated[x * height + height - y - 1] = yuv[x + y * width];
            }
        }
        // Width and height are swapped to match the rotated plane; the crop covers the whole
        // image, and false leaves it unmirrored.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated, height, width, 0, 0, height, width, false);
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            // Runs on success and on failure, so no state from one frame carries over to the next.
            reader.reset();
        }
    }
}
