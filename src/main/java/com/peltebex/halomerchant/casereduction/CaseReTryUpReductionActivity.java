package com.peltebex.halomerchant.casereduction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.common.ApiConfig;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClient;

/**
 * 重新上传: new photos for an upload that was refused or is under review; they replace the
 * record's photos (its case stays) and the record goes back to review.
 */
public class CaseReTryUpReductionActivity extends CaseReductionActivity {

    private static final String EXTRA_RECORD_ID = "case_review_id";

    public static void start(Context context, String recordId) {
        Intent intent = new Intent(context, CaseReTryUpReductionActivity.class);
        intent.putExtra(EXTRA_RECORD_ID, recordId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        super.initView();
        centerTitleView.setText("重新上传");
        caseView.setVisibility(View.GONE);
        findViewById(R.id.ll_status).setVisibility(View.GONE);
    }

    @Override
    protected boolean needsCase() {
        return false;
    }

    /**
     * The review list it came from is still open under it.
     */
    @Override
    protected void onSentForReview() {
        finish();
    }

    @Override
    protected void sendForReview(String imageIds) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("id", getIntent().getStringExtra(EXTRA_RECORD_ID))
                .add("images", imageIds)
                .build();
        HaloHttpClient.getInstance(this).sendRequest(2004, 4001, REQUEST_UPLOAD_TAG, entity,
                ApiConfig.CASE_RECOVER_UPLOAD_URL, BaseHaloBean.class, this);
    }
}
