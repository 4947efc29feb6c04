/*
 * Like button for one work at a time. bindData attaches the work, activity and listener and
 * redraws. A click sends the like request, and the reply arrives through the HttpCallback methods.
 * pendingWork remembers which work the request was sent for, so a reply that arrives after the
 * button was rebound updates the right work.
 */
package com.peltebex.halomerchant.personal.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.peltebex.app.util.ToastUtil;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.personal.bean.V3DynamicBeanDataList;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClient;
import library.http.callback.HttpCallback;

/**
 * 点赞按钮: shows a work's like count, selected while the user likes it. A tap sends the like
 * request; once the server agrees the liked state flips, the count follows and the listener hears
 * of it. The button is disabled while a request is out.
 */
public class ClickLikeButton extends AppCompatTextView implements HttpCallback {

    private static final String REQUEST_LIKE_TAG = "request_like_work";

    private Activity activity;
    private V3DynamicBeanDataList work;
    /**
     * Set at each request. The reply applies to this work even if bindData has replaced work in
     * the meantime.
     */
    private V3DynamicBeanDataList pendingWork;
    private LikeListener listener;

    public interface LikeListener {
        void onLike(V3DynamicBeanDataList work);
    }

    public ClickLikeButton(Context context) {
        this(context, null);
    }

    public ClickLikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestLike();
            }
        });
    }

    public void bindData(Activity activity, V3DynamicBeanDataList work, LikeListener listener) {
        this.activity = activity;
        this.work = work;
        this.listener = listener;
        // Re-enables a button that a request for a previously bound work left disabled.
        setEnabled(true);
        showState();
    }

    private boolean isLiked() {
        return work != null && "1".equals(work.is_like);
    }

    private void showState() {
        boolean liked = isLiked();
        setSelected(liked);
        setTextColor(liked ? Color.parseColor("#ff4c4c") : Color.parseColor("#999999"));
        // A liked work with like_num 12 shows "♥ 12"; with no work bound, the button shows "♡ 0".
        setText((liked ? "♥ " : "♡ ") + (work == null ? 0 : work.like_num));
    }

    private void requestLike() {
        if (work == null || activity == null) {
            return;
        }
        // Stays disabled until a reply, completion or failure, so one tap sends one request.
        setEnabled(false);
        pendingWork = work;
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("case_id", work.id)
                .add("to_user_id", work.user_id)
                .build();
        HaloHttpClient.getInstance(activity).sendRequest(2002, 4001, 3001, 5002, REQUEST_LIKE_TAG, entity,
                ApiConfig.ARTISAN_LIKE_URL, BaseHaloBean.class, this);
    }

    @Override
    public void onSuccess2(String tag, int code, String info, BaseHaloBean bean) {
        if (!REQUEST_LIKE_TAG.equals(tag)) {
            return;
        }
        setEnabled(true);
        if ("1".equals(bean.iRet)) {
            V3DynamicBeanDataList target = pendingWork;
            // A successful reply toggles the local state: is_like "0" with like_num 5 becomes "1"
            // and 6, and the reverse goes back.
            boolean liked = !"1".equals(target.is_like);
            target.is_like = liked ? "1" : "0";
            // Unliking at a count of 0 stays at 0.
            target.like_num = Math.max(0, target.like_num + (liked ? 1 : -1));
            // Redrawn only if the button still shows the same work; the listener hears of the
            // change either way.
            if (target == work) {
                showState();
            }
            if (listener != null) {
                listener.onLike(target);
            }
        } else {
            ToastUtil.show(getContext(), bean.info);
        }
    }

    @Override
    public void onComplete2(String tag, int code, String info, BaseHaloBean bean) {
        setEnabled(true);
    }

    @Override
    public void onFailure(String tag, int code, String message) {
        setEnabled(true);
    }

    @Override
    public Object getHttpTag() {
        // Returns the activity as the tag the HTTP client associates with these requests.
        return activity;
    }
}
