/*
 * Feeds a list widget with one row per LeaseItemBean, each showing the goods name, spec, an
 * "x"-prefixed quantity and a cover image. getView reuses rows through a ServiceHolder kept as the
 * row's tag, reads the list the constructor was given (held by reference), and makes a tap on a
 * row open GoodsDetailActivity for that item from the hosting activity.
 */
package com.peltebex.halomerchant.lease.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.goods.GoodsDetailActivity;
import com.peltebex.halomerchant.lease.bean.LeaseItemBean;
import com.peltebex.halomerchant.view.LoadingImageView;

import java.util.List;

import library.ui.util.ClickUtils;
import library.ui.util.ListUtils;
import library.ui.util.TextViewHelper;

public class LeaseServiceAdapter extends BaseAdapter {
    /**
     * 当前上下文对象
     */
    private Activity activity;
    /**
     * 适配器列表数据
     */
    private List<LeaseItemBean> leases;
    /**
     * 布局填充器
     */
    private LayoutInflater inflater;

    /**
     * 构造方法
     */
    public LeaseServiceAdapter(Activity activity, List<LeaseItemBean> leases) {
        this.activity = activity;
        this.leases = leases;
        inflater = LayoutInflater.from(this.activity);
    }

    @Override
    public int getCount() {
        // getItem and getView index the list directly, so they rely on the widget only asking for
        // positions below this count.
        return ListUtils.sizeOf(leases);
    }

    @Override
    public Object getItem(int position) {
        return leases.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an item if the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ServiceHolder holder;
        // A new row is inflated and its child views looked up once; a reused row gets them back
        // from its tag instead of searching again.
        if (convertView == null) {
            holder = new ServiceHolder();
            convertView = inflater.inflate(R.layout.item_lease_service, parent, false);
            holder.nameView = ViewUtil.findView(convertView, R.id.tv_name);
            holder.specView = ViewUtil.findView(convertView, R.id.tv_spec);
            holder.quantityView = ViewUtil.findView(convertView, R.id.tvPrice);
            holder.coverImage = ViewUtil.findView(convertView, R.id.img_view);
            convertView.setTag(holder);
        } else {
            holder = (ServiceHolder) convertView.getTag();
        }

        final LeaseItemBean item = leases.get(position);
        String name = item.goods_name;
        String cover = item.goods_cover;
        String spec = item.goods_spec;
        String quantity = item.goods_num;

        TextViewHelper.setTextOrHide(holder.nameView, name);
        TextViewHelper.setTextOrHide(holder.specView, spec);
        // The string always starts with "x", so it is never empty when passed on; a null goods_num
        // prints as "xnull".
        TextViewHelper.setTextOrHide(holder.quantityView, "x" + quantity);
        holder.coverImage.loadImage(cover, LoadingImageView.Type.SMALL);
        // The listener is replaced on every bind so that a reused row opens the item it currently
        // shows, not the one it was created for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap within 800 ms of the previous one, as judged by ClickUtils, is dropped so
                // the detail screen is not opened twice.
                if (ClickUtils.isFastDoubleClick(800))
                    return;
                GoodsDetailActivity.start(activity, item.goods_id, item.goods_name, "1");
            }
        });
        return convertView;
    }

    /**
     * 视图缓存
     */
    static class ServiceHolder {
        private TextView nameView;
        private TextView specView;
        private TextView quantityView;
        private LoadingImageView coverImage;
    }
}
