/*
 * Supplies ListView rows for a list of PayMethod entries, each showing a remote icon, a title and
 * a divider. Rows are recycled through a holder kept in the view tag. Each bind reloads the icon
 * with Glide, sets the title and hides the divider for an entry flagged isLast. It also marks the
 * title selected from the entry's isSelected flag, so the choice is held in the beans and the
 * highlight follows them on the next bind.
 */
package com.peltebex.halomerchant.goods.adapter2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.goods.bean.PayMethod;

import java.util.List;

import library.ui.util.ListUtils;
import library.ui.util.TextViewHelper;

/**
 * 商品支付方式适配器
 */
public class PayMethodAdapter extends BaseAdapter {

    private Activity activity;
    private List<PayMethod> payMethods;

    private LayoutInflater inflater;

    public PayMethodAdapter(Activity activity, List<PayMethod> payMethods) {
        this.activity = activity;
        this.payMethods = payMethods;
        this.inflater = LayoutInflater.from(this.activity);
    }

    @Override
    public int getCount() {
        return ListUtils.sizeOf(payMethods);
    }

    @Override
    public Object getItem(int position) {
        return payMethods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        PayMethodViewHolder hodler;

        // A null convertView means a new row, whose views are found once and stored in the tag. A
        // recycled row reuses its tagged holder.
        if (null == view) {
            hodler = new PayMethodViewHolder();
            view = inflater.inflate(R.layout.item_choose_pay, parent, false);

            hodler.layout = ViewUtil.findView(view, R.id.llPay);
            hodler.icon = ViewUtil.findView(view, R.id.ivCover);
            hodler.title = ViewUtil.findView(view, R.id.tvPay);
            hodler.divider = ViewUtil.findView(view, R.id.line);

            view.setTag(hodler);
        } else {
            hodler = (PayMethodViewHolder) view.getTag();
        }

        PayMethod methodBean = payMethods.get(position);
        String title = methodBean.title;
        String icon = methodBean.icon;
        boolean isLast = methodBean.isLast;

        // The Glide request is tied to the activity's lifecycle and caches both source and
        // transformed images on disk. The image is center-cropped and faded in, and img_default_bg
        // is shown if loading fails.
        Glide.with(activity)
                .load(icon)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .crossFade()
                .error(R.drawable.img_default_bg)
                .into(hodler.icon);
        TextViewHelper.setTextOrHide(hodler.title, title);
        // The isLast flag comes from the bean itself rather than from the list position.
        hodler.divider.setVisibility(isLast ? View.GONE : View.VISIBLE);
        // The selected state is set from the bean on every bind, so a recycled row never keeps
        // another entry's selection.
        hodler.title.setSelected(methodBean.isSelected);

        return view;
    }

    /**
     * 商品支付方式ViewHolder类
     */
    public class PayMethodViewHolder {
        public LinearLayout layout;
        public ImageView icon;
        public TextView title;
        public View divider;
    }

}
