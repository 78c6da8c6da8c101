/*
 * Holds a single gemeTime value as a String, with a getter, a setter and a toString that prints it
 * in quotes.
 */
package com.fensatia.gamesdk.net.bean;

/**
 * 防沉迷的时间
 */
public class AdultTimeData {
    private String gemeTime;

    public String getGemeTime() {
        return gemeTime;
    }

    public void setGemeTime(String gemeTime) {
        this.gemeTime = gemeTime;
    }

    @Override
    public String toString() {
        return "AdultTimeData{" +
                "gemeTime='" + gemeTime + '\'' +
                '}';
    }
}
