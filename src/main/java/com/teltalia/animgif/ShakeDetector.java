/*
 * Reports a shake when the summed accelerometer axes change fast enough between samples taken more
 * than 100 ms apart.
 */
package com.teltalia.animgif;

import android.hardware.Sensor;
import android.hardware.SensorEvent;

public class ShakeDetector {

    private float lastX, lastY, lastZ;
    private long lastTime = 0;
    private float[] mGravity = new float[]{0, 0, 0};
    private float[] prevValues = new float[]{0, 0, 0};

    long startTime = 0;
    int shakeCount = 0;


    public boolean isShake(SensorEvent event) {

        Sensor sensor = event.sensor;
        if (sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];

            long current = System.currentTimeMillis();
            // sample at most every 100 ms
            if (current - lastTime > 100) {
                // On the first event lastTime is 0, so diffTime spans the whole epoch and speed
                // comes out near zero.
                long diffTime = (current - lastTime);
                lastTime = current;

                // For example, a change of 6 in x+y+z over 101 ms gives about 594.
                float speed = Math.abs(x + y + z - lastX - lastY - lastZ) / diffTime * 10000;

                lastX = x;
                lastY = y;
                lastZ = z;

                // The speed must be strictly above 600; anything else falls through to false.
                if (speed > 600) return true;

            }


        }
        return false;


    }


}
