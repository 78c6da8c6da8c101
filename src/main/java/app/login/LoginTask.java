/*
 * Runnable that starts login. Non-default channels hand off to FensatiaUser. On the default
 * channel, a saved auto-login flag shows AutoLoginDialog with the stored account. Otherwise it
 * shows a login or account-switch dialog, and both dialogs are kept on the LoginManager singleton
 * so repeated calls reuse them. Flags are read from baizesdk.xml, but the account name comes from
 * zongsisdk.xml.
 */
package app.login;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import app.dialog.AutoLoginDialog;
import app.dialog.LoginChildDialog;
import app.dialog.SwitchLoginDialog;

import com.fensatia.game.sdk.plugin.FensatiaUser;

/**
 * Non-default channels log in through FensatiaUser; only the default channel shows these dialogs.
 */
public class LoginTask implements Runnable {

    public final Activity activity;
    public final SdkCore sdkCore;

    public LoginTask(final SdkCore sdkCore, final Activity activity) {
        this.sdkCore = sdkCore;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!sdkCore.isDefaultChannel()) {//第三方
            Log.e("demo", "走第三方登录");
            FensatiaUser.getInstance().login();
        } else {//只有默认渠道显示
            LoginManager loginManager = LoginManager.getInstance();
            Activity currentActivity = activity;
            //是否开启自动登录
            if ( currentActivity.getSharedPreferences("baizesdk.xml", Context.MODE_PRIVATE).getBoolean("fensatia_auto_login", false) ) {
                // The account is read from a different preferences file, zongsisdk.xml, and a
                // missing entry passes an empty string to the dialog.
                AutoLoginDialog autoLoginDialog = new AutoLoginDialog(new LoginFlow(loginManager, currentActivity), currentActivity.getSharedPreferences("zongsisdk.xml", Context.MODE_PRIVATE).getString("fensatia_account", ""));
                FragmentTransaction transaction = currentActivity.getFragmentManager().beginTransaction();
                transaction.add(autoLoginDialog, currentActivity.getClass().getSimpleName());
                // commitAllowingStateLoss lets the dialog be added even after the activity has
                // saved its state, where a plain commit would throw.
                transaction.commitAllowingStateLoss();
            } else {//登录
                Bundle bundle;
                // The first call creates both dialogs; with fensatia_first_login set, the switch
                // dialog shows instead of the login dialog.
                if ( loginManager.loginDialog == null ) {
                    // Both dialogs are created together, so later calls can rely on switchDialog
                    // being non-null whenever loginDialog is.
                    loginManager.loginDialog = new LoginChildDialog();
                    loginManager.switchDialog = new SwitchLoginDialog();
                    bundle = new Bundle();
                    if ( currentActivity.getSharedPreferences("baizesdk.xml", Context.MODE_PRIVATE).getBoolean("fensatia_first_login", false) ) {
                        loginManager.switchDialog.show(currentActivity.getFragmentManager(), "switchLoginDialog");
                        return;
                    }
                } else {
                    //查一下页面上是否有登录页面
                    loginManager.fragment = currentActivity.getFragmentManager().findFragmentByTag("loginDialog");
                    if ( loginManager.fragment != null ) {
                        loginManager.loginDialog.dismissAllowingStateLoss();
                        return;
                    }

                    bundle = new Bundle();
                    //判断登录页面是否显示，是否存在登录页面
                    if ( loginManager.loginDialog.isAdded() && !loginManager.switchDialog.isAdded() ) {
                        return;
                    }
                    if ( currentActivity.getSharedPreferences("baizesdk.xml", Context.MODE_PRIVATE).getBoolean("fensatia_first_login", false) ) {
                        loginManager.switchDialog.show(currentActivity.getFragmentManager(), "switchLoginDialog");
                        return;
                    }
                }
                // The argument "first" is set to 3 on every show, replacing any bundle from an
                // earlier call.
                bundle.putInt("first", 3);
                loginManager.loginDialog.setArguments(bundle);
                loginManager.loginDialog.show(currentActivity.getFragmentManager(), "loginDialog");
            }
        }
    }
}
