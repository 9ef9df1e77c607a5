/*
 * Stand-in for the phone's Nokia UI API (no registry serves it). The vibrator is a device that the
 * emulator does not have, so these calls do nothing.
 */
package com.nokia.mid.ui;

public final class DeviceControl {
    private DeviceControl() {
    }

    public static void startVibra(int frequency, long duration) {
    }

    public static void stopVibra() {
    }
}
