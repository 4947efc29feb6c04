/*
 * Multitype binder that draws CollegeLive rows and decides what a tap does from the entry's
 * is_use_score flag. For "1", it notifies the CollegeLiveClickListener and plays the audio through
 * MusicLoadTask and AudioPlayer. For "0", it shows a ContinuePayDkpDialog whose pay action sends a
 * request with the holder as HttpCallback. A successful response stores the returned mp3 address
 * on the entry, flips its flag to "1" and starts playback, so later taps on that entry go straight
 * to playing. The holder's dialog and selectedLive fields carry state from the tap to the network
 * callback.
 */
package com.peltebex.halomerchant.college.binder;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.log.Logger;
import com.peltebex.app.listener.ClickListener;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.college.bean.CollegeLiveTakeOutDkpBean;
import com.peltebex.halomerchant.college.musicplayer.model.Music;
import com.peltebex.halomerchant.college.musicplayer.service.AudioPlayer;
import com.peltebex.halomerchant.college.musicplayer.task.MusicLoadTask;
import com.peltebex.halomerchant.personal.dialog.ContinuePayDkpDialog;
import com.peltebex.halomerchant.view.LoadingImageView;

import library.base.bean.BaseHaloBean;
import library.base.dialog.DialogHelper;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClient;
import library.http.callback.HttpCallback;
import library.ui.util.TextViewHelper;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 功能：学院直播列表的 Binder
 */
public class CollegeLiveBinder extends ItemViewBinder<Object, RecyclerView.ViewHolder> {

    /**
     * Must equal the tag string passed to sendRequest, because the callbacks receive that tag as
     * their url argument and compare it against this value.
     */
    private static final String TAKE_OUT_DKP_TAG = "college_live_take_out_dkp";

    private CollegeLiveClickListener clickListener;

    /**
     * Returns the binder, so the call can be chained where the binder is set up.
     */
    public CollegeLiveBinder setClickListener(CollegeLiveClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return createHolder(layoutInflater, viewGroup);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull Object collegeLive) {
        bindHolder((CollegeLiveHolder) viewHolder, (CollegeLive) collegeLive);
    }

    @NonNull
    protected CollegeLiveHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.item_college_live, parent, false);
        return new CollegeLiveHolder(rootView);
    }

    protected void bindHolder(@NonNull CollegeLiveHolder holder, @NonNull CollegeLive live) {
        if (holder != null) {
            holder.bindLive(live, clickListener);
        }
    }

    static class CollegeLiveHolder extends RecyclerView.ViewHolder implements HttpCallback {

        private ContinuePayDkpDialog dialog;
        private CollegeLive selectedLive;

        /**
         * Returns null, and getHttpTag hands this value to the HTTP client as the request's tag.
         */
        public Context requestContext() {
            return null;
        }

        private TextView titleView, subtitleView, dkpView, cateView;
        private LoadingImageView avatarView;
        private ImageView statusView;

        CollegeLiveHolder(@NonNull View rootView) {
            super(rootView);
            titleView = (TextView) itemView.findViewById(R.id.tvTitle);
            subtitleView = (TextView) itemView.findViewById(R.id.tvSubTitle);
            dkpView = (TextView) itemView.findViewById(R.id.tvDkp);
            cateView = (TextView) itemView.findViewById(R.id.tvCate);
            avatarView = (LoadingImageView) itemView.findViewById(R.id.imageAvatar);
            statusView = (ImageView) itemView.findViewById(R.id.imageLiveStatus);
        }

        void bindLive(final CollegeLive live, final CollegeLiveClickListener listener) {
            final String title = live.title;
            String subTitle_name = live.guest_name;
            String avatarUrl = live.guest_avatar;
            String subTitle_zw = live.guest_position;
            String subTitle_com = live.guest_company;
            final String isUseScore = live.is_use_score;
            String dkpView_s = live.dkp;
            String cateView_s = live.cate;
            TextViewHelper.setTextOrHide(titleView, title);
            TextViewHelper.setTextOrHide(this.subtitleView, subTitle_name + "·" + subTitle_com + subTitle_zw);
            TextViewHelper.setTextOrHide(this.dkpView, dkpView_s + "DKP");
            TextViewHelper.setTextOrHide(this.cateView, cateView_s);
            avatarView.loadImage(avatarUrl, LoadingImageView.Type.SMALL);
            itemView.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View view) {
                    // The flag is read from the entry at click time, not at bind time, so a flag
                    // flipped by a successful unlock takes effect on the next tap without a
                    // rebind. An empty or unrecognised value makes the tap do nothing.
                    String isUseScore = live.is_use_score;
                    if (!TextUtils.isEmpty(isUseScore)) {
                        if (isUseScore.equals("0")) {
                            // Kept for onSuccess2, which needs the entry after the dialog's pay
                            // action completes.
                            selectedLive = live;
                            dialog = new ContinuePayDkpDialog((Activity) itemView.getContext(), new ContinuePayDkpDialog.ContinuePayListener() {
                                @Override
                                public void onPay(DialogHelper dialogHelper) {
                                    // Sends the unlock request for the kept entry's id; the dialog
                                    // was shown with that entry's score.
                                    requestTakeOutDkp(false, selectedLive.id);
                                }
                            }, itemView.getResources().getString(R.string.college_view_live_dkp), selectedLive.score);
                            dialog.show(false, true, true, R.style.dialog_slide_in_from_bottom, false, true, 17, true);
                        } else if ("1".equals(isUseScore)) {
                            if (listener != null) {
                                listener.onLiveClick(live);
                            }
                            playAudio(live);
                        }
                    }
                }
            });
        }

        /**
         * Loads the entry's audio in a MusicLoadTask. On load, the status icon switches to the
         * playing image and AudioPlayer plays the track. On failure, the icon returns to the play
         * image and a toast reports it.
         */
        private void playAudio(CollegeLive live) {
            new MusicLoadTask((Activity) itemView.getContext(), live) {
                @Override
                public void onLoaded(Music music) {
                    statusView.setImageResource(R.drawable.image_live_btn_playing);
                    Logger.e("albumFile", "albumFile3:" + cateView);
                    AudioPlayer.get().play(music);
                }

                @Override
                public void onLoadFailed(Exception e) {
                    statusView.setImageResource(R.drawable.image_live_btn_play);
                    ToastUtil.show(itemView.getContext(), itemView.getContext().getResources().getString(R.string.unable_to_play));
                }

                @Override
                public void onPrepare() {
                }
            }.load();
        }

        /**
         * An empty id returns before any request is sent, which leaves the dialog open. The URL is
         * built from the parts "id", the id value and "show", and isLoadCache chooses 3001 over
         * 3002 as the third request argument.
         */
        private void requestTakeOutDkp(boolean isLoadCache, String id) {
            if (TextUtils.isEmpty(id)) {
                return;
            }
            HLRequestParamsEntity entity = new HLRequestParamsEntity();
            entity.addUrlPart("id", id);
            entity.addUrlPart("show");
            HaloHttpClient.getInstance(itemView.getContext()).sendRequest(2001, 4001, isLoadCache ? 3001 : 3002, 5004, "college_live_take_out_dkp", entity, ApiConfig.COLLEGE_LIVE_URL, CollegeLiveTakeOutDkpBean.class, CollegeLiveHolder.this);
        }

        @Override
        public void onSuccess2(String url, int requestCode, String message, BaseHaloBean result) {
            // Only responses for the unlock tag are handled. An iRet of "1" means success; any
            // other value shows the server's info text.
            if (TAKE_OUT_DKP_TAG.equals(url)) {
                if ("1".equals(result.iRet)) {
                    CollegeLiveTakeOutDkpBean resultBean = (CollegeLiveTakeOutDkpBean) result;
                    // When data is missing, the dialog stays open and nothing plays.
                    if (resultBean.data == null) return;
                    dialog.dismiss();
                    selectedLive.mp3 = resultBean.data.mp3_url;
                    // Flipping the flag makes later taps on this entry take the play branch
                    // instead of reopening the dialog.
                    selectedLive.is_use_score = "1";
                    playAudio(selectedLive);
                } else {
                    ToastUtil.show(itemView.getContext(), result.info);
                }
            }
        }

        @Override
        public void onFailure(String url, int requestCode, String message) {
        }

        @Override
        public void onComplete2(String url, int requestCode, String message, BaseHaloBean result) {
            // For the unlock tag, shows result.info as a toast.
            switch (url) {
                case TAKE_OUT_DKP_TAG:
                    ToastUtil.show(itemView.getContext(), result.info);
                    break;
            }
        }

        @Override
        public Object getHttpTag() {
            return requestContext();
        }
    }

    /**
     * Callback for taps on unlocked entries; it fires before playback starts.
     */
    public interface CollegeLiveClickListener {
        void onLiveClick(CollegeLive live);
    }

}
