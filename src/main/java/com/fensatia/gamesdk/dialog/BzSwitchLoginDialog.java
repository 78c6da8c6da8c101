/*
 * Shows the switch-login screen, which offers the last saved account with a one-tap login plus
 * routes to phone, account, quick and real-name login. Saved accounts are loaded from BzLoginUtil
 * when the view is built; the last one fills the account field and the account and password
 * fields, and those two fields are what login() sends. A drop-down PopupWindow lists all saved
 * accounts through the inner UserListAdapter: choosing a row replaces the credentials, and the
 * delete icon removes the entry. On a successful login the user is stored globally, the
 * credentials are saved, the game is told through BzSDK, and the bind dialog is shown.
 */
package com.fensatia.gamesdk.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fensatia.game.sdk.BzSDK;
import com.fensatia.gamesdk.base.BzBaseInfo;
import com.fensatia.gamesdk.connect.BzControlCenter;
import com.fensatia.gamesdk.connect.BzLoginControl;
import com.fensatia.gamesdk.entity.LoginInfo;
import com.fensatia.gamesdk.net.api.BzLoginAPI;
import com.fensatia.gamesdk.net.bean.LoginBean;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;
import com.fensatia.gamesdk.net.utils.JsonUtil;
import com.fensatia.gamesdk.utils.BzAccountUtils;
import com.fensatia.gamesdk.utils.BzLoginUtil;
import com.fensatia.gamesdk.utils.BzUtils;
import com.fensatia.gamesdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 切换登陆pop
 */
public class BzSwitchLoginDialog extends BaseDialogFragment implements View.OnClickListener {

    private RelativeLayout accountLayout;
    private EditText mAccount;
    private ImageView switchAccount;
    private Button mLogin, mPhoneLogin, mAccountLogin, mQuickLogin, mAuth;
    private UserListAdapter mAdapter;
    private ListView mListView;
    /**
     * Created on the first tap of the drop-down arrow and reused afterwards; isShow records
     * whether it is currently shown so the next tap can toggle it.
     */
    private PopupWindow pop;
    private List<LoginInfo> mLoginInfoList;
    private boolean isShow = false;
    /**
     * Credentials sent by login(); they are set only from the saved list, by getAccountList or by
     * choosing a row, not from text typed into mAccount.
     */
    private String account;
    private String password;

    @Override
    public void initView(View parentView) {
        accountLayout = (RelativeLayout) parentView.findViewById(BzUtils.addRInfo(mContext, "id", "fensatia_rl_account"));
        mAccount = (EditText) parentView.findViewById(BzUtils.addRInfo(mContext, "id", "fensatia_tv_switch_account"));
        switchAccount = (ImageView) parentView.findViewById(BzUtils.addRInfo(mContext, "id", "fensatia_iv_drop_down"));
        mLogin = (Button) parentView.findViewById(BzUtils.addRInfo(mContext, "id", "fensatia_btn_switch_login"));
        mPhoneLogin = (Button) parentView.findViewById(BzUtils.addRInfo(mContext, "id", "fensatia_btn_switch_phone_login"));
        mAccountLogin = (Button) parentView.findViewById(BzUtils.addRInfo(mContext, "id", "fensatia_btn_switch_account_login"));
        mQuickLogin = (Button) parentView.findViewById(BzUtils.addRInfo(mContext, "id", "fensatia_btn_switch_quick_login"));
        mAuth = (Button) parentView.findViewById(BzUtils.addRInfo(mContext, "id", "fensatia_btn_auth"));

        mLogin.setOnClickListener(this);
        mAccountLogin.setOnClickListener(this);
        mPhoneLogin.setOnClickListener(this);
        mQuickLogin.setOnClickListener(this);
        switchAccount.setOnClickListener(this);
        mAuth.setOnClickListener(this);

        getAccountList();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The dialog width is 80% and its height 50% of the shorter screen side, e.g. a 1920x1080
        // landscape screen gives 864 by 540 pixels.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        if (getDialog() != null && getDialog().getWindow() != null) {
            int width = dm.widthPixels;
            int height = dm.heightPixels;

            if (width > height) {
                getDialog().getWindow().setLayout((int) (height * 0.8), (int) (height * 0.5));
            } else {
                getDialog().getWindow().setLayout((int) (width * 0.8), (int) (width * 0.5));
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mPhoneLogin) {
            // Phone and account login both open BzLoginDialog with the mode in the "num" argument,
            // then close this dialog so only the new one stays on screen.
            BzLoginDialog loginDialog = new BzLoginDialog();

            Bundle bundle = new Bundle();
            bundle.putInt("num", BzLoginDialog.PHONE_LOGIN);
            loginDialog.setArguments(bundle);

            loginDialog.show(mContext.getFragmentManager(), "loginDialog");
            dismiss();
        } else if (v == mAccountLogin) {
            BzLoginDialog loginDialog = new BzLoginDialog();

            Bundle bundle = new Bundle();
            bundle.putInt("num", BzLoginDialog.ACCOUNT_LOGIN);
            loginDialog.setArguments(bundle);

            loginDialog.show(mContext.getFragmentManager(), "loginDialog");
            dismiss();
        } else if (v == mQuickLogin) {
            // Quick login gets this dialog passed in, so BzLoginControl can act on it.
            BzLoginControl.getInstance().quick(mContext, this);
        } else if (v == mLogin) {
            login();
        } else if (v == switchAccount) {   // 展开账号列表
            clickLoginMore();
        } else if (v == mAuth) {
            BzControlCenter.getInstance().realNameRegister(mContext);
        }
    }

    private void clickLoginMore() {
        // With no saved accounts the arrow does nothing, since the popup would be empty.
        if (mLoginInfoList == null || mLoginInfoList.size() < 1) return;
        if (pop == null) {
            if (mAdapter == null) {
                mAdapter = new UserListAdapter();
                mListView = new ListView(getActivity());
                // The popup is as wide as the account row and is anchored under it, so the list
                // lines up with the field it fills.
                pop = new PopupWindow(mListView, accountLayout.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                mListView.setAdapter(mAdapter);
                pop.showAsDropDown(accountLayout);
                isShow = true;
            }
        } else {
            // Once the popup exists each tap flips it, hiding it when isShow is true and showing
            // it again under the account row otherwise.
            if (isShow) {
                pop.dismiss();
                isShow = false;
            } else {
                if (!isShow) {
                    pop.showAsDropDown(accountLayout);
                    isShow = true;
                }
            }
        }
    }

    /**
     * 切换登录点击登录
     */
    private void login() {
        BzLoginAPI.oauthLogin(mContext, account, password, new BzHttpCallback<LoginBean>() {
            @Override
            public void onSuccess(LoginBean bean) {
                if (bean.getCode() == 200) {
                    // The user is stored and the credentials saved before the game is told about
                    // the login, then the dialog closes and the follow-up screens for this account
                    // and the bind dialog open.
                    BzBaseInfo.gUser = bean.getData();
                    BzAccountUtils.saveLoginInfo(mContext, account, password);
                    BzSDK.getInstance().onLoginResult(JsonUtil.getThirdLoginParam(bean.getData().getUid(), bean.getData().getUname(),
                            bean.getData().getToken()));
                    dismiss();

                    BzLoginControl.getInstance().show(mContext, account);
                    BzLoginControl.getInstance().showBindDialog(mContext, bean.getData());
                } else {
                    // A reply that is not code 200 only shows the server message, and the dialog
                    // stays open for another try.
                    ToastUtil.showShort(mContext, bean.getMsg());
                }
            }

            @Override
            public void onFailed(String errMsg) {
                ToastUtil.showShort(mContext, errMsg);
            }
        });
    }

    private void getAccountList() {
        // The list is kept non-null even with no saved data, because the adapter and
        // clickLoginMore read its size; in that case account and password stay unset.
        mLoginInfoList = BzLoginUtil.getLoginInfo(mContext);
        if (mLoginInfoList != null) {
            LoginInfo info = BzAccountUtils.getLastLoginInfo(getActivity(), mLoginInfoList);
            mAccount.setText(info.getU());
            account = info.getU();
            password = info.getP();
        } else {
            mLoginInfoList = new ArrayList<>();
        }
    }

    @Override
    public String getLayoutId() {
        return "fensatia_dialog_switch_login";
    }

    /**
     * Reads mLoginInfoList live on every call, so removals made by BzAccountUtils show up after
     * notifyDataSetChanged.
     */
    class UserListAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public UserListAdapter() {
            this.mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return mLoginInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return mLoginInfoList.get(position);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Name and password are captured per row for the click listeners bound below, so a
            // chosen row sets the credentials of that exact entry.
            final String name = mLoginInfoList.get(position).getU();
            final String pwd = mLoginInfoList.get(position).getP();

            ViewHolder holder;
            // Recycled rows keep their ViewHolder in the tag, so inflation and view lookups happen
            // only for new rows, while the listeners are bound again for every position.
            if (convertView == null) {
                convertView = mInflater.inflate(BzUtils.addRInfo(mContext, "layout", "fensatia_list_login_history"), null);
                holder = new ViewHolder();
                holder.view = (TextView) convertView.findViewById(BzUtils.addRInfo(mContext, "id", "fensatia_tv_list_account"));
                holder.image = (ImageView) convertView.findViewById(BzUtils.addRInfo(mContext, "id", "fensatia_iv_delete"));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (holder != null) {
                // The row view and both child views get the list position as their id.
                convertView.setId(position);
                holder.setId(position);
                holder.view.setText(name);

                holder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletes the entry at this row's position through BzAccountUtils, then
                        // refreshes the list so the rows re-bind to the changed entries.
                        BzAccountUtils.deleteLoginInfo(getActivity(), mLoginInfoList, position);
                        mAdapter.notifyDataSetChanged();
                    }
                });

                holder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Choosing an account hides the popup and puts its name and password into
                        // the fields login() uses; isShow is cleared so the next arrow tap shows
                        // the list again.
                        pop.dismiss();
                        mAccount.setText(name);
                        account = name;
                        password = pwd;
                        isShow = false;
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }

            return convertView;
        }

        /**
         * Holds the account label and delete icon of one recycled row so getView can bind them
         * without searching the row again.
         */
        class ViewHolder {
            TextView view;
            ImageView image;

            void setId(int id) {
                view.setId(id);
                image.setId(id);
            }
        }
    }

}
