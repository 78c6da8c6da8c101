/*
 * Decides, for each web resource URL, whether to answer it from local storage: first a preloaded
 * copy from BYPreloadingManager, then a file in the app cache folder named by the MD5 of the URL
 * without its "?v=" suffix. Failing both, it starts a background download so a later request can
 * hit the cache. Versions of downloaded files are kept per file type in an in-memory pool of
 * "name->version;" lines, loaded lazily from a "<type>Cache.txt" file. The pool is written back
 * when a 10-second countdown finishes or after more than 20 additions. InitBYCacheManager must run
 * before any interception, because cache paths come from the stored activity and the timer is
 * created there.
 */
package com.alvovel.plugin.Tools;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.alvovel.txd.MainActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BYCacheManager {

    private MainActivity _activity;
    /**
     * Created lazily by the first getInstance call and shared by every caller, including
     * BYPreloadingManager, which reads loadPreloadRes and style through it.
     */
    private static BYCacheManager instance = null;

    /**
     * BYPreloadingManager.getPreLoadingResWithUrl replaces "style" in a preload path with this
     * value when it is non-null; GetFieldWithKey stores its last match here.
     */
    public String style;
    private boolean styleIsFind = false;

    public  String pathMark;
    /**
     * When false, GetCachePathWithUrl returns null at once, so needToIntercept answers null for
     * every URL; BYPreloadingManager also returns null from its lookups in that case.
     */
    public boolean loadPreloadRes = true;
    /**
     * Keys are file types (URL extensions); each value is the whole text of that type's version
     * file, one "md5name->version;" entry per line, kept in memory after its first load.
     */
    private Map<String, String> versionInfoPool = new HashMap<String, String>();
    private Map<String, String> mappingPool = new HashMap<String, String>();
    /**
     * Number of version entries added since the last flush; 0 means nothing is pending, so the
     * next addition restarts the countdown.
     */
    private int Count = 0;
    private CountDownTimer timer;

    public static BYCacheManager getInstance()
    {
        if(instance == null){
            instance = new BYCacheManager();
        }
        return instance;
    }


    public void CacheLog(String text)
    {
        BYTools.getInstance().BYCacheLog(text);
    }

    /**
     * A null activity keeps any earlier one, but null is still passed on to the preloading
     * manager. GetPathWithType reads _activity, so this must run before any cache lookup.
     */
    public void InitBYCacheManager(MainActivity activity)
    {
        if(activity != null)
        {
            this._activity = activity;
        }
        InitTimer();
        BYPreloadingManager.getInstance().initPreLoadingResManager(activity);
    }
    //初始化计时器 CD：10s
    private void InitTimer()
    {
        // Built once, so repeated init calls reuse the same countdown; ticks do nothing and only
        // onFinish matters.
        if(timer == null){
            timer = new CountDownTimer( 10000, 1000) {
                @Override
                public void onTick(long millisUntilFinished)
                {

                }
                @Override
                public void onFinish() {
                    CacheLog("计时触发");
                    TimeStart();
                    initVersionInfo();
                }
            };
        }
    }

    /**
     * Returns a stream to serve in place of the network response, or null to let the request go
     * out normally.
     */
    public InputStream needToIntercept(String url) {

        if(!loadPreloadRes){
            //直接处理缓存文件
            return GetCachePathWithUrl(url);
        }

        if(url == null){
            return null;
        }
        // The prefix is fetched once and then kept; if the preloading manager has none, preloading
        // is switched off and this URL is not intercepted.
        if(cdnUrl == null){
            if(BYPreloadingManager.getInstance().getCdnUrl() == null){
                loadPreloadRes = false;
                return null;
            }
            loadPreloadRes = true;
            cdnUrl = BYPreloadingManager.getInstance().getCdnUrl();
        }

        return GetCachePathWithUrl(url);
    }

    public String cdnUrl;

    /**
     * Example: source "a.css?style=dark&v=2" with key "style" yields "dark", which is also stored
     * in style. The key goes into the pattern unescaped.
     */
    private String GetFieldWithKey(String sourse,String key){
        Pattern pattern = Pattern.compile(key + "=([^&]+)");
        Matcher matcher = pattern.matcher(sourse);
        if (matcher.find()) {
            style = matcher.group(1);
            return matcher.group(1);
        }
        return null;
    }

    private void TimeStart(){
        timer.start();
    }

    /**
     * Only URLs with a query string and a known, non-php extension are considered. A preloaded
     * copy wins, then a cached file whose recorded version equals the URL's "?v=" value; every
     * other path returns null, after starting a download when the file is missing or stale.
     */
    private InputStream GetCachePathWithUrl(String url){

        if(!url.contains("?") || !loadPreloadRes)
        {
            CacheLog("不缓存文件" + url);
            return null;
        }

        // Null when the URL has no "?v="; that case never reaches the equals call below.
        String urlVersion = getVersionWithUrl(url);
        String fileType =  getTypeWithURL(url);

        if(fileType == null || fileType.equals("php")){
            return null;
        }else{
            CacheLog("verCon版本管理关闭,根据链接判断是否从本地获取文件");
        }

        InputStream preLoadingInputStream = BYPreloadingManager.getInstance().getPreLoadingResWithUrl(url);

        if(preLoadingInputStream != null){
            CacheLog("找到本地预缓存" + url);
            return preLoadingInputStream;
        }

        String fileName = getMD5NameWithUrl(url);
        //根据是否有版本信息判断是否要进行版本信息

        String path =  GetPathWithType(fileType);
        String fullPath  = path + fileName + "." + fileType;

        try {
            // A missing file throws FileNotFoundException, which lands in the catch below and
            // starts the download.
            FileInputStream cacheStream = new FileInputStream(fullPath);

            if(url.contains("?v=")){


                String cacheVersion = getVersionWithMD5Name(fileName,fileType);

                // No recorded entry gives a null cacheVersion, which also counts as a mismatch:
                // the file is fetched again in the background and this request goes to the
                // network.
                if(!urlVersion.equals(cacheVersion)){
                    downFileToCache(url,fileName,fileType);
                    CacheLog("版本更新" + url + "    " + urlVersion + "    " + cacheVersion);
                }else{
                    CacheLog("找到缓存" + fullPath);
                    return cacheStream;
                }
            }
            // Reached for a stale versioned file, or for a URL with a query but no "?v=". In the
            // latter case an existing copy is never served and no download starts.
            cacheStream.close();

        }
        catch (Exception e)
        {
            CacheLog("未找到缓存" + fullPath);
            downFileToCache(url,fileName,fileType);
        }
        return null;
    }

    /**
     * Synchronized because download threads change the same pool. For text "ab12->3;\n" and name
     * "ab12" the result is "3"; the match cannot cross a line end, so it stops at that entry's own
     * ";".
     */
    private synchronized String getVersionWithMD5Name(String name,String type){

        if(versionInfoPool.get(type) == null){
            String text = GetCacheVersionListWithType(type);
            versionInfoPool.put(type,text);
        }
        String text = versionInfoPool.get(type);
        if(text != null){
            Pattern pattern = Pattern.compile(name + "->(.+);");
            Matcher matcher = pattern.matcher(text);
            if (matcher.find()) {
                return matcher.group(1);
            }
        }
        return null;
    }



    public String getTypeWithURL(String url){
        if(url == null){
            return null;
        }
        String fileType = null;
        if(url.contains("?")){
            String[] separated = url.split("\\?");
            if(separated.length == 2){
                fileType = separated[0].substring(separated[0].lastIndexOf(".")+1);
                // A path without an extension has none: the dot found was in the host or a folder.
                if(fileType.contains("/")){
                    fileType = null;
                }
            }
        }
        return fileType;
    }

    /**
     * Runs on a download thread once a versioned file is fully written. With pool text "ab->1;\n"
     * and a URL ending "?v=2", the entry becomes "ab->2;\n"; an unknown name gets a new line
     * appended instead.
     */
    private synchronized void addItemToVersionInfoPool(String url,String type){

        if (versionInfoPool.get(type) == null){
            String text = GetCacheVersionListWithType(type);
            versionInfoPool.put(type,text);
        }

        String name = getMD5NameWithUrl(url);
        String text = versionInfoPool.get(type);

        if(text.contains(name)){
            Pattern pattern = Pattern.compile(name + "->(.+);");
            Matcher matcher = pattern.matcher(text);
            if (matcher.find()) {
                String oldEntry = name + "->" + matcher.group(1);
                String newEntry = name + "->" + getVersionWithUrl(url);
                text = text.replace(oldEntry,newEntry);
            }

            versionInfoPool.put(type,text);
        }else{
            String newText =  text + name + "->" + getVersionWithUrl(url) + ";\n";
            versionInfoPool.put(type,newText);
        }


        if(Count == 0){
            CacheLog("计时重启");
            TimeStart();
        }
        Count += 1;

        CacheLog("count" + Count);

        // The 21st addition flushes at once; initVersionInfo then sets Count back to 0.
        if(Count > 20){
            initVersionInfo();
        }
    }

    private synchronized void addItemToMappingInfoPool(String url,String type){
        if (mappingPool.get(type) == null){
            String text = GetCacheVersionListWithType(type);
            mappingPool.put(type,text);
        }
        String name = getMD5NameWithUrl(url);
        if(url.contains(name)){
            Pattern pattern = Pattern.compile(name + "->(.+);");
            Matcher matcher = pattern.matcher(url);
            if (matcher.find()) {
                String oldEntry = name + "->" + matcher.group(1);
                String newEntry = name + "->" + getVersionWithUrl(url);
                String text = url.replace(oldEntry,newEntry);
                versionInfoPool.put(type,text);
            }
        }else{
            String newText =  url + name + "->" + getVersionWithUrl(url) + ";\n";
            versionInfoPool.put(type,newText);
        }
        if(Count == 0){
            CacheLog("计时重启");
            TimeStart();
        }
        Count += 1;
        CacheLog("count" + Count);
        if(Count > 20){
            initVersionInfo();
        }
    }

    /**
     * Writes each type's pool text over its version file and leaves the pool in memory, so later
     * lookups do not reread disk. An empty pool returns before the timer check.
     */
    private synchronized void initVersionInfo(){

        if(versionInfoPool.isEmpty()){
            return;
        }

        // A countdown that ends with nothing pending stops the timer; the next addition starts it
        // again.
        if(Count == 0){
            CacheLog("计时触发无效更新,计时暂停");
            timer.cancel();
            return;
        }else  if(Count < 20){
            CacheLog("计时触发更新");
        }else{
            CacheLog("计数触发更新");
        }

        Count = 0;

        for (Map.Entry<String, String> entry : versionInfoPool.entrySet()) {
            String type = entry.getKey();
            String data = entry.getValue();
            // GetVersionInfoPathWithType creates a missing file, so the exists check fails only if
            // that creation failed.
            String path = GetVersionInfoPathWithType(type);
            File file = new File(path);
            if(data != null && file.exists()){
                file.delete();
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try{
                    FileWriter fw = new FileWriter(file);
                    fw.write(data);
                    fw.flush();
                    fw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The greedy group keeps everything before the last "?v=" that has at least one character
     * after it. Example: "a.png?v=3" hashes "a.png"; "a.png?v=" matches nothing and gives null.
     */
    private String getMD5NameWithUrl(String url){
        if(url.contains("?v=")) {

            Pattern pattern = Pattern.compile("(.+)\\?v=(.+)");
            Matcher matcher = pattern.matcher(url);
            if (matcher.find()) {
                String name = matcher.group(1);
                String fileName = md5(name);
                CacheLog("------Mapping" + name + "--." + fileName);
                return fileName;
            }
            CacheLog("匹配版本信息失败:" + url);
            return null;
        }
        return md5(url);
    }

    /**
     * Takes everything after the last "?v=", e.g. "a.png?v=3&x=1" gives "3&x=1". This is the same
     * split point getMD5NameWithUrl uses.
     */
    private String getVersionWithUrl(String url){
        if(url.contains("?v=")){
            int index = url.lastIndexOf("?v=");
            return url.substring(index+3);
        }
        return null;
    }

    /**
     * Each call starts its own thread with 5-second connect and read timeouts. The body is written
     * straight over the path the cache lookup reads; a non-200 reply writes nothing.
     */
    private void downFileToCache(final String path, final String fileName, final String type)
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                File file = null;
                FileOutputStream outStream = null;
                InputStream inputStream = null;
                try
                {
                    URL url = new URL(path);
                    HttpURLConnection conn = (HttpURLConnection)url.openConnection();
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    conn.setRequestProperty("Charset", "UTF8");
                    conn.setRequestMethod("GET");

                    //创建文件
                    file = new File(GetPathWithType(type), fileName + "." + type);


                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK)
                    {
                        //创建输出流
                        outStream = new FileOutputStream(file);
                        //获取返回的数据
                        inputStream = conn.getInputStream();

                        BufferedInputStream bis = new BufferedInputStream(inputStream);
                        byte[] buffer = new byte[1024];
                        int len;

                        // The result is discarded; the call creates the type's version file if it
                        // is missing.
                        GetCacheVersionListWithType(type);

                        while ((len = bis.read(buffer)) != -1){
                            outStream.write(buffer, 0, len);
                        }

                        CacheLog("缓存文件完成" + url.toString());
                        //判断是否带版本号
                        if(url.toString().contains("?v=")){
                            addItemToVersionInfoPool(url.toString(),type);
                        }

                        GetCacheSize();

                        outStream.close();
                        inputStream.close();
                        bis.close();

                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    // A body cut short is not kept as the cached copy.
                    try {
                        if (outStream != null) {
                            outStream.close();
                            file.delete();
                        }
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Returns "<cacheDir>/<type>Cache/" with a trailing slash, so callers append the file name
     * directly. A single mkdir is enough because the cache directory itself already exists.
     */
    private String GetPathWithType(String type)
    {
        //获取私有的cache目录
        String path =  _activity.getApplicationContext().getCacheDir().getPath() + "/"+ type + "Cache/";
        File folder = new File(path);
        if(!folder.exists()){
            folder.mkdir();
        }
        return path;
    }

    /**
     * A new file gets the placeholder text "content", which holds no "->" entry, so version
     * lookups on it find nothing.
     */
    private String GetVersionInfoPathWithType(String type) {
        String path = GetPathWithType(type) + type+ "Cache.txt";
        File file = new File(path);
        if(!file.exists()){
            try {
                file.createNewFile();
                FileWriter fw = new FileWriter(path);
                fw.write("content");
                fw.flush();
                fw.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return path;
    }

    /**
     * Returns "" for a newly created file and after a read failure. Bytes are read in 1024-byte
     * chunks and decoded with the platform default charset.
     */
    private String GetCacheVersionListWithType(String type) {
        String path = GetPathWithType(type) + type+ "Cache.txt";
        File file = new File(path);
        if(!file.exists()){
            try {
                file.createNewFile();
                return "";
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try{
            FileInputStream fin=new FileInputStream(path);

            StringBuilder builder = new StringBuilder("");
            byte[] buffer = new byte[1024]; // 用于存放循环读取的临时数据
            int len = 0; // 用于存放读取的数据长度
            while ((len = fin.read(buffer)) > 0) {
                String chunk= new String(buffer, 0, len);
                builder.append(chunk);  // 将读取的字节数据转换成字符串再追加到字符串缓冲流里
            }
            fin.close();
            return builder.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Returns 32 lowercase hex characters, each byte padded to two (0x0a gives "0a"); null or
     * empty input and a missing algorithm give "".
     */
    private static String md5(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(str.getBytes());
            StringBuilder result = new StringBuilder();
            for (byte b : bytes) {
                String temp = Integer.toHexString(b & 0xff);
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                result.append(temp);
            }
            return result.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Deletes everything under the app cache directory, version files included; versionInfoPool is
     * not cleared, so the next flush writes the old entries again.
     */
    public  void CleanCachePath()
    {
        String path =  _activity.getApplicationContext().getCacheDir().getPath();
        File file = new File(path);
        CleanCacheDirectory(file);
        CacheLog("移除成功");
    }

    /**
     * Only logs the size. Thresholds are decimal, but the division uses 1024, e.g. 1,500,000 bytes
     * logs "1.43MB".
     */
    private long GetCacheSize()
    {
        String path = _activity.getApplicationContext().getCacheDir().getPath();
        File cachePath = new File(path);
        long size = GetDirectorySize(cachePath);
        DecimalFormat df = new DecimalFormat("0.00");
        if(size > 1000*1000){
            CacheLog("缓存文件大小为：" + df.format(size/1024F/1024F) + "MB");
        }else if(size > 1000){
            CacheLog("缓存文件大小为：" + df.format(size/1024F) + "KB");
        }
        else
        {
            CacheLog("缓存文件大小为：" + size + "B");
        }
        return size;
    }

    /**
     * Counts only entries whose full path contains "Cache"; inside a "<type>Cache" folder every
     * child path qualifies, so whole type folders are summed.
     */
    private long GetDirectorySize(File dir)
    {
        long size = 0;
        File[] fileList = dir.listFiles();
        for(int i = 0;i < fileList.length;i++){
            if(fileList[i].toString().contains("Cache")){
                if( fileList[i].isDirectory()){
                    size = size + GetDirectorySize(fileList[i]);
                }else{
                    size = size + fileList[i].length();
                }
            }
        }

        return size;
    }

    /**
     * Depth-first: children are deleted before their folder, since a folder that still has entries
     * is not removed.
     */
    private void CleanCacheDirectory(File file)
    {
        if(file.isFile()) {
            file.delete();
            return;
        }
        if(file.isDirectory()){
            File[] childFiles = file.listFiles();
            if(childFiles == null || childFiles.length == 0){
                file.delete();
                return;
            }
            for(File childFile : childFiles){
                CleanCacheDirectory(childFile);
            }
            file.delete();
        }
    }



}
