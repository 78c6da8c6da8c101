/*
 * Holds SDK-wide state as static fields that other classes read and write directly: the init and
 * login responses, channel and package IDs, and app IDs.
 */
package com.fensatia.gamesdk.base;

import android.content.Context;

import com.fensatia.gamesdk.net.bean.InitData;
import com.fensatia.gamesdk.net.bean.LoginData;

/**
 * SDK初始化需要的基础信息
 */
public class BzBaseInfo {

	public final static String gVersion = "1.2.6";
	public static Context gContext;	
	public static String gIMSI;
	public static int gPayChange = 1;
	public static String gId= "";
	public static String gSubId= "";
	/**
	 * BzConnectSDK.isFensatia compares this with "10001" to choose between the built-in flows and
	 * the FensatiaUser flows, and it replaces a null or empty value with "".
	 */
	public static String gChannelId= "";
	public static int gPkgId = 0;
	public static int gAdvCid;	//推广渠道id
	public static int screenOrientation = 1;
	public static String gMD5Value = "";
	public static InitData gData;//初始化api返回的参数
	public static LoginData gUser;//登陆api返回的参数
	public static String gQQAppId = "";
	public static String gWXAppId = "";
}
