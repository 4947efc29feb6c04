/*
 * Binds proposal items into rows built from item_my_proposal_v2. These rows show the couple's
 * names, a view count and an iv_enable image alongside the cover, hotel, wedding date and expiry
 * title. bindItem fills the text, then branches on expire_time. Zero or less hides the edit icon,
 * clears both click handlers and shows the iv_enable image. A positive value shows the edit icon,
 * sends its clicks to onEditClick and row clicks to onItemClick, and hides that image. The
 * listener comes from the chainable setListener and is checked at click time.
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

/** 我的方案V2适配器 */
public class MyProposalV2ViewBinder
    extends ItemViewBinder<MyProposalItem, MyProposalV2ViewBinder.MyProposalV2ViewHolder> {

  private OnProposalV2ClickListener listener;

  public MyProposalV2ViewBinder setListener(OnProposalV2ClickListener listener) {
    this.listener = listener;
    return this;
  }

  @NonNull
  @Override
  protected MyProposalV2ViewBinder.MyProposalV2ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    return createViewHolder(inflater, parent);
  }

  @NonNull
  protected MyProposalV2ViewBinder.MyProposalV2ViewHolder createViewHolder(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    View view = inflater.inflate(R.layout.item_my_proposal_v2, parent, false);
    return new MyProposalV2ViewBinder.MyProposalV2ViewHolder(view);
  }

  @Override
  protected void onBindViewHolder(@NonNull MyProposalV2ViewHolder holder, @NonNull MyProposalItem item) {
    bindItem(holder, item);
  }


  protected void bindItem(@NonNull MyProposalV2ViewHolder holder, @NonNull final MyProposalItem item) {
    holder.coverView.loadImage(item.goods_cover, LoadingImageView.Type.SMALL);
    // Groom name first, then "&", then bride name, e.g. "A" and "B" show "A&B".
    holder.coupleNameView.setText(item.groom_name + "&" + item.bride_name);
    holder.hotelView.setText("酒店：" + item.hotel_name);
    holder.marryTimeView.setText("婚期：" + item.wedding_time);
    holder.expireView.setText(item.expire_title);
    // The int count sits between a label and a unit suffix, e.g. view 12 shows 浏览次数：12次.
    holder.viewCountView.setText("浏览次数：" + item.view + "次");
    // Each branch sets the edit icon, both click handlers and enableView, so a recycled holder
    // never keeps the state of an item bound to it earlier; INVISIBLE keeps the space these views
    // take.
    if (item.expire_time <= 0) {
      holder.editView.setVisibility(View.INVISIBLE);
      holder.editView.setOnClickListener(null);
      holder.itemView.setOnClickListener(null);
      holder.enableView.setVisibility(View.VISIBLE);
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
      holder.enableView.setVisibility(View.INVISIBLE);
    }
  }

  static class MyProposalV2ViewHolder extends RecyclerView.ViewHolder {
    public TextView hotelView;
    public TextView marryTimeView;
    public TextView expireView;
    public View lastLineView;
    public TextView coupleNameView;
    public LoadingImageView coverView;
    public ImageView editView;
    public ImageView enableView;
    public TextView viewCountView;
    /**
     * Looks up each child view once at inflation so binding does no view lookups.
     */
    MyProposalV2ViewHolder(View itemView) {
      super(itemView);
      coverView = (LoadingImageView) itemView.findViewById(R.id.iv_main);
      coupleNameView = (TextView) itemView.findViewById(R.id.tv_name);
      hotelView = (TextView) itemView.findViewById(R.id.tv_hotel);
      marryTimeView = (TextView) itemView.findViewById(R.id.tv_marry_time);
      expireView = (TextView) itemView.findViewById(R.id.tv_expire_time);
      editView = (ImageView) itemView.findViewById(R.id.iv_edit);
      lastLineView = itemView.findViewById(R.id.last_line);
      enableView = (ImageView) itemView.findViewById(R.id.iv_enable);
      viewCountView = (TextView) itemView.findViewById(R.id.tv_view);
    }
  }

  public interface OnProposalV2ClickListener {
    void onEditClick(MyProposalItem item);

    void onItemClick(MyProposalItem item);
  }
}
