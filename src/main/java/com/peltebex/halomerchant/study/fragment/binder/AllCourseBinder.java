/*
 * Binds one course category into a RecyclerView row: a header with the category title and a nested
 * grid of that category's videos. onCreateViewHolder inflates the row and wraps it in an
 * AllCourseHolder. onBindViewHolder casts the item to AllCourseData and calls bind. bind sets the
 * title and makes the header open the category's course list. It also gives the grid a fresh
 * CourseVideoAdapter over the same list that the grid's item clicks read from.
 */
package com.peltebex.halomerchant.study.fragment.binder;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltebex.app.listener.ClickListener;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.college.VideoDetailActivity;
import com.peltebex.halomerchant.study.activity.CourseListActivity;
import com.peltebex.halomerchant.study.fragment.adapter.CourseVideoAdapter;

import library.ui.util.TextViewHelper;
import library.view.scrollview.NestGridView;
import me.drakeet.multitype.ItemViewBinder;

/**
 * 全部课程
 */

public class AllCourseBinder extends ItemViewBinder {
    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // The item must be an AllCourseData and the holder one made by createHolder; any other
        // type fails the cast with a ClassCastException.
        bindHolder((AllCourseHolder) holder, (AllCourseData) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @NonNull
    protected AllCourseHolder createHolder(@NonNull LayoutInflater inflater,
                                           @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_home_all_course, parent, false);
        return new AllCourseHolder(root);
    }

    protected void bindHolder(@NonNull AllCourseHolder holder,
                              @NonNull AllCourseData data) {
        if (data != null)
            holder.bind(data);
    }

    static class AllCourseHolder extends RecyclerView.ViewHolder {

        public RelativeLayout courseTypeLayout;
        public TextView titleView;
        public NestGridView courseGrid;


        AllCourseHolder(View view) {
            super(view);
            // 课程种类
            this.courseTypeLayout = ViewUtil.findView(view, R.id.rl_course_type);
            //课程种类label
            this.titleView = ViewUtil.findView(view, R.id.tv_common_title);
            //课程列表
            this.courseGrid = ViewUtil.findView(view, R.id.gv_all_course);

        }

        public void bind(final AllCourseData data) {
            final String typeName = data.cate_title;
            final String typeCode = data.cate_id;
            // The header title is passed to TextViewHelper.setTextOrHide together with the
            // category title, which may be null or empty.
            TextViewHelper.setTextOrHide(this.titleView, typeName);
            this.courseTypeLayout.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View v) {
                    // The row's context is cast to Activity, so the list must be hosted in an
                    // Activity. cate_id and cate_title are captured at bind time, so a rebound row
                    // opens its current category.
                    CourseListActivity.start(((Activity) AllCourseHolder.this.itemView.getContext()), typeCode, typeName);
                }
            });
            // A new adapter is built on every bind, so each rebind recomputes the card height and
            // replaces the previous row's adapter.
            this.courseGrid.setAdapter(new CourseVideoAdapter(this.itemView.getContext(), data.list));
            this.courseGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes data.list, the same list the adapter shows, so the tapped
                    // card's id opens its video detail.
                    VideoDetailActivity.startDetail(((Activity) AllCourseHolder.this.itemView.getContext()), data.list.get(position).id);
                }
            });
        }
    }

}
