/*
 * Resolves files in a fensatia folder at the root of external storage, creating the root, the
 * folder and the file when they do not exist. getFile builds on getAppDir, which builds on
 * getExternalRoot. Failures end in an empty-path File rather than a thrown exception.
 */
package app.imageutil;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class SdCardFileHelper {

    public Context context;

    public SdCardFileHelper(Context ctx) {
        context = ctx;
    }

    public final File getFile(String name) {
        if (TextUtils.isEmpty(name)) {
            // An empty or null name returns new File(""), the same value returned when an error
            // occurs.
            return new File("");
        }
        String path;
        try {
            // getAppDir already ends with a separator, so the name is appended directly, e.g.
            // root/fensatia/x.txt.
            path = getAppDir() + name;
            File file = new File(path);
            if (!file.exists()) {
                file.createNewFile();
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new File("");
    }

    public final String getAppDir() {
        // Uses mkdir, not mkdirs, and relies on getExternalRoot having already created the root.
        File appDir = new File(getExternalRoot() + File.separator + "fensatia");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        return getExternalRoot() + File.separator + "fensatia" + File.separator;
    }

    public final String getExternalRoot() {
        // The trailing separator added here is dropped by File, so getAbsolutePath returns the
        // root without it.
        String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
        File root = new File(rootPath);
        try {
            if ((!root.exists()) || (root.isDirectory())) {
                root.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return root.getAbsolutePath();
    }

}
