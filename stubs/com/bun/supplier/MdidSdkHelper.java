/*
 * STAND-IN: the device's OAID service (MSA "supplier") is part of the phone, not a library any
 * registry serves. This plain stand-in answers as a device without that service does: it reports
 * the device as unsupported and hands out no ids.
 */
package com.bun.supplier;

import android.content.Context;

/**
 * Entry to the device's OAID service. InitSdk answers with a code; only INIT_OK and
 * INIT_RESULT_DELAY are followed by a call to listener.OnSupport.
 */
public class MdidSdkHelper {

    public static final int INIT_OK = 0;
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;
    public static final int INIT_RESULT_DELAY = 1008614;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        // No OAID provider runs on this device, so no callback follows.
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
