/*
 * The camera opens only once the preview surface exists and camera permission is granted;
 * surfaceCreated, onResume and the permission result each call openCamera, while onPause and
 * surfaceDestroyed release the camera. Frames are requested with a one-shot callback and decoded
 * on a new thread, and the handler either leaves for WriteAddActivity on a hit or asks for the
 * next frame on a miss, so the next frame is requested only after the previous result arrives.
 * Leaving finishes this activity.
 */
package com.garmevan.realPlay.zxingcode;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.garmevan.common.activity.BaseActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

import util.ToastUtil;

import vfm.views.R;

/**
 * Reads a device ID from a QR code in the camera preview and hands it, with the caller's extras
 * (Username, ip, port), to WriteAddActivity as "deviceID". The button opens WriteAddActivity to
 * type the ID instead. Preview frames are decoded one at a time on a worker thread.
 */
public class Sao1SaoActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_CAMERA = 1;

    private Camera camera;
    private SurfaceHolder holder;
    /**
     * Set by the surface callbacks; openCamera is only called while it is true, since
     * setPreviewDisplay needs a live surface.
     */
    private boolean hasSurface = false;
    /**
     * Limits the permission prompt to one per activity instance; without it, a denial followed by
     * onResume would prompt again, over and over.
     */
    private boolean cameraPermissionAsked = false;
    /**
     * One reader shared by every decode thread; it is restricted to QR codes in onCreate and reset
     * after each decode.
     */
    private final MultiFormatReader reader = new MultiFormatReader();

    /**
     * 0: an ID was read (obj); 1: nothing found in the frame, ask for the next one.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 0 carries the decoded text in obj; any other value is a miss.
            if (msg.what == 0) {
                gotoWriteAdd((String) msg.obj);
            } else if (camera != null) {
                camera.setOneShotPreviewCallback(Sao1SaoActivity.this);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sao1sao);
        // With POSSIBLE_FORMATS limited to QR_CODE, the reader does not try other barcode formats
        // on each frame.
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
        reader.setHints(hints);
        holder = ((SurfaceView) findViewById(R.id.sao_preview)).getHolder();
        // Surface callbacks drive opening and closing of the camera.
        holder.addCallback(this);
        findViewById(R.id.sao_write).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On a first start the surface does not exist yet, so surfaceCreated opens the camera
        // instead.
        if (hasSurface) {
            openCamera();
        }
    }

    @Override
    protected void onPause() {
        // The camera is released whenever the activity leaves the foreground, as it can be held by
        // one user at a time.
        closeCamera();
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sao_write) {
            gotoWriteAdd(null);
        }
    }

    private void gotoWriteAdd(String deviceID) {
        // A hit that arrives after finish has been called is ignored, so WriteAddActivity is
        // started once.
        if (isFinishing()) {
            return;
        }
        Intent intent = new Intent(this, WriteAddActivity.class);
        // Copies all extras of the starting intent, such as Username, ip and port, onto the new
        // intent.
        intent.putExtras(getIntent());
        // With null, as from the button, no deviceID extra is added.
        if (deviceID != null) {
            intent.putExtra("deviceID", deviceID);
        }
        startActivity(intent);
        finish();
    }

    private void openCamera() {
        // Returns early when the camera is already open, so repeated calls from onResume,
        // surfaceCreated and the permission result do no harm.
        if (camera != null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // Without permission the method returns; a grant in onRequestPermissionsResult calls
            // it again.
            if (!cameraPermissionAsked) {
                cameraPermissionAsked = true;
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            }
            return;
        }
        try {
            camera = Camera.open();
            if (camera != null) {
                // Rotates only the on-screen preview by 90 degrees for portrait; the frame bytes
                // passed to onPreviewFrame stay unrotated.
                camera.setDisplayOrientation(90);
                camera.setPreviewDisplay(holder);
                camera.startPreview();
                // Starts the decode loop with the first one-shot frame.
                camera.setOneShotPreviewCallback(this);
            }
        } catch (IOException | RuntimeException e) {
            // Any failure during setup releases the half-opened camera and leaves the field null,
            // which triggers the toast below.
            closeCamera();
        }
        // Also reached when Camera.open returned null because no camera was found.
        if (camera == null) {
            ToastUtil.showToast(getApplicationContext(), getString(R.string.sao_no_camera));
        }
    }

    private void closeCamera() {
        if (camera != null) {
            // The callback is cleared before release so no further frame is delivered for this
            // camera.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            // Null marks the camera as closed for openCamera and for the handler.
            camera = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA) {
            // An empty result array, as when the request is interrupted, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (hasSurface) {
                    openCamera();
                }
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.sao_no_camera));
            }
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        // Size is read before the thread starts; the worker uses only the frame buffer and these
        // dimensions.
        final Camera.Size size = camera.getParameters().getPreviewSize();
        new Thread() {
            @Override
            public void run() {
                super.run();
                String id = decode(data, size.width, size.height);
                // Posts to the handler created on the main thread: 0 with the text on a hit, 1
                // with null on a miss.
                handler.obtainMessage(id == null ? 1 : 0, id).sendToTarget();
            }
        }.start();
    }

    /**
     * The text of the QR code in an NV21 preview frame, or null when the frame holds none.
     */
    String decode(byte[] data, int width, int height) {
        // Uses the whole frame as the scan area; only the first width × height bytes, the
        // luminance plane of NV21, are read.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            // Text that is empty after trimming counts as no result, so a code holding only spaces
            // yields null.
            String text = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText().trim();
            return text.isEmpty() ? null : text;
        } catch (ReaderException e) {
            return null;
        } finally {
            // reset runs on every path, so state kept by decodeWithState does not carry over into
            // the next frame.
            reader.reset();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The camera waits for this callback because setPreviewDisplay needs the surface.
        hasSurface = true;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
        // Preview stops and the camera is released before the surface it draws on goes away.
        closeCamera();
    }
}
