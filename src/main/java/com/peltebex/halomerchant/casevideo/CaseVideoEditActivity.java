/*
 * Edits a case video's texts, then builds a new video file from it. The form is filled from the
 * BaseCaseVideoItem passed by launch. Save checks four fields and posts the edit. On success it
 * loads the returned cover image with Glide, saves it through ImageSaver, downloads the source
 * video with VideoDownloader, and passes cover, source and output paths to FFmpegHelper with the
 * handler. The handler gets start, progress, done and failure messages; when done it stores the
 * output path on the item and opens the preview after 300 ms. One progress dialog covers the whole
 * chain, and each failure step closes it.
 */
package com.peltebex.halomerchant.casevideo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.timechoose.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.gyf.barlibrary.ImmersionBar;
import com.peltebex.app.listener.ClickListener;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.ShareUtils;
import com.peltebex.halomerchant.baserooter.HaloBaseSmartActivity;
import com.peltebex.halomerchant.casevideo.bean.BaseCaseVideoItem;
import com.peltebex.halomerchant.casevideo.bean.EditVideoBean;
import com.peltebex.halomerchant.casevideo.ffmpegvideo.FFmpegHelper;
import com.peltebex.halomerchant.casevideo.loading.LoadingVideoDialog;
import com.peltebex.halomerchant.casevideo.util.ImageSaver;
import com.peltebex.halomerchant.common.ApiConfig;
import com.liulishuo.filedownloader.exception.FileDownloadOutOfSpaceException;

import java.util.Calendar;
import java.util.Date;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClient;
import library.ui.util.KeyboardUtils;
import library.ui.util.TextViewHelper;
import library.ui.util.TimeUtils;

import tencent.tls.tools.MD5;

/**
 * 案例视频编辑页面
 */
public class CaseVideoEditActivity extends HaloBaseSmartActivity {
    /**
     * Intent extra key written by launch and read in setupContent.
     */
    private static final String videoItemKey = "video_item";

    /**
     * Tag for the edit request; onSuccess2 and onComplete2 switch on it.
     */
    private static final String editDataTag = "request_edit_video_data";
    private BaseCaseVideoItem videoItem;

    /**
     * Set in fillForm from the item and sent as the id URL part of the edit request.
     */
    private String itemId;
    private String videoUrl;
    /**
     * Output size from the edit reply, joined as width "x" height for FFmpeg, e.g. "720" and
     * "1280" give "720x1280".
     */
    private String videoWidth;
    private String videoHeight;

    /**
     * Filled from the same video_src as videoUrl; used as the download key and, with a timestamp,
     * hashed into the output file name.
     */
    private String videoSourceKey;

    /**
     * Both set when the download succeeds; the handler later reads outputVideoPath for the media
     * scan and the preview.
     */
    private String rawVideoPath;
    private String outputVideoPath;
    /**
     * Selected date plus one day, in milliseconds; set each time the picker confirms.
     */
    private long earliestTime;

    private FrameLayout titleFrame;
    private EditText titleEdit;
    private EditText companyEdit;
    private EditText subTitleEdit;
    //挑选时间
    private TextView dateText;
    //时间选择
    private TimePickerView timePicker;

    //视频下载类
    private VideoDownloader videoTask;
    //图片
    private Bitmap coverBitmap;
    /**
     * 进度对话框
     */
    private LoadingVideoDialog progressDialog;

    /**
     * Puts the item into the intent as a serializable extra, which setupContent reads back, and
     * slides the new screen in from the right.
     */
    public static void launch(Activity activity, BaseCaseVideoItem videoItem) {
        Intent intent = new Intent(activity, CaseVideoEditActivity.class);
        intent.putExtra(videoItemKey, videoItem);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void initParams(Bundle parms) {
        setContentView(R.layout.activity_edit_case_video);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.setTitleBar(this, titleFrame);
    }

    @Override
    public void initView() {
        super.initView();
        timePicker = ViewUtil.findView(rootView, R.id.pickc_view_groom_dadaline);
        companyEdit = ViewUtil.findView(rootView, R.id.etCompanyName);
        titleEdit = ViewUtil.findView(rootView, R.id.etTitle);
        subTitleEdit = ViewUtil.findView(rootView, R.id.etArticle);
        titleFrame = ViewUtil.findView(rootView, R.id.frameTitle);
        dateText = ViewUtil.findView(rootView, R.id.tvGroomDaddLineDate);
        initTimePicker();
    }

    private void initTimePicker() {
        Calendar cal = Calendar.getInstance();
        // Allows the current year through four years later, five years in total.
        timePicker.setYearRange(cal.get(Calendar.YEAR), cal.get(Calendar.YEAR) + 4);
        timePicker.setTime(new Date());
        timePicker.setCyclicRolling(true);
        timePicker.setCancelable(true);
        timePicker.setConfirmAndCancelText("确认", "取消");
        timePicker.setConfirmAndCancelTextSize(14);
        timePicker.setWheelViewContentTextSize(18);
        timePicker.setType(TimePickerView.Type.YEAR_MONTH_DAY);
        timePicker.setConfirmAndCancelTextBgSelector(R.color.color_selector_btn);
        timePicker.setBackGroundColor(getResources().getColor(R.color.my_transparent_color));
        timePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Dates picked here are shown in dot format; dates from the server may use dashes,
                // which the click handler also parses.
                String dateTime = TimeUtils.formatDate(date, TimeUtils.dotDateFormat);
                long currentTime = System.currentTimeMillis();
                com.common.log.Logger.e("dateTime", "\ncurrentTime:" + currentTime + "\nselectedTime：" + date.getTime());
                //选中的时间
                earliestTime = date.getTime() + 86400000L;
                if (earliestTime > currentTime) {
                    if (!TextUtils.isEmpty(dateTime)) {
                        dateText.setText(dateTime);
                    }
                } else {
                    ToastUtil.showToast(CaseVideoEditActivity.this, "选择时间不能早于当前时间");
                }
            }
        });
    }

    @Override
    public void afterInit() {
        super.afterInit();
        ViewUtil.findView(rootView, R.id.llChooseTime).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                // The picker only opens when isShowing() is false, so repeated taps do not
                // reopen it.
                if (!timePicker.isShowing()) {
                    // Closes the soft keyboard so it does not cover the picker.
                    KeyboardUtils.hideKeyboard(timePicker);
                    // Starts the picker at the date now shown. The text is parsed with the dash or
                    // dot format, depending on which separator it has; other text leaves the
                    // picker's last time as is.
                    String str = dateText.getText().toString().trim();
                    if (!TextUtils.isEmpty(str)) {
                        if (str.contains("-")) {
                            timePicker.setTime(TimeUtils.toDate(TimeUtils.parseTime(str, TimeUtils.dateFormat)));
                        } else if (str.contains(".")) {
                            timePicker.setTime(TimeUtils.toDate(TimeUtils.parseTime(str, TimeUtils.dotDateFormat)));
                        }
                    }
                    timePicker.show();
                }
            }
        });
        rightTitleView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                // Passing true selects the same request code that CaseVideoActivity uses for its
                // dialog requests.
                submitEdit(true);
            }
        });
    }

    @Override
    public void setupContent() {
        super.setupContent();
        centerTitleView.setText(getResources().getString(R.string.change_content));
        rightTitleView.setText(getResources().getString(R.string.save));
        // The item must be in the intent: fillForm reads its fields at once, and submitEdit writes
        // to it later.
        videoItem = (BaseCaseVideoItem) getIntent().getSerializableExtra(videoItemKey);
        fillForm(videoItem);
    }

    @Override
    protected boolean isRefreshEnabled() {
        // Turns off pull-to-refresh for this form.
        return false;
    }

    /**
     * 提交内容
     */
    private void submitEdit(boolean showDialog) {
        // Fields are checked in order: company, title, sub-text, date. The first empty one shows a
        // toast and returns before any dialog or request.
        String companyName = companyEdit.getText().toString().trim();
        String title = titleEdit.getText().toString().trim();
        String subTitle = subTitleEdit.getText().toString().trim();
        String date = dateText.getText().toString().trim();
        if (TextUtils.isEmpty(companyName)) {
            ToastUtil.showToast(this, "公司名不能为空");
            return;
        }
        if (TextUtils.isEmpty(title)) {
            ToastUtil.showToast(this, "主标题不能为空");
            return;
        }
        if (TextUtils.isEmpty(subTitle)) {
            ToastUtil.showToast(this, "副文案不能为空");
            return;
        }
        if (TextUtils.isEmpty(date)) {
            ToastUtil.showToast(this, "时间不能为空");
            return;
        }
        // The item is updated locally before the request is sent, so the new texts stay on it even
        // if the request fails.
        videoItem.title = title;
        videoItem.sub_title = subTitle;
        videoItem.date = date;
        // The progress dialog is created before the request. Every failure path below closes it
        // again with dismissProgressDialog().
        showProgressDialog();
        setProgressMessage("正在为您下载资源");
        // The id goes into the URL; the four texts go as parameters.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().addUrlPart("id", itemId).add("title", title).add("sub_title", subTitle).add("date", date).add("company", companyName).build();
        HaloHttpClient.getInstance(this).sendRequest(2004, 4001, showDialog ? 3001 : 3002, 5004, editDataTag, entity, ApiConfig.CASE_VIDEO_UPLOAD_URL, EditVideoBean.class, this);
    }

    @Override
    public void onSuccess2(String tag, int statusCode, String message, BaseHaloBean o) {
        super.onSuccess2(tag, statusCode, message, o);
        switch (tag) {
            case editDataTag:
                // Only an iRet of "1" starts the build chain; any other value closes the dialog
                // and shows the server's info text.
                if ("1".equals(o.iRet)) {
                    EditVideoBean bean = (EditVideoBean) o;
                    // A success reply without data closes the dialog with no message.
                    if (bean.data == null) {
                        dismissProgressDialog();
                    } else {
                        videoWidth = bean.data.width;
                        videoHeight = bean.data.height;
                        // Loads the returned cover URL as a Bitmap; the callbacks below run only
                        // after Glide has the image.
                        Glide.with(this).load(bean.data.image).asBitmap().into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                                coverBitmap = resource;
                                // The saved cover path is passed on to the FFmpeg call as its
                                // first argument.
                                ImageSaver.saveBitmap(CaseVideoEditActivity.this, coverBitmap, new ImageSaver.ImageSaveCallback() {
                                    @Override
                                    public void onStart() {
                                        com.common.log.Logger.e("currentThread", "currentThread:start\t" + Thread.currentThread().getName());
                                    }

                                    @Override
                                    public void onSuccess(final String path) {
                                        com.common.log.Logger.e("currentThread", "currentThread:success\t" + Thread.currentThread().getName());
                                        com.common.log.Logger.e("phone_path", "saveImagePath:\t" + path);
                                        com.common.log.Logger.e("phone_path", "开始下载原始视频：mShareVideoUrl:" + videoUrl);
                                        // The download starts only after the cover is saved, so
                                        // the cover file exists before compressVideo runs.
                                        videoTask = new VideoDownloader(CaseVideoEditActivity.this, videoUrl, videoSourceKey, new VideoDownloader.DownloadCallback() {
                                            @Override
                                            public void onSuccess(String dirPath, String fileName) {
                                                // Plain concatenation, so the path is only right if
                                                // dirPath ends with a separator.
                                                rawVideoPath = dirPath + fileName;
                                                // Hashing the key with the current time gives each
                                                // run a new output name, ending in "out.mp4", in the
                                                // download folder.
                                                outputVideoPath = dirPath + MD5.toMD5(videoSourceKey + System.currentTimeMillis()) + "out.mp4";
                                                com.common.log.Logger.e("phone_path", "原始视频下载成功：原始保存路径:" + rawVideoPath);
                                                // The handler passed here receives the start,
                                                // progress, done and failure messages handled below.
                                                FFmpegHelper.getInstance(CaseVideoEditActivity.this).compressVideo(path, rawVideoPath, outputVideoPath, videoWidth + "x" + videoHeight, handler);
                                            }

                                            @Override
                                            public void onFailure(Throwable e) {
                                                // Out of disk space gets its own message; all other
                                                // download errors ask the user to check the network.
                                                // Both close the dialog.
                                                if (e instanceof FileDownloadOutOfSpaceException) {
                                                    ToastUtil.showToast(CaseVideoEditActivity.this, "视频下载失败，磁盘空间不足");
                                                    dismissProgressDialog();
                                                } else {
                                                    ToastUtil.showToast(CaseVideoEditActivity.this, "视频下载失败，请检查网络后重试");
                                                    dismissProgressDialog();
                                                }
                                            }
                                        });
                                        videoTask.start();
                                    }

                                    @Override
                                    public void onFailure(String message) {
                                        dismissProgressDialog();
                                        com.common.log.Logger.e("currentThread", "currentThread:failed\t" + Thread.currentThread().getName());
                                        ToastUtil.showToast(CaseVideoEditActivity.this, "保存失败");
                                    }
                                });
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                dismissProgressDialog();
                                ToastUtil.showToast(CaseVideoEditActivity.this, "保存失败");
                            }
                        });
                    }
                } else {
                    dismissProgressDialog();
                    ToastUtil.showToast(this, o.info);
                }
                break;
        }
    }

    @Override
    public void onComplete2(String tag, int statusCode, String message, BaseHaloBean o) {
        // For the edit request, shows the error for the status and message, then closes the
        // dialog.
        switch (tag) {
            case editDataTag:
                showError(statusCode, message);
                dismissProgressDialog();
                break;
        }
    }

    /**
     * 填充表单
     */
    private void fillForm(BaseCaseVideoItem bean) {
        // videoUrl and videoSourceKey are both taken from video_src.
        itemId = bean.id;
        String companyName = bean.company;
        String title = bean.title;
        String sub_title = bean.sub_title;
        String date = bean.date;
        videoUrl = bean.video_src;
        videoSourceKey = bean.video_src;
        TextViewHelper.setTextWithFallbackVisibility(titleEdit, title, false);
        // Sets the title a second time with the cursor placed at the end of the text.
        setTextAndSelectEnd(titleEdit, title);
        TextViewHelper.setTextWithFallbackVisibility(companyEdit, companyName, false);
        TextViewHelper.setTextWithFallbackVisibility(subTitleEdit, sub_title, false);
        // Shows the server's date string as it is; the picker parses it later by its separator.
        TextViewHelper.setTextWithFallbackVisibility(dateText, date, false);
    }

    /**
     * Created on the activity's thread, so its messages and delayed tasks run on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 视频合成完成
                case 8738:
                    // Takes the final progress from arg1, gives the output file to
                    // ImageSaver.scanFile, and stores its path on the item before sharing and
                    // preview.
                    updateProgress(msg.arg1);
                    ImageSaver.scanFile(CaseVideoEditActivity.this, outputVideoPath);
                    videoItem.edit_video_src = outputVideoPath;
                    setProgressMessage("恭喜~制作完成");
                    ShareUtils.shareContent(CaseVideoEditActivity.this, "makeVideo", videoItem.id, videoItem.title);
                    com.common.log.Logger.e("phone_path", "视频合成成功,合成视频保存路径:" + outputVideoPath);
                    // The preview opens 300 ms after completion, and the dialog is closed in the
                    // same task; onDestroy removes this task if it is still waiting.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CaseVideoPreviewActivity.start(CaseVideoEditActivity.this, videoItem, true);
                            dismissProgressDialog();
                        }
                    }, 300L);
                    break;
                // 视频合成失败
                case 13107:
                    // A failed build closes the dialog without showing a message.
                    dismissProgressDialog();
                    break;
                // 视频合成开始
                case 4369:
                    setProgressMessage("正在为您制作视频");
                    // Switches the dialog text from downloading to building, and shows the
                    // progress display with the starting value from arg1.
                    showProgress(msg.arg1);
                    com.common.log.Logger.e("phone_path", "合成视频开始。。。");
                    break;
                // 合成进度更新
                case 17476:
                    updateProgress(msg.arg1);
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a running download and the posted preview start, and closes the dialog before
        // FFmpegHelper is released, so no dialog outlives the activity.
        if (videoTask != null) videoTask.cancel();
        handler.removeCallbacksAndMessages(null);
        dismissProgressDialog();
        // Releases the FFmpegHelper instance this screen used for compressVideo.
        FFmpegHelper.getInstance(CaseVideoEditActivity.this).release();
    }

    /**
     * 显示视频制作进度对话框
     */
    private void showProgressDialog() {
        // Builds a new dialog on every save; the field then points to it, so the helpers below act
        // on the newest dialog.
        progressDialog = new LoadingVideoDialog(this);
        progressDialog.showDialog(300, true, true, R.style.DialogAnimation, false, Gravity.CENTER, true);
    }

    /**
     * 关闭合成动画
     */
    private void dismissProgressDialog() {
        // All the dialog helpers check for null, so they do nothing before the first save.
        if (progressDialog != null)
            progressDialog.dismissDialog();
    }

    /**
     * 更新进度对话框的提示文字
     */
    private void setProgressMessage(String str) {
        if (progressDialog != null)
            progressDialog.setMessage(str);
    }

    /**
     * Makes the progress display visible with a starting value; updateProgress then changes only
     * the value.
     */
    private void showProgress(int progress) {
        if (progressDialog != null)
            progressDialog.showProgress(progress);
    }

    private void updateProgress(int progress) {
        if (progressDialog != null)
            progressDialog.setProgress(progress);
    }

}
