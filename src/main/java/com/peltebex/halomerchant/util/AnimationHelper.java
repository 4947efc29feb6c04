/*
 * Plays a pop-in or pop-out animation on a view and sets its final visibility when the animation
 * ends: VISIBLE after pop-in and GONE after pop-out.
 */
package com.peltebex.halomerchant.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.peltebex.halomerchant.R;

public class AnimationHelper {
    public static final void showWithPopIn(Context context, final View view) {
        final Animation anim = AnimationUtils.loadAnimation(context, R.anim.activity_pop_in);
        view.startAnimation(anim);
        // The listener is attached after startAnimation; this still works because the animation
        // only begins on a later frame, after this method returns.
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Visibility changes only at the end, so during the pop-in the view keeps whatever
                // visibility it had before.
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public static final void hideWithPopOut(Context context, final View view) {
        final Animation anim = AnimationUtils.loadAnimation(context, R.anim.activity_pop_out);
        view.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // GONE rather than INVISIBLE, so once hidden the view also gives up its layout
                // space.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
}
