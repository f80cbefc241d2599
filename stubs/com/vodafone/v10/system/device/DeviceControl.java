/*
 * Stand-in for the handset API class DeviceControl (Vodafone v10 device control), which no
 * registry serves. The device (backlight, vibration) is not rebuilt: requests are accepted and do
 * nothing.
 */
package com.vodafone.v10.system.device;

public class DeviceControl {
    private static final DeviceControl defaultDeviceControl = new DeviceControl();

    public static DeviceControl getDefaultDeviceControl() {
        return defaultDeviceControl;
    }

    public void setDeviceActive(int device, boolean active) {
    }
}
