/*
 * Small storage helpers: existence checks that treat a null or empty path as absent, the external
 * storage state, and the app's files and cache folders.
 */
package library.ui.file;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class FileUtil {
    public static boolean isFileExist(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean exists(String path) {
        return isFileExist(path);
    }

    public static boolean isMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isAvailable() {
        return isMounted();
    }

    public static File getRootDir() {
        return Environment.getExternalStorageDirectory();
    }

    /**
     * The app's own files folder: on external storage when mounted, else internal.
     */
    public static File getDirectory(Context context) {
        File dir = isMounted() ? context.getExternalFilesDir(null) : null;
        // getExternalFilesDir can return null even when storage is mounted, so internal storage is
        // the fallback in that case too.
        return dir != null ? dir : context.getFilesDir();
    }

    public static File getCacheDir(Context context) {
        return context.getCacheDir();
    }
}
