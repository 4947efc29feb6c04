/*
 * Handles clicks on a vertical row. It takes the holder's current adapter position and opens the
 * vertical detail screen with that position and the ids stored in its callback.
 */
package com.peltebex.halomerchant.casevideo.fragment.binder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.peltebex.app.listener.ClickListener;
import com.peltebex.halomerchant.casevideo.CaseVideoVerticalDetailActivity;

class VerticalClickListener extends ClickListener {

    final VerticalCoverCallback callback;

    VerticalClickListener(final VerticalCoverCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onViewClick(View v) {
        // Read when clicked, not at bind time; it becomes -1 (NO_POSITION) if the row has left the
        // adapter.
        int pos = callback.holder.getAdapterPosition();
        // Without a category id nothing opens. The row's context must be an Activity for the cast.
        if (!TextUtils.isEmpty(callback.cateId)) {
            CaseVideoVerticalDetailActivity.start((Activity) callback.holder.itemView.getContext(), callback.cateId, callback.typeId, pos);
        }
    }
}
