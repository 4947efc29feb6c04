/*
 * Shows a bottom-sheet dialog where the user picks a goods spec and quantity, then adds the goods
 * to the cart or buys them through an ActionListener. The constructor inflates the content once
 * and links the quantity selector to the SkuSelector. Each show() builds a new Dialog around that
 * same view and runs bindContent. The SkuSelector holds the shared state: the chosen spec values
 * and the quantity. SpecAdapter writes to that state, and the header and the confirm buttons read
 * from it. The mode decides which buttons appear and which listener callback each one calls.
 */
package com.peltebex.halomerchant.goods.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.app.util.ToastUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.goods.adapter2.SpecAdapter;
import com.peltebex.halomerchant.goods.bean.GoodsDetailBean;
import com.peltebex.halomerchant.goods.bean.SkuBean;
import com.peltebex.halomerchant.goods.bean.SpecValue;
import com.peltebex.halomerchant.goods.detail.SkuSelector;
import com.peltebex.halomerchant.view.LoadingImageView;
import com.peltebex.halomerchant.view.QuantitySelector;

import library.util.convert.ConvertUtil;
import library.view.MaxHeightView;
import library.view.scrollview.NestListView;

/**
 * 选择规格弹窗
 */

public class ChooseGoodsDialog implements View.OnClickListener {
    /**
     * MODE_CART and MODE_ORDER show a single "确定" button that calls onAddCart or onBuy.
     * MODE_BUY_NOW shows both buttons. With any other value, bindContent leaves both buttons
     * without click listeners.
     */
    public static final int MODE_CART = 0, MODE_ORDER = 1, MODE_BUY_NOW = 2;
    private Activity activity;
    private Dialog dialog;
    private View contentView;
    private DialogInterface.OnDismissListener dismissListener;
    private MaxHeightView maxHeightFrame;

    private LoadingImageView coverImage;
    private TextView priceText;
    private TextView specText;
    private LinearLayout selectorLayout;
    private TextView cartButton;
    private TextView submitButton;
    /**
     * A new editor is created on each tap of the number, and it is kept here so that dismiss() can
     * close it together with this dialog.
     */
    private EditGoodsNumDialog numEditDialog;

    /**
     * Read again from skuPresenter on each bind and after each spec change; it stays null until
     * the selection resolves to one SKU.
     */
    private SkuBean selectedSku;

    private SkuSelector skuPresenter;
    private GoodsDetailBean detail;
    private QuantitySelector numSelector;
    private int mode;
    private ChooseGoodsDialog.ActionListener listener;


    public ChooseGoodsDialog(Activity activity, SkuSelector skuPresenter, GoodsDetailBean detail, int mode,
                             ChooseGoodsDialog.ActionListener listener, DialogInterface.OnDismissListener dismissListener) {
        this.activity = activity;
        this.detail = detail;
        this.skuPresenter = skuPresenter;
        // The view is inflated with no parent so that each new Dialog made in show() can host it.
        contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_choose_goods, null);
        this.dismissListener = dismissListener;
        this.mode = mode;
        this.listener = listener;

        // initViews reads skuPresenter, so every field must be assigned before this call.
        initViews();
    }

    //重新加载数据
    public void show() {
        dialog = new Dialog(activity, R.style.ViewDialog);
        // The view may still be attached to the window of an earlier dialog, and Android refuses
        // to add a view that already has a parent.
        if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        Window win = dialog.getWindow();
        win.setWindowAnimations(R.style.dialog_slide_in_from_bottom);
        WindowManager.LayoutParams params = win.getAttributes();
        // The window spans the full width, wraps the content height and is pinned to the bottom,
        // so it slides up as a sheet.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        win.setGravity(Gravity.BOTTOM);
        win.setAttributes(params);
        // Runs on every show, so the header and the button handlers reflect the current detail and
        // selection.
        bindContent();
        dialog.setOnDismissListener(dismissListener);
        dialog.show();
    }

    /**
     * Usable any time after construction, because initViews has already found maxHeightFrame.
     */
    public void setMaxHeight(float maxHeight) {
        maxHeightFrame.setmMaxDimen(maxHeight);
    }


    //初始化UI
    private void initViews() {
        coverImage = (LoadingImageView) contentView.findViewById(R.id.iv_goods);
        priceText = (TextView) contentView.findViewById(R.id.tv_goods_price);
        cartButton = (TextView) contentView.findViewById(R.id.btn_submit1);
        submitButton = (TextView) contentView.findViewById(R.id.btn_submit2);
        specText = (TextView) contentView.findViewById(R.id.tv_goods_num);
        selectorLayout = (LinearLayout) contentView.findViewById(R.id.ll_goods_selector);
        maxHeightFrame = (MaxHeightView) contentView.findViewById(R.id.max_height_frame);
        // The selector starts from the quantity stored in skuPresenter, and each change is written
        // back there, so the quantity survives across shows.
        numSelector = new QuantitySelector(selectorLayout);
        numSelector.setCount(skuPresenter.getQuantity());
        numSelector.setOnNumChangeListener(new QuantitySelector.OnNumChangeListener() {
            @Override
            public void onNumChange(int num, int action) {
                skuPresenter.setQuantity(num);
            }
        });
    }


    //填充数据
    private void bindContent() {
        numSelector.setOnNumClickListener(new QuantitySelector.OnNumClickListener() {
            @Override
            public void onNumClick(QuantitySelector quantitySelector) {
                showNumEditor();
            }
        });
        coverImage.loadImage(detail.data.cover_url, LoadingImageView.Type.SMALL);
         /* 填充规格信息选择列表 */
        if (detail.data.specs != null && detail.data.specs.size() != 0) {
            NestListView listView = (NestListView) contentView.findViewById(R.id.lv_choose);
            if (detail.data.specs.size() > 0) {
                // Index i is the position of the spec in detail.data.specs. Each value is marked
                // selectable only if skuPresenter reports stock for that spec index and value id.
                for (int i = 0; i < detail.data.specs.size(); i++) {
                    for (SpecValue specValue : detail.data.specs.get(i).item) {
                        specValue.selectable = skuPresenter.hasStock(i, specValue.id);
                    }
                }
                // On a spec tap the adapter calls back here: the list is redrawn and the selected
                // SKU is read again. The image, price, selection hint and quantity cap are
                // refreshed only when the selection resolves to one SKU; otherwise the header
                // keeps its old values.
                SpecAdapter specAdapter = new SpecAdapter(activity, skuPresenter, detail.data.specs, new SpecAdapter.OnAdapterChangedListener() {
                    @Override
                    public void onAdapterChanged(BaseAdapter adapter) {
                        adapter.notifyDataSetChanged();
                        selectedSku = getSelectedSku();
                        if (selectedSku != null) {
                            coverImage.loadImage(selectedSku.spec_img_url, LoadingImageView.Type.SMALL);
                            priceText.setText("¥" + selectedSku.sell_price);
                            specText.setText(skuPresenter.getSelectionHint(detail.data.specs));
                            // Caps the quantity at this SKU's stock; a stock of 0 makes the count
                            // checks below fail.
                            numSelector.setMaxCount(selectedSku.stock);
                        }
                    }
                });
                listView.setAdapter(specAdapter);
            }
        }
        selectedSku = getSelectedSku();
        if (selectedSku != null) {
            coverImage.loadImage(selectedSku.spec_img_url, LoadingImageView.Type.SMALL);
            priceText.setText("¥" + selectedSku.sell_price);
            // With no specs there is nothing to pick, so a fixed prompt replaces the selection
            // hint.
            if (detail.data.specs == null || detail.data.specs.size() == 0) {
                specText.setText("请选择规格属性");
            } else {
                specText.setText(skuPresenter.getSelectionHint(detail.data.specs));
            }
            numSelector.setMaxCount(selectedSku.stock);
        }
        if (mode == MODE_CART) {
            cartButton.setVisibility(View.GONE);
            submitButton.setText("确定");
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sold-out check comes first, so a zero count shows "已售罄" even when specs
                    // are also unselected. Only when both checks pass does the listener run and
                    // the dialog close.
                    if (numSelector.getCount() <= 0) {
                        ToastUtil.showToast(activity, "已售罄");
                        return;
                    }
                    if (!skuPresenter.isAllSelected()) {
                        ToastUtil.showToast(activity, "请选择规格");
                        return;
                    }
                    listener.onAddCart();
                    dismiss();
                }
            });
        } else if (mode == MODE_ORDER) {
            cartButton.setVisibility(View.GONE);
            submitButton.setText("确定");
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (numSelector.getCount() <= 0) {
                        ToastUtil.showToast(activity, "已售罄");
                        return;
                    }
                    if (!skuPresenter.isAllSelected()) {
                        ToastUtil.showToast(activity, "请选择规格");
                        return;
                    }
                    listener.onBuy();
                    dismiss();
                }
            });
        } else if (mode == MODE_BUY_NOW) {
            cartButton.setVisibility(View.VISIBLE);
            submitButton.setText("立即购买");
            // In buy-now mode the extra button adds the goods to the cart, after the same checks
            // as the main button.
            cartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (numSelector.getCount() <= 0) {
                        ToastUtil.showToast(activity, "已售罄");
                        return;
                    }
                    if (!skuPresenter.isAllSelected()) {
                        ToastUtil.showToast(activity, "请选择规格");
                        return;
                    }
                    listener.onAddCart();
                    dismiss();
                }
            });
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (numSelector.getCount() <= 0) {
                        ToastUtil.showToast(activity, "已售罄");
                        return;
                    }
                    if (!skuPresenter.isAllSelected()) {
                        ToastUtil.showToast(activity, "请选择规格");
                        return;
                    }
                    listener.onBuy();
                    dismiss();
                }
            });
        }
    }

    public interface ActionListener {
        void onAddCart();

        void onBuy();
    }


    /**
     * 显示数量输入框
     */
    private void showNumEditor() {
        // Shares numSelector with the editor, which reads its current count and maximum when it
        // binds.
        numEditDialog = new EditGoodsNumDialog(activity, numSelector, new EditGoodsNumDialog.NumInputListener() {
            @Override
            public void onNumSubmit(String text) {
                // ConvertUtil.parseInt turns the submitted text into the new count. The editor is
                // then closed here, because its own confirm button does not close it.
                numSelector.setCountAndNotify(ConvertUtil.parseInt(text));
                numEditDialog.dismiss();
            }
        });
        numEditDialog.show(300, true, false, -1, false, -1, true);
    }


    //获取当前选中的商品规格对象
    private SkuBean getSelectedSku() {
        return skuPresenter.getSelectedSku();
    }

    @Override
    public void onClick(View v) {
        // Runs the same sold-out and selection checks as the button handlers in bindContent, but
        // shows a toast only for a zero count.
        switch (v.getId()) {
            case R.id.btn_submit1:
                if (numSelector.getCount() <= 0) {
                    ToastUtil.showToast(activity, "已售罄");
                    return;
                }
                if (!skuPresenter.isAllSelected()) {
                    return;
                }
                break;
            case R.id.btn_submit2:
                if (numSelector.getCount() <= 0) {
                    ToastUtil.showToast(activity, "已售罄");
                    return;
                }
                if (!skuPresenter.isAllSelected()) {
                    return;
                }
                break;
        }
    }

    //对话框消失
    public void dismiss() {
        // Closes the nested quantity editor first. The null and isShowing guards make a call
        // before the first show(), or a repeated call, do nothing.
        if (numEditDialog != null) {
            numEditDialog.dismiss();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
