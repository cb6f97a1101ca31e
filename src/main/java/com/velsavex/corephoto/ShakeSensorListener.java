/*
 * Turns accelerometer readings into shake detection for a CameraBaseActivity, keeping the filter
 * state in the activity's acceleration fields and calling the helper's randomOperations when the
 * filtered value exceeds 5.
 */
package com.velsavex.corephoto;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.velsavex.corephoto.support.CfManager;

class ShakeSensorListener implements SensorEventListener {
    final CameraBaseActivity activity;

    ShakeSensorListener(CameraBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        if (CfManager.getInstantce().getPrefValue("PREF_SHAKE_RANDOM", true)) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            activity.mAccelLast = activity.mAccelCurrent;
            activity.mAccelCurrent = (float) Math.sqrt(x * x + y * y + z * z);
            float delta = activity.mAccelCurrent - activity.mAccelLast;
            // The old value decays by 0.9 per event; for example, a jump in magnitude from 9.81 to
            // 16.0 gives 6.19, above 5, so a shake fires.
            activity.mAccel = activity.mAccel * 0.9f + delta; // perform low-cut filter
            if (activity.mAccel > 5) {
                activity.helper.randomOperations();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
