/*
 * Detects a shake from gyroscope rotation, optionally combined with linear acceleration, and
 * reports it to a ShakeListener. onSensorChanged integrates gyroscope rates into accumulated
 * angles at most every 500 ms. Crossing the angle threshold on the watched axis sets shaking, and
 * a strong acceleration sets accelReady. Once both hold and durationThreshold ms have passed since
 * firstShakeTime, fireShake vibrates, clears the flags and notifies the listener. start must be
 * called first to register the sensors.
 */
package com.qihoo.ak.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;

import com.qihoo.ak.log.AppLogger;

public final class ShakeDetector implements SensorEventListener {
    private final double accelThreshold;
    private final int angleThreshold, durationThreshold;
    private final ShakeListener listener;
    /**
     * axis 0 watches all three rotation axes and 1–3 watch x, y or z alone; mode below 5 also
     * requires linear acceleration.
     */
    private final int axis, mode;
    private final SensorManager sensorManager;
    private Sensor gyroSensor, linearAccelSensor;
    private boolean accelReady, shaking;
    /**
     * Wall-clock milliseconds, except lastGyroTimestamp, which holds the sensor event time in
     * nanoseconds for integration; firstShakeTime of 0 means the duration clock has not started.
     */
    private long lastAccelTime, lastGyroTime, lastGyroTimestamp, firstShakeTime;
    private final Vibrator vibrator;
    private final float[] angles = new float[3];
    /**
     * Set to 4, 5 or 6 for an x, y or z rotation and to 2 when acceleration completes the shake,
     * then passed to the listener.
     */
    private int shakeType;

    public ShakeDetector(Context context, double accelThreshold, int angleThreshold, int durationThreshold,
                         int axis, int mode, ShakeListener listener) {
        this.accelThreshold = accelThreshold;
        this.angleThreshold = angleThreshold;
        this.durationThreshold = durationThreshold;
        this.listener = listener;
        this.mode = mode;
        this.axis = axis;

        this.vibrator = (Vibrator) context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        AppLogger.debug("ShakeManager mAccelerationThreshold=" + this.accelThreshold
                + " mAngleThreshold=" + this.angleThreshold
                + " mDurationThreshold=" + this.durationThreshold);

        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
          /*
         * See if we have a linear acceleration type sensor
          */
        if (mode < 5) {
            linearAccelSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);
        } else {
            accelReady = true; // mode>=5, 只检测旋转方向
        }

        gyroSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);       //陀螺仪传感器
    }

    public final void start() {
        if (mode < 5) {
            sensorManager.registerListener(this, linearAccelSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
        sensorManager.registerListener(this, gyroSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public final void stop() {
        if (mode < 5) {
            sensorManager.unregisterListener(this, linearAccelSensor);
        }
        sensorManager.unregisterListener(this, gyroSensor);
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Unused
    }

    /**
     * Implementation of SensorEventListener.
     */

    @Override
    public final void onSensorChanged(SensorEvent event) {
        // mode<5时, 需要直线加速度超过阈值且旋转角度超过阈值
        // mode>=5时, 只需要旋转角度超过阈值

        if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE &&
                (System.currentTimeMillis() - lastGyroTime >= 500)) { //限制频率
            // For mode 5 the duration clock starts at the first gyroscope sample; modes below 5
            // start it in resetAngles or on the first strong acceleration.
            if (firstShakeTime == 0 && mode == 5) {
                firstShakeTime = System.currentTimeMillis();
            }
            lastGyroTime = System.currentTimeMillis();
            // The first sample only records its timestamp, because integration needs the interval
            // between two samples.
            if (lastGyroTimestamp != 0) {
                // Nanoseconds become seconds, and rate times interval gives the angle added; e.g.
                // 3 rad/s over 0.5 s adds 1.5 rad, about 86 degrees.
                final float dT = (event.timestamp - lastGyroTimestamp) * 1.0e-9f;
                angles[0] += event.values[0] * dT;
                angles[1] += event.values[1] * dT;
                angles[2] += event.values[2] * dT;
                float angleX = (float) Math.toDegrees(angles[0]);
                float angleY = (float) Math.toDegrees(angles[1]);
                float angleZ = (float) Math.toDegrees(angles[2]);

                AppLogger.debug("ShakeManager angleX=" + angleX + " angleY=" + angleY + " angleZ=" + angleZ);
                // With axis 0 the first axis over the threshold wins, in x, y, z order; the
                // absolute angle in degrees is compared, so rotation in either direction counts.
                if (axis == 0) {
                    if (Math.abs(angleX) >= angleThreshold) {
                        AppLogger.debug("ShakeManager angleX=" + angleX);
                        shakeType = 3 + 1;
                        resetAngles();
                    } else if (Math.abs(angleY) >= angleThreshold) {
                        AppLogger.debug("ShakeManager angleY=" + angleY);
                        shakeType = 3 + 2;
                        resetAngles();
                    } else if (Math.abs(angleZ) >= angleThreshold) {
                        AppLogger.debug("ShakeManager angleZ=" + angleZ);
                        shakeType = 3 + 3;
                        resetAngles();
                    }
                } else if (axis == 1 && Math.abs(angleX) >= angleThreshold) {
                    AppLogger.debug("ShakeManager angleX=" + angleX);
                    shakeType = 3 + 1;
                    resetAngles();
                } else if (axis == 2 && Math.abs(angleY) >= angleThreshold) {
                    AppLogger.debug("ShakeManager angleY=" + angleY);
                    shakeType = 3 + 2;
                    resetAngles();
                } else if (axis == 3 && Math.abs(angleZ) >= angleThreshold) {
                    AppLogger.debug("ShakeManager angleZ=" + angleZ);
                    shakeType = 3 + 3;
                    resetAngles();
                }
            }
            lastGyroTimestamp = event.timestamp;
            if (shaking && accelReady) {
                if (System.currentTimeMillis() - firstShakeTime >= durationThreshold) {
                    fireShake();
                }
            }
        }
        // Any single axis above accelThreshold arms accelReady, which stays set until fireShake
        // clears it.
        if (event.sensor.getType() == Sensor.TYPE_LINEAR_ACCELERATION &&
                (System.currentTimeMillis() - lastAccelTime >= 500)) {
            lastAccelTime = System.currentTimeMillis();
            float accelerationX = event.values[0];
            float accelerationY = event.values[1];
            float accelerationZ = event.values[2];
            if (Math.abs(accelerationX) > accelThreshold ||
                    Math.abs(accelerationY) > accelThreshold ||
                    Math.abs(accelerationZ) > accelThreshold) {
                accelReady = true;
                if (firstShakeTime == 0) {
                    firstShakeTime = System.currentTimeMillis();
                }
            }
            AppLogger.debug("ShakeManager accelerationX=" + accelerationX + " accelerationY=" + accelerationY + " accelerationZ=" +
                    accelerationZ);
            if (shaking && accelReady) {
                if (System.currentTimeMillis() - firstShakeTime >= durationThreshold) {
                    // A shake completed from the acceleration side reports 2, replacing the
                    // rotation type.
                    shakeType = 2;
                    fireShake();
                }
            }
        }
    }

    /**
     * Restarts angle accumulation from zero, so the next detection needs a fresh full rotation.
     */
    private void resetAngles() {
        shaking = true;
        if (firstShakeTime == 0 && mode < 5) {
            firstShakeTime = System.currentTimeMillis();
        }
        angles[0] = 0;
        angles[1] = 0;
        angles[2] = 0;
    }

    /**
     * Vibrates 60 ms after a 10 ms delay; the flags are cleared before notifying, so a new shake
     * needs both conditions again, and sensors are unregistered only when a listener is present.
     */
    private void fireShake() {
        long[] pattern = {10, 60}; // OFF/ON/OFF/ON...

        vibrator.vibrate(pattern, -1);
        shaking = false;
        accelReady = false;
        if (listener != null) {
            listener.onShake(shakeType);
            this.stop();
        }
    }
}
