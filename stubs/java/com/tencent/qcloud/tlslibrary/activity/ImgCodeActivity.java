/* Stand-in for the Tencent TLS library: the picture-code screen; keeps the last picture it is given. */
package com.tencent.qcloud.tlslibrary.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImgCodeActivity extends Activity {
    private static Bitmap picture;

    public static void fillImageview(byte[] picData) {
        picture = picData == null ? null : BitmapFactory.decodeByteArray(picData, 0, picData.length);
    }

    public static Bitmap getPicture() {
        return picture;
    }
}
