/*
 * Image-load callback for one horizontal bind. It keeps the holder and the ids captured then. A
 * successful load makes the whole row open the detail screen, and a failed load leaves the
 * listener untouched.
 */
package com.peltebex.halomerchant.casevideo.fragment.binder;

import android.graphics.Bitmap;

import com.peltebex.halomerchant.util.ImageLoadCallback;

class HorizontalCoverCallback implements ImageLoadCallback {

    final CaseVideoHorizontalBinder.HorizontalHolder holder;
    final String cateId;
    final String typeId;

    HorizontalCoverCallback(final CaseVideoHorizontalBinder.HorizontalHolder holder, final String cateId, final String typeId) {
        this.holder = holder;
        this.cateId = cateId;
        this.typeId = typeId;
    }

    @Override
    public void onLoaded(Bitmap bitmap) {
        holder.itemView.setOnClickListener(new HorizontalClickListener(this));
    }

    @Override
    public void onFailed() {
    }
}
