/*
 * Handles the results of quick login and shows the verification dialogs that follow it. quickLogin
 * calls the server, passes the returned uid, name and token to SdkManager.requestAuth, and stores
 * the login data in AppConfig. A brand-new account gets its credentials saved and the
 * QuickLoginDialog; an existing one gets a welcome toast and checkVerification. checkVerification
 * shows at most one dialog, phone binding before ID-card binding, and records which one in
 * SdkFlags.showingType. getInstance returns one shared instance.
 */
package app.login;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.util.Log;

import app.config.AppConfig;
import app.dialog.BindCardDialog;
import app.dialog.BindPhoneDialog;
import app.dialog.LoginChildDialog;
import app.dialog.QuickLoginDialog;
import app.dialog.SwitchLoginDialog;
import app.sdk.core.SdkFlags;
import app.sdk.core.SdkManager;
import app.sdk.core.SdkUtils;

import com.fensatia.gamesdk.net.api.BzLoginAPI;
import com.fensatia.gamesdk.net.bean.LoginBean;
import com.fensatia.gamesdk.net.bean.LoginData;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;
import com.fensatia.gamesdk.net.utils.JsonUtil;
import com.fensatia.gamesdk.utils.ToastUtil;

public class LoginManager {
    public static LoginManager instance;

    public SwitchLoginDialog switchDialog;
    public LoginChildDialog loginDialog;
    public Fragment fragment;

    /**
     * A value of 2 in either field marks a binding still to do. The ID-card dialog is only shown
     * here when phone binding is not pending, because BindPhoneDialog.handleBack chains to it
     * afterwards.
     */
    public void checkVerification(Activity activity, LoginData data) {
        if (data.getBind_phone() == 2) {
            SdkFlags.showingType = 1;
            BindPhoneDialog dialog = new BindPhoneDialog();
            dialog.show(activity.getFragmentManager(), "bindPhoneDialog");
        } else if (data.getId_card() == 2) {
            // Set before showing, so the card dialog's close button blocks until binding succeeds
            // or haveTime allows closing.
            SdkFlags.needAuth = true;
            SdkFlags.showingType = 2;
            if (SdkFlags.bindCardDialog == null) {
                SdkFlags.bindCardDialog = new BindCardDialog();
            }
            SdkFlags.bindCardDialog.haveTime = SdkFlags.haveTime;
            SdkFlags.bindCardDialog.show(activity.getFragmentManager(), "bindCardDialog");
        }
    }

    /**
     * Created lazily on the first call and shared afterwards.
     */
    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void quickLogin(Activity activity, DialogFragment dialog) {
        BzLoginAPI.quickLogin(activity, new BzHttpCallback() {
            @Override
            public void onSuccess(Object t) {
                LoginBean loginBean = (LoginBean) t;
                if (loginBean.getCode() == 200) {
                    SdkManager manager = SdkManager.getInstance();
                    manager.requestAuth(JsonUtil.getThirdLoginParam(loginBean.getData().getUid(), loginBean.getData().getUname(), loginBean.getData().getToken()));
                    // exists == 0 marks a newly registered account: its name and password are
                    // saved locally and shown in QuickLoginDialog instead of a welcome toast.
                    if (loginBean.getData().getExists() == 0) {
                        AppConfig.loginData = loginBean.getData();
                        SdkUtils.saveLoginAccount(activity, loginBean.getData().getUname(), loginBean.getData().getPwd());
                        SdkFlags.showingType = 3;
                        DialogFragment quickLoginDialog = new QuickLoginDialog();
                        quickLoginDialog.show(activity.getFragmentManager(), "quickLoginDialog");
                        manager.startOnlineService(activity);
                        // Reports code 39 with the new uid; the verification check is skipped on
                        // this branch.
                        manager.notifyError(39, loginBean.getData().getUid());
                    } else {
                        AppConfig.loginData = loginBean.getData();
                        showWelcome(activity, loginBean.getData().getUname());
                        checkVerification(activity, loginBean.getData());
                    }
                    // The caller's dialog is closed only on code 200; on any failure it stays open
                    // for another attempt.
                    dialog.dismiss();
                } else {
                    SdkManager manager = SdkManager.getInstance();
                    manager.notifyError(5, "fensatia sdk login fail");
                    manager.notifyError(40, "fensatia sdk register failed");
                }
            }

            @Override
            public void onFailed(String error) {
                Log.e("fensatia", "error: " + error);
                SdkManager manager = SdkManager.getInstance();
                manager.notifyError(5, "fensatia sdk login fail");
                manager.notifyError(40, "fensatia sdk register failed");
            }
        });
    }

    public void showWelcome(Context context, String uname) {
        ToastUtil.showShort(context, uname + ",欢迎进入游戏");
    }
}
