package com.amap.api.maps2d;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;

/**
 * Stand-in for AMap's 2D MapView. No map tiles can be had here: a plain view that draws a grid
 * and its map's markers (icon or dot, with title) placed around the camera target at its zoom.
 */
public class MapView extends View {
    private static final String KEY = "amap_camera";
    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AMap getMap() {
        return map;
    }

    /**
     * Restores only the camera, from a double array saved under its own key; AMap's MapView
     * creates its map here.
     */
    public void onCreate(Bundle saved) {
        double[] c = saved == null ? null : saved.getDoubleArray(KEY);
        if (c != null) map.camera = new CameraPosition(new LatLng(c[0], c[1]), (float) c[2], (float) c[3], (float) c[4]);
    }

    public void onSaveInstanceState(Bundle out) {
        CameraPosition c = map.camera;
        out.putDoubleArray(KEY, new double[]{c.target.latitude, c.target.longitude, c.zoom, c.tilt, c.bearing});
    }

    /**
     * Does nothing here; AMap's MapView resumes and pauses its map rendering in these methods.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Only drops the markers and leaves the map usable, unlike AMap's MapView, which releases its
     * map.
     */
    public void onDestroy() {
        map.markers.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        canvas.drawColor(Color.rgb(236, 234, 228));
        paint.setColor(Color.rgb(214, 211, 204));
        for (int x = 0; x < w; x += 64) canvas.drawLine(x, 0, x, h, paint);
        for (int y = 0; y < h; y += 64) canvas.drawLine(0, y, w, y, paint);
        CameraPosition c = map.camera;
        double pxPerDegree = 256 * Math.pow(2, c.zoom) / 360;
        paint.setTextSize(32);
        for (Marker m : map.markers) {
            if (m.getPosition() == null) continue;
            float x = (float) (w / 2 + (m.getPosition().longitude - c.target.longitude) * pxPerDegree);
            float y = (float) (h / 2 - (m.getPosition().latitude - c.target.latitude) * pxPerDegree);
            Bitmap icon = m.getIcon() == null ? null : m.getIcon().getBitmap();
            if (icon != null) canvas.drawBitmap(icon, x - icon.getWidth() / 2f, y - icon.getHeight(), paint);
            else {
                paint.setColor(Color.RED);
                canvas.drawCircle(x, y, 12, paint);
            }
            if (m.getTitle() != null) {
                paint.setColor(Color.BLACK);
                canvas.drawText(m.getTitle(), x + 16, y + 12, paint);
            }
        }
    }
}
