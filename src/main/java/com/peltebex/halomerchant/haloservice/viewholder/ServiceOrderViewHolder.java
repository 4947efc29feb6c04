/*
 * Shows one service line of an order: cover, name, spec, quantity, unit price, and a remark field
 * whose hint depends on cate_type. Clicking the row opens the goods detail through
 * GoodsDetailNavigator. Text typed into the remark field is trimmed and stored straight into the
 * bound bean's remark. remarkWatcher holds the one watcher currently attached, so rebinding a
 * recycled holder swaps it out rather than stacking another.
 */
package com.peltebex.halomerchant.haloservice.viewholder;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.haloservice.GoodsDetailNavigator;
import com.peltebex.halomerchant.haloservice.bean.ServiceOrderBean;
import com.peltebex.halomerchant.view.LoadingImageView;

import library.util.convert.ConvertUtil;
import library.ui.util.ClickUtils;
import library.ui.util.TextViewHelper;

public class ServiceOrderViewHolder extends RecyclerView.ViewHolder {
    /**
     * 商品封面
     */
    private LoadingImageView coverImage;
    /**
     * 商品名
     */
    private TextView nameText;
    /**
     * 品牌、产地、规格
     */
    private TextView specText;
    /**
     * 商品单价
     */
    private TextView priceText;
    /**
     * 商品数量
     */
    private TextView quantityText;
    /**
     * 备注
     */
    private EditText remarkEdit;
    /**
     * 当前绑定的备注监听
     */
    private TextWatcher remarkWatcher;


    public ServiceOrderViewHolder(View itemView) {
        super(itemView);
        coverImage = ViewUtil.findView(itemView,R.id.iv_goods_cover);
        nameText = ViewUtil.findView(itemView,R.id.tvName);
        specText = ViewUtil.findView(itemView,R.id.tvBpg);
        priceText = ViewUtil.findView(itemView,R.id.tvPrice);
        quantityText = ViewUtil.findView(itemView,R.id.tvQuantity);
        remarkEdit = ViewUtil.findView(itemView,R.id.etContent);
    }
    /**
     * The bean is final because both the click listener and the remark watcher keep a reference to
     * it after bind returns.
     */
    public void bind(final ServiceOrderBean bean){
        String cover = bean.cover;
        String name = bean.name;
        String spec = bean.spec;
        String num = bean.num;
        String cate_type = bean.cate_type;
        String sell_price = bean.sell_price;

        coverImage.loadImage(cover, LoadingImageView.Type.SMALL);

        TextViewHelper.setTextWithFallbackVisibility(nameText,name,false);
        TextViewHelper.setTextWithFallbackVisibility(specText,spec,false);
        // For example, num "3" is shown as "x3" and sell_price "25" as "¥25".
        TextViewHelper.setTextWithFallbackVisibility(quantityText,"x" + num,false);
        TextViewHelper.setTextWithFallbackVisibility(priceText,"¥" + sell_price,false);
        // For example, cate_type "2" converts above zero and gets the required-remark hint, while
        // "0" gets the optional one. An empty cate_type leaves whatever hint an earlier bind set.
        if (!TextUtils.isEmpty(cate_type)) {
            if (ConvertUtil.toInt(cate_type) > 0) {
                remarkEdit.setHint("本次服务的具体需求或尺寸(必须填写)");
            } else {
                remarkEdit.setHint("请填写备注(可不填写)");
            }
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick(800)) return;
                // Opens the detail with the bean's id, name and cate_type, and needs the row's
                // context to be an Activity.
                GoodsDetailNavigator.openGoodsDetail((Activity) itemView.getContext(),bean.id, bean.name, bean.cate_type);
            }
        });

        /**
         * 服务项目备注
         */
        if (remarkWatcher != null) {
            // The old watcher must come off before setText, or loading this bean's remark would
            // write it into the previously bound bean.
            remarkEdit.removeTextChangedListener(remarkWatcher);
        }
        // The text is set before the new watcher is attached, so loading it does not fire a write
        // back into the bean.
        remarkEdit.setText(bean.remark);
        remarkWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming means "  abc " typed in the field is stored as "abc", while the field
                // still shows the spaces.
                String remark = s.toString().trim();
                bean.remark = remark;

            }
        };
        remarkEdit.addTextChangedListener(remarkWatcher);

    }

}
