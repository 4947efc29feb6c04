/*
 * Image-load callback for one vertical bind. It holds the holder and the bind-time ids. On a
 * successful load it attaches a VerticalClickListener to the row, and on failure it does nothing.
 */
package com.peltebex.halomerchant.casevideo.fragment.binder;

import android.graphics.Bitmap;

import com.peltebex.halomerchant.util.ImageLoadCallback;

class VerticalCoverCallback implements ImageLoadCallback {

    final CaseVideoVerticalBinder.VerticalHolder holder;
    final String cateId;
    final String typeId;

    VerticalCoverCallback(final CaseVideoVerticalBinder.VerticalHolder holder, final String cateId, final String typeId) {
        this.holder = holder;
        this.cateId = cateId;
        this.typeId = typeId;
    }

    @Override
    public void onLoaded(Bitmap bitmap) {
        holder.itemView.setOnClickListener(new VerticalClickListener(this));
    }

    @Override
    public void onFailed() {
    }
}
