/*
 * Holds an id_code string and a game_time count, each with its own getter and setter. Both fields
 * are package-private, so code in this package can read them without the getters. An unset
 * game_time reads as 0.
 */
package com.fensatia.gamesdk.net.bean;

/**
 * 登录信息
 */
public class AuthData {
    String id_code;
    int game_time;

    public String getId_code() {
        return id_code;
    }

    public void setId_code(String id_code) {
        this.id_code = id_code;
    }

    public int getGame_time() {
        return game_time;
    }

    public void setGame_time(int game_time) {
        this.game_time = game_time;
    }

    @Override
    public String toString() {
        return "AuthData{" +
                "id_code='" + id_code + '\'' +
                ", game_time=" + game_time +
                '}';
    }
}
