package com.fensatia.gamesdk.entity;

/**
 * 本地保存的登录账号: u is the account, p its password, time when it was last used (ms).
 */
public class LoginInfo {
    private String u;
    private String p;
    private long time;

    public String getU() {
        return u;
    }

    public void setU(String u) {
        this.u = u;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
