/*
 * Demo screen that drives the BzAPI singleton. onCreate sets up a full-screen, untitled window and
 * portrait orientation, wires one button per SDK call, then initializes the SDK once the storage
 * permission is settled. Every later result arrives through the single BzInitListener built in
 * initSDK, whose login and logout callbacks keep the isLogin flag that gates role submission.
 * Lifecycle, intent, result, focus, configuration and permission callbacks are each forwarded to
 * BzAPI, after the framework's own handling except in onDestroy.
 */
package com.fensatia.game.oversea.demo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.fensatia.game.sdk.api.BzInitListener;
import com.fensatia.game.sdk.api.BzPayParams;
import com.fensatia.game.sdk.api.BzUserExtraData;
import com.fensatia.game.sdk.verify.BzRealNameInfo;
import com.fensatia.game.sdk.verify.BzToken;
import com.fensatia.gamesdk.BzAPI;
import com.fensatia.gamesdk.utils.PermissionsUtils;
import com.fensatia.gamesdk.utils.ResourcesUtils;
import com.fensatia.gamesdk.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MainActivity extends Activity {
	private Button login, logout, role, pay, exit, init;
	/**
	 * Checked and, if needed, requested in onCreate before SDK initialization; the same array goes
	 * to both the lack check and the request.
	 */
	private String[] permissions = new String[]{
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
	};
	/**
	 * Set to true only by a login result of code 4 and cleared by every logout result; the role
	 * button reads it through isLoginState, while pay does not check it.
	 */
	private boolean isLogin;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView below, or the framework throws, so
		// the title is removed and the window made full screen before the layout is inflated.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The layout is looked up by name at run time through ResourcesUtils, and every button id
		// in initView is resolved the same way.
		setContentView(
				ResourcesUtils.getLayoutID("fensatia_demo", MainActivity.this));
		BzAPI.getInstance().setScreenOrientation(BzAPI.SCREEN_ORIENTATION_PORTRAIT);
		BzAPI.getInstance().getBzSdkVersion();
		// The saved state is captured by the init button's listener, so a manual re-init passes
		// the same bundle as the automatic one.
		this.initView(savedInstanceState);

		// Both the granted and the refused branches call initSDK, so the permission outcome only
		// delays initialization and never prevents it; with nothing missing, initialization runs
		// at once.
		if (PermissionsUtils.getInstance().lacksPermissions(this, permissions)) {
			// 权限没有全部申请, 进行权限申请
			Log.e("fensatia","fensatia sdk 进行权限申请");
			PermissionsUtils.getInstance().requestPermission(this, permissions, new PermissionsUtils.IPermissionsResult() {
                @Override
                public void passPermissons() {
					Log.d("fensatia", "fensatia sdk passPermissons success");
					initSDK(savedInstanceState);
                }

                @Override
                public void forbitPermissons() {
                    Log.d("fensatia", "fensatia sdk forbitPermissons fail");
                    initSDK(savedInstanceState);

                }
            });
		} else {
			// 所有权限都已申请
			Log.e("fensatia","fensatia sdk 权限已全部申请");
			this.initSDK(savedInstanceState);
		}
	}

	private boolean copyAssetAndWrite(String fileName) {
		try {
			File cacheDir = this.getExternalCacheDir();
			if (!cacheDir.exists()) {
				cacheDir.mkdirs();
			}
			File outFile = new File(cacheDir, fileName);
			if (!outFile.exists()) {
				boolean res = outFile.createNewFile();
				if (!res) {
					return false;
				}
			} else {
				if (outFile.length() > 10) {//表示已经写入一次
					return true;
				}
			}
			InputStream is = this.getAssets().open(fileName);
			FileOutputStream fos = new FileOutputStream(outFile);
			byte[] buffer = new byte[1024];
			int byteCount;
			while ((byteCount = is.read(buffer)) != -1) {
				fos.write(buffer, 0, byteCount);
			}
			fos.flush();
			is.close();
			fos.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Binds each layout button to one SDK action; only the role button checks login state first,
	 * and the exit button enters the same SDK exit flow as the Back key.
	 */
	private void initView(final Bundle savedInstanceState) {
		init = (Button) findViewById(ResourcesUtils.getID("bt_init", MainActivity.this));
		init.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				init(savedInstanceState);
			}
		});

		login = (Button) findViewById(ResourcesUtils.getID("bt_login", MainActivity.this));
		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});

		logout = (Button) findViewById(ResourcesUtils.getID("bt_logout", MainActivity.this));
		logout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				logout();
			}
		});
		role = (Button) findViewById(ResourcesUtils.getID("bt_role", MainActivity.this));
		role.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isLoginState(isLogin)) {
					createRole();
				}
			}
		});
		pay = (Button) findViewById(ResourcesUtils.getID("bt_pay", MainActivity.this));
		pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pay();
			}
		});
		exit = (Button) findViewById(ResourcesUtils.getID("bt_exit", MainActivity.this));
		exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BzAPI.getInstance().exit(MainActivity.this);
			}
		});
	}

	/**
	 * Runs the same initSDK path as onCreate, so pressing the init button after startup
	 * initializes again with the original saved state.
	 */
	private void init(final Bundle savedInstanceState) {
		this.initSDK(savedInstanceState);
	}

	private void initSDK(final Bundle savedInstanceState) {
		// This listener is the only channel here for init, login, logout, exit and payment
		// results; the bind, register and real-name callbacks have empty bodies.
		BzAPI.getInstance().initSDK(this, savedInstanceState, new BzInitListener() {
			@Override
			public void onInitResult(int code) {
				// Code 1 is logged and toasted as success and code 2 logged as failure; any other
				// code is ignored.
				if (code == 1) {
					Log.d("fensatia", "fensatia sdk init success");
					ToastUtil.showShort(MainActivity.this, "初始化成功");
				} else if (code == 2) {
					Log.d("fensatia", "fensatia sdk init fail");
				}
			}

			@Override
			public void onLoginResult(int code, BzToken token) {
				Log.d("fensatia", "onLoginResult ==" + code);
				// Only code 4 counts as a login: it sets isLogin, logs the token fields and starts
				// the anti-addiction query; code 5 is only logged and other codes do nothing.
				if (code == 4) {
					isLogin = true;
					Log.d("fensatia", "userID: " + token.getUid());
					Log.d("fensatia", "userName: " + token.getUname());
					Log.d("fensatia", "token: " + token.getAccess_token());
					BzAPI.getInstance().queryAntiAddiction(MainActivity.this);
				}
				if (code == 5) {
					Log.d("fensatia", "login fail");
				}
			}

			@Override
			public void onLogoutResult(int code) {
				// Every logout result, whatever its code, ends the login and starts a new one.
				isLogin = false;
				login();
			}

			@Override
			public void onExitSDK(int code) {
				// The SDK's exit request is answered with a confirmation dialog: the positive
				// button closes it with no action, while the neutral button finishes the activity
				// and ends the process.
				AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
				builder.setTitle("模拟游戏退出确认框");
				builder.setMessage("仅是模拟，需改成游戏对话框");
				builder.setCancelable(true);
				builder.setPositiveButton("继续游戏", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				builder.setNeutralButton("退出游戏", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 退出游戏逻辑
						MainActivity.this.finish();
						// System.exit terminates the whole process right after finish, so nothing
						// after this line runs.
						System.exit(0);
					}
				});
				builder.show();
			}

			@Override
			public void onBind(int code, String msg) {

			}

			@Override
			public void onRegister(int code) {

			}

			@Override
			public void onRealNameResult(BzRealNameInfo realNameInfo) {

			}

			@Override
			public void onPayResult(int code) {
				Log.d("fensatia", "code: " + code);
			}
		});
	}

	private void login() {
		BzAPI.getInstance().login(MainActivity.this);
	}

	private void logout() {
		BzAPI.getInstance().logout(MainActivity.this);
	}

	/**
	 * Sends fixed sample role data tagged with data type "create" to submitExtendData; it is
	 * reached only from the role button after isLoginState passes.
	 */
	private void createRole() {
		BzUserExtraData userExtraData = new BzUserExtraData();
		userExtraData.setDataType("create");
		userExtraData.setServerID(123);
		userExtraData.setServerName("测试服");
		userExtraData.setRoleID("456");
		userExtraData.setRoleName("测试名字");
		userExtraData.setRoleLevel("1");
		userExtraData.setMoneyNum(3000);
		// Creation time is sent as whole seconds in a string: integer division drops the
		// milliseconds, so 1234567 ms becomes "1234".
		userExtraData.setRoleCreateTime("" + System.currentTimeMillis() / 1000);
		userExtraData.setVip("1");
		userExtraData.setRoleGender(0);
		userExtraData.setPower("18000");
		userExtraData.setPartyID("1");
		userExtraData.setPartyName("工会名称");
		userExtraData.setPartyMasterID("公会会长ID");
		userExtraData.setPartyMasterName("公会会长名称");
		userExtraData.setProfessionID("12");
		userExtraData.setProfessionName("战士");
		BzAPI.getInstance().submitExtendData(userExtraData);
	}

	/**
	 * Builds a fixed sample order priced 1.00 in USD and hands it to BzAPI.pay; the outcome comes
	 * back through onPayResult, which only logs the code.
	 */
	private void pay() {
		BzPayParams payParams = new BzPayParams();
		payParams.setPrice(1.00f);
		payParams.setRoleId("1");
		payParams.setRoleName("测试角色名");
		payParams.setRoleLevel(1);
		payParams.setServerId("234");
		payParams.setServerName("测试服");
		payParams.setProductId("10001");
		payParams.setProductName("180钻石");
		payParams.setProductDesc("300元宝");
		// The order ID is the current time in whole seconds, derived the same way as the role
		// creation time.
		payParams.setOrderID("" + System.currentTimeMillis() / 1000);
		payParams.setVip("vip1");
		payParams.setExtension("1223");
		payParams.setCurrency("USD");
		BzAPI.getInstance().pay(this, payParams);
	}

	/**
	 * Back goes to the SDK exit flow instead of the default handling and is consumed; every other
	 * key gets the default handling.
	 */
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				BzAPI.getInstance().exit(MainActivity.this);
				break;

			default:
				return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// This and the other lifecycle hooks below call super first and then BzAPI, so the SDK
		// sees each event after the framework has processed it.
		BzAPI.getInstance().onStart(MainActivity.this);
	}

	@Override
	protected void onRestoreInstanceState(final Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.e("activity", "onResume");
		BzAPI.getInstance().onResume(MainActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		BzAPI.getInstance().onPause(MainActivity.this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		BzAPI.getInstance().onRestart(MainActivity.this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		BzAPI.getInstance().onStop(MainActivity.this);

	}

	@Override
	protected void onDestroy() {
		// Unlike the other hooks, BzAPI is told before super.onDestroy runs.
		BzAPI.getInstance().onDestroy(MainActivity.this);
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
		BzAPI.getInstance().onNewIntent(intent);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		BzAPI.getInstance().onBackPressed();
	}

	@Override
	public void onWindowFocusChanged(final boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		BzAPI.getInstance().onWindowFocusChanged(hasFocus);
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		BzAPI.getInstance().onConfigurationChanged(newConfig);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		BzAPI.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		Log.d("fensatia","requestCode: " + requestCode +
				"permissions: " + permissions+ "grantResults: "+grantResults);
		BzAPI.getInstance().onRequestPermissionResult(this, requestCode, permissions, grantResults);
	}

	/**
	 * The parameter shadows the isLogin field, and callers pass the field itself; on false a toast
	 * asks the user to log in and false is returned so the action is skipped.
	 */
	private boolean isLoginState(boolean isLogin) {
		if (isLogin) {
			return true;
		}

		ToastUtil.showShort(this, "请先登录");
		return false;
	}
}
