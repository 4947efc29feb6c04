package com.peltebex.halomerchant.casereduction.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.app.listener.ClickListener;
import com.peltebex.app.util.DensityUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.casereduction.bean.ChoosePhotoBean;
import com.peltebex.halomerchant.view.LoadingImageView;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;

import library.ui.util.AspectSizeUtils;
import library.ui.util.ListUtils;
import me.drakeet.multitype.ItemViewBinder;

/**
 * Shows the photos picked for an upload form as tiles, each with a thumbnail, a delete icon and a
 * first-image tag. The binder holds one type key, one shared list of selected images and one
 * listener; all three are set through the chained setters and read on every bind. A tap on the
 * delete icon reports the tile's position through onClick. A tap on the thumbnail passes that
 * position and the whole shared list to onClickWithImages for preview. The tag is shown only under
 * the add-publish type, and only for items marked as the first image.
 */
public class ChoosePhotoBinder extends ItemViewBinder<Object, RecyclerView.ViewHolder> {

    /**
     * Keys for setType; the switch in bind compares the stored type against these.
     */
    public final static String TYPE_ADVICE_KEY = "type_advice";
    public final static String TYPE_ADD_PUBLISH_KEY = "type_add_publish";
    private OnPhotoClickListener listener;
    private String type;
    /**
     * Stored by reference, so changes the caller makes to its list show in the next preview tap.
     */
    private ArrayList<ImageItem> selectedImages;

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object content) {
        // The content must be a ChoosePhotoBean, otherwise this cast throws ClassCastException.
        bindHolder((ChoosePhotoViewHolder) holder, (ChoosePhotoBean) content);
    }

    public ChoosePhotoBinder setType(String type) {
        this.type = type;
        return this;
    }

    public ChoosePhotoBinder setImages(ArrayList<ImageItem> selectImages) {
        this.selectedImages = selectImages;
        return this;
    }

    public ChoosePhotoBinder setOnPhotoClickListener(OnPhotoClickListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnPhotoClickListener {
        void onClickWithImages(View view, int position, ArrayList<ImageItem> images);

        void onClick(View view, int position);
    }

    @NonNull
    protected ChoosePhotoViewHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_up_image_provider, parent, false);
        return new ChoosePhotoViewHolder(root);
    }

    protected void bindHolder(@NonNull ChoosePhotoViewHolder holder, @NonNull ChoosePhotoBean item) {
        // Without a listener, the holder is not bound at all and the tile keeps its previous or
        // empty image, so setOnPhotoClickListener must come before rows are bound.
        if (item != null && listener != null) {
            holder.bind(item, listener,selectedImages,type);
        }
    }

    static class ChoosePhotoViewHolder extends RecyclerView.ViewHolder {
        private LoadingImageView imageView;
        private ImageView deleteIcon;
        private TextView firstTag;

        public ChoosePhotoViewHolder(View root) {
            super(root);
            imageView = (LoadingImageView) root.findViewById(R.id.iv_selected_pic);
            firstTag = (TextView) root.findViewById(R.id.tvFirst);
            deleteIcon = (ImageView) root.findViewById(R.id.iv_delete);

            FrameLayout.LayoutParams imageLayoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
            FrameLayout.LayoutParams firstPicLayoutParams = (FrameLayout.LayoutParams) firstTag.getLayoutParams();
            // The tile height uses the same 225/2001 share of the screen height as the add-image
            // tile; for example, 1920 px gives 215 px.
            imageLayoutParams.height = (DensityUtil.getScreenHeight(root.getContext()) * 225) / 2001;
            //宽比例
            imageLayoutParams.width = AspectSizeUtils.getWidthByHeight(225, 225, imageLayoutParams.height);

            // The first-image tag gets the same width as the image, so it spans the full tile.
            firstPicLayoutParams.width = AspectSizeUtils.getWidthByHeight(225, 225, imageLayoutParams.height);

        }

        public void bind(ChoosePhotoBean item, OnPhotoClickListener listener, ArrayList<ImageItem> images, String type) {
            // The position is captured once at bind time, so if items move without a rebind, taps
            // report the earlier index. The type must also have been set to a non-null value,
            // because switching on a null String throws NullPointerException.
            final int position = getLayoutPosition();

            //显示第一张主图
            switch (type) {
                case TYPE_ADD_PUBLISH_KEY:
                    if (item.isSetFirst) {
                        firstTag.setVisibility(View.VISIBLE);
                    } else {
                        // INVISIBLE, unlike GONE, keeps the tag's space in the layout, so every
                        // tile has the same layout whether or not the tag shows.
                        firstTag.setVisibility(View.INVISIBLE);
                    }
                    break;
                case TYPE_ADVICE_KEY:
                    firstTag.setVisibility(View.INVISIBLE);
                    break;
                default:
                    firstTag.setVisibility(View.INVISIBLE);
                    break;
            }

            String url = item.imgUrl;
            imageView.loadImage(url, LoadingImageView.Type.SMALL);
            //删除图片
            deleteIcon.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View v) {
                    if (listener != null) {
                        // Removing the photo is left to the listener; this holder only reports the
                        // position it captured.
                        listener.onClick(v, position);
                    }
                }
            });
            //预览图片
            imageView.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View v) {
                    // Preview is offered only when the shared list holds at least one image; with
                    // none, the tap is ignored.
                    if (ListUtils.sizeOf(images) > 0) {
                        if (listener != null) {
                            listener.onClickWithImages(v, position, images);
                        }
                    }
                }
            });
        }
    }

}
