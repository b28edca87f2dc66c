/*
 * Turns orientation sensor readings into a rotation of a map Marker. After register,
 * onSensorChanged applies at most one update per 100 ms and corrects the heading for screen
 * rotation. It then wraps the heading into -180 to 180 degrees and skips moves under 3 degrees.
 * The kept angle rotates marker when one is set, and unregister stops the events.
 */
package com.lanmero.shuttlebus.location;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Surface;
import android.view.WindowManager;

import com.amap.api.maps2d.model.Marker;

public final class CompassListener implements SensorEventListener {
    /**
     * Zero lets the first event pass the interval check.
     */
    private long lastUpdateTime = 0L;
    private final int minIntervalMs = 100;
    private Context context;
    /**角度*/
    private float lastAngle;
    private SensorManager sensorManager;
    private Sensor orientationSensor;

    public Marker marker;

    public CompassListener(Context context) {

        this.context = context;

        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

        this.orientationSensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
    }

    public void register() {
        this.sensorManager.registerListener(this, this.orientationSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void unregister() {
        this.sensorManager.unregisterListener(this, this.orientationSensor);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        // The clock only advances after an applied update, so events dropped by the 3-degree check
        // do not restart the 100 ms window.
        if (System.currentTimeMillis() - this.lastUpdateTime < this.minIntervalMs) {
            return;
        }

        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {

            float heading = event.values[0]; // 角度

            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            int screenRotation = windowManager.getDefaultDisplay().getRotation();

            switch (screenRotation) {
                case Surface.ROTATION_90:
                    heading += 90.0;
                    break;
                case Surface.ROTATION_180:
                    heading += 180.0;
                    break;
                case Surface.ROTATION_270:
                    heading += -90.0;
                    break;
            }

            // Java's remainder keeps the dividend's sign; for example, 350 at ROTATION_90 gives
            // 440 and then 80, while 350 unrotated becomes -10 below.
            heading %= 360.0f;
            if (heading > 180.0f) {
                heading -= 360.0f;
            } else if (heading < -180.0f) {
                heading += 360.0f;
            }

            if (Math.abs(lastAngle - heading) < 3.0f) {
                return;
            }

            // A NaN heading gets past the 3-degree check, since comparisons with NaN are false,
            // and is stored as 0.
            this.lastAngle = Float.isNaN(heading) ? 0 : heading;

            if (marker != null) {
                // For example, a heading of -10 sets 370 and a heading of 80 sets 280.
                marker.setRotateAngle(360 - this.lastAngle);
            }

            this.lastUpdateTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
