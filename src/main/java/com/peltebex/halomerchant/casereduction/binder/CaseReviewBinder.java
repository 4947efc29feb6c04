/*
 * Lists submitted case reviews with a cover, case name, hotel name, review status and feedback
 * text, and lets a rejected review be uploaded again or withdrawn. The binder holds one listener
 * and one status object that every row shares. The view holder keeps the row's data, that listener
 * and the open dialog in fields, because the withdraw response is delivered back to the holder
 * itself as the HttpCallback. Data flows from bind, which sets the views from data.check, to the
 * edit icon, which opens a bottom dialog; the dialog's delete action sends a request, and
 * onSuccess2 then notifies the caller.
 */
package com.peltebex.halomerchant.casereduction.binder;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.app.listener.ClickListener;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.casereduction.CaseReTryUpReductionActivity;
import com.peltebex.halomerchant.casereduction.CaseReductionDetailActivity;
import com.peltebex.halomerchant.casereduction.bean.CaseReviewData;
import com.peltebex.halomerchant.casereduction.b.ReviewManageDialog;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.homepage.fragment.bean.CaseReductionStatus;
import com.peltebex.halomerchant.view.LoadingImageView;

import library.http.HaloHttpClient;
import library.http.HLRequestParamsEntity;
import library.http.callback.HttpCallback;
import library.base.bean.BaseHaloBean;
import library.ui.util.TextViewHelper;
import me.drakeet.multitype.ItemViewBinder;

public class CaseReviewBinder extends ItemViewBinder<Object, RecyclerView.ViewHolder> {
    /**
     * A successful withdrawal response calls this directly, so it must not be null while rows can
     * be withdrawn.
     */
    public OnReviewClickListener listener;
    /**
     * Used only as a gate: the re-upload action in the dialog runs only when this is non-null, so
     * setStatus must be called for re-upload to work.
     */
    private CaseReductionStatus status;

    public CaseReviewBinder setStatus(CaseReductionStatus status) {
        this.status = status;
        return this;
    }


    public CaseReviewBinder(OnReviewClickListener listener) {
        this.listener = listener;
    }

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object content) {
        // The content must be a CaseReviewData, otherwise this cast throws ClassCastException.
        bindHolder((CaseReviewViewHolder) holder, (CaseReviewData) content);
    }

    @NonNull
    protected CaseReviewViewHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_case_review, parent, false);
        return new CaseReviewViewHolder(root);
    }

    protected void bindHolder(@NonNull CaseReviewViewHolder holder, @NonNull CaseReviewData item) {
        if (item != null) {
            holder.bind(item, listener,status);
        }
    }

    public interface OnReviewClickListener {
        void onReviewWithdrawn(View view, CaseReviewData item);
    }

    public static class CaseReviewViewHolder extends RecyclerView.ViewHolder implements HttpCallback {
        /**
         * Kept so that onSuccess2 can dismiss the dialog; it always points to the dialog most
         * recently opened from this holder.
         */
        private ReviewManageDialog dialog;
        /**
         * Holds the item last bound to this holder, and the withdraw response reports whichever
         * item is bound when the response arrives.
         */
        private CaseReviewData review;
        private OnReviewClickListener listener;


        /**
         * Sent with the withdraw request and matched in onSuccess2 and onComplete2 to recognise
         * that request's response.
         */
        private static final String REVIEW_LIST_TAG = "case_review__take_out_review_list";
        private LoadingImageView coverImage;// 案例封面图片
        private TextView caseName;//案例名称
        private TextView hotelName;// 酒店名称
        private TextView feedbackText;// 审核状态的反馈信息
        private TextView statusText;// 审核状态
        private ImageView editIcon;// 编辑管理图标

        CaseReviewViewHolder(View view) {
            super(view);

            coverImage = (LoadingImageView) view.findViewById(R.id.iv_case_cover);
            caseName = (TextView) view.findViewById(R.id.tv_case_name);
            hotelName = (TextView) view.findViewById(R.id.tv_hotel_name);
            feedbackText = (TextView) view.findViewById(R.id.tv_review_feedback);
            statusText = (TextView) view.findViewById(R.id.tv_review_status);
            editIcon = (ImageView) view.findViewById(R.id.iv_edit_dian);
        }

        public void bind(final CaseReviewData data, OnReviewClickListener listener, final CaseReductionStatus status) {
            review = data;
            this.listener = listener;

            // 封面
            String coverUrl = data.cover;
            coverImage.loadImage(coverUrl, LoadingImageView.Type.SMALL);

            // 案例名称
            if (data.goods != null) {
                String caseNameString = data.goods.title;
                TextViewHelper.setTextOrHide(caseName, caseNameString);
            } else {
                // Without a goods object there is no title, so the name view gets null, the same
                // as an item with no title.
                TextViewHelper.setTextOrHide(caseName, null);
            }
            // 酒店名称
            String hotelNameString = data.hotel_name;
            TextViewHelper.setTextOrHide(hotelName, hotelNameString);

            // 审核状态
            // 0 审核中  1已通过  2被驳回

            switch (data.check) {
                // Each branch sets every view that depends on the status, along with the row's tap
                // handler, because holders are recycled. A check value other than "0", "1" or "2"
                // matches no branch and leaves those views as the previous bind set them.
                case "0":
                    statusText.setText("审核中");
                    statusText.setBackgroundResource(R.drawable.corner_btn_reviewing_bg_shape);
                    // 反馈信息
                    feedbackText.setText(review.desc);
                    feedbackText.setTextColor(itemView.getResources().getColor(R.color.a999999));
                    editIcon.setVisibility(View.GONE);
                    // Clearing the handler stops a recycled row that last showed an approved
                    // review from still opening the detail screen.
                    itemView.setOnClickListener(null);
                    break;
                case "1":
                    statusText.setText("已通过");
                    statusText.setBackgroundResource(R.drawable.corner_btn_reviewed_bg_shape);
                    // 反馈信息
                    feedbackText.setText(review.desc);
                    feedbackText.setTextColor(itemView.getResources().getColor(R.color.a999999));
                    editIcon.setVisibility(View.GONE);
                    // 审核通过进入详情
                    itemView.setOnClickListener(new ClickListener() {
                        @Override
                        public void onViewClick(View v) {
                            // Only approved reviews open the detail screen, which is keyed by the
                            // review's id.
                            CaseReductionDetailActivity.startDetail(itemView.getContext(), data.id);
                        }
                    });
                    break;
                case "2":
                    statusText.setText("已驳回");
                    statusText.setBackgroundResource(R.drawable.corner_btn_refused_bg_shape);
                    // 反馈信息
                    feedbackText.setText(review.refuse_msg);
                    feedbackText.setTextColor(itemView.getResources().getColor(R.color.colorAccent));
                    editIcon.setVisibility(View.VISIBLE);
                    itemView.setOnClickListener(null);
                    break;
            }

            // The handler is set for every status, but the icon can only be tapped when it is
            // visible, which is only for rejected reviews.
            editIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog = new ReviewManageDialog((Activity) itemView.getContext(), new ReviewManageDialog.ReviewManageListener() {

                        @Override
                        public void onUpload(ReviewManageDialog dialog) {
                            // The dialog closes before the re-upload screen opens; if data or
                            // status is null, it just closes and nothing else happens.
                            dialog.dismissDialog();
                            //重新上传
                            if (data != null && status != null) {

                                CaseReTryUpReductionActivity.start(itemView.getContext(), data.id);
                            }

                        }

                        @Override
                        public void onDelete(ReviewManageDialog dialog) {
                            // The dialog stays open here and is closed in onSuccess2 only when the
                            // server returns "1", so a rejected or failed withdrawal leaves it
                            // showing. Passing false selects 3002 rather than 3001 in the request.
                            requestTakeOutReview(false, data.id);
                        }
                    });
                    dialog.showDialog(-1, true, true, R.style.dialog_slide_in_from_bottom, false, true, Gravity.BOTTOM, true);
                }
            });
        }

        @Override
        public void onSuccess2(String tag, int code, String message, BaseHaloBean bean) {
            // 撤回审核记录
            if (REVIEW_LIST_TAG.equals(tag)) {
                // IRet "1" means success; only then is the caller told via onReviewWithdrawn with
                // this row's review and the dialog closed.
                if (bean.iRet.equals("1")) {
                    ToastUtil.show(itemView.getContext(), bean.info);
                    listener.onReviewWithdrawn(itemView, review);
                    dialog.dismissDialog();
                } else {
                    ToastUtil.show(itemView.getContext(), bean.info);
                }
            }
        }

        /**
         * Nothing happens on failure in this method: the dialog stays open and the listener is not
         * called.
         */
        @Override
        public void onFailure(String tag, int code, String message) {
        }

        @Override
        public void onComplete2(String tag, int code, String message, BaseHaloBean bean) {
            // Shows the server's info text for the withdraw tag and ignores every other tag.
            switch (tag) {
                case REVIEW_LIST_TAG:
                    ToastUtil.show(itemView.getContext(), bean.info);
                    break;
                default:
                    break;

            }
        }

        @Override
        public Object getHttpTag() {
            return null;
        }

        // 撤回审核记录
        private void requestTakeOutReview(boolean isRefresh, String id) {
            // A null or empty id sends no request, so onSuccess2 never runs and the dialog stays
            // open.
            if (TextUtils.isEmpty(id)) {
                return;
            }
            HLRequestParamsEntity entity = new HLRequestParamsEntity().addUrlPart("id", id);
            // The id goes into the URL through addUrlPart, and the response returns to this holder
            // as a BaseHaloBean. The only value here that depends on input is the choice between
            // 3001 and 3002 from isRefresh.
            HaloHttpClient.getInstance(itemView.getContext()).sendRequest(2005, 4001,
                    isRefresh ? 3001 : 3002,
                    5004, REVIEW_LIST_TAG, entity, ApiConfig.CASE_RECOVER_SAVE_URL, BaseHaloBean.class, this);
        }
    }

}
