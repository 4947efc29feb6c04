/*
 * A quantity stepper bound to a subtract button, a number label and an add button found in a given
 * root view. Taps on add and subtract move count by one inside minCount..maxCount, pass the new
 * value and its direction to the OnNumChangeListener, then rewrite the label as count plus suffix.
 * In limit mode the first change disables further stepping until setEnabled(true) is called.
 * Programmatic setters change count and the label without bound checks, except the min and max
 * setters, which clamp.
 */
package com.peltebex.halomerchant.view;

import android.view.View;
import android.widget.TextView;

import com.peltebex.app.util.ToastUtil;
import com.peltebex.halomerchant.HaloMerchantApplication;
import com.peltebex.halomerchant.R;

import library.ui.util.ClickUtils;

public class QuantitySelector implements View.OnClickListener {

    /**
     * Looked up once in the constructor; if the root view lacks one of the three ids, setting its
     * click listener throws NullPointerException.
     */
    private TextView subtractView, numView, addView;

    private OnNumChangeListener numChangeListener;

    private View rootView;

    /**
     * Starts at 1, matching minCount, and the constructor shows it at once.
     */
    private int count = 1;

    private int maxCount = 5000;
    private int minCount = 1;

    public final int MODE_NORMAL = 0;
    /**
     * In this mode one add or subtract step turns enabled off, so each further step needs
     * setEnabled(true) from outside.
     */
    public final int MODE_LIMIT = 1;

    private int limit = 100;

    //选择器模式
    private int mode = MODE_NORMAL;

    //设置是否可用
    private boolean enabled = true;

    //数字后边的后缀
    private String suffix = "";

    //点击事件
    private OnNumClickListener numClickListener;

    public void setOnNumClickListener(OnNumClickListener numClickListener) {
        this.numClickListener = numClickListener;
    }

    public QuantitySelector(View view) {
        this.rootView = view;
        initViews();
    }

    private void initViews() {
        subtractView = (TextView) rootView.findViewById(R.id.tv_selector_subtraction);
        numView = (TextView) rootView.findViewById(R.id.tv_selector_num);
        addView = (TextView) rootView.findViewById(R.id.tv_selector_add);
        addView.setOnClickListener(this);
        subtractView.setOnClickListener(this);
        numView.setOnClickListener(this);
        refreshText();
    }

    @Override
    public void onClick(View v) {
        // Repeated taps that ClickUtils rejects are dropped before any branch, taps on the
        // number included.
        if (ClickUtils.isFastClick(100)) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_selector_add:
                if (!enabled) break;
                // Example: with maxCount 3 and count 3 a tap shows the stock toast and leaves
                // count at 3; the listener is not called.
                if (count >= maxCount) {
                    //库存不足
                    ToastUtil.showToast(HaloMerchantApplication.getInstance(), "库存不足");
                    break;
                }
                count++;
                if (numChangeListener != null) {
                    // The listener sees the new count before the label is redrawn, with action 1
                    // for add.
                    numChangeListener.onNumChange(count, 1);
                }
                refreshText();

                if (mode == MODE_LIMIT) {
                    setEnabled(false);
                }
                break;
            case R.id.tv_selector_subtraction:
                if (!enabled) break;
                // At minCount the tap is ignored silently, with no toast.
                if (count <= minCount) {
                    break;
                }
                count--;
                if (numChangeListener != null) {
                    numChangeListener.onNumChange(count, -1);
                }//END 数值改变接口回调
                refreshText();
                if (mode == MODE_LIMIT) {
                    setEnabled(false);
                }
                break;
            // Number taps skip the enabled check, so in limit mode they still reach the listener
            // after a step.
            case R.id.tv_selector_num:
                //点击数字
                if (numClickListener != null) {
                    numClickListener.onNumClick(this);
                }
                break;
        }
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        // Lowering the maximum below the current value clamps count and redraws, e.g. count 10
        // with setMaxCount(6) gives 6; no listener is called.
        if (count > maxCount) {
            count = maxCount;
            refreshText();
        }
    }

    public int getMinCount() {
        return minCount;
    }

    public void setMinCount(int minCount) {
        this.minCount = minCount;
        if (count < minCount) {
            count = minCount;
            refreshText();
        }
    }

    public int getCount() {
        return count;
    }

    /**
     * No clamping and no listener call; values outside minCount..maxCount are shown as given.
     */
    public void setCount(int count) {
        this.count = count;
        refreshText();
    }

    /**
     * 设置并且会回调接口回调
     *
     * @param count
     */
    public void setCountAndNotify(int count) {
        // The listener gets action -1 here whatever the direction of the change.
        this.count = count;
        if (numChangeListener != null) {
            numChangeListener.onNumChange(count, -1);
        }
        refreshText();
    }

    /**
     * increase and decrease skip bounds, the enabled flag and the listener; only the label
     * changes.
     */
    public void increase() {
        count++;
        refreshText();
    }

    public void decrease() {
        count--;
        refreshText();
    }

    private void refreshText() {
        // The suffix goes right after the number, e.g. count 3 with suffix " pcs" shows "3 pcs".
        numView.setText(count + suffix);
    }//END 刷新

    public void setOnNumChangeListener(OnNumChangeListener numChangeListener) {
        this.numChangeListener = numChangeListener;
    }//END 设置监听

    public void setSuffix(String suffix) {
        this.suffix = suffix;
        refreshText();
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    // region interface
    public interface OnNumChangeListener {
        /**
         * action is 1 for an add tap and -1 for a subtract tap or setCountAndNotify.
         */
        void onNumChange(int num, int action);
    }//END OnNumChangeListener

    public interface OnNumClickListener {
        void onNumClick(QuantitySelector quantitySelector);
    }

    // endregion
}//END QuantitySelector
