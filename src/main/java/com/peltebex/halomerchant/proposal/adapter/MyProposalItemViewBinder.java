/*
 * Binds the merchant's proposal items into rows built from item_my_proposal for a MultiType
 * RecyclerView adapter. bindItem loads the goods cover as a small image and shows the wedding
 * theme, the hotel and wedding date after fixed labels, and the expiry title. It then branches on
 * expire_time. Zero or less hides the edit icon and removes both click handlers. A positive value
 * shows the icon, sends icon clicks to onEditClick and sends row clicks to onItemClick of the
 * listener given to setListener.
 */
package com.peltebex.halomerchant.proposal.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.proposal.bean.MyProposalItem;
import com.peltebex.halomerchant.view.LoadingImageView;

import me.drakeet.multitype.ItemViewBinder;

/** 我的方案适配器 */
public class MyProposalItemViewBinder
    extends ItemViewBinder<MyProposalItem, MyProposalItemViewBinder.MyProposalViewHolder> {

  /**
   * May be null; each handler checks it when the click happens, so it can be set after rows are
   * bound.
   */
  private OnProposalClickListener listener;

  public MyProposalItemViewBinder setListener(OnProposalClickListener listener) {
    this.listener = listener;
    return this;
  }

  @NonNull
  @Override
  protected MyProposalViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    return createViewHolder(inflater, parent);
  }

  @NonNull
  protected MyProposalViewHolder createViewHolder(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    View view = inflater.inflate(R.layout.item_my_proposal, parent, false);
    return new MyProposalViewHolder(view);
  }

  @Override
  protected void onBindViewHolder(@NonNull MyProposalViewHolder holder, @NonNull MyProposalItem item) {
    bindItem(holder, item);
  }


  protected void bindItem(@NonNull MyProposalViewHolder holder, @NonNull final MyProposalItem item) {
    holder.coverView.loadImage(item.goods_cover, LoadingImageView.Type.SMALL);
    holder.themeView.setText(item.wedding_theme);
    holder.hotelView.setText("酒店：" + item.hotel_name);
    holder.marryTimeView.setText("婚期：" + item.wedding_time);
    holder.expireView.setText(item.expire_title);
    // Both branches set visibility and both handlers because holders are recycled: without the
    // reset, a row for an item with expire_time 0 could keep the visible icon and clicks of an
    // item with expire_time 5 bound earlier in the same holder. INVISIBLE keeps the icon's space
    // in the layout.
    if (item.expire_time <= 0) {
      holder.editView.setVisibility(View.INVISIBLE);
      holder.editView.setOnClickListener(null);
      holder.itemView.setOnClickListener(null);
    } else {
      holder.editView.setVisibility(View.VISIBLE);
      holder.editView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (listener != null) {
            listener.onEditClick(item);
          }
        }
      });
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (listener != null) {
            listener.onItemClick(item);
          }
        }
      });
    }
  }

  /**
   * Finds the child views once when the row is inflated, so each bind only sets values.
   */
  static class MyProposalViewHolder extends RecyclerView.ViewHolder {
    public TextView hotelView;
    public TextView marryTimeView;
    public TextView expireView;
    public View lastLineView;
    public TextView themeView;
    public LoadingImageView coverView;
    public ImageView editView;

    MyProposalViewHolder(View itemView) {
      super(itemView);
      coverView = (LoadingImageView) itemView.findViewById(R.id.iv_main);
      themeView = (TextView) itemView.findViewById(R.id.tv_name);
      hotelView = (TextView) itemView.findViewById(R.id.tv_hotel);
      marryTimeView = (TextView) itemView.findViewById(R.id.tv_marry_time);
      expireView = (TextView) itemView.findViewById(R.id.tv_expire_time);
      editView = (ImageView) itemView.findViewById(R.id.iv_edit);
      lastLineView = itemView.findViewById(R.id.last_line);
    }
  }

  public interface OnProposalClickListener {
    void onEditClick(MyProposalItem item);

    void onItemClick(MyProposalItem item);
  }
}
