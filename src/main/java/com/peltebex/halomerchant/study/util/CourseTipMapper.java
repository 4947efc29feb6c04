/*
 * Maps a course tag string to the drawable id of its small icon by comparing it with course-type
 * strings from resources.
 */
package com.peltebex.halomerchant.study.util;

import android.content.Context;

import com.peltebex.halomerchant.R;

public class CourseTipMapper {

    /**
     * Checks the tags in a fixed order and returns the id for the first match; an unknown tag
     * returns 0, which callers treat as no icon. The tag must be non-null, since equals is called
     * on it.
     */
    public static int getCourseTipIcon(Context context, String tip) {
        // Because the strings come from context, matching follows the text of the current resource
        // configuration.
        int tipIconResId = 0;
        if (tip.equals(context.getString(R.string.course_speech))) {
            tipIconResId = R.drawable.img_speech_tip;
        } else if (tip.equals(context.getString(R.string.course_interview))) {
            tipIconResId = R.drawable.img_interview_tip;
        } else if (tip.equals(context.getString(R.string.course_gold_bear_game))) {
            tipIconResId = R.drawable.img_comepition_tip;
        } else if (tip.equals(context.getString(R.string.course_subject))) {
            tipIconResId = R.drawable.img_class_tip;
        } else if (tip.equals(context.getString(R.string.course_manage))) {
            tipIconResId = R.drawable.img_charge_tip;
        } else if (tip.equals(context.getString(R.string.course_plan))) {
            tipIconResId = R.drawable.img_plan_tip;
        } else if (tip.equals(context.getString(R.string.course_market))) {
            tipIconResId = R.drawable.img_marketing_tip;
        } else if (tip.equals(context.getString(R.string.course_host))) {
            tipIconResId = R.drawable.img_host_tip;
        } else if (tip.equals(context.getString(R.string.course_train))) {
            tipIconResId = R.drawable.img_train_tip;
        } else if (tip.equals(context.getString(R.string.course_flower))) {
            tipIconResId = R.drawable.img_flower_tip;
        }
        return tipIconResId;
    }
}
