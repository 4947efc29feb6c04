/*
 * Shows one month of an artisan's schedule. initView2 reads the user id and tag from the arguments
 * and builds the month label and list. loadData or setDate then requests the month held in date. A
 * reply is matched by its tag: on success it replaces the whole list, otherwise the server's
 * message is shown as a toast. After a failed reply, the previous rows stay in place while the
 * label already shows the new month.
 */
package com.peltebex.halomerchant.personal.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.app.util.ToastUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.BaseFragment;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.personal.bean.ScheduleBean;
import com.peltebex.halomerchant.personal.bean.ScheduleItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClient;
import library.ui.util.TimeUtils;

/**
 * 档期: the artisan's bookings in the chosen month (this month at first), from the reservations
 * of that user. The month is what an appointment is booked for (getDate, "yyyy-MM").
 */
public class ScheduleFragment extends BaseFragment implements BasePersonalInterface {

    private static final String EXTRA_USER_ID = "user_id";
    private static final String EXTRA_TAG = "fragment_tag";
    private String userId;
    private String requestTag;
    private Date date = new Date();
    private TextView monthView;
    private RecyclerView recyclerView;
    private final List<ScheduleItem> items = new ArrayList<>();
    private final ScheduleAdapter adapter = new ScheduleAdapter();

    /**
     * @param tag keeps the requests of this fragment apart from those of another profile's
     */
    public static ScheduleFragment newInstance(String userId, String tag) {
        ScheduleFragment fragment = new ScheduleFragment();
        // Arguments survive the fragment being recreated, unlike plain fields.
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_USER_ID, userId);
        bundle.putString(EXTRA_TAG, tag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal_schedule;
    }

    @Override
    public void initView2() {
        userId = getArguments().getString(EXTRA_USER_ID);
        // Two profiles open at once get distinct tags; tag "a" gives "request_schedule_a". Each
        // fragment therefore ignores the other's replies.
        requestTag = "request_schedule_" + getArguments().getString(EXTRA_TAG);
        monthView = (TextView) getView().findViewById(R.id.tv_month);
        recyclerView = (RecyclerView) getView().findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // date starts as the moment the fragment was created, so the first label and request are
        // for the current month.
        monthView.setText(TimeUtils.format(date, "yyyy年MM月"));
    }

    @Override
    public void loadData() {
        refreshSchedule();
    }

    @Override
    public View getScrollView() {
        return recyclerView;
    }

    public String getDate() {
        // This string is what the server receives as "date".
        return TimeUtils.format(date, TimeUtils.monthFormat);
    }

    public void setDate(Date date) {
        this.date = date;
        // setDate may run before initView2. The label then picks up the month when initView2 runs,
        // since it reads the same field.
        if (monthView != null) {
            monthView.setText(TimeUtils.format(date, "yyyy年MM月"));
        }
        refreshSchedule();
    }

    public void refreshSchedule() {
        // userId is read in initView2, so a refresh before that sends nothing.
        if (userId == null) {
            return;
        }
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("to_user_id", userId)
                .add("date", getDate())
                .build();
        HaloHttpClient.getInstance(getActivity()).sendRequest(2001, 4001, 3001, 5002, requestTag, entity,
                ApiConfig.ARTISAN_RESERVE_URL, ScheduleBean.class, this);
    }

    @Override
    public void onSuccess2(String tag, int what, String msg, BaseHaloBean bean) {
        super.onSuccess2(tag, what, msg, bean);
        // Replies to other requests handled by this fragment are passed over.
        if (!requestTag.equals(tag)) {
            return;
        }
        if ("1".equals(bean.iRet)) {
            ScheduleBean schedule = (ScheduleBean) bean;
            // The list is replaced, not appended to. A reply with no data or no date list leaves
            // it empty.
            items.clear();
            if (schedule.data != null && schedule.data.date != null) {
                items.addAll(schedule.data.date);
            }
            adapter.notifyDataSetChanged();
        } else {
            ToastUtil.show(getActivity(), bean.info);
        }
    }

    private class ScheduleAdapter extends RecyclerView.Adapter<ScheduleAdapter.Holder> {

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_personal_schedule, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            // Reads the fragment's items list directly; the adapter keeps no copy of its own.
            ScheduleItem item = items.get(position);
            holder.dateView.setText(item.date);
            holder.contentView.setText(item.content);
            // status "1": the day is booked
            holder.contentView.setTextColor("1".equals(item.status) ? Color.parseColor("#ff4c4c") : Color.parseColor("#333333"));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            TextView dateView;
            TextView contentView;

            Holder(View itemView) {
                super(itemView);
                dateView = (TextView) itemView.findViewById(R.id.tv_date);
                contentView = (TextView) itemView.findViewById(R.id.tv_content);
            }
        }
    }
}
