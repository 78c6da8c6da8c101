/*
 * Account-and-password login panel placed inside the login dialog's container. It builds its UI
 * from a layout resource and fills the fields from a saved login. One onClick handles every tap:
 * login sends the trimmed credentials with AccountLoginCallback, register replaces this panel with
 * AccountRegisterView, quick login hands off to LoginManager, and the drop-down toggles a popup of
 * saved accounts. The view and its inner adapter share accountList, so a deletion in the popup
 * changes the list this view checks.
 */
package app.login.view;

import app.sdk.core.SdkUtils;
import app.dialog.AgreementDialog;
import app.dialog.LoginChildDialog;
import app.login.LoginManager;

import android.app.Activity;
import android.content.Context;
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

import com.fensatia.gamesdk.entity.LoginInfo;
import com.fensatia.gamesdk.net.api.BzLoginAPI;
import com.fensatia.gamesdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class AccountLoginView extends FrameLayout implements View.OnClickListener {

    public View rootView;
    public EditText accountInput;
    public EditText passwordInput;
    public CheckBox agreementCheckBox;
    public TextView agreementText;
    public Button loginButton;
    public Button registerButton;
    public Button quickLoginButton;
    public RelativeLayout accountRow;
    public ImageView dropDownButton;
    /**
     * Starts true, so login is allowed until the checkbox reports a change; the value is not read
     * from the checkbox itself.
     */
    public boolean agreementChecked = true;
    public Activity activity;
    /**
     * Hosting dialog. It is passed on to the register panel and to quick login, and the success
     * callback dismisses it.
     */
    public LoginChildDialog loginListener;
    public List<LoginInfo> accountList;
    public ListView historyListView;
    public PopupWindow popupWindow;
    /**
     * Set on each show and dismiss made in this class; the drop-down branch reads it to choose
     * between showing and hiding the popup.
     */
    public boolean mIsShowing = false;
    public AccountHistoryAdapter historyAdapter;
    public TextView titleText;
    public LinearLayout container;


    public AccountLoginView(LoginChildDialog listener, Activity activity,
                            LinearLayout container, TextView titleText) {
        super(activity);
        this.activity = activity;
        this.loginListener = listener;
        this.container = container;
        this.titleText = titleText;
        // With this view as root, the layout is attached under it and the returned rootView is
        // this view, so the lookups in initViews search the inflated tree.
        rootView = FrameLayout.inflate(activity, SdkUtils.getResourceId("layout", "fensatia_login_account"), this);
        initViews();
    }

    /**
     * Resolves each widget id by name at run time through SdkUtils.getResourceId, then wires the
     * buttons, drop-down and agreement text to this onClick. It must run after inflation because
     * the lookups search rootView.
     */
    public final void initViews() {
        accountRow = (RelativeLayout) rootView.findViewById(SdkUtils.getResourceId("id", "fensatia_rl_login_account"));
        dropDownButton = (ImageView) rootView.findViewById(SdkUtils.getResourceId("id", "fensatia_iv_login_drop_down"));
        accountInput = (EditText) rootView.findViewById(SdkUtils.getResourceId("id", "fensatia_et_account"));
        passwordInput = (EditText) rootView.findViewById(SdkUtils.getResourceId("id", "fensatia_et_password"));
        agreementCheckBox = (CheckBox) rootView.findViewById(SdkUtils.getResourceId("id", "fensatia_account_cb_agreement"));
        agreementText = (TextView) rootView.findViewById(SdkUtils.getResourceId("id", "fensatia_account_tv_agreement"));
        loginButton = (Button) rootView.findViewById(SdkUtils.getResourceId("id", "fensatia_btn_login"));
        registerButton = (Button) rootView.findViewById(SdkUtils.getResourceId("id", "fensatia_btn_account_register"));
        quickLoginButton = (Button) rootView.findViewById(SdkUtils.getResourceId("id", "fensatia_btn_quick_login"));
        dropDownButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        quickLoginButton.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setAgreementChecked(isChecked);
            }
        });
        // Runs last because it writes into accountInput and passwordInput, which must already be
        // found.
        getAccountList();
    }


    /**
     * When saved logins exist, fills both fields from the entry SdkUtils.getSavedLogin picks.
     * Otherwise it keeps an empty list, so the size check and the adapter never get null.
     */
    private void getAccountList() {
        accountList = SdkUtils.loadLoginInfos();
        if (accountList != null) {
            LoginInfo loginInfo = SdkUtils.getSavedLogin(activity, accountList);
            accountInput.setText(loginInfo.getU());
            passwordInput.setText(loginInfo.getP());
        } else {
            accountList = new ArrayList<>();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == loginButton) {
            // The trimmed values are sent and also handed to the callback, which saves them on
            // success.
            String username = accountInput.getText().toString().trim();
            String password = passwordInput.getText().toString().trim();
            // Only the agreement flag is checked before the request goes out.
            if (agreementChecked) {
                BzLoginAPI.loginSDK(activity, username, password, new AccountLoginCallback(this, username, password));
            } else {
                ToastUtil.showShort(activity, "请勾选用户协议");
            }
        } else if (v == registerButton) {
            titleText.setText("帐号注册");
            // Clearing the container removes this panel, so the register panel replaces it instead
            // of stacking below it.
            container.removeAllViews();
            AccountRegisterView accountRegisterView = new AccountRegisterView(loginListener, activity, container, titleText);
            container.addView(accountRegisterView, getChildViewParams());

        } else if (v == quickLoginButton) {
            LoginManager.getInstance().quickLogin(activity, loginListener);
        } else if (v == dropDownButton) {
            // With no saved accounts the tap does nothing; after construction accountList is
            // non-null, so the size test decides.
            if (accountList == null || accountList.size() < 1) {
                return;
            }
            // The first tap builds the popup. accountRow's width is read only now, after layout,
            // so the list matches the row it drops below.
            if (popupWindow == null) {
                if (historyAdapter == null) {
                    historyAdapter = new AccountHistoryAdapter();
                    historyListView = new ListView(activity);
                    popupWindow = new PopupWindow(historyListView, accountRow.getWidth(),
                            LayoutParams.WRAP_CONTENT);
                } else {
                    return;
                }
                historyListView.setAdapter(historyAdapter);
                popupWindow.showAsDropDown(accountRow);
                mIsShowing = true;
            } else {
                if (mIsShowing) {
                    popupWindow.dismiss();
                    mIsShowing = false;
                } else {
                    if (!mIsShowing) {
                        popupWindow.showAsDropDown(accountRow);
                        mIsShowing = true;
                    }
                }
            }
        } else if (v == agreementText) {
            // Shows the agreement as a dialog fragment through the activity's fragment manager
            // under a fixed tag.
            new AgreementDialog().show(activity.getFragmentManager(), "agreementDialog");
        }
    }

    /**
     * The panel swapped in fills the container's width and wraps its height.
     */
    private LinearLayout.LayoutParams getChildViewParams() {
        return new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    //以下是ListView的适配器，包括根据item显示的View，和item的个数
    public class AccountHistoryAdapter extends BaseAdapter {
        public LayoutInflater layoutInflater;

        /**
         * Uses the outer activity, which the constructor sets before any adapter can be created
         * from onClick.
         */
        public AccountHistoryAdapter() {
            layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Reads the shared list live, so notifyDataSetChanged after a removal shrinks the
            // popup.
            return accountList.size();
        }

        @Override
        public Object getItem(int position) {
            return accountList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position is the id, so ids shift when an earlier entry is removed.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // 滑动的时候不会不停的重复加载
            ViewHolder viewHolder = null;
            // Read for this position before the holder is resolved and captured by the click
            // listeners below, so each row acts on its own entry.
            final String username = accountList.get(position).getU();
            final String password = accountList.get(position).getP();
            // A new row is inflated and its views are stored in the tag; a recycled row gets them
            // back from the tag without another lookup.
            if (convertView == null) {
                int resId = SdkUtils.getResourceId("layout", "fensatia_list_login_history");
                convertView = layoutInflater.inflate(resId, null);
                viewHolder = new ViewHolder();
                viewHolder.accountText = (TextView) convertView.findViewById(SdkUtils.getResourceId("id", "fensatia_tv_list_account"));
                viewHolder.deleteIcon = (ImageView) convertView.findViewById(SdkUtils.getResourceId("id", "fensatia_iv_delete"));
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (viewHolder != null) {
                convertView.setId(position);
                viewHolder.accountText.setId(position);
                viewHolder.deleteIcon.setId(position);
                viewHolder.accountText.setText(username);
                // Listeners are replaced on every bind, so a recycled row acts on its new position
                // rather than the one it was first built for.
                viewHolder.deleteIcon.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the entry at this position from the shared list through SdkUtils
                        // and then redraws; the rows after it move up one position.
                        SdkUtils.removeLoginAt(accountList, position);
                        historyAdapter.notifyDataSetChanged();
                    }
                });
                viewHolder.accountText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Picking an account closes the popup and fills both fields with that
                        // entry. It also clears mIsShowing so the next drop-down tap shows the
                        // popup again.
                        popupWindow.dismiss();
                        accountInput.setText(username);
                        passwordInput.setText(password);
                        mIsShowing = false;
                        historyAdapter.notifyDataSetChanged();
                    }

                });
            }
            return convertView;
        }

        public class ViewHolder {
            public ImageView deleteIcon;
            public TextView accountText;
        }
    }

    /**
     * Only called from the checkbox listener; this keeps agreementChecked in step with the box
     * after the first change.
     */
    private void setAgreementChecked(boolean b) {
        agreementChecked = b;
    }

}
