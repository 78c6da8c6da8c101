/*
 * Account-and-password login form placed inside BzLoginDialog's child container. The four-argument
 * constructor inflates the layout into this view, wires the button and checkbox listeners, and
 * fills the fields from the last stored login. Login sends the trimmed credentials through
 * BzLoginAPI only while the agreement box is ticked; on code 200 it sets the global user, stores
 * the credentials, reports to BzSDK and closes the dialog. The register button swaps this form for
 * BzAccountRegisterView in the same container. The drop-down arrow toggles a PopupWindow of saved
 * accounts whose adapter reads and edits the shared mLoginInfoList.
 */
package com.fensatia.gamesdk.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fensatia.game.sdk.BzSDK;
import com.fensatia.gamesdk.base.BzBaseInfo;
import com.fensatia.gamesdk.connect.BzLoginControl;
import com.fensatia.gamesdk.dialog.BzAgreementDialog;
import com.fensatia.gamesdk.dialog.BzLoginDialog;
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
 * 账号登录
 */
public class BzAccountLoginView extends FrameLayout implements View.OnClickListener{
    private EditText mAccount, mPassword;
    private RelativeLayout accountLayout;
    private ImageView switchAccount;
    private Button accountLogin;
    private Button accountRegister;
    private Button quickLogin;

    private Activity mActivity;
    /**
     * Saved logins shared with the popup adapter; replaced by an empty list when none are stored,
     * so the adapter never reads null.
     */
    private List<LoginInfo> mLoginInfoList;
    private UserListAdapter mAdapter;
    private PopupWindow pop;
    private CheckBox mAgreement;
    private TextView user_agreement;
    /**
     * Tracks whether the popup is on screen, because the arrow toggles it; cleared when an account
     * is picked from the list.
     */
    private boolean isShow = false;
    /**
     * Mirrors the agreement checkbox and starts true, so login is allowed until the box is
     * unticked.
     */
    private boolean isCheck = true;

    private View mView;
    private ListView mListView;
    private LinearLayout mBaseChildView;
    private TextView mAccountLogin;

    /**
     * Hosting dialog, dismissed after a successful login and handed on to the register view and to
     * quick login.
     */
    private BzLoginDialog mDialog;

    /**
     * This constructor inflates without attaching the layout and does not call initView, so the
     * widget fields and listeners stay unset; only the four-argument form builds a working form.
     */
    public BzAccountLoginView(Activity context, AttributeSet attrs) {
        super(context, attrs);
        mActivity = context;
        mView = View.inflate(context, BzUtils.addRInfo(context, "layout", "fensatia_login_account"), null);
    }

    public BzAccountLoginView(BzLoginDialog bzLoginDialog, Activity context, LinearLayout baseChildView, TextView accountLogin) {
        super(context);
        mActivity = context;
        mDialog = bzLoginDialog;
        mBaseChildView = baseChildView;
        mAccountLogin = accountLogin;
        // With this as root the layout is attached as a child, and inflate returns the root, so
        // mView is this view itself.
        mView = View.inflate(context, BzUtils.addRInfo(context, "layout", "fensatia_login_account"), this);
        initView();
    }

    private void initView() {
        // Resource IDs come from BzUtils.addRInfo by type and name, not from generated R fields.
        accountLayout = mView.findViewById(BzUtils.addRInfo(mActivity, "id", "fensatia_rl_login_account"));
        switchAccount = mView.findViewById(BzUtils.addRInfo(mActivity, "id", "fensatia_iv_login_drop_down"));
        mAccount = mView.findViewById(BzUtils.addRInfo(mActivity, "id", "fensatia_et_account"));
        mPassword = mView.findViewById(BzUtils.addRInfo(mActivity, "id", "fensatia_et_password"));
        mAgreement = mView.findViewById(BzUtils.addRInfo(mActivity, "id", "fensatia_account_cb_agreement"));
        user_agreement = mView.findViewById(BzUtils.addRInfo(mActivity, "id", "fensatia_account_tv_agreement"));
        accountLogin = mView.findViewById(BzUtils.addRInfo(mActivity, "id", "fensatia_btn_login"));
        accountRegister = mView.findViewById(BzUtils.addRInfo(mActivity, "id", "fensatia_btn_account_register"));
        quickLogin = mView.findViewById(BzUtils.addRInfo(mActivity, "id", "fensatia_btn_quick_login"));
        switchAccount.setOnClickListener(this);
        accountLogin.setOnClickListener(this);
        accountRegister.setOnClickListener(this);
        quickLogin.setOnClickListener(this);
        user_agreement.setOnClickListener(this);
        mAgreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isCheck = true;
                } else {
                    isCheck = false;
                }
            }
        });
        // Fields are prefilled last, after mAccount and mPassword are bound.
        getAccountList();
    }

    private void getAccountList() {
        mLoginInfoList = BzLoginUtil.getLoginInfo(mActivity);
        // When saved logins exist, the fields take the entry BzAccountUtils.getLastLoginInfo picks
        // from the list.
        if (mLoginInfoList != null){
            LoginInfo loginInfo = BzAccountUtils.getLastLoginInfo(mActivity, mLoginInfoList);
            mAccount.setText(loginInfo.getU());
            mPassword.setText(loginInfo.getP());
        } else {
            mLoginInfoList = new ArrayList<>();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == accountLogin) {
            // Values are trimmed, so spaces around the input are never sent.
            final String name = mAccount.getText().toString().trim();
            final String password = mPassword.getText().toString().trim();
            // Agreement gate: no request is sent while the box is unchecked; a toast asks the user
            // to tick it instead.
            if (isCheck) {
                loginGame(name, password);
            } else {
                ToastUtil.showShort(mActivity, "请勾选用户协议");
            }
        } else if (view == accountRegister) {
            // The title changes to account registration, then the container is cleared so the
            // register view replaces this form instead of stacking below it.
            mAccountLogin.setText("帐号注册");
            mBaseChildView.removeAllViews();
            BzAccountRegisterView bzAccountRegisterView = new BzAccountRegisterView(mDialog, mActivity, mBaseChildView, mAccountLogin);
            mBaseChildView.addView(bzAccountRegisterView, getChildViewParams());
        } else if (view == quickLogin) {
            // Quick login is handed to BzLoginControl together with the hosting dialog.
            BzLoginControl.getInstance().quick(mActivity, mDialog);
        } else if (view == switchAccount) {
            clickLoginMore();
        } else if (view == user_agreement){
            BzAgreementDialog agreementDialog = new BzAgreementDialog();
            agreementDialog.show(mActivity.getFragmentManager(), "agreementDialog");
        }
    }

    /**
     * 点击展开账号列表
     */
    private void clickLoginMore() {
        // With no saved accounts the arrow does nothing.
        if (mLoginInfoList == null || mLoginInfoList.size() < 1) {
            return;
        }
        // The first click builds the adapter, list and popup and shows them; later clicks only
        // dismiss or re-show the same popup according to isShow.
        if (pop == null) {
            if (mAdapter == null) {
                mAdapter = new UserListAdapter();
                mListView = new ListView(mActivity);
                // Width is read at click time, after the account row has been laid out;
                // WRAP_CONTENT lets the height follow the list.
                pop = new PopupWindow(mListView, accountLayout.getWidth(), LayoutParams.WRAP_CONTENT);
                mListView.setAdapter(mAdapter);
                pop.showAsDropDown(accountLayout);
                isShow = true;
            }
        } else {
            if (isShow) {
                pop.dismiss();
                isShow = false;
            } else {
                if (!isShow){
                    pop.showAsDropDown(accountLayout);
                    isShow = true;
                }
            }
        }
    }

    /**
     * 登录游戏
     */
    private void loginGame(final String username, final String password) {
        BzLoginAPI.loginSDK(mActivity, username, password, new BzHttpCallback<LoginBean>() {
            @Override
            public void onSuccess(LoginBean loginBean) {
                // Only code 200 counts as success; any other code reports result 5 to BzSDK with
                // the server message and shows that message as a toast.
                if (loginBean.getCode() == 200) {
                    // Order on success: set the global user, save the credentials for the
                    // drop-down, pass uid, name and token to BzSDK, run BzLoginControl.show and
                    // showBindDialog, then close this dialog.
                    BzBaseInfo.gUser = loginBean.getData();
                    BzAccountUtils.saveLoginInfo(mActivity, username, password);
                    BzSDK.getInstance().onLoginResult(JsonUtil.getThirdLoginParam(loginBean.getData().getUid(),
                            loginBean.getData().getUname(),
                            loginBean.getData().getToken()));
                    BzLoginControl.getInstance().show(mActivity, loginBean.getData().getUname());
                    BzLoginControl.getInstance().showBindDialog(mActivity, loginBean.getData());
                    mDialog.dismiss();
                } else {
                    BzSDK.getInstance().onResult(5, loginBean.getMsg());
                    ToastUtil.showShort(mActivity, loginBean.getMsg());
                }
            }

            @Override
            public void onFailed(String error) {
                // Network failures use the same result code 5 as a rejected login, so the SDK
                // listener sees both cases alike.
                BzSDK.getInstance().onResult(5, error);
                ToastUtil.showShort(mActivity, error);
            }
        });
    }

    /**
     * 设置子布局LinearLayout布局参数
     */
    private LinearLayout.LayoutParams getChildViewParams(){
        // Full width and content height, for the views added to mBaseChildView.
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Adapter over mLoginInfoList; deleting or picking a row acts on that list and refreshes
     * through mAdapter.
     */
    class UserListAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public UserListAdapter() {
            super();
            mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Name and password are captured for this position so the row's click listeners fill
            // the fields with this row's values.
            final String name = mLoginInfoList.get(position).getU();
            final String pwd = mLoginInfoList.get(position).getP();
            // Rows are recycled: a new row inflates the history layout and stores its text and
            // icon in a ViewHolder tag; a reused row takes the holder from its tag.
            if (convertView == null) {
                convertView = mInflater.inflate(BzUtils.addRInfo(mActivity, "layout", "fensatia_list_login_history"), null);
                holder = new ViewHolder();
                holder.view = convertView.findViewById(BzUtils.addRInfo(mActivity, "id", "fensatia_tv_list_account"));
                holder.image = convertView.findViewById(BzUtils.addRInfo(mActivity, "id", "fensatia_iv_delete"));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (holder != null) {
                // The row, its text and its delete icon all take the position as their view ID.
                convertView.setId(position);
                holder.setId(position);
                holder.view.setText(name);
                // Listeners are reattached on every getView call, so a recycled row acts on its
                // current position.
                holder.image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Deletion goes through BzAccountUtils with the shared list and index,
                        // then the list redraws while the popup stays open.
                        BzAccountUtils.deleteLoginInfo(mActivity, mLoginInfoList, position);
                        mAdapter.notifyDataSetChanged();
                    }
                });
                holder.view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Picking an account closes the popup, fills both fields and clears
                        // isShow, so the next arrow click shows the popup again.
                        pop.dismiss();
                        mAccount.setText(name);
                        mPassword.setText(pwd);
                        isShow = false;
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
            return convertView;
        }

        /**
         * Holds one row's account text and delete icon.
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
