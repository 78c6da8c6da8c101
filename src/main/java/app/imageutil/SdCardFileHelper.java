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

    /**
     * Creates the named file under the app directory if it is absent. An empty name or any
     * exception yields new File("").
     */
    public final File getFile(String paramString) {
        if (TextUtils.isEmpty(paramString)) {
            return new File("");
        }
        String localObject;
        try {
            // getAppDir already ends with a separator, so the name is appended directly, e.g.
            // root/fensatia/x.txt.
            localObject = getAppDir() + paramString;
            File localFile = new File((String) localObject);
            if (!localFile.exists()) {
                localFile.createNewFile();
            }
            return localFile;
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return new File("");
    }

    public final String getAppDir() {
        File localFile = new File(getExternalRoot() + File.separator + "fensatia");
        if (!localFile.exists()) {
            // mkdir creates only the last level; the parent comes from getExternalRoot.
            localFile.mkdir();
        }
        return getExternalRoot() + File.separator + "fensatia" + File.separator;
    }

    public final String getExternalRoot() {
        String str = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
        File localFile = new File(str);
        try {
            if ((!localFile.exists()) || (localFile.isDirectory())) {
                localFile.mkdirs();
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        // Returned without a trailing separator, so callers append File.separator.
        return localFile.getAbsolutePath();
    }

}
