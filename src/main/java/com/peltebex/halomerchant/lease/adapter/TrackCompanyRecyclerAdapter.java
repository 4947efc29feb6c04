/*
 * Shows express companies as name rows in a RecyclerView; tapping a name returns that company as
 * the activity result and closes the hosting activity. onCreateViewHolder and onBindViewHolder
 * only delegate to the public createHolder and bindHolder, which do the inflation and binding.
 * setCompanies swaps in a new list and rebinds every row.
 */
package com.peltebex.halomerchant.lease.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.lease.LeaseActivity;
import com.peltebex.halomerchant.lease.bean.TrackCompanyBean;

import java.util.List;

import library.ui.util.ListUtils;
import library.ui.util.TextViewHelper;

/**
 * Description: 快递公司适配器
 */
public class TrackCompanyRecyclerAdapter extends RecyclerView.Adapter {

    protected LayoutInflater inflater;
    protected Activity activity;
    protected List<TrackCompanyBean> companies;

    public List<TrackCompanyBean> getCompanies() {
        return companies;
    }

    /**
     * Returns the adapter itself so calls can be chained; the list reference is replaced, not
     * copied.
     */
    public TrackCompanyRecyclerAdapter setCompanies(List<TrackCompanyBean> companies) {
        this.companies = companies;
        notifyDataSetChanged();
        return this;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only place this adapter makes holders.
        bindHolder((TrackCompanyHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return ListUtils.sizeOf(companies);
    }

    public TrackCompanyRecyclerAdapter(Activity activity, List<TrackCompanyBean> companies) {
        this.activity = activity;
        this.companies = companies;
        inflater = LayoutInflater.from(activity);
    }

    public TrackCompanyHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_track, parent, false);
        return new TrackCompanyHolder(view);
    }

    public void bindHolder(TrackCompanyHolder holder, int position) {
        final TrackCompanyBean company = companies.get(position);
        TextViewHelper.setTextWithFallbackVisibility(holder.nameView, company.name, false);
        // The listener captures this position's company and is reset on each bind, so recycled
        // rows return the company they now show.
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean travels under the key "trackCompanyBean", which the receiving side must
                // read with the same key; this putExtra call compiles only if the bean is
                // Serializable or Parcelable.
                Intent intent = new Intent(activity, LeaseActivity.class);
                intent.putExtra("trackCompanyBean", company);
                // The result code 8211 goes to whichever activity started this one for a result;
                // finish() right after delivers it.
                activity.setResult(8211, intent);
                activity.finish();
            }
        });
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter; the name view is
     * looked up once per created row.
     */
    public class TrackCompanyHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        public TrackCompanyHolder(View itemView) {
            super(itemView);
            nameView = ViewUtil.findView(itemView, R.id.tvName);
        }

    }

}
