package com.fensatia.gamesdk.utils;

/**
 * Receives the device ids found by MiitHelper.
 */
public interface AppIdsUpdater {

    void OnIdsAvalid(String oaid, String vaid, String aaid);

    void onFailed();
}
