/*
 * Base adapter that keeps a plain item list, leaves holder creation and binding to subclasses, and
 * turns taps on item views into position callbacks. onCreateViewHolder stores each holder in its
 * itemView's tag and attaches one shared ClickDispatcher. On a tap, the dispatcher reads the tag
 * back and forwards the holder's adapter position and item id to the registered
 * OnItemClickListener. The add, remove and clear helpers change items and send the matching
 * insert, remove or full-change notification.
 */
package com.peltebex.halomerchant.view.group;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 可点击
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter
{
	private OnItemClickListener itemClickListener;
	protected LayoutInflater inflater;
	 protected List<T> items = new ArrayList<T>();

	public BaseRecyclerAdapter(Context context) {
		super();
		inflater = LayoutInflater.from(context);
		// The dispatcher is created once and shared by every item view. It checks
		// itemClickListener on each tap, so a listener set later still receives clicks.
		clickListener = new ClickDispatcher() {
			@Override
			public void onClick(int position, long id)
			{
				if(itemClickListener != null)
					itemClickListener.onItemClick(position, id);
			}
		};
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		RecyclerView.ViewHolder holder = createItemViewHolder(parent, viewType);
		// A null holder from the subclass is returned unchanged and gets no click listener.
		if(holder != null)
		{
			// The tag lets ClickDispatcher find the holder from the clicked view.
			holder.itemView.setTag(holder);
			holder.itemView.setOnClickListener(clickListener);
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		T item =  items.get(position);
		bindItemViewHolder(holder, item, position);
	}

	@Override
	public int getItemCount()
	{
		return items.size();
	}

	void setOnItemClickListener(OnItemClickListener listener)
	{
		itemClickListener = listener;
	}



	/**子类实现**/

	protected abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);
	protected abstract void bindItemViewHolder(RecyclerView.ViewHolder holder, T item, int position);



    /**
	 * 添加Items
	 */
	void addItems(List<T> items)
	{
		if(items != null && items.size() > 0){
			this.items.addAll(items);
			// The inserted range starts at the old size; e.g. 3 existing items plus 2 new ones
			// notify positions 3–4.
			notifyItemRangeInserted(this.items.size() - items.size(), items.size());
		}
	}

	/**
	 * 添加单个Item
	 */
	final void addItem(T item)
	{
		if(item != null){
			items.add(item);
			notifyItemInserted(items.size() - 1);
		}
	}

	/**
	 * 获取全部Items
	 */
	final List<T> getItems()
	{
		// Returns the live list, so changes made through it send no notifications.
		return items;
	}

	/**
	 * 获取一个Item
	 */
	final T getItem(int position)
	{
		if(position < 0 || position >= items.size())
			return null;
		return items.get(position);
	}

	/**
	 * 移除一个item
	 */
	public final void removeItem(T item)
	{
		// Only the first equal element is removed.
		if(!items.contains(item)) return;
		int position = items.indexOf(item);
		items.remove(item);
		notifyItemRemoved(position);
	}

	/**
	 * 移除一个item
	 */
	protected final void removeItemAt(int position)
	{
		if(getItemCount() > position)
		{
			items.remove(position);
			notifyItemRemoved(position);
		}
	}

    protected final void clearItems()
    {
        items.clear();
        // Clearing notifies a full data change rather than a ranged removal.
        notifyDataSetChanged();
    }

	/**
	 * 绑定点击事件
	 */
	private ClickDispatcher clickListener;
	abstract static class ClickDispatcher implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			// Each item view's tag is its holder, set in onCreateViewHolder.
			RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder)v.getTag();
			// getAdapterPosition can be NO_POSITION while a holder is being removed; that value is
			// forwarded unchanged.
			onClick(holder.getAdapterPosition(), holder.getItemId());
		}
		public abstract void onClick(int position, long id);
	}

	interface OnItemClickListener
	{
		void onItemClick(int position, long id);
	}
}
