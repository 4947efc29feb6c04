/*
 * Shows an image message in a multi-type list. Binding sets time and title, then sizes the image
 * view to the screen width less the row's horizontal padding and to a height from the item's
 * width:height before loading the cover, so the row has its final height before the picture
 * arrives. A tap opens PhotoViewActivity with a list holding the cover alone.
 */
package com.peltebex.halomerchant.homepage.fragment.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.homepage.fragment.bean.ImageMessageItem;
import com.peltebex.halomerchant.homepage.fragment.bean.MessageTypeItem;
import com.peltebex.halomerchant.sharepics.PhotoViewActivity;
import com.peltebex.halomerchant.view.LoadingImageView;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 图片消息: send time, title and the picture at its own width:height ratio (a square while the
 * size is unknown); a tap shows the picture full screen.
 */
public class ImageMessageBinder extends ItemViewBinder<ImageMessageItem, ImageMessageBinder.ImageViewHolder> {

    @NonNull
    @Override
    protected ImageViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ImageViewHolder(inflater.inflate(R.layout.item_message_image, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull final ImageViewHolder holder, @NonNull ImageMessageItem imageMessage) {
        final MessageTypeItem item = imageMessage.item;
        holder.timeView.setText(item.send_time);
        holder.titleView.setText(item.title);
        // The available width is the screen width minus the row's padding, e.g. 1080 - 30 - 30 =
        // 1020 pixels.
        int width = holder.itemView.getResources().getDisplayMetrics().widthPixels
                - holder.itemView.getPaddingLeft() - holder.itemView.getPaddingRight();
        ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
        // Integer maths: an 800 x 600 picture at width 1020 gives 1020 * 600 / 800 = 765; if
        // either size is 0 or less the view becomes a 1020 square.
        params.height = item.width > 0 && item.height > 0 ? width * item.height / item.width : width;
        // Set again on every bind since a reused holder still has the height of its last image.
        holder.imageView.setLayoutParams(params);
        holder.imageView.loadImage(item.cover, LoadingImageView.Type.BIG);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A one-item list opened at index 0, so only this picture is shown.
                List<String> images = new ArrayList<>();
                images.add(item.cover);
                PhotoViewActivity.start(v.getContext(), images, 0);
            }
        });
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {
        TextView timeView;
        TextView titleView;
        LoadingImageView imageView;

        ImageViewHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            imageView = (LoadingImageView) itemView.findViewById(R.id.iv_cover);
        }
    }
}
