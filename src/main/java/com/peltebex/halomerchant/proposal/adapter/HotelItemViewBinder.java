/*
 * Binds hotel list items into rows of a MultiType RecyclerView adapter, built from
 * item_search_hotel. bindItem shows the item's name in the title and its region and address in the
 * subtitle. Row clicks go through the project's ClickListener to the OnHotelClickListener given to
 * the chainable setListener.
 */
package com.peltebex.halomerchant.proposal.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.app.listener.ClickListener;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.proposal.bean.HotelListItem;

import me.drakeet.multitype.ItemViewBinder;

/** 酒店适配器 */
public class HotelItemViewBinder extends ItemViewBinder<HotelListItem, HotelItemViewBinder.HotelViewHolder> {

  public OnHotelClickListener listener;

  public HotelItemViewBinder setListener(HotelItemViewBinder.OnHotelClickListener listener) {
    this.listener = listener;
    return this;
  }

  @NonNull
  @Override
  protected HotelViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    return createViewHolder(inflater, parent);
  }

  @NonNull
  protected HotelViewHolder createViewHolder(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    View view = inflater.inflate(R.layout.item_search_hotel, parent, false);
    return new HotelItemViewBinder.HotelViewHolder(view);
  }

  @Override
  protected void onBindViewHolder(@NonNull HotelViewHolder holder, @NonNull HotelListItem item) {
    bindItem(holder, item);
  }

  protected void bindItem(@NonNull HotelViewHolder holder, @NonNull final HotelListItem item) {
    holder.nameView.setText(item.name);
    // Joined with no separator, e.g. region_name "North" and address "Road 1" show "NorthRoad 1".
    holder.addressView.setText(item.region_name + item.address);
    // Set again on every bind so a recycled row reports its current item; listener is checked at
    // click time, so it may be set after binding, and while it is null clicks are ignored.
    holder.itemView.setOnClickListener(new ClickListener() {
      @Override
      public void onViewClick(View v) {
        if (listener != null) {
          listener.onClick(item);
        }
      }
    });
  }

  static class HotelViewHolder extends RecyclerView.ViewHolder {
    private TextView nameView;
    private TextView addressView;

    HotelViewHolder(View itemView) {
      super(itemView);
      nameView = (TextView) itemView.findViewById(R.id.tv_title);
      addressView = (TextView) itemView.findViewById(R.id.tv_subtitle);
    }
  }

  public interface OnHotelClickListener {
    void onClick(HotelListItem item);
  }
}
