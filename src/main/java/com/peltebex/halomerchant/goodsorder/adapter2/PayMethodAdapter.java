/*
 * Supplies list rows for choosing a payment method from ChooseMethodBean entries, each with an
 * icon, a title and a divider. getView reuses rows through a holder kept as the row's tag. On
 * every call it rebinds the icon, title, divider and selected state. The selected look follows the
 * bean's isSelected flag, and updating that flag and refreshing the list is up to the caller.
 */
package com.peltebex.halomerchant.goodsorder.adapter2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.goodsorder.bean.ChooseMethodBean;

import java.util.List;

import library.ui.util.ListUtils;
import library.ui.util.TextViewHelper;

public class PayMethodAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List<ChooseMethodBean> methods;

    public PayMethodAdapter(Activity activity, List<ChooseMethodBean> methods) {
        this.activity = activity;
        this.methods = methods;
        this.inflater = LayoutInflater.from(this.activity);
    }

    @Override
    public int getCount() {
        return ListUtils.sizeOf(methods);
    }

    @Override
    public Object getItem(int position) {
        return methods.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable when methods are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PayMethodHolder holder;

        if (convertView == null) {
            holder = new PayMethodHolder();
            convertView = inflater.inflate(R.layout.item_choose_pay, parent, false);
            holder.layout = ViewUtil.findView(convertView, R.id.llPay);
            holder.icon = ViewUtil.findView(convertView, R.id.ivCover);//图标
            holder.title = ViewUtil.findView(convertView, R.id.tvPay);//标题
            holder.divider = ViewUtil.findView(convertView, R.id.line);//分割线
            convertView.setTag(holder);
        } else {
            holder = (PayMethodHolder) convertView.getTag();
        }
        ChooseMethodBean b = methods.get(position);
        String title = b.title;
        // The icon depends only on position, not on the bean. Index 0 gets img_ali_pay and every
        // later index gets img_pay_wechat, so the list order must match. With three methods,
        // positions 1 and 2 both show img_pay_wechat.
        if (position == 0) {
            holder.icon.setImageResource(R.drawable.img_ali_pay);
        } else {
            holder.icon.setImageResource(R.drawable.img_pay_wechat);
        }
        TextViewHelper.setTextOrHide(holder.title, title);
        boolean last = b.isLast;
        // The divider is hidden only for a bean flagged isLast; the flag must be set by whoever
        // builds the list.
        holder.divider.setVisibility(last ? View.GONE : View.VISIBLE);
        // Selection is shown only through the title's selected state, set from the bean on every
        // call so a recycled row does not keep an old choice.
        holder.title.setSelected(b.isSelected);
        return convertView;
    }

    public class PayMethodHolder {
        public LinearLayout layout;
        public ImageView icon;
        public TextView title;
        public View divider;
    }
}
