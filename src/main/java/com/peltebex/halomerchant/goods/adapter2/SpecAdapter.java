/*
 * Lists a product's spec groups, one row per SpecBean, each with its name and a FlowTagLayout of
 * values drawn by a SpecValueAdapter. Tapping a value makes it the single choice in its group, or
 * clears it if it was already chosen, and reports the result to the SkuSelector through setSpec.
 * Every value in every group is then rated with the SkuSelector's hasStock. The resulting flags
 * are written into the shared SpecValue beans, and OnAdapterChangedListener is told so its owner
 * can redraw.
 */
package com.peltebex.halomerchant.goods.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.goods.bean.SpecBean;
import com.peltebex.halomerchant.goods.bean.SpecValue;
import com.peltebex.halomerchant.goods.detail.SkuSelector;

import java.util.List;

import library.view.flowtag.FlowTagLayout;
import library.view.flowtag.OnTagClickListener;

/**
 * 商品规格适配器
 */
public class SpecAdapter extends BaseAdapter {

    private Context context;
    private List<SpecBean> specBeans;
    /**
     * Told after each tap has updated the flags. It may be null, in which case nothing is
     * notified.
     */
    private OnAdapterChangedListener adapterChangedListener;
    /**
     * Holds the chosen value per group index and answers the stock checks that decide which values
     * stay tappable.
     */
    private SkuSelector specSelectListener;

    public interface OnAdapterChangedListener {
        void onAdapterChanged(BaseAdapter adapter);
    }

    public SpecAdapter(Context context, SkuSelector specSelectListener, List<SpecBean> specBeans, OnAdapterChangedListener adapterChangedListener) {
        this.context = context;
        this.specBeans = specBeans;
        this.adapterChangedListener = adapterChangedListener;
        this.specSelectListener = specSelectListener;
    }

    @Override
    public int getCount() {
        return specBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return specBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not used, so each row gets a
        // fresh SpecValueAdapter that reflects the current selectable and is_selected flags.
        View view = LayoutInflater.from(context).inflate(R.layout.item_choose_lv, parent, false);

        TextView typeName = (TextView) view.findViewById(R.id.tv_type_name);
        FlowTagLayout categoryLayout = (FlowTagLayout) view.findViewById(R.id.ngv_choose);

        final SpecBean specBean = specBeans.get(position);

        typeName.setText(specBean.name);

        SpecValueAdapter adapter = new SpecValueAdapter(context, specBean.item);
        categoryLayout.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        categoryLayout.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onTagClick(FlowTagLayout parent, View view, int tagPosition) {
                // A value whose selectable flag is false ignores taps entirely.
                if (!specBean.item.get(tagPosition).selectable) return;
                // Keeps the group single-choice: the tapped value flips and all others are
                // cleared. With values A, B and C, where A is selected, tapping B leaves only B
                // selected and calls setSpec with B's id and "group:B". Tapping B again clears all
                // three and calls setSpec(position, null, null).
                for (int i = 0; i < specBean.item.size(); i++) {
                    if (i == tagPosition) {
                        if (!specBean.item.get(i).is_selected) {
                            specBean.item.get(i).is_selected = true;//是否选择
                            specSelectListener.setSpec(position, specBean.item.get(tagPosition).id, specBean.name + ":" + specBean.item.get(tagPosition).name);
                        } else {
                            specBean.item.get(i).is_selected = false;//是否选择
                            specSelectListener.setSpec(position, null, null);
                        }
                    } else {
                        specBean.item.get(i).is_selected = false;//是否选择
                    }
                }

                // 判断其他规格是否可选
                for (int m = 0; m < specBeans.size(); m++) {
                    for (SpecValue value : specBeans.get(m).item) {
                        value.selectable = specSelectListener.hasStock(m, value.id);
                    }
                }

                // The tag views only pick up the new flags when the owner redraws, since rows are
                // built from the flags at getView time.
                if (adapterChangedListener != null) {
                    adapterChangedListener.onAdapterChanged(SpecAdapter.this);
                }
            }

        });
        return view;
    }


}
