/*
 * Opens a full-screen pager of image URLs passed through the intent. start packs the list and a
 * start index into extras, and onCreate reads them back, clamps the index, builds the pager and
 * keeps the counter text in step with the page. Subclasses use the two protected extra keys to
 * open this same screen from their own start method.
 */
package com.peltebex.halomerchant.sharepics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.sharepics.adapter.ImagePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看大图: the pictures full screen, one per page, starting at the one tapped, with "n/total"
 * below; a tap on the black margin closes it.
 */
public class PhotoViewActivity extends AppCompatActivity {

    /**
     * Keys shared by the start methods and onCreate; an intent written with other keys leaves
     * onCreate with no list, so the screen finishes at once.
     */
    protected static final String EXTRA_URLS = "image_urls";
    protected static final String EXTRA_POSITION = "image_position";

    public static void start(Context context, List<String> urls, int position) {
        Intent intent = new Intent(context, PhotoViewActivity.class);
        // Copied into an ArrayList because that is the type the extra takes; a null list throws
        // here.
        intent.putStringArrayListExtra(EXTRA_URLS, new ArrayList<>(urls));
        intent.putExtra(EXTRA_POSITION, position);
        // Starting an activity from a context that is not an activity, such as the application,
        // needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);
        final List<String> urls = getIntent().getStringArrayListExtra(EXTRA_URLS);
        // With no URLs there is nothing to page through, so the screen closes before any view is
        // wired.
        if (urls == null || urls.isEmpty()) {
            finish();
            return;
        }
        // Clamps the index into 0..size−1: with 5 URLs, 7 becomes 4 and −2 becomes 0.
        int position = Math.max(0, Math.min(getIntent().getIntExtra(EXTRA_POSITION, 0), urls.size() - 1));
        final TextView indexView = (TextView) findViewById(R.id.tv_index);
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_image);
        viewPager.setAdapter(new ImagePagerAdapter(this, urls));
        // The listener is added before setCurrentItem, so a jump to a page other than 0 also
        // updates the counter.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                indexView.setText((page + 1) + "/" + urls.size());
            }
        });
        viewPager.setCurrentItem(position);
        // Also set directly, since setCurrentItem(0) on a fresh pager selects no new page and
        // fires no listener.
        indexView.setText((position + 1) + "/" + urls.size());
        findViewById(R.id.fl_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
