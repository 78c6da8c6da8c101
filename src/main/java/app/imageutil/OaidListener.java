package app.imageutil;

import app.listener.Listener;

/**
 * Told when the device's OAID cannot be read; DeviceIdListener takes an implementation as its
 * Listener.
 */
public interface OaidListener extends Listener {
    void onOaidFailed();
}
