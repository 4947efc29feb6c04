/*
 * Binds a PosterHead into a single header line that states how many posters there are. The holder
 * keeps only the count view. Each bind rebuilds the styled text from item.total.
 */
package com.peltebex.halomerchant.originalityposter.binder;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.app.util.SpanUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;

public class PosterHeadBinder extends me.drakeet.multitype.ItemViewBinder {

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @NonNull
    protected PosterHeadViewHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_poster_head, parent, false);
        return new PosterHeadViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindHead((PosterHeadViewHolder) holder, (PosterHead) item);
    }

    protected void bindHead(@NonNull PosterHeadViewHolder holder, @NonNull PosterHead item) {
        if (holder != null) {
            holder.bind(item);
        }
    }

    static class PosterHeadViewHolder extends RecyclerView.ViewHolder {

        private TextView countView;

        PosterHeadViewHolder(View itemView) {
            super(itemView);
            countView = ViewUtil.findView(itemView, R.id.tvCount);
        }

        public void bind(PosterHead item) {
            int total = item.total;
            // Builds centred text from three pieces: 共, the total padded with a space on each
            // side, and 张海报. The #fe3e62 colour is set right after the count, and a total of 12
            // reads "共 12 张海报".
            SpanUtil.getBuilder("").setAlign(Layout.Alignment.ALIGN_CENTER)
                    .append((CharSequence) "共").append((CharSequence) (" " + total + " ")).setForegroundColor(Color.parseColor("#fe3e62"))
                    .append((CharSequence) "张海报").into(countView);
        }
    }
}
