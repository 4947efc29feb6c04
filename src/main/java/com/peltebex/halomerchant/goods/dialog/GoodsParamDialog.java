/*
 * Shows a list of product attributes in a RecyclerView with dividers, inside a frame whose maximum
 * height can be set. The only action is a confirm button, which closes the dialog. The list view
 * is looked up in the constructor, and the adapter is attached on bind.
 */
package com.peltebex.halomerchant.goods.dialog;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.goods.adapter2.AttrAdapter;
import com.peltebex.halomerchant.goods.bean.AttrBean;

import java.util.List;

import library.base.dialog.DialogHelper;
import library.view.ListDividerDecoration;
import library.view.MaxHeightView;

/**
 * 产品参数弹窗
 */

public class GoodsParamDialog extends DialogHelper {

    private TextView sureText;
    private RecyclerView paramList;
    private List<AttrBean> attrs;
    private MaxHeightView maxHeightFrame;

    public GoodsParamDialog(Activity activity, List<AttrBean> attrs) {
        super(activity, "", R.layout.dialog_goods_param);
        this.attrs = attrs;
        // This relies on the superclass constructor having already set rootView; unlike the other
        // views, it is not looked up in initViews.
        paramList = (RecyclerView) rootView.findViewById(R.id.rv_goods_param);
    }

    @Override
    protected void initViews(View contentView) {
        sureText = (TextView) contentView.findViewById(R.id.tv_sure);
        maxHeightFrame = ViewUtil.find(contentView, R.id.max_height_frame);
    }

    /**
     * Limits the height of the list frame; maxHeightFrame must already be found by initViews.
     */
    public void setMaxHeight(float maxHeight) {
        maxHeightFrame.setmMaxDimen(maxHeight);
    }

    @Override
    protected void bindContent() {
        // Each bind builds a fresh adapter over the list that was passed to the constructor.
        AttrAdapter adapter = new AttrAdapter(rootView.getContext(), attrs);
        paramList.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        paramList.setAdapter(adapter);
        sureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Separates rows with the dfdfdf colour resource; each bind adds one more decoration to
        // the list.
        paramList.addItemDecoration(new ListDividerDecoration(activity, 0, 1, ContextCompat.getColor(activity, R.color.dfdfdf)));
    }
}
