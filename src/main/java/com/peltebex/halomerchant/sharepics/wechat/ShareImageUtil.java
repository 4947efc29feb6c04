/*
 * Downloads a share item's images, makes sure each one has a gallery entry, and then either sends
 * them to WeChat's timeline or re-saves them to a temp folder for the media scanner. shareImages,
 * shareImagesQuiet and saveImages pick the image list, start a SharePicsDownloader and continue in
 * its completion listener. shareToWeChat and saveImages both resolve each image through
 * findMediaUri and, when that finds nothing, through saveBitmapToGallery, which tags the row's
 * description with the source's MD5 so later lookups find it. The route to WeChat depends on
 * check_wechat_version and the installed WeChat version, and a ShareCallback hears of start,
 * finish and error.
 */
package com.peltebex.halomerchant.sharepics.wechat;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;

import com.common.log.Logger;
import com.peltebex.app.util.AppUtil;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.halomerchant.ShareUtils;
import com.peltebex.halomerchant.basebean.ImageBean;
import com.peltebex.halomerchant.casereduction.bean.CaseTypeItem;
import com.peltebex.halomerchant.sharepics.SharePicsDownloader;
import com.peltebex.halomerchant.sharepics.bean.BaseShareForWardBean;
import com.peltebex.halomerchant.sharepics.bean.SharePicDynamicBeanList;
import com.liulishuo.filedownloader.exception.FileDownloadOutOfSpaceException;
import com.sch.share.WXShareMultiImageHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import butterknife.internal.Utils;
import library.ui.util.ListUtils;

import tencent.tls.tools.MD5;

/**
 * Holds only static helpers with no fields, so calls share state only through files on disk and
 * media store rows.
 */
public class ShareImageUtil {

    /***
     * 下载图片后分享至微信朋友圈
     */
    public static void shareImages(final Context context, final BaseShareForWardBean bean, final ShareCallback callback) {
        // onStart fires before the download begins; onFinish or onError arrives later from the
        // download listener.
        if (callback != null) callback.onStart();

        // Only the first non-empty list among src, images and attr is used; e.g. with 2 src and 3
        // images, only the 2 src images are downloaded and shared.
        final List<ImageBean> images = new ArrayList<>();
        if (ListUtils.sizeOf(bean.src) > 0) {
            images.addAll(bean.src);
        } else if (ListUtils.sizeOf(bean.images) > 0) {
            images.addAll(bean.images);
        } else if (ListUtils.sizeOf(bean.attr) > 0) {
            images.addAll(bean.attr);
        }

        SharePicsDownloader downloader = new SharePicsDownloader(context, images, new SharePicsDownloader.DownloadListener() {
            @Override
            public void onComplete() {
                // quiet is false here, so the share is always reported through
                // ShareUtils.shareToPlatforms.
                shareToWeChat(context, bean, images, callback, false);
            }

            @Override
            public void onError(Throwable exception) {

                // Out-of-space failures get their own message; every other download error is
                // reported as a network problem.
                if (exception instanceof FileDownloadOutOfSpaceException) {
                    ToastUtil.show(context, "图片下载失败，磁盘空间不足");
                } else {
                    ToastUtil.show(context, "图片下载失败，请检查网络后重试");
                }
                if (callback != null) callback.onError();
            }
        });
        downloader.start();
    }

    /***
     * 下载图片后分享至微信朋友圈，quiet为true时不上报分享记录
     */
    public static void shareImagesQuiet(final Context context, final BaseShareForWardBean bean, final ShareCallback callback, final boolean quiet) {
        // Same flow as shareImages except that quiet is passed through to shareToWeChat, where
        // true skips the share report.
        if (callback != null) callback.onStart();

        final List<ImageBean> images = new ArrayList<>();
        if (ListUtils.sizeOf(bean.src) > 0) {
            images.addAll(bean.src);
        } else if (ListUtils.sizeOf(bean.images) > 0) {
            images.addAll(bean.images);
        } else if (ListUtils.sizeOf(bean.attr) > 0) {
            images.addAll(bean.attr);
        }

        SharePicsDownloader downloader = new SharePicsDownloader(context, images, new SharePicsDownloader.DownloadListener() {
            @Override
            public void onComplete() {
                shareToWeChat(context, bean, images, callback, quiet);
            }

            @Override
            public void onError(Throwable exception) {

                if (exception instanceof FileDownloadOutOfSpaceException) {
                    ToastUtil.show(context, "图片下载失败，磁盘空间不足");
                } else {
                    ToastUtil.show(context, "图片下载失败，请检查网络后重试");
                }
                if (callback != null) callback.onError();
            }
        });
        downloader.start();
    }

    /***
     * 将图片保存到手机
     */
    public static void saveImages(final Context context, final BaseShareForWardBean bean, final ShareCallback callback) {
        Log.e("mImageFilePath1", "saveImagesToPhone");
        if (callback != null) callback.onStart();

        // Picks the image list with the same src, images, attr precedence as shareImages.
        final List<ImageBean> images = new ArrayList<>();
        if (ListUtils.sizeOf(bean.src) > 0) {
            images.addAll(bean.src);
        } else if (ListUtils.sizeOf(bean.images) > 0) {
            images.addAll(bean.images);
        } else if (ListUtils.sizeOf(bean.attr) > 0) {
            images.addAll(bean.attr);
        }

        SharePicsDownloader downloader = new SharePicsDownloader(context, images, new SharePicsDownloader.DownloadListener() {
            @Override
            public void onComplete() {
                // Any exception while resolving, saving or reloading images lands in the catch
                // below, which reports it as a storage shortage.
                try {
                    List<Uri> uris = new ArrayList<>();

                    for (ImageBean image : images) {
                        // Reuses an existing gallery row whose description equals the MD5 of
                        // image.src; only images without one are decoded from the download cache
                        // and inserted.
                        Uri uri = findMediaUri(context, image.src);
                        Log.e("mImageFilePath1", image.src);
                        if (uri == null) {
                            Bitmap bitmap = BitmapFactory.decodeFile(SharePicsDownloader.getCachePath(context, image.src));

                            // saveBitmapToGallery throws RuntimeException when the JPEG cannot be
                            // written, which the surrounding catch turns into onError.
                            uri = saveBitmapToGallery(context, bitmap, image.src);
                            bitmap.recycle();
                        }

                        uris.add(uri);
                    }

                    // Reloads each gallery image as a bitmap in the same order as uris; an entry
                    // is null where loading failed.
                    List<Bitmap> bitmaps = loadBitmaps(context, uris);

                    // The save and scan run on a new thread, so onFinish below is called before
                    // the files are written or scanned.
                    saveBitmapsAndScan(context, bitmaps);
                    if (callback != null) callback.onFinish(false);
                } catch (Exception e) {
                    Logger.e("shareImagePath", "errorInfo:" + e.getMessage());
                    ToastUtil.show(context, "分享失败，存储空间不足");
                    if (callback != null) callback.onError();
                }
            }

            @Override
            public void onError(Throwable exception) {
                if (exception instanceof FileDownloadOutOfSpaceException) {
                    ToastUtil.show(context, "图片下载失败，磁盘空间不足");
                } else {
                    ToastUtil.show(context, "图片下载失败，请检查网络后重试");
                }
                if (callback != null) callback.onError();
            }
        });
        downloader.start();
    }


    /**
     * Inserts the bitmap into the external images table as DCIM/peltebex_pics/wechat_<MD5 of
     * src>.jpg and returns the row's uri, or returns the existing row when that file already
     * exists and is indexed.
     */
    private static Uri saveBitmapToGallery(Context context, Bitmap saveBitmap, String src) {
        // mkdir creates only the last level, so the folder is made only when DCIM already exists.
        String filePath = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM) + File.separator + "peltebex_pics";
        File dir = new File(filePath);
        if (!dir.exists()) {
            dir.mkdir();
        }
        // 获取当前毫秒数
        long dateTaken = System.currentTimeMillis();
        // 获取秒数
        long dateTakenSecond = dateTaken / 1000;
        // The name comes from the MD5 of src, so a given source URL always maps to the same file
        // name in peltebex_pics.
        String fileName = "wechat" + "_" + MD5.toMD5(src) + ".jpg";
        String filepa = filePath + File.separator + fileName;
        File file = new File(filepa);
        // A file with this name that is already in the gallery is shared through its own row.
        if (file.exists()) {
            // Looks the row up by its DATA path; when no row matches, execution falls through and
            // a new row is inserted for the same path.
            Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID}, MediaStore.MediaColumns.DATA + " = ?", new String[]{filepa}, null);
            if (cursor != null && cursor.moveToFirst()) {
                Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getString(0));
                cursor.close();
                return uri;
            }
            if (cursor != null) cursor.close();
        }

        // Width and height are read from the bitmap so the row carries them from the moment it is
        // inserted.
        int w = saveBitmap.getWidth();
        int h = saveBitmap.getHeight();
        ContentValues values = new ContentValues();
        ContentResolver resolver = context.getContentResolver();

        values.put(MediaStore.MediaColumns.DATA, filepa);
        values.put(MediaStore.MediaColumns.TITLE, fileName);
        // DESCRIPTION holds the MD5 of src, the key findMediaUri searches on, which is how a later
        // share finds this image without saving it again.
        values.put(MediaStore.Images.ImageColumns.DESCRIPTION, MD5.toMD5(src));
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        // 拍摄时间（毫秒）
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, dateTaken);
        // 添加到媒体库的时间（秒）
        values.put(MediaStore.MediaColumns.DATE_ADDED, dateTakenSecond);
        // 修改时间（秒）
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, dateTakenSecond);
        // 文件类型
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        // 图片宽度
        values.put(MediaStore.MediaColumns.WIDTH, w);
        // 图片高度
        values.put(MediaStore.MediaColumns.HEIGHT, h);

        // The row is created first; the JPEG bytes are then written through the resolver into the
        // file that row points to.
        Uri external = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try {
            OutputStream outputStream = resolver.openOutputStream(external);
            // 将位图输出到指定文件
            saveBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            // On a write failure the inserted row is deleted so findMediaUri cannot return an
            // image without data, and the error is rethrown to the caller's catch.
            if (external != null) resolver.delete(external, null, null);
            throw new RuntimeException(e);
        }

        // values is reused for a second update that sets only SIZE, read from the file at the DATA
        // path after the stream has been closed.
        values.clear();
        File actualfile = new File(filepa);
        values.put(MediaStore.MediaColumns.SIZE, actualfile.length());

        resolver.update(external, values, null, null);
        return external;

    }

    /**
     * 分享图片至微信朋友圈
     */
    private static void shareToWeChat(Context context, BaseShareForWardBean bean, List<ImageBean> images, ShareCallback callback, boolean quiet) {
        // Targets WeChat's timeline share screen with a multi-image send; this intent is launched
        // only on the direct routes below.
        Intent intent = new Intent();
        ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        intent.setComponent(comp);
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");

        Uri uri = null;
        ArrayList<Uri> uris = new ArrayList<>();

        // Works on a copy so reversing does not reorder the caller's list.
        List<ImageBean> rimages = new ArrayList<ImageBean>();
        for (int i = 0; i < images.size(); i++) {
            rimages.add(images.get(i));
        }
        // 图片逆序
        Collections.reverse(rimages);

        try {
            for (ImageBean image : rimages) {
                // Same lookup-or-insert step as saveImages; a failure here ends the share with
                // onError and a storage message before WeChat is opened.
                uri = findMediaUri(context, image.src);
                if (uri == null) {
                    Bitmap bitmap = BitmapFactory.decodeFile(SharePicsDownloader.getCachePath(context, image.src));
                    uri = saveBitmapToGallery(context, bitmap, image.src);
                    uris.add(uri);


                    bitmap.recycle();
                } else {
                    uris.add(uri);
                }
                Collections.reverse(uris);
            }
        } catch (Exception e) {
            if (callback != null) callback.onError();
            ToastUtil.show(context, "分享失败，存储空间不足");
            return;
        }

        // When check_wechat_version is "1", the route depends on the installed WeChat; otherwise
        // the intent is always sent directly.
        if ("1".equals(bean.check_wechat_version)) {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi;
            try {
                // A missing WeChat package leaves pi null, which sends the images through
                // shareViaLibrary.
                pi = pm.getPackageInfo("com.tencent.mm", 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                pi = null;
            }

            // 9张图时重新排列顺序
            ArrayList<Uri> uriReverses = new ArrayList<>();
            // With exactly 9 uris the order becomes positions 0, 8, 1, 7, 2, 6, 3, 5, 4,
            // alternating between the front and back of the list; any other count keeps its order.
            if (uris.size() == 9) {
                uriReverses.add(uris.get(0));
                uriReverses.add(uris.get(8));
                uriReverses.add(uris.get(1));
                uriReverses.add(uris.get(7));
                uriReverses.add(uris.get(2));
                uriReverses.add(uris.get(6));
                uriReverses.add(uris.get(3));
                uriReverses.add(uris.get(5));
                uriReverses.add(uris.get(4));
                uris = uriReverses;
            }
            if (pi != null) {
                // 微信版本低于6.7.3时直接通过Intent分享
                int result = compareVersions("6.7.3", pi.versionName);
                // compareVersions is positive when 6.7.3 is newer than the installed version, e.g.
                // 6.6.7 gives 1 and the plain intent is used, while 6.7.3 or 7.0.0 gives 0 or -1
                // and the helper library is used.
                if (result > 0) {
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                    // The text travels in the Kdescription extra alongside the image stream.
                    intent.putExtra("Kdescription", bean.text);
                    context.startActivity(intent);
                } else {
                    shareViaLibrary(context, uris, bean.text);
                }
            } else {
                shareViaLibrary(context, uris, bean.text);
            }
        } else {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            intent.putExtra("Kdescription", bean.text);
            context.startActivity(intent);
        }

        // Report fields default to empty ids and a fixed unknown-channel title when the bean is
        // neither of the two known types.
        String id = "";
        String recordId = "";
        String title = "未知分享渠道";
        if (bean instanceof SharePicDynamicBeanList) {
            // For dynamic lists, record_id becomes the reported id and bean.id, or an empty
            // string, becomes the record id.
            id = bean.record_id;
            title = ((SharePicDynamicBeanList) bean).share_images.title;
            recordId = TextUtils.isEmpty(bean.id) ? "" : bean.id;
        } else if (bean instanceof CaseTypeItem) {
            id = bean.id;
            title = ((CaseTypeItem) bean).title;
        }
        // The report is sent after the share has been launched, whichever route was taken; quiet
        // suppresses only the report, not onFinish.
        if (!quiet) {
            ShareUtils.shareToPlatforms(context, "shareMultiPic", "wx", id, title, bean.init_images, bean.text, "", recordId);
        }
        if (callback != null) callback.onFinish(false);
    }

    /***
     * 第三方分享图片
     */
    private static void shareViaLibrary(Context context, List<Uri> uris, String text) {
        // The helper takes bitmaps rather than uris, so every image is reloaded from the media
        // store first, and the context must be an Activity for the cast.
        WXShareMultiImageHelper.Options builder = new WXShareMultiImageHelper.Options();
        builder.setText(text);
        builder.setAutoFill(true);
        builder.setAutoPost(false);
        builder.setNeedShowLoading(true);
        WXShareMultiImageHelper.shareToTimeline((Activity) context, loadBitmaps(context, uris), builder);
    }

    /**
     * 获取图片分享的临时目录
     * 下载目录/应用包名/shareTmp
     *
     * @return 临时目录
     */
    static String getShareTempDir(Context context) {
        // Builds <public Downloads>/<package name>/shareTmp and creates any missing levels with
        // mkdirs; e.g. package a.b gives Downloads/a.b/shareTmp.
        File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        String shareDir = String.format("%s%sshareTmp", context.getPackageName(), File.separator);
        File shareTmpDir = new File(path, shareDir);
        if (!shareTmpDir.exists()) {
            shareTmpDir.mkdirs();
        }
        return shareTmpDir.getAbsolutePath();
    }

    /***
     * 清除保存的分享图片
     */
    public static void clearShareTemp(Context context) {
        // Gallery rows whose DATA equals each temp file's path are deleted first, then the files
        // themselves; listFiles returns null when the path is not a readable directory, which ends
        // the call.
        File path = new File(ShareImageUtil.getShareTempDir(context));
        File[] picFiles = path.listFiles();
        if (picFiles == null) return;

        for (File pic : picFiles) {
            context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Images.Media.DATA + "=?", new String[]{pic.getAbsolutePath()});
        }
        clearDirectory(path);
    }

    /**
     * 清空指定目录内的所有文件
     */
    public static boolean clearDirectory(File directory) {
        // Returns false for a null or non-directory argument and true when the path does not
        // exist; the directory itself is kept, only its contents go.
        if (directory == null) return false;
        if (!directory.exists()) return true;
        if (!directory.isDirectory()) return false;
        File[] files = directory.listFiles();

        if (files != null && files.length > 0) {
            // Stops at the first entry that cannot be deleted and returns false, leaving the
            // remaining entries in place.
            for (File file : files) {
                if (file.isFile()) {
                    if (!file.delete()) {
                        return false;
                    }
                } else if (file.isDirectory()) {
                    if (!deleteDirectory(file)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * 删除指定目录及其中的所有内容
     */
    public static boolean deleteDirectory(File directory) {
        // Same checks and recursive order as clearDirectory, but the directory is removed last,
        // which only succeeds once it is empty.
        if (directory == null) return false;
        if (!directory.exists()) return true;
        if (!directory.isDirectory()) return false;
        File[] files = directory.listFiles();

        if (files != null && files.length > 0) {
            for (File file : files) {
                if (file.isFile()) {
                    if (!file.delete()) {
                        return false;
                    }
                } else if (file.isDirectory()) {
                    if (!deleteDirectory(file)) {
                        return false;
                    }
                }
            }
        }
        if (directory.delete()) {
            return true;
        } else {
            return false;
        }
    }

    /***
     * 压缩保存图片到分享的临时目录，返回保存路径
     */
    static String saveBitmapToFile(String dirByApp, Bitmap bitmap) {
        // Names the file after the current time in milliseconds, e.g. <dir>/12345.jpg.
        String file = String.format("%s%s%s.jpg", dirByApp, File.separator, System.currentTimeMillis());

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            // The bitmap is recycled after writing, so the caller cannot draw or reuse it
            // afterwards.
            bitmap.recycle();
        } catch (FileNotFoundException e) {
            // If the file cannot be opened, the error is only logged, the bitmap is left
            // unrecycled and the path is still returned.
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }

    /**
     * 在后台线程中压缩保存图片到临时目录并通知媒体库扫描
     */
    private static void saveBitmapsAndScan(Context context, List<Bitmap> bitmaps) {
        // Each call starts a new plain thread; nothing waits for it or tells the caller when it
        // ends.
        new Thread(new SaveAndScanTask(context, bitmaps)).start();
    }


    /***
     * 将uri的图片转化为bitmap
     */
    private static List<Bitmap> loadBitmaps(Context context, List<Uri> uris) {
        // Keeps one entry per uri in the same order, including null for any image that failed to
        // load.
        List<Bitmap> bitmaps = new ArrayList<>();
        for (int i = 0; i < uris.size(); i++) {
            bitmaps.add(loadBitmap(context, uris.get(i)));
        }
        return bitmaps;
    }

    /***
     * 将uri的图片转化为bitmap
     */
    private static Bitmap loadBitmap(Context context, Uri uri) {
        try {
            // Any failure to open or decode is logged with the uri and turned into a null result
            // rather than an exception.
            return MediaStore.Images.Media.
                    getBitmap(context.getContentResolver(), uri);
        } catch (Exception e) {
            Log.e("[Android]", e.getMessage());
            Log.e("[Android]", "目录为：" + uri);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Compares dot-separated numeric versions part by part and returns -1, 0 or 1; e.g. 6.7.3
     * against 6.7.10 compares 3 with 10 as numbers and returns -1. Null or empty input throws
     * IllegalArgumentException.
     */
    public static int compareVersions(String v1, String v2) {
        // 验证输入参数的合法性
        if (v1 == null || v1.length() == 0 || v2 == null || v2.length() == 0) {
            throw new IllegalArgumentException("Invalid parameter!");
        }

        int index1 = 0;
        int index2 = 0;

        // 从前往后逐个比较每个部分的版本号大小
        while (index1 < v1.length() && index2 < v2.length()) {
            // 比较每个部分的版本号大小
            int[] number1 = parseVersionPart(v1, index1);
            int[] number2 = parseVersionPart(v2, index2);

            if (number1[0] < number2[0]) {
                return -1;
            } else if (number1[0] > number2[0]) {
                return 1;
            } else {
                // Skips past the dot that ended each part; after the last part this puts the index
                // one past the string's end, which the loop test treats as exhausted.
                index1 = number1[1] + 1;
                index2 = number2[1] + 1;
            }
        }

        // 检查哪个版本号仍然还有剩余的部分
        if (index1 >= v1.length() && index2 >= v2.length()) {
            // When all compared parts are equal, the version with parts left over counts as
            // larger, so 6.7 against 6.7.0 returns -1.
            return 0;
        } else if (index1 < v1.length()) {
            return 1;
        } else {
            return -1;
        }
    }

    /**
     * Reads characters from start up to the next dot or the end and returns {value, index of that
     * dot or the string length}; an empty or non-numeric part, as in 6..7, makes Integer.parseInt
     * throw NumberFormatException.
     */
    public static int[] parseVersionPart(String v, int start) {
        int[] result = new int[2];

        StringBuilder sb = new StringBuilder();
        int i = start;

        while (i < v.length() && v.charAt(i) != '.') {
            sb.append(v.charAt(i));
            i++;
        }

        result[0] = Integer.parseInt(sb.toString());
        result[1] = i;

        return result;
    }

    /***
     * 复制到剪切板
     */
    public static void copyToClipboard(Context context, String text) {
        // Uses the android.text ClipboardManager and replaces the clipboard contents with plain
        // text.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(text);
    }

    /**
     * Finds the first image row whose description equals the MD5 of src, the tag
     * saveBitmapToGallery writes, and builds its uri from the row id; returns null when none
     * matches.
     */
    private static Uri findMediaUri(Context context, String src) {
        String[] proj = Utils.arrayOf(new String[]{MediaStore.Images.Media._ID});
        ContentResolver resolver = context.getContentResolver();
        // 按照媒体库中的描述字段对比
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj,
                MediaStore.Images.ImageColumns.DESCRIPTION + " = ?", Utils.arrayOf(new String[]{MD5.toMD5(src)}),
                null);
        if (cursor.moveToFirst()) {
            int indexId = cursor.getInt(0);
            Uri uri = Uri.parse("content://media/external/images/media");
            cursor.close();
            return Uri.withAppendedPath(uri, indexId + "");
        }
        cursor.close();
        return null;
    }

    /***
     * 微信是否安装
     */
    public static boolean isWeChatInstalled(Context mContext) {
        return AppUtil.isAppInstalled(mContext, "com.tencent.mm");
    }

    /**
     * Callers get onStart once per share or save call, then onFinish on success or onError after a
     * download, save or storage failure; every call shown here passes false to onFinish.
     */
    public interface ShareCallback {
        void onStart();

        void onFinish(boolean silence);

        void onError();
    }
}
