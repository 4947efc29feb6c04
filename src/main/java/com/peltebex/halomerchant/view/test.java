/*
 * Activity with one method that builds a two-column GridLayoutManager whose span lookup gives
 * position 0 one column and every later position both columns.
 */
package com.peltebex.halomerchant.view;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

public class test extends Activity{


    @RequiresApi(api = Build.VERSION_CODES.N)
    public void setupGridLayout()
    {
        List<String> reletaeData = new ArrayList<>();
        reletaeData.add("1111");
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Example: position 0 takes 1 of the 2 columns, and position 1 needs 2, so it
                // starts a new row.
                if(position == 0){
                    return 1;
                }else {
                    return 2;
                }
            }
        });

        EditText editText = new EditText(this);
        editText.setText("111");

    }
}
