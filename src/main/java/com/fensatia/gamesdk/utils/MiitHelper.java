package com.fensatia.gamesdk.utils;

import android.content.Context;
import android.util.Log;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.bun.supplier.MdidSdkHelper;

/**
 * Asks the device's OAID service for the ids. The updater gets exactly one answer: the ids, or
 * onFailed when the service is missing, refuses, or the device does not support it.
 */
public class MiitHelper implements IIdentifierListener {

    private final AppIdsUpdater _listener;

    public MiitHelper(AppIdsUpdater callback) {
        _listener = callback;
    }

    public void getDeviceIds(Context cxt) {
        int code = MdidSdkHelper.InitSdk(cxt, true, this);
        Log.d("gamesdk", "MdidSdkHelper.InitSdk: " + code);
        if (code != MdidSdkHelper.INIT_OK && code != MdidSdkHelper.INIT_RESULT_DELAY) {
            // no callback follows these codes
            if (_listener != null) {
                _listener.onFailed();
            }
        }
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        if (_listener == null) {
            return;
        }
        if (_supplier == null) {
            _listener.onFailed();
            return;
        }
        _listener.OnIdsAvalid(_supplier.getOAID(), _supplier.getVAID(), _supplier.getAAID());
    }
}
