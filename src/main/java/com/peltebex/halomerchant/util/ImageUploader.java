/*
 * Uploads images, as files, bitmaps or view screenshots, to Qiniu storage through
 * UploadManager.put. Each upload sends the token stored in UserPrefs under "up_token" (or one the
 * caller passes) and custom params "x:module" and sometimes "x:ftype". Results come back either
 * through callback interfaces or as Handler messages whose Bundle holds the growing URL list. The
 * static methods build a fresh UploadManager on every call. The instance methods share the static
 * uploadManager and upToken set by the private constructor, and the batch methods also share the
 * completedCount and respondedCount counters, which each batch resets before its files start.
 * Batch results are collected in an insertion-ordered path-to-id map, so the joined ids keep the
 * order the caller gave.
 */
package com.peltebex.halomerchant.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.peltebex.app.util.AppUtil;
import com.peltebex.app.util.BitmapUtil;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.common.UserPrefs;
import com.common.log.Logger;
import com.lzy.imagepicker.bean.ImageItem;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import library.ui.util.TextViewHelper;
import library.ui.net.NetworkUtil;
import library.ui.util.ListUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片上传（支持多图上传）
 */

public class ImageUploader {

    /**
     * Bundle key for the caller's URL list in a MSG_SUCCESS message; receivers read it with
     * getStringArrayList. MSG_FAILED messages are empty and carry no Bundle.
     */
    public static final String IMG_URLS_LIST_KEY = "img_urls_list"; // 图片链接集合

    /**
     * 上传失败
     */
    public static final int MSG_FAILED = 0x2001;

    /**
     * 上传成功
     */
    public static final int MSG_SUCCESS = 0x2002;


    /**
     * 定义接口，获取上传相关的返回值
     */
    public interface UploadListener {
        /**
         * Called synchronously before any file is queued, and only after the network check (and,
         * in batches, the empty-list check) has passed.
         */
        void onStart();

        /**
         * Receives a count as a decimal string, not a percentage: in batches it is completedCount
         * after a file reports percent 1, and in uploadBitmap it is completedCount unchanged.
         */
        void onProgress(String progress);

        /**
         * In a batch this can fire once for each failing file. A failed file never raises
         * respondedCount, so onSuccess is then never reached for that batch.
         */
        void onFailure();

        /**
         * Batch uploads pass the ids joined by TextViewHelper.join in the caller's order;
         * uploadBitmap passes the server's relative "path" instead.
         */
        void onSuccess(String msg);
    }


    /**
     * Used by every instance upload method and assigned only in the private constructor; the
     * static methods ignore it and build their own managers.
     */
    private static UploadManager uploadManager;

    /**
     * Overwritten from preferences before each instance upload, so a token refreshed in UserPrefs
     * is picked up without rebuilding the singleton.
     */
    private static String upToken;

    /**
     * 实现单例模式
     */
    private static class InstanceHolder {
        /**
         * Holder idiom: the JVM runs this initializer, and so the constructor, lazily and once,
         * the first time getInstance touches InstanceHolder; class initialization makes that
         * thread-safe.
         */
        private static ImageUploader instance = new ImageUploader();
    }

    /**
     * 单例
     *
     * @return 唯一实例
     */
    public static final ImageUploader getInstance() {
        // The first call runs the constructor, which also sets the static uploadManager and
        // upToken used by the instance methods.
        return InstanceHolder.instance;
    }


    /**
     * 单图上传
     *
     * @param context
     * @param module
     * @param imagePath
     * @param callback
     */
    public static void uploadFile(final Context context,
                                  String module,
                                  String imagePath,
                                  final SingleUploadCallback callback) {

        // 判断网络是否可用
        if (!NetworkUtil.isAvailable(context)) {
            // With no network the method only shows a toast; the callback gets neither onSuccess
            // nor onFailure.
            ToastUtil.show(context, context.getResources().getString(R.string.no_network_please_check));
            return;
        }

        // "x:" params are custom variables sent alongside the file under the Qiniu upload API.
        Map<String, String> params = new HashMap<>();
        params.put("x:module", module);

        // Arguments are params, mime type, CRC check, progress handler and cancellation signal;
        // here there is no progress reporting and no way to cancel.
        UploadOptions uploadOptions = new UploadOptions(params, null, false, null, null);
        // A new default-config manager per call, independent of the singleton's configured one.
        UploadManager uploadManager = new UploadManager();
        // 获取token
        String token = UserPrefs.getUserTokenValue(context, "up_token");
        // A missing or empty token skips the upload entirely, again without telling the callback.
        if (!TextUtils.isEmpty(token)) {
            uploadManager.put(imagePath, null, token, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject response) {
                    try {
                        // A non-null JSON body counts as success; info.isOK() is not consulted on
                        // this path.
                        if (response != null) {
                            String baseUrl = response.getString("base_url");
                            String path = response.getString("path");
                            // 语义解析：http://路径 + 压缩的尺寸
                            String headPath = baseUrl + path + "-300x300";
                            if (callback != null) {
                                // The callback receives only the relative "path", not baseUrl +
                                // path.
                                callback.onSuccess(path);
                            }

                        } else {
                            // A null body calls onFailure and also shows a toast.
                            if (callback != null) {
                                callback.onFailure();
                            }
                            ToastUtil.show(context, "头像上传失败,请重试");
                        }

                    } catch (JSONException e) {
                        // Reached when "base_url" or "path" is missing from the body; the callback
                        // gets onFailure but no toast is shown.
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                }
            }, uploadOptions);
        }
    }

    /**
     * 直接传入token
     *
     * @param context
     * @param module
     * @param imagePath
     * @param token
     * @param callback
     */
    public static void uploadFileWithToken(final Context context,
                                           String module,
                                           String imagePath,
                                           String token,
                                           final SingleUploadCallback callback) {
        // 判断网络是否可用
        if (!NetworkUtil.isAvailable(context)) {
            // Same flow as uploadFile, except the token comes from the caller instead of
            // preferences.
            ToastUtil.show(context, context.getResources().getString(R.string.no_network_please_check));
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("x:module", module);
        UploadOptions uploadOptions = new UploadOptions(params, null, false, null, null);
        UploadManager uploadManager = new UploadManager();
        // 上传
        if (!TextUtils.isEmpty(token)) {
            uploadManager.put(imagePath, null, token, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject response) {
                    try {
                        if (response != null) {
                            String baseUrl = response.getString("base_url");
                            String path = response.getString("path");
                            // 语义解析：http://路径 + 压缩的尺寸
                            String headPath = baseUrl + path + "-300x300";
                            if (callback != null) {
                                // As in uploadFile, only the relative path is handed over.
                                callback.onSuccess(path);
                            }

                        } else {
                            if (callback != null) {
                                callback.onFailure();
                            }
                            ToastUtil.show(context, "头像上传失败,请重试");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A body lacking "base_url" or "path" ends here as onFailure with no
                        // toast.
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                }
            }, uploadOptions);
        }
    }

    /**
     * 上传本地文件，通过Handler通知结果
     *
     * @param context    上下文
     * @param module     模块标识
     * @param filePath   本地文件路径
     * @param imgUrlList 需要传出的图片路径的集合
     * @param handler    子线程通知主线程的句柄
     */
    public static void uploadFileWithHandler(final Context context,
                                             String module,
                                             String filePath,
                                             final ArrayList<String> imgUrlList,
                                             final Handler handler) {
        // 判断网络是否可用
        if (!NetworkUtil.isAvailable(context)) {
            // On no network this returns without sending MSG_FAILED, so a handler waiting for a
            // result hears nothing.
            ToastUtil.show(context, context.getResources().getString(R.string.no_network_please_check));
            return;
        }

        // Progress is accepted but ignored.
        UpProgressHandler upProgressHandler = new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
            }
        };
        UpCompletionHandler upCompletionHandler = new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                try {
                    // The status name is logged before the null and isOK checks run.
                    Logger.e("qiniu", "statusCode:\t" + qiniuErrorName(info.statusCode));
                    // Any of a null info, a non-OK status or a null body clears the caller's list
                    // and sends MSG_FAILED.
                    if (info == null || !info.isOK() || response == null) {
                        Logger.e("qiniu", "七牛返回错误");
                        notifyUploadFailed(imgUrlList, handler);
                        return;
                    }
                    String path = response.getString("path");
                    String baseUrl = response.getString("base_url");
                    Logger.e("qiniu", "imagePath:\t\t" + response.toString());
                    // Appends the full URL; for base_url "B" and path "P" the entry is "BP". The
                    // list is the caller's and keeps growing across calls, so sequential uploads
                    // sharing one list report every URL collected so far.
                    imgUrlList.add(baseUrl + path);
                    Message message = handler.obtainMessage();
                    Bundle bundle = new Bundle();
                    // Each success message carries the whole list built up so far, not only the
                    // newest URL.
                    bundle.putStringArrayList(IMG_URLS_LIST_KEY, imgUrlList);
                    message.setData(bundle);
                    message.what = MSG_SUCCESS;
                    handler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger.e("qiniu", "七牛数据解析错误");
                    notifyUploadFailed(imgUrlList, handler);
                }
            }
        };
        // Never cancels, so once started the upload runs to completion or failure.
        UpCancellationSignal upCancellationSignal = new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                return false;
            }
        };
        Map<String, String> params = new HashMap<>();
        params.put("x:module", module);
        UploadOptions uploadOptions = new UploadOptions(params, null, false, upProgressHandler, upCancellationSignal);

        Configuration config = new Configuration.Builder()
                .connectTimeout(10)           // 链接超时
                .responseTimeout(60)          // 服务器响应超时
                .build();

        // Built with the 10/60 timeouts above instead of the default configuration.
        UploadManager uploadManager = new UploadManager(config);
        // 获取token
        String token = UserPrefs.getUserTokenValue(context, "up_token");
        // Without a token, no upload starts and no message is sent.
        if (!TextUtils.isEmpty(token)) {
            uploadManager.put(filePath, null, token, upCompletionHandler, uploadOptions);
        }
    }


    /**
     * 上传Bitmap，通过Handler通知结果
     *
     * @param context    上下文
     * @param module     模块标识
     * @param ftype      文件类型
     * @param bm         拍照或者选择以后的图片 bitmap
     * @param imgUrlList 需要传出的图片路径的集合
     * @param handler    子线程通知主线程的句柄
     */
    public static void uploadBitmapWithHandler(final Context context,
                                               String module,
                                               String ftype,
                                               Bitmap bm,
                                               final ArrayList<String> imgUrlList,
                                               final Handler handler) {
        // 判断网络是否可用
        if (!NetworkUtil.isConnected(context)) {
            // Unlike the file-based variant, a lack of connection also clears the list and sends
            // MSG_FAILED, so the handler always learns the outcome of this check.
            ToastUtil.show(context, context.getResources().getString(R.string.no_network_please_check));
            notifyUploadFailedQuietly(imgUrlList, handler);
            return;
        }

        // 将Bitmap转成字节数组
        final byte[] imageBytes = BitmapUtil.toBytes(bm, Bitmap.CompressFormat.PNG);

        // Only logs; for percent 0.25 the log shows "25.0%".
        UpProgressHandler upProgressHandler = new UpProgressHandler() {

            @Override
            public void progress(String key, double percent) {
                String imagePercent = "imagePercent:\t";
                Logger.e("qiniu", imagePercent, percent * 100.0 + "%");
            }
        };
        UpCompletionHandler upCompletionHandler = new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                try {
                    String statusCode = "statusCode:\t";
                    Logger.e("qiniu", statusCode + qiniuErrorName(info.statusCode));

                    // Success needs a non-null info, an OK status and a non-null body together.
                    if (info != null && info.isOK() && response != null) {
                        String path = response.getString("path");
                        String imagePath = "imagePath:\t\t";
                        String baseUrl = response.getString("base_url");
                        Logger.e("qiniu", imagePath + baseUrl + path);
                        // With a null list the URL is only logged; no MSG_SUCCESS is sent, because
                        // the message is built inside this branch.
                        if (imgUrlList != null) {
                            imgUrlList.add(baseUrl + path);

                            String imageSize = "imageSize:\t";

                            Logger.e("qiniu", imageSize + imgUrlList.size() + "----");

                            // With a null handler the URL is still added to the list, but no one
                            // is notified.
                            if (handler != null) {
                                Message message = handler.obtainMessage();
                                Bundle bundle = new Bundle();
                                bundle.putStringArrayList(IMG_URLS_LIST_KEY, imgUrlList);
                                message.setData(bundle);
                                message.what = MSG_SUCCESS;
                                handler.sendMessage(message);
                            }
                        }
                    } else {
                        Logger.e("qiniu", "七牛返回错误");
                        notifyUploadFailedQuietly(imgUrlList, handler);
                    }
                } catch (JSONException e) {
                    Logger.e("qiniu", "七牛数据解析错误");
                    // A body lacking "path" or "base_url" clears the list and sends MSG_FAILED.
                    notifyUploadFailedQuietly(imgUrlList, handler);
                    e.printStackTrace();
                }
            }
        };
        UpCancellationSignal upCancellationSignal = new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                return false;
            }
        };
        Map<String, String> params = new HashMap<>();
        params.put("x:module", module);
        // The file type goes to the server as a second custom variable.
        params.put("x:ftype", ftype);
        UploadOptions uploadOptions = new UploadOptions(params, null, false, upProgressHandler, upCancellationSignal);

        Configuration config = new Configuration.Builder()
                .connectTimeout(10)           // 链接超时
                .responseTimeout(60)          // 服务器响应超时
                .build();

        UploadManager uploadManager = new UploadManager(config);
        // 获取token
        String token = UserPrefs.getUserTokenValue(context, "up_token");
        // The upload starts only with a token and a non-empty PNG byte array; otherwise no message
        // is sent after the network check.
        if (!TextUtils.isEmpty(token) && (imageBytes != null) && imageBytes.length > 0) {
            uploadManager.put(imageBytes, null, token, upCompletionHandler, uploadOptions);
        }
    }


    /**
     * Counts the files in the current batch whose progress reached 1. It lives on the singleton,
     * so batches that overlap share one counter.
     */
    private int completedCount = 0; // 已经完成的上传进度

    /**
     * Counts successful completions in the current batch; the batch result is sent when this
     * equals the number of files uploaded.
     */
    private int respondedCount = 0;

    /**
     * 批量图片上传：上传成功以后返回图片id
     *
     * @param context        上下文
     * @param module         模块值
     * @param imgList        需要上传的图片列表
     * @param uploadListener 图片上传进度回调接口
     */
    public void uploadImages(Context context, String module, ArrayList<ImageItem> imgList, UploadListener uploadListener) {

        // Both counters are reset before the checks, so even an early return leaves them at zero.
        completedCount = 0;
        respondedCount = 0;
        // Collects the images that still need uploading; images with isFromNet already carry a
        // usable id.
        List<ImageItem> localImgs = new ArrayList<>();     // 仅仅保存本地(没有id)的图片文件
        try {
            // 图片路径—id集合（有序）
            Map<String, String> pathIdMap = new LinkedHashMap<>();

            // 判断网络是否可用
            if (!NetworkUtil.isAvailable(context)) {
                // A no-network return happens before onStart, so the listener sees no callback at
                // all.
                ToastUtil.show(context, context.getResources().getString(R.string.no_network_please_check));
                return;
            }
            // A null or empty list also returns silently.
            if (ListUtils.sizeOf(imgList) == 0) {
                return;
            }

            if (uploadListener != null) {
                uploadListener.onStart();
            }

            for (int i = 0; i < imgList.size(); i++) {
                // Every image, remote or local, gets a map entry, which fixes its position in the
                // final id order. A local image keeps its current id until its upload replaces it.
                // A repeated path keeps its first position but the later id.
                pathIdMap.put(imgList.get(i).path, imgList.get(i).id);
                if (!imgList.get(i).isFromNet) {
                    localImgs.add(imgList.get(i));
                }
            }

            // If every image is remote, their existing ids are joined and delivered at once,
            // without any upload.
            if (ListUtils.sizeOf(localImgs) == 0) {
                // 没有需要上传的本地图片时，直接返回已有图片id
                List<String> resultIds = new ArrayList<>();
                for (String path : pathIdMap.keySet()) {
                    resultIds.add(pathIdMap.get(path));
                }
                String ids = TextViewHelper.join(resultIds);

                if (uploadListener != null) {
                    uploadListener.onSuccess(ids);
                }
                return;
            }

            for (int i = 0; i < localImgs.size(); i++) {
                ImageItem imageItem = localImgs.get(i);
                // totalCount is the number of local images, not the whole list, since only they
                // respond. With three images, one remote, totalCount is 2, and after the second
                // success the ids of all three are joined in their original order.
                uploadSingleImage(module, localImgs.size(), imageItem.path, pathIdMap, uploadListener);
            }

        } catch (Exception e) {
            // Exceptions here are only printed; the listener gets no onFailure.
            e.printStackTrace();
        }
    }

    /**
     * 批量上传：本地资源路径无ID
     *
     * @param context
     * @param module               模块
     * @param localPathList        本地资源路径
     * @param uploadCallback
     */
    public void uploadPaths(Context context, String module, ArrayList<String> localPathList, UploadListener uploadCallback) {
        // Counters reset as in uploadImages, before the network and empty checks.
        completedCount = 0;
        respondedCount = 0;
        try {
            // 图片路径—序号集合（有序）
            Map<String, String> pathIdMap = new LinkedHashMap<>();

            // 判断网络是否可用
            if (!NetworkUtil.isAvailable(context)) {
                // No network: toast and return before onStart, with no callback.
                ToastUtil.show(context, context.getResources().getString(R.string.no_network_please_check));
                return;
            }
            if (ListUtils.sizeOf(localPathList) == 0) {
                return;
            }

            if (uploadCallback != null) {
                uploadCallback.onStart();
            }

            for (int i = 0; i < localPathList.size(); i++) {
                // Placeholder value is the index string, e.g. "0", "1"; each is replaced by the
                // server id once that file succeeds.
                pathIdMap.put(localPathList.get(i), i + "");
            }

            // All uploads are started back to back; they finish asynchronously and in any order,
            // which the ordered map absorbs.
            for (int i = 0; i < localPathList.size(); i++) {
                String path = localPathList.get(i);
                uploadSingleImage(module, localPathList.size(), path, pathIdMap, uploadCallback);
            }
        } catch (Exception e) {
            // Failures while starting uploads are only printed.
            e.printStackTrace();
        }
    }

    /**
     * 上传接口（支持自定义回调）
     *
     * @param progressHandler  进度回调
     * @param completeHandler  完成回调
     * @param cancelSignal     取消
     * @param module           模块
     * @param localPath        本地路径
     */
    public void uploadRaw(UpProgressHandler progressHandler,
                          UpCompletionHandler completeHandler,
                          UpCancellationSignal cancelSignal,
                          String module,
                          String localPath) {

        // Passes the caller's progress handler, completion handler and cancellation signal
        // straight through; there is no network check here.
        Map<String, String> params = new HashMap<>();
        params.put("x:module", module);
        UploadOptions uploadOptions = new UploadOptions(params, null, false, progressHandler, cancelSignal);

        // 上传
        upToken = UserPrefs.getUserTokenValue(AppUtil.getAppContext(), "up_token");
        // Nothing is uploaded if the shared manager is unset or the token is empty, and the
        // caller's handlers are never called.
        if (uploadManager != null && !TextUtils.isEmpty(upToken)) {
            uploadManager.put(localPath, null, upToken, completeHandler, uploadOptions);
        }
    }


    /**
     * 上传单张图片
     *
     * @param module     模块
     * @param totalCount 需要上传的图片总数
     * @param imagePath  本地图片路径
     * @param pathIdMap  图片路径—id集合，上传成功后写入返回的id
     * @param listener   上传回调
     */
    private void uploadSingleImage(String module, final int totalCount, final String imagePath, final Map<String, String> pathIdMap, final UploadListener listener) {
        String currentThread = "currentThread:start\t";
        // Logs which thread starts the upload, to compare with the completion thread logged below.
        Logger.e("currentThread", currentThread + Thread.currentThread().getName());

        UpProgressHandler progressHandler = new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                // The label uses the map value, which is an item id in uploadImages or an index in
                // uploadPaths until the server id replaces it.
                String upProgress = "upProgress:第" + pathIdMap.get(imagePath) + "张上传进度：";
                String s = upProgress + 100.0 * percent + "%";
                // A file is counted as sent when its progress reaches exactly 1. The shared
                // counter then goes to the listener, so the second file finishing reports "2".
                if (percent == 1) {
                    completedCount++;

                    if (listener != null) {
                        listener.onProgress(completedCount + "");
                    }
                }
            }
        };
        final UpCompletionHandler completeHandler = new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                try {
                    String statusCode = "statusCode:\t";
                    // Logs the status name before the checks below run.
                    Logger.e("qiniu", statusCode + qiniuErrorName(info.statusCode));
                    String currentThread = "currentThread:complete:\t";
                    Logger.e("currentThread", currentThread + Thread.currentThread().getName());

                    if (info != null && info.isOK() && response != null) {
                        String path = response.getString("path");
                        String baseUrl = response.getString("base_url");
                        String id = response.getString("id");
                        // Replaces the placeholder with the server id; the entry keeps its
                        // position because the key already exists in the LinkedHashMap.
                        pathIdMap.put(imagePath, id);
                        Logger.e("qiniu", "responseId:\t" + pathIdMap.size());
                        // Only successes raise the counter, so one failed file keeps it below
                        // totalCount for the rest of the batch.
                        respondedCount++;
                        // Whichever file finishes last builds the result from the whole map, e.g.
                        // with placeholders "0","1" and server ids "a","b" it joins "a" and "b" in
                        // path order.
                        if (totalCount == respondedCount) {
                            List<String> resultIds = new ArrayList<>();
                            for (String path1 : pathIdMap.keySet()) {
                                resultIds.add(pathIdMap.get(path1));
                            }
                            String rs = TextViewHelper.join(resultIds);
                            if (listener != null) {
                                listener.onSuccess(rs);
                            }
                        }

                    } else {
                        Logger.e("qiniu", "七牛返回错误");
                        if (listener != null) {
                            // Reported per failing file, without touching respondedCount.
                            listener.onFailure();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (listener != null) {
                        // A body missing "path", "base_url" or "id" fails here.
                        listener.onFailure();
                    }
                    Logger.e("qiniu", "七牛数据解析错误");
                } catch (Exception e) {
                    if (listener != null) {
                        // Any other exception from this callback is also reported as a failure.
                        listener.onFailure();
                    }
                }
            }
        };

        UpCancellationSignal upCancellationSignal = new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                return false;
            }
        };
        Map<String, String> params = new HashMap<>();
        params.put("x:module", module);

        UploadOptions uploadOptions = new UploadOptions(params, null, false, progressHandler, upCancellationSignal);
        // 上传
        upToken = UserPrefs.getUserTokenValue(AppUtil.getAppContext(), "up_token");
        // When the manager or token is missing, this file never responds, so the batch can never
        // reach totalCount.
        if ((uploadManager != null) && !TextUtils.isEmpty(upToken)) {
            uploadManager.put(imagePath, null, upToken, completeHandler, uploadOptions);
        }
    }


    /**
     * 上传单张图片：成功以后返回图片路径
     *
     * @param context  上下文
     * @param module   模块
     * @param bitmap   上传的图片
     * @param listener 进度监听者
     */
    public void uploadBitmap(final Context context, String module, Bitmap bitmap, final UploadListener listener) {

        // 判断网络是否可用
        if (!NetworkUtil.isAvailable(context)) {
            // No network: toast and return before onStart.
            ToastUtil.show(context, context.getResources().getString(R.string.no_network_please_check));
            return;
        }

        // onStart comes before the bitmap is encoded.
        if (listener != null) {
            listener.onStart();
        }

        String currentThread = "currentThread:start\t";
        Logger.e("currentThread", currentThread + Thread.currentThread().getName());

        UpProgressHandler progressHandler = new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                // Reports completedCount, which this method never changes, so the value is
                // whatever the last batch left.
                if (listener != null) {
                    listener.onProgress(completedCount + "");
                }
            }
        };
        final UpCompletionHandler completeHandler = new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                try {
                    String statusCode = "statusCode:\t";
                    Logger.e("qiniu", statusCode + qiniuErrorName(info.statusCode));
                    String currentThread = "currentThread:complete:\t";
                    Logger.e("currentThread", currentThread + Thread.currentThread().getName());

                    if (info != null && info.isOK() && response != null) {
                        String path = response.getString("path");
                        String baseUrl = response.getString("base_url");

                        String imagePath = "imagePath:\t\t";
                        Logger.e("qiniu", imagePath + baseUrl + path);
                        // "id" must be present: without it a JSONException sends onFailure, even
                        // though the id is then unused.
                        String id = response.getString("id");

                        // 返回结果给观察者
                        if (listener != null) {
                            // The listener gets the relative path, not the full URL.
                            listener.onSuccess(path);
                        }

                    } else {
                        Logger.e("qiniu", "七牛返回错误");
                        if (listener != null) {
                            listener.onFailure();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onFailure();
                    }
                    Logger.e("qiniu", "七牛数据解析错误");
                } catch (Exception e) {
                    if (listener != null) {
                        // Any other exception from this callback is also turned into onFailure.
                        listener.onFailure();
                    }
                }
            }
        };

        UpCancellationSignal upCancellationSignal = new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                return false;
            }
        };
        Map<String, String> params = new HashMap<>();
        params.put("x:module", module);

        UploadOptions uploadOptions = new UploadOptions(params, null, false, progressHandler, upCancellationSignal);

        // 将Bitmap转成字节数组
        byte[] imageBytes = BitmapUtil.toBytes(bitmap, Bitmap.CompressFormat.PNG);

        // 上传
        upToken = UserPrefs.getUserTokenValue(AppUtil.getAppContext(), "up_token");
        // The PNG bytes go up only with a shared manager and a token; otherwise no further
        // callback follows onStart.
        if ((uploadManager != null) && !TextUtils.isEmpty(upToken)) {
            uploadManager.put(imageBytes, null, upToken, completeHandler, uploadOptions);
        }
    }


    /**
     * 上传视图截图
     *
     * @param act      上下文，提供网络判断
     * @param module   模块标识
     * @param fileType 文件类型
     * @param view     需要上传的view
     * @param handler  子线程通知主线程的句柄
     */
    public void uploadViewScreenshot(final Activity act,
                                     String module,
                                     String fileType,
                                     final View view,
                                     final Handler handler) {

        // 判断网络是否可用
        if (!NetworkUtil.isAvailable(act)) {
            // No network: toast and return, with no message sent to the handler.
            ToastUtil.show(act, act.getResources().getString(R.string.no_network_please_check));
            return;
        }

        // A null view also returns silently.
        if (view == null) {
            return;
        }

        // 获取视图的截图
        Bitmap bm = BitmapUtil.fromView(view);
        // 截图转换成字节数组
        byte[] imageBytes = BitmapUtil.toBytes(bm, Bitmap.CompressFormat.PNG);

        UpProgressHandler upProgressHandler = new UpProgressHandler() {

            @Override
            public void progress(String key, double percent) {
                String imagePercent = "imagePercent:\t";
                Logger.e("qiniu", imagePercent + percent * 100.0 + "%");
            }
        };

        UpCompletionHandler upCompletionHandler = new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                try {
                    String statusCode = "statusCode:\t";
                    Logger.e("qiniu", statusCode + qiniuErrorName(info.statusCode));

                    if (info != null && info.isOK() && response != null) {
                        String path = response.getString("path");
                        String imagePath = "imagePath:\t\t";
                        String baseUrl = response.getString("base_url");
                        Logger.e("qiniu", imagePath + baseUrl + path);

                        // The success message carries only MSG_SUCCESS; the screenshot's URL is
                        // logged but not sent to the handler.
                        Message message = handler.obtainMessage();
                        message.what = MSG_SUCCESS;
                        handler.sendMessage(message);
                    } else {
                        // With no list to clear, the failure helpers only send MSG_FAILED.
                        notifyUploadFailedQuietly(null, handler);
                    }
                } catch (JSONException e) {
                    notifyUploadFailedQuietly(null, handler);
                    e.printStackTrace();
                } catch (Exception e) {
                    // Any other exception from this callback also sends MSG_FAILED.
                    notifyUploadFailedQuietly(null, handler);
                }
            }
        };
        UpCancellationSignal upCancellationSignal = new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                return false;
            }
        };
        Map<String, String> params = new HashMap<>();
        params.put("x:module", module);
        // Like uploadBitmapWithHandler, the file type is sent as "x:ftype".
        params.put("x:ftype", fileType);
        UploadOptions uploadOptions = new UploadOptions(params, null, false, upProgressHandler, upCancellationSignal);

        // 上传
        upToken = UserPrefs.getUserTokenValue(AppUtil.getAppContext(), "up_token");
        // Skipped without a shared manager or token, and then the handler receives no message.
        if ((uploadManager != null) && !TextUtils.isEmpty(upToken)) {
            uploadManager.put(imageBytes, null, upToken, upCompletionHandler, uploadOptions);
        }
    }

// ------------------------- 以下是 辅助方法 -------------------------

    /**
     * 上传失败
     *
     * @param imgUrlList 上传失败并且清空获取的图片链接集合
     * @param handler    发送消息
     */
    private static void notifyUploadFailed(ArrayList<String> imgUrlList, Handler handler) {
        // Clearing keeps the caller from holding URLs gathered before the failure.
        if (imgUrlList != null) {
            imgUrlList.clear();
        }
        if (handler != null) {
            handler.sendEmptyMessage(MSG_FAILED);
        }
    }

    /**
     * Does the same two steps as notifyUploadFailed: clear the list if present, then send an empty
     * MSG_FAILED if a handler exists.
     */
    private static void notifyUploadFailedQuietly(ArrayList<String> imgUrlList, Handler handler) {
        if (imgUrlList != null) {
            imgUrlList.clear();
        }
        if (handler != null) {
            handler.sendEmptyMessage(MSG_FAILED);
        }
    }

    /**
     * Turns the SDK's zero and negative status codes into readable names for the logs; any other
     * code, such as 200, comes back as its number, e.g. "200".
     */
    private static String qiniuErrorName(int statusCode) {
        if (statusCode == -1) {
            return "NetworkError";
        } else if (statusCode == 0) {
            return "UnknownError";
        } else if (statusCode == -1001) {
            return "TimedOut";
        } else if (statusCode == -1003) {
            return "UnknownHost";
        } else if (statusCode == -1004) {
            return "CannotConnectToHost";
        } else if (statusCode == -1005) {
            return "NetworkConnectionLost";
        }

        return statusCode + "";
    }

    /**
     * 单图上传完成回调
     */
    public interface SingleUploadCallback {
        /**
         * Gets the relative path from the server's response, not a full URL.
         */
        void onSuccess(String path);

        /**
         * Called on a null or unreadable response; the no-network and no-token cases do not call
         * it.
         */
        void onFailure();
    }


    private ImageUploader() {
        // These timeouts apply only to the shared manager used by the instance methods.
        Configuration config = new Configuration.Builder()
                .connectTimeout(10)           // 链接超时
                .responseTimeout(60)          // 服务器响应超时
                .build();

        // Starts the progress counter at zero; each batch resets it again before it uploads.
        completedCount = 0;
        // The token is first read from preferences here. The instance methods read "up_token"
        // again before each upload, like the static methods do on every call.
        upToken = UserPrefs.getUserTokenValue(AppUtil.getAppContext(), "up_token");
        // The upload manager is a static field, but only this constructor assigns it.
        // It stays null until getInstance() has been called at least once.
        uploadManager = new UploadManager(config);
    }

}
