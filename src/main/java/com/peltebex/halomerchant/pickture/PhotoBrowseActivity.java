package com.peltebex.halomerchant.pickture;

import android.app.Activity;
import android.content.Intent;

import com.peltebex.halomerchant.personal.bean.PhotoBrowseInfo;
import com.peltebex.halomerchant.sharepics.PhotoViewActivity;

import java.util.ArrayList;

/**
 * 图片浏览: the pictures of a PhotoBrowseInfo full screen, starting at its position (the
 * thumbnails' rects are not used; the pager opens without a zoom from them).
 */
public class PhotoBrowseActivity extends PhotoViewActivity {

    public static void start(Activity activity, PhotoBrowseInfo info) {
        if (info == null || info.getCount() == 0) {
            return;
        }
        Intent intent = new Intent(activity, PhotoBrowseActivity.class);
        intent.putStringArrayListExtra(EXTRA_URLS, new ArrayList<>(info.getImageUrls()));
        intent.putExtra(EXTRA_POSITION, Math.max(info.getPosition(), 0));
        activity.startActivity(intent);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
