/*
 * Shows the result of a booking. start puts an AppointmentData extra under the key
 * "AppointmentData" and opens this screen with a right-to-left slide. setupContent then reads that
 * extra back and fills the title, subtitle and remark views. Those views must already have been
 * found in initView before setupContent writes to them.
 */
package com.peltebex.halomerchant.invitationcard.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.halomerchant.invitationcard.bean.AppointmentData;

public class AppointmentStatusActivity extends HaloBaseHttpAppActivity {
    private TextView titleView;
    private TextView subtitleView;
    private TextView remarkView;

    public static void start(Activity activity, AppointmentData appointmentData) {
        Intent intent = new Intent(activity, AppointmentStatusActivity.class);
        intent.putExtra("AppointmentData", appointmentData);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void initParams(Bundle parms) {
        setContentView(R.layout.activity_appointstatus);
    }

    @Override
    public void initView() {
        centerTitleView.setText("预约成功");
        titleView = (TextView) findViewById(R.id.topBarCenterTitle);
        subtitleView = (TextView) findViewById(R.id.tv_subtitle);
        remarkView = (TextView) findViewById(R.id.tv_remark);
    }

    @Override
    public void setupContent() {
        super.setupContent();
        // The lines below use this object without a null check, so the screen expects to be opened
        // through start with a non-null value.
        AppointmentData appointmentData = (AppointmentData) getIntent().getSerializableExtra("AppointmentData");
        remarkView.setText(appointmentData.remark);
        subtitleView.setText(appointmentData.subtitle);
        titleView.setText(appointmentData.title);
    }
}
