/*
 * Binds PosterItem entries into an editable poster card: a cover image with a QR code and a title
 * field placed over it. Each holder sets the card size once, when it is created. Each bind then
 * lays out the overlays and loads the cover. Only after the cover loads does it load the QR image,
 * and only after that does it attach the QR picker, the title colour and the title watcher. Edits
 * flow back into the bound PosterItem: typed text goes to item.title, and a code picked from
 * qrCodes goes to item.qr_code_url.
 */
package com.peltebex.halomerchant.originalityposter.binder;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.peltebex.app.listener.ClickListener;
import com.peltebex.app.util.DensityUtil;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.common.UserPrefs;
import com.peltebex.halomerchant.util.ImageLoadCallback;
import com.peltebex.halomerchant.util.ImageLoader2;
import com.peltebex.halomerchant.login.bean.QrCodeItem;
import com.peltebex.halomerchant.originalityposter.ChooseQrCodeDialog;
import com.peltebex.halomerchant.originalityposter.fragment.binder.PosterItem;
import com.peltebex.halomerchant.originalityposter.helper.PosterLayoutHelper;
import com.peltebex.halomerchant.originalityposter.view.PosterViewEditor;

import java.util.List;

import library.ui.util.AspectSizeUtils;
import library.ui.util.ListUtils;
import library.ui.util.StatusBarUtils;

public class BlurItemBinder extends me.drakeet.multitype.ItemViewBinder {

    /**
     * Passed to each bind as it stands at that moment, so a later setQrCodes reaches only rows
     * bound afterwards.
     */
    public List<QrCodeItem> qrCodes;

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    public BlurItemBinder setQrCodes(List<QrCodeItem> qrCodes) {
        this.qrCodes = qrCodes;
        return this;
    }

    @NonNull
    protected BlurItemViewHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_blur_item, parent, false);
        return new BlurItemViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindItem((BlurItemViewHolder) holder, (PosterItem) item);
    }

    /**
     * A null item leaves the holder as it was; otherwise the holder gets the binder's current QR
     * list.
     */
    protected void bindItem(@NonNull BlurItemViewHolder holder, @NonNull PosterItem item) {
        if (item != null) {
            holder.bind(item, qrCodes);
        }
    }

    static class BlurItemViewHolder extends RecyclerView.ViewHolder {

        private PosterViewEditor posterImageEditor;//图片框
        private PosterViewEditor posterEditEditor;//输入框
        private ImageView qrImage;//二维码
        private ImageView coverImage;
        private EditText titleEdit;
        private TextWatcher titleWatcher;
        private FrameLayout rootContent;

        /**
         * Card size in pixels, computed once in the constructor and reused by every bind for
         * PosterLayoutHelper.
         */
        private int width;
        private int height;

        BlurItemViewHolder(View itemView) {
            super(itemView);
            coverImage = ViewUtil.findView(itemView, R.id.imageShow);
            rootContent = ViewUtil.findView(itemView, R.id.rootContent);
            posterImageEditor = ViewUtil.findView(itemView, R.id.posterImageViewEditor);
            posterEditEditor = ViewUtil.findView(itemView, R.id.posterEditViewEditor);
            qrImage = ViewUtil.findView(itemView, R.id.image);
            titleEdit = ViewUtil.findView(itemView, R.id.editText);
            titleEdit.clearFocus();

            // The existing rootContent params are resized in place rather than replaced.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootContent.getLayoutParams();
            int screenWidth = DensityUtil.getScreenWidth(itemView.getContext());
            // Available height is the screen height minus 98 dp, minus scaleHeight(1125, 60,
            // screenWidth), minus the status bar height.
            int screenHeight = DensityUtil.getScreenHeight(itemView.getContext()) -
                    DensityUtil.dp2px(itemView.getContext(), 98.0F) -
                    AspectSizeUtils.scaleHeight(1125, 60, screenWidth) - StatusBarUtils.getStatusBarHeight(itemView.getContext());
            // Width starts at 936/1125 of the screen width, e.g. 1080 px gives 898 after
            // truncation, and height comes from scaleHeight for the 936 by 1665 pair. If that
            // height exceeds the available height, the height is clamped to it and the width is
            // recomputed from it.
            width = (int) (screenWidth * 936.0F / 1125.0F);
            height = AspectSizeUtils.scaleHeight(936, 1665, width);
            if (height > screenHeight) {
                height = screenHeight;
                width = AspectSizeUtils.scaleWidth(936, 1665, height);
            }
            params.width = width;
            params.height = height;
        }


        public void bind(PosterItem item, List<QrCodeItem> qrCodes) {
            // Detaches the previous bind's watcher, which captured the old item; otherwise text
            // changes before the new watcher is attached would be written into the previously
            // bound item.
            titleEdit.removeTextChangedListener(titleWatcher);
            String imageUrl = item.image;
            String colorString = item.color;
            // The title text comes from the saved user value user_company, not from item.title.
            String title = UserPrefs.getUserValue("user_company");
            String qr_code = item.qr_code_url;
            // An empty or null QR URL on the item falls back to the saved user_qr_code_url. A code
            // picked in the dialog is stored on the item, so it wins on the next bind.
            qr_code = TextUtils.isEmpty(qr_code) ? UserPrefs.getUserValue("user_qr_code_url") : qr_code;
            final String qrUrl = qr_code;

            PosterLayoutHelper.layoutViews(width, height, item, posterImageEditor, posterEditEditor, qrImage, titleEdit);

            // The cover's failure callback is empty, so if the cover fails this bind never
            // requests the QR image or sets the listeners, colour or title.
            ImageLoader2.loadImageTransparent(itemView.getContext(), imageUrl, coverImage, new ImageLoadCallback() {
                @Override
                public void onLoaded(Bitmap bitmap) {
                    // 图片加载完成后才创建二维码
                    ImageLoader2.loadImageTransparent(itemView.getContext(), qrUrl, qrImage, new ImageLoadCallback() {
                        @Override
                        public void onLoaded(Bitmap bitmap) {
                            qrImage.setOnClickListener(new ClickListener() {
                                @Override
                                public void onViewClick(View v) {
                                    // The picker opens only when there is at least one QR code;
                                    // the cast requires the row's context to be an Activity.
                                    if (ListUtils.sizeOf(qrCodes) > 0) {
                                        new ChooseQrCodeDialog((Activity) itemView.getContext(), qrCodes,
                                                new ChooseQrCodeDialog.OnQrCodeChosenListener() {
                                                    @Override
                                                    public void onQrCodeChosen(QrCodeItem qrCode) {
                                                        String url = qrCode.url;
                                                        item.qr_code_url = url;
                                                        ImageLoader2.loadImageWithLoadingBg(itemView.getContext(), url, qrImage);
                                                    }
                                                }).showDialog(true, true, true, R.style.dialog_slide_in_from_bottom, true, Gravity.BOTTOM, true);
                                    }
                                }
                            });

                            try {
                                // Colours shorter than 7 characters, such as #fff, fall back to
                                // #333333, while #ff0000 is parsed as given. A null colour, or one
                                // Color.parseColor rejects, lands in the catch and also gets
                                // #333333.
                                if (colorString.length() < 7) {
                                    titleEdit.setTextColor(Color.parseColor("#333333"));
                                } else {
                                    titleEdit.setTextColor(Color.parseColor(colorString));
                                }
                            } catch (Exception e) {
                                titleEdit.setTextColor(Color.parseColor("#333333"));
                                e.printStackTrace();
                            }

                            // Ensures that only the watcher created here, which writes to this
                            // item, stays attached.
                            titleEdit.removeTextChangedListener(titleWatcher);
                            titleWatcher = new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                    // Stores the trimmed text on every change, so " Shop " is
                                    // saved as "Shop".
                                    item.title = s.toString().trim();
                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                }
                            };
                            titleEdit.addTextChangedListener(titleWatcher);

                            // The title is filled in only when the item has a non-zero text
                            // position. Because setText runs after the watcher is attached,
                            // item.title also receives the company name, and the cursor moves to
                            // its end.
                            if (item.text_x != 0 || item.text_y != 0) {
                                titleEdit.setText(title);
                                titleEdit.setSelection(title.length());
                            }
                        }

                        @Override
                        public void onFailed() {
                            // A failed QR load shows a toast asking the user to wait, and leaves
                            // the picker, colour and title unset for this bind.
                            ToastUtil.show(itemView.getContext(), "请等待二维码加载出来");
                        }
                    });
                }

                @Override
                public void onFailed() {

                }
            });
        }
    }
}
