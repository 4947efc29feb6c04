/*
 * Dialog listing stores in a ListView through StoreShopAdapter and reporting the one the user
 * taps. It keeps its own list, filled by copying from the constructor or from setStores. initData
 * builds the adapter over that same list, so updates happen by refilling the list and notifying
 * the adapter. A tap marks only that store as selected and passes the dialog, position and list to
 * OnStoreSelectListener. The dialog stays open, leaving the caller to dismiss it.
 */
package com.peltebex.halomerchant.order.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.order.adapter.StoreShopAdapter;
import com.peltebex.halomerchant.order.bean.StoreShopBeanList;

import java.util.ArrayList;
import java.util.List;

import library.base.dialog.DialogHelper;

public class StoreChooseDialog extends DialogHelper {

    private ListView storeList;
    private TextView titleView;
    private TextView confirmView;
    private TextView hintView;
    private TextView emptyView;

    private StoreShopAdapter adapter;

    private OnStoreSelectListener listener;
    /**
     * One list object shared with the adapter; it is cleared and refilled but never reassigned, so
     * the adapter always reads current data.
     */
    private List<StoreShopBeanList> stores = new ArrayList<>();
    private String selectedStoreId;

    public StoreChooseDialog(Activity activity, List<StoreShopBeanList> stores, OnStoreSelectListener listener) {
        super(activity, R.layout.dialog_choose_store);
        this.listener = listener;
        this.stores.clear();
        this.stores.addAll(stores);
        this.selectedStoreId = selectedStoreId;
    }

    @Override
    protected void initView(View view) {
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        storeList = (ListView) view.findViewById(R.id.nl);
        storeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (stores != null && stores.size() > 0) {
                    // Only the clicked store stays selected
                    for (int i = 0; i < stores.size(); i++) {
                        if (i == position) {
                            stores.get(i).isSelected = true;
                        } else {
                            stores.get(i).isSelected = false;
                        }
                    }
                    if (listener != null) {
                        // The listener receives the dialog's own list, so its isSelected flags
                        // already reflect this tap.
                        listener.onStoreSelected(StoreChooseDialog.this, position, stores);
                    }
                }
            }
        });
    }

    public void setStores(List<StoreShopBeanList> stores) {
        this.stores.clear();
        this.stores.addAll(stores);
        // adapter is created in initData, so calling setStores before initData has run throws
        // NullPointerException.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {
        adapter = new StoreShopAdapter(activity, stores);
        storeList.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    public interface OnStoreSelectListener {
        void onStoreSelected(StoreChooseDialog chooseDialog, int position, List<StoreShopBeanList> stores);
    }

}
