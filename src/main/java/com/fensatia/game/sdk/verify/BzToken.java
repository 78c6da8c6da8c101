/*
 * Holds the outcome of a token check: a success flag, a numeric uid, SDK and partner user ids and
 * names, an access token and an extra string. The no-argument constructor gives a failed result
 * with every field at its default, and the six-argument constructor fills every field and marks
 * the result successful. BzTokenBean carries one of these as its data next to a code.
 */
package com.fensatia.game.sdk.verify;

public class BzToken {

    private boolean suc;

    //验证结果参数
    private int uid;
    private String partner_uid;   // 跟渠道SDK对应的用户id
    private String uname;
    private String partner_uname;   // 跟渠道SDK对应的用户昵称
    private String access_token;
    private String ext;

    /**
     * A token made here reports isSuc() false, uid 0 and null for every string until its setters
     * fill it in.
     */
    public BzToken() {
        suc = false;
    }

    /**
     * suc is set after the fields are copied and does not depend on their values, so a token built
     * with null or empty strings still counts as successful.
     */
    public BzToken(int uid, String partner_uid, String uname, String partner_uname, String access_token, String ext) {
        this.uid = uid;
        this.partner_uid = partner_uid;
        this.uname = uname;
        this.partner_uname = partner_uname;
        this.access_token = access_token;
        this.ext = ext;

        suc = true;
    }

    public boolean isSuc() {
        return suc;
    }

    /**
     * Lets a caller change the flag after construction, so isSuc() reports the last value set here
     * rather than which constructor ran.
     */
    public void setSuc(boolean suc) {
        this.suc = suc;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }


    public String getPartner_uid() {
        return partner_uid;
    }

    public void setPartner_uid(String partner_uid) {
        this.partner_uid = partner_uid;
    }

    public String getPartner_uname() {
        return partner_uname;
    }

    public void setPartner_uname(String partner_uname) {
        this.partner_uname = partner_uname;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    @Override
    public String toString() {
        return "BzToken{" +
                "suc=" + suc +
                ", uid=" + uid +
                ", uname='" + uname + '\'' +
                ", partner_uid='" + partner_uid + '\'' +
                ", partner_uname='" + partner_uname + '\'' +
                ", access_token='" + access_token + '\'' +
                ", ext='" + ext + '\'' +
                '}';
    }
}
