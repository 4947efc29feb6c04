/*
 * Binds new-business lead rows in a multitype RecyclerView list and runs the paid actions on each
 * lead. The binder inflates item_new_business, stores a text size and accent colour in static
 * fields, and hands each NewBusinessData to its holder. The holder fills the row and wires its
 * taps: calling the number, opening the follow-up or detail screen, and opening dialog chains that
 * reveal the phone or add the lead to the blacklist. Those chains end in HaloHttpClient requests
 * with the holder as callback. The reply's tag routes it back to the matching branch, which
 * dismisses the dialog the holder stored in a field.
 */
package com.peltebex.halomerchant.personal.binder;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.app.listener.ClickListener;
import com.peltebex.app.util.DensityUtil;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.util.ImageLoader2;
import com.peltebex.halomerchant.personal.NewBusinessDetailActivity;
import com.peltebex.halomerchant.personal.NewBusinessFollowUpActivity;
import com.peltebex.halomerchant.personal.dialog.BlockRemarkDialog;
import com.peltebex.halomerchant.personal.dialog.ContinuePayDkpDialog;
import com.peltebex.halomerchant.personal.dialog.DkpPayDialog;
import com.peltebex.halomerchant.personal.bean.NewBusinessData;
import com.peltebex.halomerchant.personal.bean.NewBusinessTakeOutDkpBean;

import de.hdodenhof.circleimageview.CircleImageView;

import library.base.bean.BaseHaloBean;
import library.base.dialog.DialogHelper;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClient;
import library.http.callback.HttpCallback;
import library.ui.util.PhoneFormatUtils;
import library.ui.util.TimeUtils;

public class NewBusinessBinder extends me.drakeet.multitype.ItemViewBinder {

    /**
     * Request code passed to NewBusinessFollowUpActivity.open on the follow-up tap; it is public
     * and static, so every holder shares one value.
     */
    public static int requestCode = 200;
    /**
     * Tag sent with the phone-reveal request; onSuccess2 and onComplete2 compare the reply's tag
     * against it to pick a branch.
     */
    private static final String TAKE_OUT_DKP_TAG = "new_business_take_out_dkp";
    /**
     * Tag for the add-to-blacklist request, matched the same way in the reply callbacks.
     */
    private static final String TAKE_IN_BLACKLIST_TAG = "new_business_take_in_blacklist";


    /**
     * Casts the generic holder and item. An item that is not NewBusinessData throws
     * ClassCastException, so this binder may only be registered for that type.
     */
    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        NewBusinessHolder pt = (NewBusinessHolder) holder;
        NewBusinessData data = (NewBusinessData) item;
        bindViewHolder(pt, data);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                        @NonNull ViewGroup parent) {
        RecyclerView.ViewHolder viewHolder = createViewHolder(inflater, parent);
        return viewHolder;
    }

    /**
     * Inflates the row without attaching it, so the parent supplies only layout params. It then
     * rewrites the static text size and accent colour from that row's context, which bind reads
     * later.
     */
    @NonNull
    protected NewBusinessHolder createViewHolder(@NonNull LayoutInflater inflater,
                                                 @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_new_business, parent, false);
        numberTextSize = DensityUtil.dp2px(root.getContext(), 11.0f);
        accentColor = root.getContext().getResources().getColor(R.color.colorAccent);
        return new NewBusinessHolder(root);
    }

    /**
     * These are static, so all holders share them, and they hold whatever the most recently
     * created row wrote.
     */
    private static int numberTextSize;
    private static int accentColor;


    /**
     * Skips a null item despite the annotation, which leaves the holder showing its previous bind.
     */
    protected void bindViewHolder(@NonNull NewBusinessHolder holder, @NonNull NewBusinessData item) {
        if (item != null) {
            holder.bind(item);
        }
    }


    /**
     * Holds one row's views plus the dialogs for that row. It is also the HttpCallback for both
     * requests, so a reply updates the views this holder shows when the reply arrives.
     */
    public static class NewBusinessHolder extends RecyclerView.ViewHolder implements HttpCallback {

        private LinearLayout contentLayout;

        private TextView timeText;
        private TextView nameText;
        private TextView phoneText;
        private TextView viewPhoneText;
        private TextView fromText;
        private CircleImageView logoImage;
        private TextView statusTimeText;
        private LinearLayout statusLayout;
        private TextView blockText;
        private TextView blockedText;
        private TextView followUpText;

        private View rootView;

        @Override
        public Object getHttpTag() {
            return httpContext();
        }

        NewBusinessHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;

            timeText = (TextView) itemView.findViewById(R.id.tv_new_business_time);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.ll_new_business);
            nameText = (TextView) itemView.findViewById(R.id.tv_new_business_name);
            phoneText = (TextView) itemView.findViewById(R.id.tv_new_business_phone);
            viewPhoneText = (TextView) itemView.findViewById(R.id.tv_new_business_view_phone);
            fromText = (TextView) itemView.findViewById(R.id.tv_new_business_from_content);
            logoImage = (CircleImageView) itemView.findViewById(R.id.tv_new_business_from_logo);
            statusTimeText = (TextView) itemView.findViewById(R.id.tv_new_business_status_time);
            statusLayout = (LinearLayout) itemView.findViewById(R.id.ll_business_status);
            blockText = (TextView) itemView.findViewById(R.id.tv_business_block);
            blockedText = (TextView) itemView.findViewById(R.id.tv_business_blocked);
            followUpText = (TextView) itemView.findViewById(R.id.tv_business_follow_up);

        }


        /**
         * Sets every label from data. It then installs click handlers that capture this data, and
         * each later bind replaces them. Taps cast the row's context to Activity, so the list must
         * be hosted by an Activity.
         */
        public void bind(final NewBusinessData data) {
            this.timeText.setText(data.create_time);
            this.nameText.setText(data.name);
            this.phoneText.setText("号码：" + data.phone);
            this.phoneText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhoneFormatUtils.callPhone(v.getContext(), data.phone);
                }
            });
            this.fromText.setText("来源：" + data.from);
            // Builds a duration span from create_time to now, using the accent colour and the 11dp
            // size from the static fields that createViewHolder set earlier.
            TimeUtils.spanDuration(data.create_time, TimeUtils.formatNow(), accentColor, numberTextSize);
            this.statusTimeText.setText(data.waiting_time);
            ImageLoader2.loadBitmap(rootView.getContext(), data.from_icon, this.logoImage);

            // "0" shows the reveal button with a pay prompt and "1" hides it. A null value, or any
            // other value, leaves its visibility unchanged.
            if (null != data.is_use_score) {
                if (data.is_use_score.equals("0")) {
                    this.viewPhoneText.setVisibility(View.VISIBLE);
                    this.viewPhoneText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Kept in scoreDialog so a successful reply can dismiss it. The dialog
                            // is priced with data.score, and its onPay sends the reveal request
                            // for data.id.
                            scoreDialog = new ContinuePayDkpDialog((Activity) rootView.getContext(), new ContinuePayDkpDialog.ContinuePayListener() {
                                @Override
                                public void onPay(DialogHelper bottomSheetDialog) {
                                    requestViewPhone(false, data.id);
                                }
                            }, rootView.getResources().getString(R.string.new_business_view_phone_dkp), data.score);
                            scoreDialog.showDialog(false, true, true, R.style.dialog_slide_in_from_bottom, false, true, Gravity.CENTER, true);
                        }
                    });
                } else if (data.is_use_score.equals("1")) {
                    this.viewPhoneText.setVisibility(View.GONE);
                }
            }

            // When is_blacklist is present, the action bar is shown and the blocked label hidden
            // first. "0" then arms the block button, while "1" hides the bar and shows the blocked
            // label instead.
            if (null != data.is_blacklist) {
                this.statusLayout.setVisibility(View.VISIBLE);
                this.blockedText.setVisibility(View.GONE);
                if (data.is_blacklist.equals("0")) {
                    this.blockText.setOnClickListener(new ClickListener() {
                        @Override
                        public void onViewClick(View v) {
                            // This is a two-step flow: a DkpPayDialog priced with
                            // data.blacklist_score, whose onPay opens a BlockRemarkDialog asking
                            // for a remark.
                            blockDialog = new DkpPayDialog((Activity) rootView.getContext(), new DkpPayDialog.DkpPayListener() {
                                @Override
                                public void onPay(DialogHelper bottomSheetDialog) {
                                    blacklistDialog = new BlockRemarkDialog((Activity) rootView.getContext(), new BlockRemarkDialog.RemarkListener() {
                                        @Override
                                        public void onRemarkSubmitted(DialogHelper dialog, String remark) {
                                            // The pay dialog closes only after a remark is
                                            // submitted, and the request then carries that remark.
                                            // The remark dialog stays open until onSuccess2 sees
                                            // iRet "1".
                                            blockDialog.dismissDialog();
                                            requestAddBlacklist(false, data.id, remark);
                                        }
                                    });
                                    blacklistDialog.showDialog(false, true, true, R.style.dialog_slide_in_from_bottom, false, true, Gravity.CENTER, true);
                                }
                            }, rootView.getResources().getString(R.string.new_business_view_block_dkp), data.blacklist_score);
                            blockDialog.showDialog(false, true, true, R.style.dialog_slide_in_from_bottom, false, true, Gravity.CENTER, true);
                        }
                    });
                } else if (data.is_blacklist.equals("1")) {
                    this.statusLayout.setVisibility(View.GONE);
                    this.blockedText.setVisibility(View.VISIBLE);
                }
            }

            this.followUpText.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View v) {
                    NewBusinessFollowUpActivity.open((Activity) rootView.getContext(), data.id, requestCode);
                }
            });

            this.contentLayout.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View v) {
                    NewBusinessDetailActivity.open((Activity) rootView.getContext(), data.id);
                }
            });
        }


        /**
         * Fields rather than locals, so the reply callbacks can dismiss the most recently opened
         * dialogs.
         */
        private ContinuePayDkpDialog scoreDialog;
        private DkpPayDialog blockDialog;
        private BlockRemarkDialog blacklistDialog;

        /**
         * Returns without sending anything when id is null or empty. Otherwise it adds id and the
         * literal phone segment as URL parts on CUSTOMER_URL and parses the reply as
         * NewBusinessTakeOutDkpBean, the type onSuccess2 casts to. Every caller passes false, so
         * the third code is 3002.
         */
        private void requestViewPhone(boolean isRefresh, String id) {
            if (TextUtils.isEmpty(id)) {
                return;
            }
            HLRequestParamsEntity entity = new HLRequestParamsEntity()
                    .addUrlPart("id", id).addUrlPart("phone");
            HaloHttpClient.getInstance(rootView.getContext()).sendRequest(2001, 4001, isRefresh ? 3001 : 3002, 5004, TAKE_OUT_DKP_TAG, entity, ApiConfig.CUSTOMER_URL, NewBusinessTakeOutDkpBean.class, this);
        }


        /**
         * Uses the same empty-id guard. It sends customer_id and remark through add(), unlike the
         * URL parts in requestViewPhone, to BLACKLIST_URL and parses the reply as a plain
         * BaseHaloBean.
         */
        private void requestAddBlacklist(boolean isRefresh, String id, String remark) {
            if (TextUtils.isEmpty(id)) {
                return;
            }
            HLRequestParamsEntity entity = new HLRequestParamsEntity()
                    .add("customer_id", id).add("remark", remark);
            HaloHttpClient.getInstance(rootView.getContext()).sendRequest(2002, 4001, isRefresh ? 3001 : 3002, 5004, TAKE_IN_BLACKLIST_TAG, entity, ApiConfig.BLACKLIST_URL, BaseHaloBean.class, this);
        }


        public Context httpContext() {
            return null;
        }

        @Override
        public void onFailure(String tag, int code, String info) {

        }

        /**
         * For the reveal, iRet "1" with data present closes the pay dialog, shows the returned
         * phone and hides the reveal button. iRet "1" with null data returns with no change, and
         * any other iRet toasts the server's info.
         */
        @Override
        public void onSuccess2(String tag, int code, String msg, BaseHaloBean baseHaloBean) {
            if (TAKE_OUT_DKP_TAG.equals(tag)) {
                if ("1".equals(baseHaloBean.iRet)) {
                    NewBusinessTakeOutDkpBean bean = (NewBusinessTakeOutDkpBean) baseHaloBean;
                    if (null == bean.data) {
                        return;
                    }
                    this.scoreDialog.dismissDialog();
                    this.phoneText.setText("号码：" + bean.data.phone);
                    this.viewPhoneText.setVisibility(View.GONE);

                } else {
                    ToastUtil.show(rootView.getContext(), baseHaloBean.info);
                }
            } else if (TAKE_IN_BLACKLIST_TAG.equals(tag)) {
                // Only iRet "1" dismisses the remark dialog; blockDialog was already dismissed
                // when the remark was submitted.
                switch (baseHaloBean.iRet) {
                    case "1":
                        blacklistDialog.dismissDialog();
                        ToastUtil.show(rootView.getContext(), "成功加入黑名单");
                        break;
                    default:
                        ToastUtil.show(rootView.getContext(), baseHaloBean.info);
                        break;
                }
            }
        }

        /**
         * For either request tag, toasts the reply's info, or the no-network string when no bean
         * is given. Other tags are ignored.
         */
        @Override
        public void onComplete2(String tag, int code, String msg, BaseHaloBean baseHaloBean) {
            switch (tag) {
                case TAKE_OUT_DKP_TAG:
                case TAKE_IN_BLACKLIST_TAG:
                    ToastUtil.show(rootView.getContext(), baseHaloBean != null ? baseHaloBean.info
                            : rootView.getContext().getString(R.string.no_network_please_check));
                    break;
            }


        }


    }
}
