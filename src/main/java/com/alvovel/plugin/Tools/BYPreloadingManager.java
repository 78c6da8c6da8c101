/*
 * Finds preloaded resources shipped with the app, under "PreLoading/", in the main OBB expansion
 * file for the current version code when it opens, otherwise in the APK assets. The index file
 * agent_fileVersion.json supplies the CDN base URL ("base_cdn_url") and a per-path version map
 * ("game_res"). BYCacheManager calls initPreLoadingResManager first, then getCdnUrl, which loads
 * the index lazily, then getPreLoadingResWithUrl, which turns a CDN URL into a relative path and
 * opens it from the chosen source.
 */
package com.alvovel.plugin.Tools;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.android.vending.expansion.zipfile.ZipResourceFile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

/*
管理本地预制资源工具
 */
public class BYPreloadingManager {

    private final String TAG = "BY_PRELOADING";
    private final BYTools byTools = BYTools.getInstance();
    private Activity _activity;

    /**
     * The "game_res" object, keyed by resource path relative to the CDN prefix.
     */
    private JSONObject preLoadingVersionPool;
    /**
     * Stays null while the index has not loaded, so each getCdnUrl call tries loading again.
     */
    private String preLoadingPrefix;
    private static String StyleVersion;

    private static BYPreloadingManager instance;

    private ZipResourceFile expansionFile;
    /**
     * Set only after the OBB opens; getPreLoadingResWithPath uses it to choose between OBB and
     * assets.
     */
    private boolean getObb = false;
    public static synchronized BYPreloadingManager getInstance()
    {
        if(instance == null)
        {
            instance = new BYPreloadingManager();
        }
        return instance;
    }



    /**
     * Only stores the activity; nothing is read until getCdnUrl runs.
     */
    void initPreLoadingResManager(Activity activity){
        _activity = activity;

    }

    String getCdnUrl(){

        if(preLoadingPrefix == null){
            LoadPreLoadResInfo();
        }
        return preLoadingPrefix;
    }


    public void LoadPreLoadResInfo()
    {
        String mainPath;
        try {
            int versionCode = _activity.getPackageManager().getPackageInfo(_activity.getPackageName(), 0).versionCode;
            // Example: version code 12 gives "<obbDir>/main.12.<package>.obb".
            mainPath = _activity.getObbDir().getPath() + "/" + "main." + versionCode + "." + _activity.getPackageName() + ".obb";
            byTools.BYLog("---Obb路径获取成功--- " + mainPath);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            byTools.BYLog("---Obb路径获取失败---");
            return;
        }

        try {
            // An OBB that cannot be opened throws IOException, and the catch below falls back to
            // the APK assets.
            expansionFile = new ZipResourceFile(mainPath);
            if(expansionFile != null){
                byTools.BYLog("---Obb包获取成功，预载资源从Obb包内获取");
                getObb = true;
                loadByObb();
            }else{
                byTools.BYLog("---Obb包获取失败，预载资源从APK内获取");
                loadByPkg();
            }

        } catch (IOException e) {
            byTools.BYLog("---Obb包获取失败，预载资源从APK内获取2222");
            loadByPkg();
            e.printStackTrace();
        }
    }

    //本地预缓存路径jsonObject
    private void loadByPkg(){
        try {
            InputStream inputStream = getPreLoadingResWithPath("PreLoading/agent_fileVersion.json");
            byTools.BYLog("inputStream===== " +inputStream);
            if(inputStream != null){
                JSONObject jsonObject = new JSONObject(inputStreamToString(inputStream));
                preLoadingVersionPool = jsonObject.getJSONObject("game_res");
                preLoadingPrefix = jsonObject.getString("base_cdn_url");
                byTools.BYLog("----loadByPkg preLoadingPrefix " + preLoadingPrefix);
            }

        }catch (Exception e){
            byTools.BYLog("获取缓存信息失败，不进行预缓存信息加载");
            e.printStackTrace();
        }
    }


    private void loadByObb(){
        InputStream inputStream = null;
        try {
            inputStream = expansionFile.getInputStream("PreLoading/agent_fileVersion.json");
            if(inputStream != null){
                JSONObject jsonObject = new JSONObject(inputStreamToString(inputStream));
                preLoadingVersionPool = jsonObject.getJSONObject("game_res");
                preLoadingPrefix = jsonObject.getString("base_cdn_url");
                byTools.BYLog("----loadByObb preLoadingPrefix " + preLoadingPrefix);
            }
        }catch (Exception e){
            byTools.BYLog("获取缓存信息失败，不进行预缓存信息加载");
            e.printStackTrace();
        }
    }

    //获取对应文件版本信息
    String getLocalVersion(String url){

        if(!BYCacheManager.getInstance().loadPreloadRes){
            return null;
        }

        String[] separated = url.split(preLoadingPrefix);
        String path = separated[1].split("\\?")[0];

        byTools.BYLog(path);

        if(path.contains("/")){
            try {
                String version = preLoadingVersionPool.getString(path);
                byTools.BYPreLoadingLog("找到对应版本信息 " + url);
                return version;
            } catch (JSONException e) {
                byTools.BYPreLoadingLog("找不到对应文件版本信息 " + url);
                return null;
            }
        }else{
            return null;
        }
    }

    //获取预加载资源
    InputStream getPreLoadingResWithUrl(String url){

        if(!BYCacheManager.getInstance().loadPreloadRes){
            return null;
        }

        String[] separated = url.split(preLoadingPrefix);
        // A URL outside the CDN prefix has no preloaded copy.
        if(separated.length < 2){
            return null;
        }

        String path = "PreLoading/" + separated[1].split("\\?")[0];

        if(BYCacheManager.getInstance().style != null){
            if(url.contains("style")){
                // Every "style" in the path is replaced, not only a single segment.
                path = path.replace("style",BYCacheManager.getInstance().style);
            }
        }

        InputStream inputStream = getInstance().getPreLoadingResWithPath(path);
        if(inputStream != null){
            byTools.BYLog("获取信息成功");
            return inputStream;
        }else{
            return null;
        }
    }
    /**
     * Returns null with no activity or an empty path, and when assets or the OBB report no such
     * entry.
     */
    private InputStream getPreLoadingResWithPath(String path){
        if(_activity == null || path.isEmpty()){
            return null;
        }

        try {
            if(expansionFile != null &&getObb){
                return expansionFile.getInputStream(path);
            }else{
                return _activity.getAssets().open(path);
            }
        } catch (IOException e) {
            byTools.BYLog("本地预加载资源中未找到文件:" + path);
            return null;
        }
    }
    /**
     * Appends "\n" after every line, including the last, and closes the reader, which also closes
     * the stream it wraps.
     */
    private String inputStreamToString(InputStream inputStream) throws Exception{

        //处理读取的数据流
        StringBuffer sb = new StringBuffer();
        String line;
        InputStreamReader isr = new InputStreamReader(inputStream);
        BufferedReader br = new BufferedReader(isr);
        while ((line = br.readLine()) != null){
            sb.append(line).append("\n");
        }
        br.close();
        return sb.toString();
    }
}
