/*
 * Static helpers for an Android SDK. They capture an activity's visible windows into one bitmap,
 * keep saved logins as a JSON array in a file in the app's files directory with the current
 * account in shared preferences, and supply small date-format, JSON, HTTP, meta-data and byte
 * helpers. Capture runs captureActivityScreen, which reads the window manager's internal root and
 * param lists through getFieldOrThrow and getFieldValue, then renders them with drawWindows on the
 * main thread. loadLoginInfos reads the login file, and saveLoginAccount, addLoginAndSave and
 * removeLoginAt rewrite it whole through writeLoginData. The file paths come from getAppContext,
 * so appContext must be assigned before any login-file call.
 */
package app.sdk.core;

import app.config.AppConfig;
import app.imageutil.DrawWindowsTask;
import app.imageutil.LoginInfoTimeComparator;
import app.imageutil.ViewLayoutInfo;
import app.imageutil.WrappedException;
import okio.Buffer.UnsafeCursor;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.MalformedJsonException;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.fensatia.gamesdk.entity.LoginInfo;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;
import com.google.gson.JsonSyntaxException;
import okhttp3.HttpUrl;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkUtils {

    /**
     * Shared application context for the file helpers. Nothing in this class assigns it, and
     * getAppContext throws NullPointerException while it is null.
     */
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;

    /**
     * Paints windows onto the bitmap in list order, so later entries cover earlier ones. Callers
     * must pass owners before their dialogs and bounds already shifted so the smallest left and
     * top are zero.
     */
    public static void drawWindows(List<ViewLayoutInfo> infos, Bitmap bitmap) {
        Canvas canvas;
        for (ViewLayoutInfo info : infos) {
            // FLAG_DIM_BEHIND: darken everything drawn so far
            if ((WindowManager.LayoutParams.FLAG_DIM_BEHIND & info.layoutParams.flags) == WindowManager.LayoutParams.FLAG_DIM_BEHIND) {
                canvas = new Canvas(bitmap);
                // The alpha scales dimAmount onto 0..255, so a dimAmount of 0.6 gives 153. It is
                // painted before this window's own view, so only the windows already drawn get
                // darkened.
                canvas.drawARGB((int) (255.0F * info.layoutParams.dimAmount),
                        0, 0, 0);
            }
            canvas = new Canvas(bitmap);
            // Moves the origin to the window's offset so the view, which draws from its own
            // top-left corner, lands at its screen position.
            canvas.translate(info.bounds.left, info.bounds.top);
            info.view.draw(canvas);
        }
    }
    /**
     * Walks from the runtime class up through its superclasses. A name declared in a subclass wins
     * over the same name in a parent. Fields declared on Object itself are never searched.
     */
    public static Object getFieldValue(String fieldName, Object target) throws IllegalAccessException, NoSuchFieldException {
        Class targetClass = target.getClass();

        for (Class currentClass = targetClass; currentClass != Object.class; currentClass = currentClass.getSuperclass()) {
            Field[] fields = currentClass.getDeclaredFields();
            int count = fields.length;
            for (int j = 0; j < count; j++) {
                Field field = fields[j];
                if (fieldName.equals(field.getName())) {
                    // Needed to read private fields such as the window manager internals used by
                    // captureActivityScreen.
                    field.setAccessible(true);
                    return field.get(target);
                }
            }
        }
        throw new NoSuchFieldException("Field " + fieldName + " not found for class " + targetClass);
    }
    /**
     * Styles 0 to 3 map to fixed US-English patterns from longest to shortest. Any other value
     * throws IllegalArgumentException.
     */
    public static DateFormat getDateFormat(int style) {
        String pattern;
        switch (style) {
            case 0:
                pattern = "EEEE, MMMM d, y";
                break;
            case 1:
                pattern = "MMMM d, y";
                break;
            case 2:
                pattern = "MMM d, y";
                break;
            case 3:
                pattern = "M/d/yy";
                break;
            default:
                throw new IllegalArgumentException("Unknown DateFormat style: " + style);
        }
        return new SimpleDateFormat(pattern, Locale.US);
    }
    /**
     * Wraps NoSuchFieldException, IllegalAccessException and any other failure in
     * WrappedException, so callers need no checked-exception handling.
     */
    public static Object getFieldOrThrow(String fieldName, Object target) {
        try {
            return getFieldValue(fieldName, target);
        } catch (Exception e) {
            throw new WrappedException(e);
        }
    }

    /**
     * Returns null when storage is not reported mounted, the file is absent, or reading fails.
     * Otherwise it returns the parsed entries sorted with LoginInfoTimeComparator.
     */
    public static List loadLoginInfos() {
        List<LoginInfo> userList =new ArrayList<>();
        String result = null;
        try {
            StringBuffer sb = new StringBuffer();
            // Reading happens only when the external storage state is MEDIA_MOUNTED, even though
            // the file lives in the app's files directory. writeLoginData applies the same check.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File sdCardDir = getAppContext().getFilesDir();//the app's private storage
                String sdFile = sdCardDir.getCanonicalPath() + "/" + "baizedata.txt";
                File f = new File(sdFile);
                if (!f.exists()) {
                    f.exists();
                }
                if (f.exists()) {
                    FileInputStream is = new FileInputStream(f);
                    BufferedReader br = new BufferedReader(new InputStreamReader(is));
                    String line = null;
                    // Lines are joined with no separator. This is harmless for the single-line
                    // JSON that writeLoginData writes.
                    while ((line = br.readLine()) != null) {
                        sb.append(line);
                    }
                    is.close();
                    br.close();
                    result = sb.toString();
                }

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (result != null) {
            try {

                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    LoginInfo info = new LoginInfo();
                    JSONObject jsonobject = (JSONObject) jsonArray.get(i);
                    // Each element must hold "name", "password" and "time". The name goes into
                    // setU and the password into setP.
                    String name = jsonobject.getString("name");
                    String pass = jsonobject.getString("password");
                    long time = jsonobject.getLong("time");
                    info.setU(name);
                    info.setP(pass);
                    info.setTime(time);
                    userList.add(info);
                }
                Collections.sort(userList, new LoginInfoTimeComparator());
                return userList;

            } catch (JSONException e) {
                e.printStackTrace();
                // If an element is malformed, the entries parsed before it are still sorted and
                // returned, and the rest are dropped.
                Collections.sort(userList, new LoginInfoTimeComparator());
                return userList;
            }
        } else {
            return null;
        }
    }
    /**
     * Takes the account from preferences when both name and password are non-empty. Otherwise it
     * falls back to the first saved login. With no saved logins it returns an empty LoginInfo,
     * never null.
     */
    public static LoginInfo getSavedLogin(Context context, List<LoginInfo> savedLogins) {

        String name = context.getSharedPreferences("zongsisdk.xml", Context.MODE_PRIVATE).getString("fensatia_account", "");
        String pass = context.getSharedPreferences("zongsisdk.xml", Context.MODE_PRIVATE).getString("fensatia_password", "");
        LoginInfo info = new LoginInfo();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pass)) {
            if (savedLogins != null && savedLogins.size() > 0) {
                return savedLogins.get(0);
            }
        } else {
            info.setU(name);
            info.setP(pass);
        }
        return info;
    }

    /**
     * Joins a date pattern and a time pattern with a space. For example, (2, 3) yields "MMM d,
     * yyyy h:mm a". Time styles 0 and 1 share the pattern with a zone, and an out-of-range style
     * in either argument throws IllegalArgumentException.
     */
    public static DateFormat buildDateTimeFormat(int dateStyle, int timeStyle) {
        StringBuilder builder = new StringBuilder();
        String datePattern;
        switch (dateStyle) {
            case 0:
                datePattern = "EEEE, MMMM d, yyyy";
                break;
            case 1:
                datePattern = "MMMM d, yyyy";
                break;
            case 2:
                datePattern = "MMM d, yyyy";
                break;
            case 3:
                datePattern = "M/d/yy";
                break;
            default:
                throw new IllegalArgumentException("Unknown DateFormat style: " + dateStyle);
        }
        StringBuilder dateBuilder = builder.append(datePattern).append(" ");
        String timePattern;
        switch (timeStyle) {
            case 0:
            case 1:
                timePattern = "h:mm:ss a z";
                break;
            case 2:
                timePattern = "h:mm:ss a";
                break;
            case 3:
                timePattern = "h:mm a";
                break;
            default:
                throw new IllegalArgumentException("Unknown DateFormat style: " + timeStyle);
        }
        String pattern = dateBuilder.append(timePattern).toString();
        return new SimpleDateFormat(pattern, Locale.US);
    }

    /**
     * Stores the account and password in one preferences file and sets both login flags to true in
     * the other. It then rebuilds the saved-login list so this name appears once, as the newest
     * entry, and rewrites the file.
     */
    public static  void saveLoginAccount(Context context, String userName, String password) {
        SharedPreferences.Editor editor = context.getSharedPreferences("zongsisdk.xml", Context.MODE_PRIVATE).edit();
        editor.putString("fensatia_account", userName);
        // commit writes synchronously, so each value is on disk before the next editor is opened.
        editor.commit();
        editor = context.getSharedPreferences("zongsisdk.xml", Context.MODE_PRIVATE).edit();
        editor.putString("fensatia_password", password);
        editor.commit();
        editor = context.getSharedPreferences("baizesdk.xml", Context.MODE_PRIVATE).edit();
        editor.putBoolean("fensatia_auto_login", true);
        editor.commit();
        editor = context.getSharedPreferences("baizesdk.xml", Context.MODE_PRIVATE).edit();
        editor.putBoolean("fensatia_first_login", true);
        editor.commit();
        List useList = null;
        try {
            useList = loadLoginInfos();
            // loadLoginInfos returns null when there is no file, so an empty list is used to
            // create it.
            if (useList == null) {
                useList = new ArrayList<LoginInfo>();
            }
            if (useList.size() == 0) {

            } else {
                // Only the first entry with a matching name is removed. The break also stops the
                // index shift caused by remove from skipping an element.
                for (int i = 0; i < useList.size(); i++) {
                    if (userName.equals(((LoginInfo) useList.get(i)).getU())) {
                        useList.remove(useList.get(i));
                        break;
                    }
                }
            }

            // Appends the new entry with the current time and overwrites the file. Any exception
            // here is only logged, so a failed save does not reach the caller.
            addLoginAndSave(userName, password, useList);
        } catch (Exception e) {
            Log.e("TAG", "账号和密码储存失败");
        }

    }
    /**
     * Renders every shown root window of the process into one bitmap sized to their combined
     * bounds. It throws WrappedException when no window is visible or drawing fails.
     */
    public static Bitmap captureActivityScreen( Activity activity) throws InterruptedException {
        int sdkInt = Build.VERSION.SDK_INT;
        Object roots;
        Object params;
        WindowManager windowManager;
        String fieldName;
        // Up to JELLY_BEAN the roots sit under mWindowManager, and later under mGlobal. Both
        // objects are then read for mRoots and mParams.
        if (sdkInt <= Build.VERSION_CODES.JELLY_BEAN) {
            windowManager = activity.getWindowManager();
            fieldName = "mWindowManager";
        } else {
            windowManager = activity.getWindowManager();
            fieldName = "mGlobal";
        }
        Object globalManager = getFieldOrThrow(fieldName, windowManager);
        roots = getFieldOrThrow("mRoots", globalManager);
        params = getFieldOrThrow("mParams", globalManager);
        Object[] rootArray;
        // From KITKAT these fields are lists, and before that arrays. Both are turned into arrays
        // whose index i pairs a root with its layout params.
        if (sdkInt >= Build.VERSION_CODES.KITKAT) {
            List rootList = (List) roots;
            rootArray = rootList.toArray();
            List paramList = (List) params;
            params = paramList.toArray(new WindowManager.LayoutParams[paramList.size()]);
        } else {
            rootArray = (Object[]) roots;
        }
        WindowManager.LayoutParams[] layoutParamsArray = (WindowManager.LayoutParams[]) params;
        ArrayList infos = new ArrayList();
        List captured = infos;
        for (int i = 0; i < rootArray.length; i++) {
            View viewObject = (View) getFieldOrThrow("mView", rootArray[i]);
            if (viewObject == null) {
                Log.e("Falcon", "null View stored as root in Global window manager, skipping");
            } else if (viewObject.isShown()) {
                int[] location = new int[2];
                viewObject.getLocationOnScreen(location);
                int x = location[0];
                int y = location[1];
                Rect rect = new Rect(x, y, x + viewObject.getWidth(), y + viewObject.getHeight());
                infos.add(new ViewLayoutInfo(viewObject, rect, layoutParamsArray[i]));
            }
        }
        if (infos.isEmpty())
            captured = Collections.emptyList();
        else {
            // Shifts all bounds so the smallest left and top become zero. Windows at (0,50) and
            // (100,300) end up at (0,0) and (100,250).
            int minLeft = Integer.MAX_VALUE;
            int minTop = Integer.MAX_VALUE;
            Iterator boundsIterator = infos.iterator();
            while (boundsIterator.hasNext()) {
                ViewLayoutInfo info = (ViewLayoutInfo) boundsIterator.next();
                if (info.bounds.top < minTop)
                    minTop = info.bounds.top;
                if (info.bounds.left < minLeft)
                    minLeft = info.bounds.left;
            }
            Iterator offsetIterator = infos.iterator();
            while (offsetIterator.hasNext()) {
                ViewLayoutInfo info = (ViewLayoutInfo) offsetIterator.next();
                info.bounds.offset(-minLeft, -minTop);
            }
            // Move each dialog's owning application window right before it
            if (infos.size() > 1)
                for (int dialogIndex = 0; dialogIndex < infos.size() - 1; dialogIndex++) {
                    ViewLayoutInfo dialogInfo = (ViewLayoutInfo) infos.get(dialogIndex);
                    // A TYPE_APPLICATION window whose token matches a later TYPE_BASE_APPLICATION
                    // window gets that owner moved into its slot. The owner is then drawn first,
                    // and the dialog moves to dialogIndex + 1, where the next pass checks it
                    // again.
                    if (dialogInfo.layoutParams.type == WindowManager.LayoutParams.TYPE_APPLICATION) {
                        // A TYPE_APPLICATION window with a null token ends all reordering, not
                        // just this entry.
                        if (dialogInfo.layoutParams.token == null)
                            break;
                        for (int ownerIndex = dialogIndex + 1; ownerIndex < infos.size(); ownerIndex++) {
                            ViewLayoutInfo ownerInfo = (ViewLayoutInfo) infos.get(ownerIndex);
                            if ((ownerInfo.layoutParams.type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION) && (ownerInfo.layoutParams.token == dialogInfo.layoutParams.token)) {
                                infos.remove(ownerInfo);
                                infos.add(dialogIndex, ownerInfo);
                                break;
                            }
                        }
                    }
                }
        }
        if (captured.isEmpty())
            throw new WrappedException("Unable to capture any view data in " + activity);
        int maxRight = Integer.MIN_VALUE;
        int maxBottom = Integer.MIN_VALUE;
        Iterator sizeIterator = captured.iterator();
        while (sizeIterator.hasNext()) {
            ViewLayoutInfo info = (ViewLayoutInfo) sizeIterator.next();
            if (info.bounds.right > maxRight)
                maxRight = info.bounds.right;
            if (info.bounds.bottom > maxBottom)
                maxBottom = info.bounds.bottom;
        }
        // Width and height are the largest right and bottom edges after the shift. For example,
        // bounds (0,0,100,200) and (20,40,300,150) give a 300 by 200 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(maxRight, maxBottom, Bitmap.Config.ARGB_8888);

        // Views must be drawn on the main thread. On any other thread the work is posted to the UI
        // thread, and this thread blocks on the latch handed to the task.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            drawWindows(captured, bitmap);
        } else {
            AtomicReference errorRef = new AtomicReference();
            CountDownLatch latch = new CountDownLatch(1);
            activity.runOnUiThread(new DrawWindowsTask(captured, bitmap, errorRef, latch));
            latch.await();
            // Any failure recorded by the posted task in errorRef is rethrown here, wrapped.
            Exception error = (Exception) errorRef.get();
            if (error != null) {
                throw new WrappedException(error);
            }
        }
        return bitmap;
    }
    /**
     * XORs every byte the cursor can reach with the key, repeating the key from where the previous
     * segment stopped. With a 3-byte key, byte 0 uses key[0], byte 3 uses key[0] again. An empty
     * key throws ArithmeticException at the first byte processed.
     */
    public static void xorBuffer(UnsafeCursor buffer, byte[] key) {
        int windowPos = 0;
        int keyLen = key.length;
        while (true) {
            byte[] data = buffer.data;
            int pos = buffer.start;
            int limit = buffer.end;
            int i = pos;
            while (i < limit) {
                int keyOffset = windowPos % keyLen;
                data[i] = (byte) (data[i] ^ key[keyOffset]);
                // Storing keyOffset + 1 rather than a running count keeps windowPos below keyLen +
                // 1, so it cannot overflow on long buffers.
                windowPos = keyOffset + 1;
                i++;
            }
            // An offset equal to the buffer size means the cursor sits past the end.
            if (buffer.offset == buffer.buffer.size()) {
                throw new IllegalStateException();
            }
            long offset = buffer.offset;
            // An offset of -1 means the cursor is not yet positioned, so the walk starts at 0.
            // Otherwise it jumps just past the current segment, and a result of -1 means no
            // segment remains.
            if (buffer.seek(offset == -1 ? 0 : (buffer.end - buffer.start) + offset) == -1) {
                return;
            }
        }
    }
    /**
     * 保存bitmap图片到文件
     */
     public static void saveBitmapToFile(final Bitmap bmp, final File bitmapFile) throws IOException {
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(bitmapFile));
            bmp.compress(Bitmap.CompressFormat.PNG, 100, bos);
        } finally {
            if (bos != null) {
                // close() writes the last bytes, so its failure is the save's failure
                bos.close();
            }
        }
    }

     /**
      * Looks up the id in AppConfig's context rather than this class's appContext. getIdentifier
      * returns 0 when no such resource exists.
      */
     public static int getResourceId(String resType, String resName) {
        return AppConfig.appContext.getResources().getIdentifier(resName, resType,
                AppConfig.appContext.getPackageName());
    }



    /**
     * @return 返回全局Context
     */
     public static Context getAppContext() {
        if (appContext == null)
            throw new NullPointerException("u should init first");
        return appContext;
    }

     /**
      * Reads one JSON value from the reader. An empty document gives JsonNull, and other failures
      * map to Gson's own exception types.
      */
     public static JsonElement readJsonElement(JsonReader reader) {
        boolean isEmpty = true;
        try {
            reader.peek();
            // The flag flips only after peek has seen a token, which separates an empty document
            // from one that ends partway through.
            isEmpty = false;
            return TypeAdapters.JSON_ELEMENT.read(reader);
        } catch (EOFException e) {
            // An empty document reads as JsonNull
            if (isEmpty) {
                return JsonNull.INSTANCE;
            }
            // End of input after a token was seen means a truncated document, which is a syntax
            // error.
            throw new JsonSyntaxException(e);
        } catch (MalformedJsonException e) {
            throw new JsonSyntaxException(e);
        } catch (IOException e) {
            throw new JsonIOException(e);
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }

     /**
      * Returns the argument unchanged so the check can sit inside an expression.
      */
     public static <T> T requireNonNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

     /**
      * Returns null for an allowed code and a message otherwise. For example, 1000 and 3000 give
      * null, 1005 and 2000 give the reserved message, and 999 or 5000 give the range message.
      */
     public static String getCodeMessage(int code) {
        if (code >= 1000 && code < 5000) {
            // Within [1000,5000), only 1004 to 1006 and 1012 to 2999 are reserved.
            if ((code < 1004 || code > 1006) && (code < 1012 || code > 2999)) {
                return null;
            }
            return "Code " + code + " is reserved and may not be used.";
        }
        return "Code must be in range [1000,5000): " + code;
    }

    /**
     * Returns the value as text, so an integer meta-data entry comes back as its digits. It
     * returns null when the key is absent or the lookup throws.
     */
    public static String getMetaDataString(Context context, String metaName) {
        String metaValue = null;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            if (appInfo != null && appInfo.metaData != null && appInfo.metaData.containsKey(metaName)) {
                // The concatenation stringifies any stored type. A key present with a null value
                // gives the text "null".
                metaValue = "" + appInfo.metaData.get(metaName);
            } else {
                Log.e("ZwSDK", "The meta-data key is not exists." + metaName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return metaValue;
    }

     /**
      * Keeps the encoded form of both parts, so "/a%20b?x=1" is returned as is. The "?" is added
      * only when the URL has a query.
      */
     public static String getRequestPath(HttpUrl url) {
        String path = url.encodedPath();
        String query = url.encodedQuery();
        return query != null ? (path + '?' + query) : path;
    }

    /**
     * Uses the same preferences file as the login flags set by saveLoginAccount.
     */
    public static void saveBooleanPref(Context context, String what, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("baizesdk.xml", Context.MODE_PRIVATE).edit();
        editor.putBoolean(what, value);
        editor.commit();
    }
    /**
     * Mutates the caller's list by appending the new entry stamped with the current time in
     * milliseconds, then serialises the whole list and replaces the file.
     */
    public static void addLoginAndSave(String userName, String password, List<LoginInfo> useList) {

        LoginInfo info = new LoginInfo();
        info.setU(userName);
        info.setP(password);
        info.setTime(new Date().getTime());
        useList.add(info);
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < useList.size(); i++) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("name", useList.get(i).getU());
                obj.put("password", useList.get(i).getP());
                obj.put("time", useList.get(i).getTime());
            } catch (JSONException e) {
                e.printStackTrace();

            }
            jsonArray.put(obj);
        }

        writeLoginData(jsonArray.toString());
    }

     /**
      * Removes the entry at index from the caller's list and rewrites the file. A negative index
      * returns without writing. An index at or past the end removes nothing but still rewrites the
      * file.
      */
     public static void removeLoginAt(List useList, int index) {
        if (index < 0) {
            return;
        } else {
            for (int i = 0; i < useList.size(); i++) {
                if (i == index) {
                    useList.remove(index);
                }
            }
        }
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < useList.size(); i++) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("name", ((LoginInfo) useList.get(i)).getU());
                obj.put("password", ((LoginInfo) useList.get(i)).getP());
                obj.put("time", ((LoginInfo) useList.get(i)).getTime());
            } catch (JSONException e) {
                e.printStackTrace();

            }
            jsonArray.put(obj);
        }

        writeLoginData(jsonArray.toString());
    }

     /**
      * Throws a message-less IllegalArgumentException when the condition is false.
      */
     public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

     /**
      * The comparison is case-sensitive, so "post" returns false. A null method throws
      * NullPointerException.
      */
     public static boolean isBodyMethod(String method) {
        return method.equals("POST")
                || method.equals("PATCH")
                || method.equals("PUT")
                || method.equals("DELETE")
                || method.equals("MOVE");
    }

     /**
      * Reads from the account preferences file. A missing key gives an empty string, not null.
      */
     public static String getAccountPref(Context context, String key) {
        return context.getSharedPreferences("zongsisdk.xml", Context.MODE_PRIVATE).getString(key, "");
    }
     /**
      * True for every method other than exact "GET" and "HEAD", including lowercase forms.
      */
     public static boolean isNotGetOrHead(String method) {
        return !method.equals("GET") && !method.equals("HEAD");
    }

     /**
      * Builds a big-endian 4-byte form. 258 gives {0,0,1,2}. For negatives, % keeps the low eight
      * bits and >> keeps the sign, so -1 gives four 0xFF bytes.
      */
     public static byte[] intToBytes(int value) {
        byte[] buf = new byte[4];
        buf[3] = (byte) (value % 256);
        value = value >> 8;
        buf[2] = (byte) (value % 256);
        value = value >> 8;
        buf[1] = (byte) (value % 256);
        value = value >> 8;
        buf[0] = (byte) (value % 256);
        return buf;
    }

    /**
     * Replaces the whole file rather than appending. The text is encoded with the platform default
     * charset, the same one loadLoginInfos decodes with. Failures are printed and never thrown.
     */
    public static void writeLoginData(String json) {

        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File sdCardDir = getAppContext().getFilesDir();//the app's private storage
                FileOutputStream fout = new FileOutputStream(sdCardDir.getCanonicalPath() + "/" + "baizedata.txt");
                byte[] bytes = json.getBytes();
                fout.write(bytes);
                fout.close();
            } else {
                Log.e("TAG", "SD卡不存在！！");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
