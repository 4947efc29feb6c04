/*
 * Measures and empties the app's internal and external cache directories by walking each tree
 * recursively. Either directory may be null or missing, and then it counts as empty.
 */
package library.util.cache;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * The app's cache folders (internal and external): their size as text, and clearing them.
 */
public class CacheUtil {
    public static String getCacheSize(Context context) {
        long bytes = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        if (bytes < 1024) return bytes + "B";
        // Sizes below 1 MB show two decimals in KB; for example, 1536 bytes gives "1.50KB".
        if (bytes < 1024 * 1024) return String.format(Locale.US, "%.2fKB", bytes / 1024f);
        return String.format(Locale.US, "%.2fMB", bytes / 1024f / 1024f);
    }

    public static void clearCache(Context context) {
        delete(context.getCacheDir());
        delete(context.getExternalCacheDir());
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) for (File child : children) size += sizeOf(child);
        return size;
    }

    private static void delete(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            // Contents go first because File.delete does not remove a directory that still holds
            // files. The cache roots themselves are kept.
            delete(child);
            child.delete();
        }
    }
}
