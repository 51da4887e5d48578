/*
 * Three independent checks, each returning true on a sign that the app runs on an emulator rather
 * than a phone. The caller decides how to combine them.
 */
package com.sp.sdk.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * 模拟器的迹象
 */
public class XDevicesUtil {

    /**
     * 没有光线传感器 (真机一般都有)
     */
    public static boolean notHasLightSensorManager(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // A missing SensorManager counts the same as a missing light sensor.
        return sensorManager == null || sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT) == null;
    }

    /**
     * 系统的构建信息是模拟器的
     */
    public static boolean isFeatures() {
        // A single match is enough. Only the vbox and test-keys checks lower-case the fingerprint
        // first; every other comparison is case-sensitive.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.toLowerCase().contains("vbox")
                || Build.FINGERPRINT.toLowerCase().contains("test-keys")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT);
    }

    /**
     * CPU 是 intel/amd 的 (手机是 ARM)
     */
    public static boolean checkIsNotRealPhone() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String lower = line.toLowerCase();
                // Scans /proc/cpuinfo line by line and stops at the first line that mentions intel
                // or amd in any case. A file that cannot be read gives false.
                if (lower.contains("intel") || lower.contains("amd")) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
