/*
 * Only when the front-light preference is AUTO, listens to the light sensor and switches the
 * camera torch on at or below 45 lux and off at or above 450. Readings in between leave the torch
 * as it is, so the gap keeps it from flickering around one threshold. start must receive the
 * CameraManager to control; stop unregisters the listener and drops that manager.
 */
package com.chinaums.zxing;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;

import com.chinaums.zxing.camera.CameraManager;

/**
 * Detects ambient light and switches on the front light when very dark, and off again when
 * sufficiently light, if the "front light" preference is AUTO.
 */
final class AmbientLightManager implements SensorEventListener {

    static final String KEY_FRONT_LIGHT_MODE = "preferences_front_light_mode";

    private static final float TOO_DARK_LUX = 45.0f;
    private static final float BRIGHT_ENOUGH_LUX = 450.0f;

    private final Context context;
    private CameraManager cameraManager;
    private Sensor lightSensor;

    AmbientLightManager(Context context) {
        this.context = context;
    }

    void start(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Any other value, or no stored value (read as OFF), leaves no listener registered, so
        // onSensorChanged never runs.
        if ("AUTO".equals(sharedPrefs.getString(KEY_FRONT_LIGHT_MODE, "OFF"))) {
            SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            lightSensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            // On a device without a light sensor, nothing is registered and the torch is never
            // switched.
            if (lightSensor != null) {
                sensorManager.registerListener(this, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    void stop() {
        // Has no effect unless start registered a sensor, so a second stop, or a stop after a
        // non-AUTO start, does nothing.
        if (lightSensor != null) {
            SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            sensorManager.unregisterListener(this);
            cameraManager = null;
            lightSensor = null;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        float ambientLightLux = sensorEvent.values[0];
        // Readings that arrive after stop has cleared the manager are ignored. A reading of 30 lux
        // turns the torch on; 200 lux leaves it unchanged.
        if (cameraManager != null) {
            if (ambientLightLux <= TOO_DARK_LUX) {
                cameraManager.setTorch(true);
            } else if (ambientLightLux >= BRIGHT_ENOUGH_LUX) {
                cameraManager.setTorch(false);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // do nothing
    }
}
