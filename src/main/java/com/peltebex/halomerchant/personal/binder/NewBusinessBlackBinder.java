/*
 * Binds blacklisted-customer rows and lets the user remove one from the blacklist. The binder
 * takes an OnBlackRemoveListener at construction and passes it to each holder on bind. Tapping
 * remove shows a confirm dialog. Confirming records the item in removingData and sends a request
 * tagged REMOVE_BLACK_TAG, with the holder as callback. A reply with iRet "1" hands the row view
 * and the recorded item to the listener, and every reply toasts the server's info.
 */
package com.peltebex.halomerchant.personal.binder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.personal.bean.NewBusinessBlackData;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClient;
import library.http.callback.HttpCallback;

public class NewBusinessBlackBinder extends me.drakeet.multitype.ItemViewBinder {

    public static int requestCode = 200;
    /**
     * Handed to each holder at bind and called once a confirmed removal succeeds.
     */
    public OnBlackRemoveListener listener;

    public NewBusinessBlackBinder(OnBlackRemoveListener listener) {
        this.listener = listener;
    }

    /**
     * Casts the generic holder and item; an item that is not NewBusinessBlackData throws
     * ClassCastException.
     */
    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        NewBusinessBlackHolder pt = (NewBusinessBlackHolder) holder;
        NewBusinessBlackData data = (NewBusinessBlackData) item;
        bindViewHolder(pt, data);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                        @NonNull ViewGroup parent) {
        RecyclerView.ViewHolder viewHolder = createViewHolder(inflater, parent);
        return viewHolder;
    }

    @NonNull
    protected NewBusinessBlackHolder createViewHolder(@NonNull LayoutInflater inflater,
                                                      @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_new_business_personal_black, parent, false);
        return new NewBusinessBlackHolder(root);
    }

    /**
     * Receives the row's item view and the item whose removal was confirmed.
     */
    public interface OnBlackRemoveListener {
        public void onRemoved(View view, NewBusinessBlackData data);
    }


    protected void bindViewHolder(@NonNull NewBusinessBlackHolder holder, @NonNull NewBusinessBlackData item) {
        if (item != null) {
            holder.bind(item, listener);
        }
    }


    /**
     * The holder is the HttpCallback for its own removal request, so replies come back to the
     * holder that sent them.
     */
    public static class NewBusinessBlackHolder extends RecyclerView.ViewHolder implements HttpCallback {

        private TextView nameText;
        private TextView phoneText;
        private TextView remarkText;
        private TextView removeText;


        /**
         * Returns httpContext(), which is null here.
         */
        @Override
        public Object getHttpTag() {
            return httpContext();
        }

        NewBusinessBlackHolder(View itemView) {
            super(itemView);
            this.nameText = (TextView) itemView.findViewById(R.id.tv_black_name);
            this.phoneText = (TextView) itemView.findViewById(R.id.tv_black_phone);
            this.remarkText = (TextView) itemView.findViewById(R.id.tv_black_remark);
            this.removeText = (TextView) itemView.findViewById(R.id.tv_black_remove);
        }


        private NewBusinessBlackData data;
        private OnBlackRemoveListener removeListener;
        /**
         * Stays null until the first confirm, and is written only there.
         */
        private NewBusinessBlackData removingData;

        /**
         * The current item and listener are kept in fields; the async reply acts on the item whose
         * removal was confirmed.
         */
        public void bind(final NewBusinessBlackData data, OnBlackRemoveListener listener) {
            this.data = data;
            this.removeListener = listener;
            // data.customer must be non-null; its name and phone fill the first two labels.
            this.nameText.setText(data.customer.name);
            this.phoneText.setText(data.customer.phone);
            // An empty remark clears remarkText.
            if (!TextUtils.isEmpty(data.remark)) {
                this.remarkText.setText(data.remark);
            } else {
                // Holders are reused across rows, so without this a row with no remark would keep
                // the previous row's remark.
                this.remarkText.setText("");
            }

            this.removeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With autoDismiss(false) the buttons do not close the dialog, so each
                    // callback calls dismiss itself. Back and outside taps still cancel it.
                    new MaterialDialog.Builder(itemView.getContext())
                            .titleColorRes(R.color.black)
                            .contentColorRes(R.color.app_theme_main_color)
                            .cancelable(true)
                            .autoDismiss(false)
                            .canceledOnTouchOutside(true)
                            .title((CharSequence) "提示：")
                            .content("确定将该用户移除黑名单吗？")
                            .positiveColor(ContextCompat.getColor(itemView.getContext(), R.color.app_theme_main_color))
                            .negativeColor(ContextCompat.getColor(itemView.getContext(), R.color.app_theme_main_color))
                            .positiveText(R.string.dialog_ok)
                            .negativeText(R.string.dialog_cancel)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // Recorded before the request so the reply reports this item.
                                    // If id is empty, requestRemove sends nothing, but the dialog
                                    // still closes.
                                    removingData = data;
                                    requestRemove(false, data.id);
                                    dialog.dismiss();
                                }
                            })
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                }
                            })
                            .build().show();
                }
            });
        }


        private static final String REMOVE_BLACK_TAG = "new_business_take_out_blacklist";

        /**
         * Sends customer_id as a URL part to BLACKLIST_URL, the endpoint the add request also
         * uses, but with its own first code, 2005. Every caller passes false.
         */
        private void requestRemove(boolean isRefresh, String id) {
            if (TextUtils.isEmpty(id)) {
                return;
            }
            HLRequestParamsEntity entity = new HLRequestParamsEntity()
                    .addUrlPart("customer_id", id);
            HaloHttpClient.getInstance(itemView.getContext()).sendRequest(2005, 4001, isRefresh ? 3001 : 3002, 5004, REMOVE_BLACK_TAG, entity, ApiConfig.BLACKLIST_URL, BaseHaloBean.class, this);
        }


        public Context httpContext() {
            return null;
        }

        /**
         * Toasts the failure info, but only for the removal tag.
         */
        @Override
        public void onFailure(String tag, int code, String info) {
            if (REMOVE_BLACK_TAG.equals(tag)) {
                ToastUtil.show(itemView.getContext(), info);
            }
        }

        /**
         * Both branches toast the info; only iRet "1" also notifies the listener.
         */
        @Override
        public void onSuccess2(String tag, int code, String msg, BaseHaloBean baseHaloBean) {
            if (REMOVE_BLACK_TAG.equals(tag)) {
                if (baseHaloBean.iRet.equals("1")) {
                    ToastUtil.show(itemView.getContext(), baseHaloBean.info);
                    removeListener.onRemoved(itemView, removingData);
                } else {
                    ToastUtil.show(itemView.getContext(), baseHaloBean.info);
                }
            }
        }

        /**
         * Toasts the reply's info, or the no-network string when the bean is null.
         */
        @Override
        public void onComplete2(String tag, int code, String msg, BaseHaloBean baseHaloBean) {
            switch (tag) {
                case REMOVE_BLACK_TAG:
                    ToastUtil.show(itemView.getContext(), baseHaloBean != null ? baseHaloBean.info
                            : itemView.getContext().getString(R.string.no_network_please_check));
                    break;
            }

        }


    }
}
