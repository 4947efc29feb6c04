package com.peltebex.halomerchant.zxing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 扫描快递单号. The camera scanner can't be had here: a plain screen that hands back no result
 * (a scanned number would come back as result 8209 with "code" under request code 9).
 */
public class MipCaptureActivity extends Activity {

    public static void start(Activity activity) {
        activity.startActivityForResult(new Intent(activity, MipCaptureActivity.class), 9);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("扫描");
        setContentView(text);
    }
}
