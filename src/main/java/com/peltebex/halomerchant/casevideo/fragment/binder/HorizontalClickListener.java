/*
 * Handles clicks on a horizontal row. It reads the row's adapter position at click time through
 * the callback's holder, logs it, and opens the horizontal detail screen with the callback's ids
 * and that position.
 */
package com.peltebex.halomerchant.casevideo.fragment.binder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.common.log.Logger;
import com.peltebex.app.listener.ClickListener;
import com.peltebex.halomerchant.casevideo.CaseVideoHorizontalDetailActivity;

class HorizontalClickListener extends ClickListener {

    final HorizontalCoverCallback callback;

    HorizontalClickListener(final HorizontalCoverCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onViewClick(View v) {
        // Read at click time, so the value follows later moves; it is -1 (NO_POSITION) when the
        // row is out of the adapter.
        int pos = callback.holder.getAdapterPosition();
        Logger.e("position", "position:" + pos);
        // An empty or null category id opens nothing. The cast requires the row's context to be
        // an Activity.
        if (!TextUtils.isEmpty(callback.cateId)) {
            CaseVideoHorizontalDetailActivity.start((Activity) callback.holder.itemView.getContext(), callback.cateId, callback.typeId, pos);
        }
    }
}
