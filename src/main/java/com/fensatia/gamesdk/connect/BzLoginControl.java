/*
 * Drives the login UI for the SDK from one shared instance. login either starts auto-login, when
 * the stored flag is set, or shows a switch-account dialog or a login dialog; the two cached
 * dialogs are reused so one is not shown while already attached. Auto-login and quick login both
 * call the server, put the user in BzBaseInfo.gUser, notify BzSDK, show a welcome toast and then
 * may prompt for phone or ID-card binding through showBindDialog. Dialog choices depend on boolean
 * flags kept in Bzsp preferences.
 */
package com.fensatia.gamesdk.connect;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.fensatia.game.sdk.BzConstants;
import com.fensatia.game.sdk.BzSDK;
import com.fensatia.gamesdk.base.BzBaseInfo;
import com.fensatia.gamesdk.dialog.BzAutoLoginDialog;
import com.fensatia.gamesdk.dialog.BzBindCardDialog;
import com.fensatia.gamesdk.dialog.BzBindPhoneDialog;
import com.fensatia.gamesdk.dialog.BzLoginDialog;
import com.fensatia.gamesdk.dialog.BzQuickLoginDialog;
import com.fensatia.gamesdk.dialog.BzSwitchLoginDialog;
import com.fensatia.gamesdk.dialog.callback.BzSwiAccountCallback;
import com.fensatia.gamesdk.net.api.BzLoginAPI;
import com.fensatia.gamesdk.net.bean.LoginBean;
import com.fensatia.gamesdk.net.bean.LoginData;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;
import com.fensatia.gamesdk.net.utils.JsonUtil;
import com.fensatia.gamesdk.utils.BzAccountUtils;
import com.fensatia.gamesdk.utils.Bzsp;
import com.fensatia.gamesdk.utils.ToastUtil;

public class BzLoginControl {
    private static BzLoginControl instance;
    /**
     * Both cached dialogs are created together on the first non-auto login and reused on later
     * calls.
     */
    private BzSwitchLoginDialog switchLoginDialog;
    private BzLoginDialog loginDialog;
    /**
     * Holds the last result of looking up the fragment tagged "loginDialog".
     */
    private Fragment prev;

    public static BzLoginControl getInstance() {
        if (instance == null) {
            instance = new BzLoginControl();
        }
        return instance;
    }

    public void login(final Activity activity, boolean isUnlogin, String uid) {
        // When the auto-login flag is set, no login or switch dialog is created and the cached
        // fields stay as they were.
        if (isAutoLogin(activity)) {
            initAutoLogin(activity);
        } else {
            if (loginDialog == null) {
                loginDialog = new BzLoginDialog();
                switchLoginDialog = new BzSwitchLoginDialog();
                Bundle bundle = new Bundle();
                // A true first-login flag shows the switch dialog. Otherwise the login dialog is
                // shown with the FIRST_LOGIN argument.
                if (isFirstLogin(activity)) {
                    switchLoginDialog.show(activity.getFragmentManager(), "switchLoginDialog");
                }else {
                    bundle.putInt("first", BzLoginDialog.FIRST_LOGIN);
                    loginDialog.setArguments(bundle);
                    loginDialog.show(activity.getFragmentManager(), "loginDialog");
                }
            } else {
                // On later calls, a dialog already attached under the "loginDialog" tag is
                // dismissed instead of shown again.
                prev = activity.getFragmentManager().findFragmentByTag("loginDialog");
                if (prev == null) {
                    Bundle bundle = new Bundle();
                    // Showing a DialogFragment that is already added throws IllegalStateException,
                    // so neither cached dialog is shown while either one is attached.
                    if (!loginDialog.isAdded() && !switchLoginDialog.isAdded()) {
                        if (isFirstLogin(activity)) {
                            switchLoginDialog.show(activity.getFragmentManager(), "switchLoginDialog");
                        } else {
                            bundle.putInt("first", BzLoginDialog.FIRST_LOGIN);
                            loginDialog.setArguments(bundle);
                            loginDialog.show(activity.getFragmentManager(), "loginDialog");
                        }
                    }
                } else {
                    loginDialog.dismissAllowingStateLoss();
                }
            }
        }
    }

    private void initAutoLogin(final Activity activity) {
        // The dialog receives the stored account name. Its timeout callback logs in with the
        // stored account and password, and its switch callback opens a fresh switch-account
        // dialog.
        BzAutoLoginDialog dialog = new BzAutoLoginDialog(new BzSwiAccountCallback() {
            @Override
            public void timeOutLogin() {
                String account = Bzsp.getStringKeyForValue(activity, "fensatia_account");
                String pwd = Bzsp.getStringKeyForValue(activity, "fensatia_password");
                BzLoginAPI.oauthLogin(activity, account, pwd, new BzHttpCallback<LoginBean>() {
                    @Override
                    public void onSuccess(LoginBean data) {
                        // A non-200 response is sent to onFailed, so server rejections and network
                        // errors both report result 5.
                        if (data.getCode() != 200) {
                            onFailed(data.getMsg());
                            return;
                        }
                        // The user is stored before the game is notified, and then the welcome
                        // toast and bind prompt follow in that order.
                        BzBaseInfo.gUser = data.getData();
                        BzSDK.getInstance().onLoginResult(JsonUtil.getThirdLoginParam(data.getData().getUid(), data.getData().getUname(), data.getData().getToken()));
                        show(activity,data.getData().getUname());
                        showBindDialog(activity,data.getData());
                    }

                    @Override
                    public void onFailed(String msg) {
                        Log.e("fensatia","error: "+msg);
                        BzSDK.getInstance().onResult(5, "fensatia sdk login fail");
                    }
                });
            }

            @Override
            public void swiAccount() {
                new BzSwitchLoginDialog().show(activity.getFragmentManager(), "switchLoginDialog");
            }
        },Bzsp.getStringKeyForValue(activity, "fensatia_account"));
        // commitAllowingStateLoss lets the dialog be added even after the activity has saved its
        // state, where commit would throw. The tag is the activity's simple class name.
        FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
        transaction.add(dialog, activity.getClass().getSimpleName());
        transaction.commitAllowingStateLoss();
    }

    public void dismissLoginDialog(Activity activity, String token, String uname,
                                   boolean isPlayDT) {
        // Does nothing until login has created the cached dialog.
        if (loginDialog != null)
            loginDialog.dismiss();
    }

    public boolean isAutoLogin(Context context) {
        return Bzsp.getStringKeyForBoolValue(context, "fensatia_auto_login");
    }

    public boolean isFirstLogin(Context context) {
        return Bzsp.getStringKeyForBoolValue(context, "fensatia_first_login");
    }

    /**
     * Every code-200 response reports the login to BzSDK before branching on whether the account
     * already existed.
     */
    public void quick(final Activity activity, final DialogFragment dialogFragment) {
        BzLoginAPI.quickLogin(activity, new BzHttpCallback<LoginBean>() {
            @Override
            public void onSuccess(LoginBean data) {
                if (data.getCode() == 200) {
                    BzSDK.getInstance().onLoginResult(JsonUtil.getThirdLoginParam(data.getData().getUid(), data.getData().getUname(), data.getData().getToken()));
                    // An exists value of 0 saves the returned name and password, sets SHOWING_TYPE
                    // 3, shows the quick-login dialog, starts the service and reports result 39
                    // with the uid. Other values take the welcome and bind path. Both branches
                    // dismiss the passed dialog.
                    if (data.getData().getExists() == 0) {
                        BzBaseInfo.gUser = data.getData();
                        BzAccountUtils.saveLoginInfo(activity,data.getData().getUname(),data.getData().getPwd());
                        BzConstants.SHOWING_TYPE = 3;
                        BzQuickLoginDialog dialog = new BzQuickLoginDialog();
                        dialog.show(activity.getFragmentManager(), "quickLoginDialog");
                        BzSDK.getInstance().startService(activity);
                        BzSDK.getInstance().onResult(39, data.getData().getUid());
                        dialogFragment.dismiss();
                    } else {
                        BzBaseInfo.gUser = data.getData();
                        show(activity,data.getData().getUname());
                        showBindDialog(activity,data.getData());
                        dialogFragment.dismiss();
                    }
                } else {
                    // Both failure paths report two results in order: 5 for login and 40 for
                    // registration.
                    BzSDK.getInstance().onResult(5, "fensatia sdk login fail");
                    BzSDK.getInstance().onResult(40, "fensatia sdk register failed");
                }
            }

            @Override
            public void onFailed(String msg) {
                Log.e("fensatia","error: "+msg);
                BzSDK.getInstance().onResult(5, "fensatia sdk login fail");
                BzSDK.getInstance().onResult(40, "fensatia sdk register failed");
            }
        });
    }

    public void show(Context context, String uname) {
        ToastUtil.showShort(context, uname+",欢迎进入游戏");
    }

    public void showBindDialog(Activity activity,LoginData data) {
        // Phone binding is checked first. If bind_phone and id_card are both 2, only the phone
        // dialog appears and NEED_AUTH is not set. If neither is 2, no dialog is shown.
        if (data.getBind_phone() == 2) {
            BzConstants.SHOWING_TYPE = 1;
            BzBindPhoneDialog dialog = new BzBindPhoneDialog();
            dialog.show(activity.getFragmentManager(),"bindPhoneDialog");
        } else if (data.getId_card() == 2) {
            BzConstants.NEED_AUTH = true;
            BzConstants.SHOWING_TYPE = 2;
            // The bind-card dialog is a shared static created once, and its cancel setting is
            // refreshed from HAVE_TIME before each show.
            if (BzConstants.BIND_CARD_DIALOG == null)
                BzConstants.BIND_CARD_DIALOG = new BzBindCardDialog();
            BzConstants.BIND_CARD_DIALOG.setCancel(BzConstants.HAVE_TIME);
            BzConstants.BIND_CARD_DIALOG.show(activity.getFragmentManager(), "bindCardDialog");
        }
    }
}
