/*
 * Reports an image load's outcome; onLoaded's bitmap may be null, since ImageLoader2's drawable
 * loads pass null.
 */
package com.peltebex.halomerchant.util;

import android.graphics.Bitmap;

public interface ImageLoadCallback {

    void onLoaded(Bitmap resource);

    void onFailed();

}
