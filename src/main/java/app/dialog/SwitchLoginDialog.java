/*
 * Lets a player switch accounts: it prefills a login chosen from the saved list, logs in with the
 * held account and password, or hands off to phone, account or quick login and to card binding. A
 * drop-down of saved logins opens under the account row; picking a row sets the credentials, the
 * delete icon removes an entry, and popupShown tracks whether the drop-down is open. The login
 * button passes this dialog to LoginCallback, which reads accountName and password back from it on
 * success. onStart sizes the window from the shorter screen side, and onDestroyView closes the
 * drop-down.
 */
package app.dialog;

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

import com.fensatia.gamesdk.entity.LoginInfo;
import com.fensatia.gamesdk.net.api.BzLoginAPI;

import java.util.ArrayList;
import java.util.List;

import app.login.LoginManager;
import app.login.PayManager;
import app.sdk.core.SdkUtils;

/**
 * 切换登录弹窗
 */
public class SwitchLoginDialog extends BaseDialog implements View.OnClickListener {
    public EditText accountInput;
    public Button phoneLoginButton, accountLoginButton,quickLoginButton,loginButton, authButton;
    public ImageView dropDownIcon;
    public RelativeLayout accountRow;

    /**
     * These are the credentials the login button sends; they are set only from the saved login in
     * initViews or a tapped history row, never from text typed into accountInput.
     */
    public String accountName,password;
    public List<LoginInfo> loginHistory;

    public PopupWindow historyPopup;
    public AccountAdapter historyAdapter;
    public ListView historyList;
    /**
     * Lets the drop-down icon act as a toggle: a tap while shown closes the popup, a tap while
     * hidden opens it.
     */
    public boolean popupShown = false;

    @Override
    public void initViews(View rootView) {
        accountRow = rootView.findViewById(SdkUtils.getResourceId("id","fensatia_rl_account"));
        accountInput = rootView.findViewById(SdkUtils.getResourceId("id","fensatia_tv_switch_account"));
        dropDownIcon = rootView.findViewById(SdkUtils.getResourceId("id","fensatia_iv_drop_down"));
        loginButton = rootView.findViewById(SdkUtils.getResourceId("id","fensatia_btn_switch_login"));
        phoneLoginButton = rootView.findViewById(SdkUtils.getResourceId("id","fensatia_btn_switch_phone_login"));
        accountLoginButton = rootView.findViewById(SdkUtils.getResourceId("id","fensatia_btn_switch_account_login"));
        quickLoginButton = rootView.findViewById(SdkUtils.getResourceId("id","fensatia_btn_switch_quick_login"));
        authButton = rootView.findViewById(SdkUtils.getResourceId("id","fensatia_btn_auth"));
        loginButton.setOnClickListener(this);
        accountLoginButton.setOnClickListener(this);
        phoneLoginButton.setOnClickListener(this);
        quickLoginButton.setOnClickListener(this);
        dropDownIcon.setOnClickListener(this);
        authButton.setOnClickListener(this);

        loginHistory = SdkUtils.loadLoginInfos();
        // A null history means nothing was loaded; an empty list replaces it so the adapter and
        // the drop-down checks always have a list.
        if (loginHistory != null){
            LoginInfo loginInfo = SdkUtils.getSavedLogin(getActivity(),loginHistory);
            accountInput.setText(loginInfo.getU());
            accountName = loginInfo.getU();
            password = loginInfo.getP();
        }else{
            loginHistory = new ArrayList<>();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == phoneLoginButton){
            LoginChildDialog loginDialog = new LoginChildDialog();
            Bundle args = new Bundle();
            // The child dialog gets num 1 for the phone button and 2 for the account button, and
            // this dialog closes once it is shown.
            args.putInt("num",1);
            loginDialog.setArguments(args);
            loginDialog.show(activity.getFragmentManager(), "loginDialog");
            dismiss();
        }else if (view == accountLoginButton){
            LoginChildDialog loginDialog = new LoginChildDialog();
            Bundle args = new Bundle();
            args.putInt("num",2);
            loginDialog.setArguments(args);
            loginDialog.show(activity.getFragmentManager(), "loginDialog");
            dismiss();
        }else if (view == quickLoginButton){
            LoginManager.getInstance().quickLogin(activity,this);
        }else if (view == loginButton){
            // The held accountName and password are sent as they are; with no saved login both may
            // still be null here.
            BzLoginAPI.oauthLogin(activity,accountName,password,new LoginCallback(this));
        }else if (view == dropDownIcon) {
            // With no saved logins the drop-down icon does nothing.
            if (loginHistory == null) return;
            if (loginHistory.size() < 1) return;
            // The popup is built on the first tap only, as wide as the account row and as tall as
            // its rows, and reused after that.
            if (historyPopup == null) {
                if (historyAdapter != null) {
                    return;
                }
                historyAdapter = new AccountAdapter();
                historyList = new ListView(getActivity());
                historyPopup = new PopupWindow(historyList, accountRow.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                historyList.setAdapter(historyAdapter);
            } else {
                // A tap while shown closes the popup and returns; otherwise control falls through
                // to show it again.
                if (popupShown) {
                    historyPopup.dismiss();
                    popupShown = false;
                    return;
                }else {
                    if (popupShown) return;
                }
            }
            historyPopup.showAsDropDown(accountRow);
            popupShown = true;
        }else if (view == authButton){
            PayManager.getInstance();
            new BindCardDialog().show(activity.getFragmentManager(), "bindCardDialog");
        }
    }

    @Override
    public String getLayoutName() {
        return "fensatia_dialog_switch_login";
    }

    @Override
    public void onDestroyView() {
        // The history drop-down is a window of its own; it would stay after the dialog.
        if (historyPopup != null) {
            // The popup exists only after the first drop-down tap, hence the null check.
            historyPopup.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (getDialog() != null && getDialog().getWindow() != null) {
            // The window uses 80% of the shorter screen side as width and 50% as height: a
            // 1080x2340 portrait screen or a 2340x1080 landscape screen both give 864x540.
            double percent = 0.8;
            int width;
            if (dm.widthPixels > dm.heightPixels) {//横屏
                width = dm.heightPixels;
            } else {//竖屏
                width = dm.widthPixels;
            }
            getDialog().getWindow().setLayout((int) (width * percent), (int) (width * (percent - 0.3)));
        }
    }

    /**
     * Reads loginHistory directly, so removals show up once notifyDataSetChanged is called.
     */
    public class AccountAdapter extends BaseAdapter {
        public LayoutInflater inflater;

        public AccountAdapter() {
            inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return loginHistory.size();
        }

        @Override
        public Object getItem(int position) {
            return loginHistory.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Captured per position so each row's click handlers act on the entry shown in that
            // row.
            final String account = loginHistory.get(position).getU();
            final String password = loginHistory.get(position).getP();
            ViewHolder viewHolder;
            View view = convertView;
            // A recycled row reuses its ViewHolder from the tag, and only new rows are inflated
            // and looked up.
            if (convertView == null) {
                view = inflater.inflate(SdkUtils.getResourceId("layout","fensatia_list_login_history"), null);
                viewHolder = new ViewHolder();
                viewHolder.accountText = view.findViewById(SdkUtils.getResourceId("id","fensatia_tv_list_account"));
                viewHolder.deleteIcon = view.findViewById(SdkUtils.getResourceId("id","fensatia_iv_delete"));
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (viewHolder != null) {
                view.setId(position);
                viewHolder.accountText.setId(position);
                viewHolder.deleteIcon.setId(position);
                viewHolder.accountText.setText(account);
                // Listeners are set on every bind, so a recycled row always acts on its current
                // position rather than an earlier one.
                viewHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //删除指定位置登录信息
                        getActivity();
                        // The entry is removed through SdkUtils and the list redrawn; the popup
                        // stays open.
                        SdkUtils.removeLoginAt(loginHistory, position);
                        historyAdapter.notifyDataSetChanged();
                    }
                });
                viewHolder.accountText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Choosing a row closes the popup and clears popupShown, so the next icon
                        // tap opens it again.
                        historyPopup.dismiss();//下拉列表出来的，隐藏
                        accountInput.setText(account);//点击item，将对应的用户名显示到输入框里去
                        accountName = account;
                        // The outer field needs the SwitchLoginDialog.this qualifier because the
                        // local password hides it.
                        SwitchLoginDialog.this.password = password;
                        popupShown = false;
                        historyAdapter.notifyDataSetChanged();
                    }
                });
            }
            return view;
        }

        public class ViewHolder {
            public TextView accountText;
            public ImageView deleteIcon;
        }
    }
}
