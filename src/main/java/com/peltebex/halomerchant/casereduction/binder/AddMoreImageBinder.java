/*
 * Binds an add-image tile in a multitype RecyclerView list, using one view holder per tile with an
 * ImageView sized from the screen height. The binder holds a single mode and a single click
 * listener that every tile it binds shares, so setMode and setOnItemClickListener should be called
 * before rows are bound; a later change only shows on rows bound after it. Each bind picks the
 * drawable from the mode, then either shows the tile and wires its tap or hides it, based on the
 * item's isShow flag.
 */
package com.peltebex.halomerchant.casereduction.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.peltebex.app.listener.ClickListener;
import com.peltebex.app.util.DensityUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.casereduction.bean.AddMoreImageBean;

import library.ui.util.AspectSizeUtils;
import me.drakeet.multitype.ItemViewBinder;

public class AddMoreImageBinder extends ItemViewBinder<Object, RecyclerView.ViewHolder> {

    /**
     * Optional; taps are dropped while it is null.
     */
    private OnItemClickListener listener;
    public  final static int TYPE_ADD_IMAGE_BUTTON = 1002;

    public  final static int TYPE_ADD_IMAGE = 1003;


    /**
     * 显示默认
     */
    private int mode = TYPE_ADD_IMAGE_BUTTON;

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object content) {
        // The content must be an AddMoreImageBean and the holder one built by createHolder,
        // otherwise these casts throw ClassCastException.
        bindHolder((AddMoreImageViewHolder) holder, (AddMoreImageBean) content);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public AddMoreImageBinder setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Accepts any int, but only TYPE_ADD_IMAGE_BUTTON and TYPE_ADD_IMAGE pick a drawable; any
     * other value leaves whatever image the layout or an earlier bind set.
     */
    public AddMoreImageBinder setMode(int mode) {

        this.mode = mode;

        return this;
    }

    @NonNull
    protected AddMoreImageViewHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_add_more_image_provider, parent, false);
        return new AddMoreImageViewHolder(root);
    }



    protected void bindHolder(@NonNull AddMoreImageViewHolder holder, @NonNull AddMoreImageBean item) {
        if (item != null) {
            holder.bind(item, listener,mode);
        }
    }

    static class AddMoreImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;

        public AddMoreImageViewHolder(View root) {
            super(root);
            image = (ImageView) root.findViewById(R.id.iv_add_image);

            FrameLayout.LayoutParams imageLayoutParams = (FrameLayout.LayoutParams) image.getLayoutParams();
            // The height is 225/2001 of the screen height in integer pixels; for example, a 1920
            // px tall screen gives 1920 * 225 / 2001 = 215. The width is then derived from that
            // height through a 225 by 225 ratio.
            imageLayoutParams.height = (DensityUtil.getScreenHeight(root.getContext()) * 225) / 2001;
            //宽比例
            imageLayoutParams.width = AspectSizeUtils.getWidthByHeight(225, 225, imageLayoutParams.height);

        }

        public void bind(AddMoreImageBean item, OnItemClickListener listener,int mode) {


            switch (mode){
                //切换显示图片
                case TYPE_ADD_IMAGE_BUTTON:
                    image.setImageResource(R.drawable.btn_add_image);
                    break;
                case TYPE_ADD_IMAGE:
                    image.setImageResource(R.drawable.add_image);
                    break;
            }

            if (item.isShow) {
                image.setVisibility(View.VISIBLE);
                // The position is read when the tile is tapped, not at bind time, so the reported
                // index follows later inserts or removals.
                image.setOnClickListener(new ClickListener() {
                    @Override
                    public void onViewClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(v, getAdapterPosition());
                        }
                    }
                });
            } else {
                // GONE removes the tile from the layout, so a hidden tile takes no space.
                image.setVisibility(View.GONE);
            }

        }
    }
}
