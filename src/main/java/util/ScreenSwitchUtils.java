/*
 * Rotates a bound screen by reading the accelerometer. start binds the helper to a screen, takes
 * that screen's current orientation and registers for sensor updates. Each update may flip the
 * requested orientation, and stop unregisters and drops the screen. portrait records what the
 * helper last requested or read, and isPortrait reports it.
 */
package util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 横竖屏切换：按重力方向把界面转成横屏或竖屏
 */
public class ScreenSwitchUtils implements SensorEventListener {
    private final SensorManager sensorManager;
    private Activity activity;
    private boolean portrait = true;

    private ScreenSwitchUtils(Context context) {
        // Built on the application context, so the helper does not keep a screen alive after stop
        // clears activity.
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * One helper per screen: a screen's start runs before the previous screen's stop, so a shared
     * one would be stopped under the new screen.
     */
    public static ScreenSwitchUtils init(Context context) {
        return new ScreenSwitchUtils(context.getApplicationContext());
    }

    public void start(Activity activity) {
        this.activity = activity;
        // Seeded from the screen's configuration, so a screen already in landscape is not
        // requested into landscape again on the first reading.
        portrait = activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_UI);
    }

    public void stop() {
        sensorManager.unregisterListener(this);
        activity = null;
    }

    public boolean isPortrait() {
        return portrait;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // These are gravity components along the device axes in m/s². Held upright, y is near 9.8
        // and x and z are near 0.
        float x = event.values[0], y = event.values[1], z = event.values[2];
        // Lying flat (gravity mostly through the screen): keep the current orientation.
        if (activity == null || (x * x + y * y) * 4 < z * z) {
            return;
        }
        // The factor of two leaves a dead zone. At x=5, y=6 neither branch fires, so near-diagonal
        // holds do not flip back and forth.
        if (!portrait && y > Math.abs(x) * 2) {
            portrait = true;
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (portrait && Math.abs(x) > Math.abs(y) * 2) {
            portrait = false;
            // The sign of x tells which side is down, and so chooses landscape or reverse
            // landscape.
            activity.setRequestedOrientation(x > 0 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        }
    }

    /**
     * Nothing to do here, because only ratios of the components are compared.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
