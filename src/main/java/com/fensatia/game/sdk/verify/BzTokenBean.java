/*
 * Pairs an integer code with a BzToken as its data. toString embeds the token's own toString, so
 * printing the bean prints every token field.
 */
package com.fensatia.game.sdk.verify;

public class BzTokenBean {
    private int code;
    private BzToken data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public BzToken getData() {
        return data;
    }

    public void setData(BzToken data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "BzTokenBean{" +
                "code=" + code +
                ", data=" + data +
                '}';
    }
}
