/*
 * Lets a merchant send case photos for review. initView shows the upload counts from the
 * CaseReductionStatus extra and a three-column grid of picked photos plus an add tile, and
 * onActivityResult takes what the case search and image picker return. submit checks the input,
 * uploads the images through ImageUploader and hands their ids to sendForReview; the answer comes
 * back in onSuccess2 under REQUEST_UPLOAD_TAG, and a success calls onSentForReview. selectedImages
 * is the one list of chosen photos: showImages rebuilds the grid from it after each change, and
 * the photo binder holds the same list.
 */
package com.peltebex.halomerchant.casereduction;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.peltebex.app.listener.ClickListener;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.halomerchant.casereduction.bean.AddMoreImageBean;
import com.peltebex.halomerchant.casereduction.bean.ChoosePhotoBean;
import com.peltebex.halomerchant.casereduction.binder.AddMoreImageBinder;
import com.peltebex.halomerchant.casereduction.binder.ChoosePhotoBinder;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.homepage.fragment.bean.CaseReductionStatus;
import com.peltebex.halomerchant.order.bean.CaseBeanDataList;
import com.peltebex.halomerchant.sharepics.PhotoViewActivity;
import com.peltebex.halomerchant.util.ImageUploader;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClient;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 案例还原上传: the merchant's upload counts (uploaded, under review, refused, passed), then a case
 * (picked in SearchCaseActivity) and up to nine photos of it, uploaded and sent for review. The
 * title bar opens the review list.
 */
public class CaseReductionActivity extends HaloBaseHttpAppActivity {

    private static final String EXTRA_STATUS = "case_reduction_status";
    /**
     * Protected so a subclass's request uses the same tag and its answer is still handled by
     * onSuccess2 here.
     */
    protected static final String REQUEST_UPLOAD_TAG = "request_case_recover_upload";
    /**
     * Cap on chosen photos, kept by the picker limit, the add tile and the result loop.
     */
    private static final int MAX_IMAGES = 9;
    /**
     * Request and result codes are paired in onActivityResult: a chosen case counts only with
     * REQUEST_CHOOSE_CASE and RESULT_CASE_CHOSEN, picked images only with REQUEST_PICK_IMAGES and
     * the picker's RESULT_CODE_ITEMS.
     */
    private static final int REQUEST_CHOOSE_CASE = 9;
    private static final int RESULT_CASE_CHOSEN = 8197;
    private static final int REQUEST_PICK_IMAGES = 4097;

    /**
     * Counts shown at the top; handed to the review list and raised in place by onSentForReview.
     */
    protected CaseReductionStatus status;
    /**
     * The chosen case, null until the case search returns one; sendForReview reads its id.
     */
    private CaseBeanDataList goods;
    /**
     * Chosen photos in pick order; the photo binder gets this same list, so removals made here are
     * what it sees after showImages.
     */
    private final ArrayList<ImageItem> selectedImages = new ArrayList<>();
    private final Items items = new Items();
    private MultiTypeAdapter adapter;
    protected TextView caseView;

    public static void start(Activity activity, CaseReductionStatus status) {
        startWithStatus(activity, status);
    }

    public static void startWithStatus(Activity activity, CaseReductionStatus status) {
        Intent intent = new Intent(activity, CaseReductionActivity.class);
        intent.putExtra(EXTRA_STATUS, status);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void initParams(Bundle parms) {
        setContentView(R.layout.activity_case_reduction);
        // A missing extra becomes an empty status, so initView can always read the four counts.
        status = (CaseReductionStatus) getIntent().getSerializableExtra(EXTRA_STATUS);
        if (status == null) {
            status = new CaseReductionStatus();
        }
    }

    @Override
    public void initView() {
        super.initView();
        centerTitleView.setText("案例还原");
        rightTitleView.setText("审核列表");
        ((TextView) findViewById(R.id.tv_total)).setText(String.valueOf(status.total));
        ((TextView) findViewById(R.id.tv_uncheck)).setText(String.valueOf(status.uncheck));
        ((TextView) findViewById(R.id.tv_refuse)).setText(String.valueOf(status.refuse));
        ((TextView) findViewById(R.id.tv_checked)).setText(String.valueOf(status.checked));
        caseView = (TextView) findViewById(R.id.tvChooseCase);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new MultiTypeAdapter();
        adapter.register(ChoosePhotoBean.class, new ChoosePhotoBinder()
                .setType(ChoosePhotoBinder.TYPE_ADD_PUBLISH_KEY)
                .setImages(selectedImages)
                .setOnPhotoClickListener(new ChoosePhotoBinder.OnPhotoClickListener() {
                    @Override
                    public void onClickWithImages(View view, int position, ArrayList<ImageItem> images) {
                        List<String> paths = new ArrayList<>();
                        for (ImageItem image : images) {
                            // Picked images carry local file paths, so the preview gets them as
                            // file URIs.
                            paths.add("file://" + image.path);
                        }
                        PhotoViewActivity.start(CaseReductionActivity.this, paths, position);
                    }

                    @Override
                    public void onClick(View view, int position) {
                        // Guards the removal against a position outside the chosen photos.
                        if (position >= 0 && position < selectedImages.size()) {
                            selectedImages.remove(position);
                            showImages();
                        }
                    }
                }));
        adapter.register(AddMoreImageBean.class, new AddMoreImageBinder()
                .setOnItemClickListener(new AddMoreImageBinder.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        pickImages();
                    }
                }));
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
        // With nothing chosen, the grid holds only the add tile.
        showImages();
    }

    @Override
    protected void initListener() {
        super.initListener();
        rightTitleView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // The review list gets the same status object this screen shows.
                CaseReviewListActivity.start(CaseReductionActivity.this, status);
            }
        });
        caseView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                SearchCaseActivity.start(CaseReductionActivity.this);
            }
        });
        findViewById(R.id.tvRule).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                startActivity(new Intent(CaseReductionActivity.this, ReductionRoleActivity.class));
            }
        });
        findViewById(R.id.tvSubmit).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                submit();
            }
        });
    }

    @Override
    public void setupContent() {
        super.setupContent();
    }

    /**
     * The photos, the first marked as the cover, then the add tile while fewer than nine are chosen.
     */
    private void showImages() {
        // Items are rebuilt from selectedImages on every change, so the cover mark moves to
        // whichever photo is now first; three photos give four tiles, nine give nine.
        items.clear();
        for (int i = 0; i < selectedImages.size(); i++) {
            ChoosePhotoBean photo = new ChoosePhotoBean();
            photo.imgUrl = selectedImages.get(i).path;
            photo.isSetFirst = i == 0;
            items.add(photo);
        }
        if (selectedImages.size() < MAX_IMAGES) {
            items.add(new AddMoreImageBean(true));
        }
        adapter.notifyDataSetChanged();
    }

    private void pickImages() {
        ImagePicker.getInstance().setCrop(false);
        // The picker may only add what fits: with seven chosen it allows two more.
        ImagePicker.getInstance().setSelectLimit(MAX_IMAGES - selectedImages.size());
        startActivityForResult(new Intent(this, ImageGridActivity.class), REQUEST_PICK_IMAGES);
    }

    private void submit() {
        // Checks run case first, then photos, and nothing is uploaded until both pass.
        if (goods == null && needsCase()) {
            ToastUtil.show(this, "请选择案例");
            return;
        }
        if (selectedImages.isEmpty()) {
            ToastUtil.show(this, "请上传案例图片");
            return;
        }
        // The loading dialog opened in onStart is closed on upload failure here, or in onSuccess2
        // once the review request answers.
        ImageUploader.getInstance().uploadImages(this, "case_recover", selectedImages, new ImageUploader.UploadListener() {
            @Override
            public void onStart() {
                showLoadingDialog();
            }

            @Override
            public void onProgress(String progress) {
            }

            @Override
            public void onFailure() {
                hideLoadingDialog();
                ToastUtil.show(CaseReductionActivity.this, "图片上传失败");
            }

            @Override
            public void onSuccess(String imageIds) {
                // Hands the uploaded image ids to the overridable request, so a subclass only
                // changes what is sent.
                sendForReview(imageIds);
            }
        });
    }

    /**
     * A new upload names its case; a re-upload (CaseReTryUpReductionActivity) keeps the case of
     * the record it replaces.
     */
    protected boolean needsCase() {
        return true;
    }

    protected void sendForReview(String imageIds) {
        // goods is set here: submit returns early when it is null and needsCase is true, and
        // CaseReTryUpReductionActivity, which answers false, overrides this method too.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("goods_id", goods.id)
                .add("images", imageIds)
                .build();
        // The answer arrives in onSuccess2 under REQUEST_UPLOAD_TAG.
        HaloHttpClient.getInstance(this).sendRequest(2002, 4001, REQUEST_UPLOAD_TAG, entity,
                ApiConfig.CASE_RECOVER_UPLOAD_URL, BaseHaloBean.class, this);
    }

    @Override
    public void onSuccess2(String tag, int code, String message, BaseHaloBean bean) {
        super.onSuccess2(tag, code, message, bean);
        // Only the upload request is handled here; the dialog closes and the server's info is
        // shown whatever the result, and ToastUtil skips it when empty.
        if (REQUEST_UPLOAD_TAG.equals(tag)) {
            hideLoadingDialog();
            ToastUtil.show(this, bean.info);
            // Only an iRet of "1" counts as sent; any other value leaves the screen and its photos
            // as they are.
            if ("1".equals(bean.iRet)) {
                onSentForReview();
            }
        }
    }

    /**
     * A new upload counts as one more under review and opens the review list in place of this
     * screen.
     */
    protected void onSentForReview() {
        // Both counts go up by one before the status is passed on, so the status handed over
        // already includes the new record.
        status.total++;
        status.uncheck++;
        CaseReviewListActivity.start(this, status);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both handled results carry their data in the intent, so a result without one changes
        // nothing.
        if (data == null) {
            return;
        }
        if (requestCode == REQUEST_CHOOSE_CASE && resultCode == RESULT_CASE_CHOSEN) {
            goods = (CaseBeanDataList) data.getSerializableExtra("goods");
            if (goods != null) {
                // Shows the case's title, or its subtitle when the title is empty.
                caseView.setText(TextUtils.isEmpty(goods.title) ? goods.subtitle : goods.title);
            }
        } else if (requestCode == REQUEST_PICK_IMAGES && resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            @SuppressWarnings("unchecked")
            ArrayList<ImageItem> picked = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            if (picked != null) {
                for (ImageItem image : picked) {
                    // Keeps the nine-photo cap even if the picker returns more than asked: with
                    // eight chosen and three returned, only the first is added.
                    if (selectedImages.size() < MAX_IMAGES) {
                        selectedImages.add(image);
                    }
                }
                // The grid is only redrawn when the picker returned a list.
                showImages();
            }
        }
    }
}
