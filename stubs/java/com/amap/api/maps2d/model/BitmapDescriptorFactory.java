package com.amap.api.maps2d.model;

import android.graphics.Bitmap;

/** Stand-in for AMap's marker image factory. */
public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return bitmap == null ? null : new BitmapDescriptor(bitmap);
    }
}
