/*
 * Plain mutable holder: each setter stores the value as given, with no check or copy, and each
 * getter returns the last value set. Until set, the text ids are null and advCid and pkgId are 0.
 */
package com.fensatia.gamesdk.base;

import android.content.Context;

/**
 * The game's ids as BzConnectSDK reads them at start; BzControlCenter.initBaseInfo copies them into
 * BzBaseInfo.
 */
public class BzAppInfo {

    /**
     * Kept as a plain reference, so whatever Context is stored stays reachable for as long as this
     * holder is.
     */
    private Context ctx;
    private String gid;
    private String subId;
    private String channelId;
    private int advCid;     //推广渠道id
    private int pkgId;

    public Context getCtx() {
        return ctx;
    }

    public void setCtx(Context ctx) {
        this.ctx = ctx;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getSubId() {
        return subId;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public int getAdvCid() {
        return advCid;
    }

    public void setAdvCid(int advCid) {
        this.advCid = advCid;
    }

    public int getPkgId() {
        return pkgId;
    }

    public void setPkgId(int pkgId) {
        this.pkgId = pkgId;
    }
}
