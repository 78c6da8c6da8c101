/*
 * Pairs the LoginManager with the activity, so OAuthLoginCallback and AutoLoginDialog, which casts
 * its Listener to this type, can reach both.
 */
package app.login;

import android.app.Activity;

import app.listener.Listener;

public class LoginFlow implements Listener {
    public final LoginManager loginManager;
    public final Activity activity;

    public LoginFlow(LoginManager loginManager, Activity activity) {
        this.loginManager = loginManager;
        this.activity = activity;
    }
}
