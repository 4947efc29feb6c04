/*
 * Binds hall list items into rows of a MultiType RecyclerView adapter. onCreateViewHolder inflates
 * item_search_hall through createViewHolder, and onBindViewHolder passes each item to bindItem,
 * which sets the title from the item's name and the subtitle from the binder's own subtitle field.
 * The subtitle and listener belong to the binder, not the item, so every row it binds shows the
 * same subtitle and reports clicks to the same listener. The setters return the binder so they can
 * be chained.
 */
package com.peltebex.halomerchant.proposal.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.proposal.bean.HallListItem;

import me.drakeet.multitype.ItemViewBinder;

/** 宴会厅适配器 */
public class HallItemViewBinder extends ItemViewBinder<HallListItem, HallItemViewBinder.HallViewHolder> {

  /**
   * Shared by all rows and read only during binding, so a new value appears only on rows bound
   * after it is set.
   */
  public String subtitle;
  public OnHallClickListener listener;

  public HallItemViewBinder setListener(OnHallClickListener listener) {
    this.listener = listener;
    return this;
  }

  public HallItemViewBinder setSubtitle(String subtitle) {
    this.subtitle = subtitle;
    return this;
  }

  @NonNull
  @Override
  protected HallViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    return createViewHolder(inflater, parent);
  }

  @NonNull
  protected HallViewHolder createViewHolder(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    View view = inflater.inflate(R.layout.item_search_hall, parent, false);
    return new HallViewHolder(view);
  }

  @Override
  protected void onBindViewHolder(@NonNull HallViewHolder holder, @NonNull HallListItem item) {
    bindItem(holder, item);
  }

  protected void bindItem(@NonNull HallViewHolder holder, @NonNull final HallListItem item) {
    holder.titleView.setText(item.name);
    holder.subtitleView.setText(subtitle);
    // The handler is replaced on every bind so a recycled holder reports the item it currently
    // shows; listener is read when the click happens, and a null listener makes the click do
    // nothing.
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          listener.onClick(item);
        }
      }
    });
  }

  static class HallViewHolder extends RecyclerView.ViewHolder {
    private TextView titleView;
    private TextView subtitleView;

    HallViewHolder(View itemView) {
      super(itemView);
      titleView = (TextView) itemView.findViewById(R.id.tv_title);
      subtitleView = (TextView) itemView.findViewById(R.id.tv_subtitle);
    }
  }

  public interface OnHallClickListener {
    void onClick(HallListItem item);
  }
}
