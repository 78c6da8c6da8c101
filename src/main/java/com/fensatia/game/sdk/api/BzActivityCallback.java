/*
 * Declares the Activity lifecycle, key, result and permission events an SDK component can receive.
 * An implementation is registered through BzInternalAPI.setActivityCallback, which hands it to the
 * BzSDK singleton.
 */
package com.fensatia.game.sdk.api;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

public interface BzActivityCallback {
    void onCreate(Bundle bundle);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onRestart();

    void onBackPressed();

    void onWindowFocusChanged(boolean hasFocus);

    void onNewIntent(Intent intent);

    void onConfigurationChanged(Configuration newConfig);

    void onSaveInstanceState(Bundle outState);

    /**
     * Unlike the other methods this returns a boolean, so an implementation can report whether it
     * consumed the key event.
     */
    boolean onKeyDown(int keyCode, KeyEvent event);

    void onActivityResult(int requestCode, int resultCode, Intent data);
    
    void onRequestPermissionsResult(int requestCode,String[] permissions, int[] grantResults);

}
