package com.amap.api.maps2d.model;

import android.graphics.Bitmap;

/** Stand-in for AMap's marker image: holds the bitmap. */
public final class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
