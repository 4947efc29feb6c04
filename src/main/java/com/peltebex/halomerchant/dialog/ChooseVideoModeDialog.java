/*
 * Dialog that shows video-mode choices in a horizontal list and reports the tapped one to a
 * listener. initView finds the list and title, initData builds a MultiTypeAdapter bound to the
 * shared items list, and setData refills that list and updates the title. A tap reports the item's
 * id and whether its is_cro field equals "1", then dismisses the dialog.
 */
package com.peltebex.halomerchant.dialog;

import android.app.Activity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.casevideo.bean.ChooseVideoModeBean;
import com.peltebex.halomerchant.casevideo.bean.ChooseVideoModeItem;
import com.peltebex.halomerchant.dialog.adapter.ChooseVideoModeAdapter;

import library.base.dialog.DialogHelper;
import library.ui.util.TextViewHelper;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class ChooseVideoModeDialog extends DialogHelper {

    private RecyclerView recyclerView;
    private MultiTypeAdapter adapter;
    /**
     * The same Items instance is handed to the adapter, so setData changes it in place and then
     * notifies.
     */
    private Items items = new Items();
    private ChooseVideoModeListener listener;
    private TextView titleView;

    public ChooseVideoModeDialog(Activity activity, ChooseVideoModeListener listener) {
        super(activity, R.layout.dialog_choose_video_mode);
        this.listener = listener;
    }

    @Override protected void initView(View decoratorView) {
        recyclerView = ViewUtil.findView(decoratorView, R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        titleView = ViewUtil.findView(decoratorView, R.id.tvTitle);
    }

    @Override protected void initData() {
        adapter = new MultiTypeAdapter();
        adapter.register(ChooseVideoModeItem.class,
                new ChooseVideoModeAdapter().setOnItemClickListener(new ChooseVideoModeAdapter.ItemClickListener() {
                    @Override public void onItemClick(ChooseVideoModeItem item) {
                        // Only the exact string "1" gives true; null or any other value gives
                        // false.
                        boolean isCro = "1".equals(item.is_cro);
                        if (listener != null) {
                            listener.onVideoModeSelected(item.id, isCro);
                        }
                        // Dismisses after every tap, whether or not a listener was given.
                        dismiss();
                    }
                }));
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
    }

    public interface ChooseVideoModeListener {
        void onVideoModeSelected(String id, boolean isCro);
    }

    public void setData(ChooseVideoModeBean.ChooseVideoModeBeanData data) {
        // Needs initData to have run, since the adapter is created there; data.list replaces all
        // previous items.
        items.clear();
        items.addAll(data.list);
        adapter.notifyDataSetChanged();
        TextViewHelper.setTextOrHide(titleView, data.sel);
    }
}
