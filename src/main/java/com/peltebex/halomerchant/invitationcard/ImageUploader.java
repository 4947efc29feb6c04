/*
 * Uploads an invitation-card image to Qiniu storage. The image is either a local file given by
 * path, or a region cut from the bitmap of an HLTouchImageView and encoded as PNG bytes. Each call
 * builds its own UploadManager with a 10-second connect timeout and a 60-second response timeout,
 * and starts no upload when the token is empty. On success the completion callback appends an
 * entry to the caller's list and posts the whole list to the caller's Handler under
 * "img_urls_list", with what 3 for a local upload and what 2 for a cropped one. On failure the
 * list is cleared and what 9 is sent.
 */
package com.peltebex.halomerchant.invitationcard;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.common.log.Logger;
import com.peltebex.app.util.BitmapUtil;
import com.peltebex.halomerchant.invitationcard.bean.JsBean;
import com.peltebex.halomerchant.invitationcard.view.HLTouchImageView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传工具类
 */
public class ImageUploader {

    /**
     * Uploads the file at jsBean.local_image_path. No key is passed, so the stored location is
     * learned only from the response's "path" and "base_url". imgUrlsList is shared with the
     * caller, so successful calls keep adding to the same list.
     */
    public static void uploadLocalImage(JsBean jsBean, String token, final ArrayList<String> imgUrlsList, final Handler mHandler) {
        final String local_image_path = jsBean.local_image_path;
        UpProgressHandler upProgressHandler = new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                // percent is a fraction from 0 to 1, so 0.42 is logged as "42.0%".
                Logger.e("imagepercent", (percent * 100) + "%");
            }
        };
        //上传完成结果回调
        UpCompletionHandler upCompletionHandler = new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                try {
                    Logger.e("statusCode", errorCodeToName(info.statusCode));
                    // A missing info, a non-OK response or an absent JSON body all count as
                    // failure and go to the shared failure path.
                    if (info == null || !info.isOK() || response == null) {
                        onUploadFailed(imgUrlsList, mHandler);
                        return;
                    }
                    // getString throws JSONException if either key is missing; the catch below
                    // then treats it as a failed upload.
                    String path = response.getString("path");
                    String base_url = response.getString("base_url");
                    Logger.e("ResponseInfo", "" + response.toString());
                    // Local uploads store the full URL: base_url "B/" plus path "p.png" gives
                    // "B/p.png".
                    imgUrlsList.add(base_url + path);
                    Message msg = mHandler.obtainMessage();
                    Bundle b = new Bundle();// 存放数据
                    // The whole list is sent, so the receiver sees every entry collected so far,
                    // not just this upload's.
                    b.putStringArrayList("img_urls_list", imgUrlsList);
                    msg.setData(b);
                    // what 3 marks a successful local upload. Cropped uploads use 2, and failures
                    // use 9.
                    msg.what = 3;
                    mHandler.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                    onUploadFailed(imgUrlsList, mHandler);
                }
            }
        };
        UpCancellationSignal c = new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                // The upload is never cancelled, so once put starts it runs until it succeeds or
                // fails.
                return false;
            }
        };
        HashMap<String, String> params = new HashMap<String, String>();
        // The "x:" prefix marks a Qiniu custom variable, so the module name travels with the
        // upload to the server.
        params.put("x:module", "v2_invite_image");
        // The arguments are params, then no explicit MIME type, then no CRC check, then the
        // progress logger and the never-cancel signal.
        UploadOptions uploadOptions = new UploadOptions(params, null, false, upProgressHandler, c);
        Configuration config = new Configuration.Builder()
                .connectTimeout(10)
                .responseTimeout(60)
                .build();
        UploadManager uploadManager = new UploadManager(config);
        // With an empty or null token nothing is uploaded and no message at all reaches the
        // Handler, so a caller waiting for 2, 3 or 9 receives nothing.
        if (!TextUtils.isEmpty(token)) {
            uploadManager.put(local_image_path, null, token, upCompletionHandler,
                    uploadOptions);
        }
    }

    /**
     * 上传裁切图
     */
    public static void uploadCroppedImage(HLTouchImageView hltm, JsBean jsBean, String token, final ArrayList<String> imgUrlsList, final Handler mHandler) {
        // The crop rectangle comes from the JsBean crop fields, which
        // InvitationCardRenderer.addTouchImageEditor fills in screen pixels for the centred crop
        // frame.
        Bitmap croppedImageBitmap = BitmapUtil.cropBitmap(
                hltm.getCurrnetBitmap(), jsBean.crop_left,
                jsBean.crop_top, jsBean.crop_width, jsBean.crop_height);
        // PNG keeps the cropped pixels lossless before upload.
        byte[] croppedImageByte = BitmapUtil.bitmapToBytes(croppedImageBitmap,
                Bitmap.CompressFormat.PNG);
        UpProgressHandler upProgressHandler = new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                Logger.e(this + "imagePercent", (percent * 100) + "%");
            }
        };
        UpCompletionHandler upCompletionHandler = new UpCompletionHandler() {

            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                try {
                    Logger.e("statusCode", errorCodeToName(info.statusCode));
                    if (info == null || !info.isOK() || response == null) {
                        onCroppedUploadFailed(imgUrlsList, mHandler);
                        return;
                    }
                    String path = response.getString("path");
                    String base_url = response.getString("base_url");
                    Logger.e("ResponseInfo", base_url + path);
                    // Unlike the local upload, only the relative path is stored; base_url is only
                    // logged.
                    imgUrlsList.add(path);
                    Logger.e("imageSize", imgUrlsList.size() + "----");

                    Message msg = mHandler.obtainMessage();
                    Bundle b = new Bundle();// 存放数据
                    b.putStringArrayList("img_urls_list", imgUrlsList);
                    msg.setData(b);
                    // what 2 marks a successful cropped upload.
                    msg.what = 2;
                    mHandler.sendMessage(msg);
                } catch (JSONException e) {
                    onCroppedUploadFailed(imgUrlsList, mHandler);
                    e.printStackTrace();
                }
            }

        };
        UpCancellationSignal c = new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                return false;
            }
        };
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("x:module", "v2_invite_image");
        UploadOptions uploadOptions = new UploadOptions(params, null, false, upProgressHandler, c);
        Configuration config = new Configuration.Builder()
                .connectTimeout(10)
                .responseTimeout(60)
                .build();
        UploadManager uploadManager = new UploadManager(config);
        // The upload is skipped when the token is empty or when encoding gave no bytes; in either
        // case no message is sent.
        if (!TextUtils.isEmpty(token) && croppedImageByte != null && croppedImageByte.length > 0) {
            uploadManager.put(croppedImageByte, null, token,
                    upCompletionHandler, uploadOptions);
        }
    }

    /**
     * Clearing also drops URLs from earlier successful uploads in the same batch, so one failure
     * resets the whole list before what 9 is sent.
     */
    private static void onUploadFailed(ArrayList<String> imgUrlsList, Handler mHandler) {
        imgUrlsList.clear();
        mHandler.sendEmptyMessage(9);
    }

    private static void onCroppedUploadFailed(ArrayList<String> imgUrlsList, Handler mHandler) {
        imgUrlsList.clear();
        mHandler.sendEmptyMessage(9);
    }

    /**
     * Maps the SDK's client-side status codes to readable names for the log. Any other code is
     * returned as its number, so 401 becomes "401".
     */
    private static String errorCodeToName(int statusCode) {
        if (statusCode == -1)
            return "NetworkError";
        else if (statusCode == 0)
            return "UnknownError";
        else if (statusCode == -1001)
            return "TimedOut";
        else if (statusCode == -1003)
            return "UnknownHost";
        else if (statusCode == -1004)
            return "CannotConnectToHost";
        else if (statusCode == -1005)
            return "NetworkConnectionLost";
        return statusCode + "";
    }
}
