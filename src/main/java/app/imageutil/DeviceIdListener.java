/*
 * Receives the result from the ID supplier, saves a non-empty OAID in private preferences, then
 * marks the SDK core ready and starts its initialization. The stored listener must be an
 * OaidCallback, because its activity and sdkCore fields are read. With a null listener, the method
 * only reads the three IDs.
 */
package app.imageutil;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import app.listener.Listener;
import app.login.OaidCallback;
import app.login.SdkCore;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

/**
 * 获取设备id的回调
 */
public class DeviceIdListener implements IIdentifierListener {
    public static final String TAG = "o";
    public Listener listener;

    public DeviceIdListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        String oaid = supplier.getOAID();
        String vaid = supplier.getVAID();
        String aaid = supplier.getAAID();
        if (listener != null) {
            // A listener of any other Listener type throws ClassCastException here.
            OaidCallback oaidCallback = (OaidCallback) listener;
            Log.e("gamesdk", "oaid: " + oaid);
            Log.e("gamesdk", "VAID: " + vaid);
            Log.e("gamesdk", "AAID: " + aaid);
            if (!TextUtils.isEmpty(oaid)) {
                SharedPreferences prefs = oaidCallback.activity.getSharedPreferences("fensatia_device_id_cache", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = prefs.edit();
                // clear() removes every other key in this preferences file, so the file holds only
                // the latest OAID.
                edit.clear();
                edit.putString("oaid", oaid);
                // commit() writes synchronously, so the value is on disk before SDK initialization
                // starts.
                edit.commit();
            }
            // Ready is set even when the OAID is empty, so initialization does not depend on
            // getting a usable ID.
            SdkCore.setReady(oaidCallback.sdkCore, true);
            LogUtil.log("gamesdk初始化111111111111111");
            SdkCore.initSdk(oaidCallback.sdkCore, oaidCallback.activity);
        }

    }
}
