package com.peltebex.halomerchant.originalityposter.util;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.peltebex.halomerchant.originalityposter.fragment.binder.PosterItem;

/**
 * 生成海报: renders a poster at full size (its image_size, in px) into a container, typically one
 * kept out of sight, and says when its pictures have loaded; the returned view is what gets
 * captured and uploaded.
 */
public class PosterGenerator {

    public interface GenerateCallback {
        void onSuccess();

        void onFailure();
    }

    public static View generate(Activity activity, FrameLayout container, PosterItem item, GenerateCallback callback) {
        container.removeAllViews();
        return PosterViewHelper.createPosterView(activity, container, item, callback);
    }
}
