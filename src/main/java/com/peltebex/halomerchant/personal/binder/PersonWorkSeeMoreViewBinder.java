/*
 * Binds the "see all" row shown after a work's praises or comments. Each PersonWorkSeeMore item's
 * Type chooses both the label built from count and the list screen a tap opens, and the item's id
 * is passed to that screen.
 */
package com.peltebex.halomerchant.personal.binder;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.app.listener.ClickListener;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.personal.PersonWorkAllCommentActivity;
import com.peltebex.halomerchant.personal.PersonWorkAllPraiseActivity;

import library.ui.util.TextViewHelper;

public class PersonWorkSeeMoreViewBinder extends me.drakeet.multitype.ItemViewBinder {

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        PersonWorkSeeMoreHolder pt = (PersonWorkSeeMoreHolder) holder;
        PersonWorkSeeMore seeMore = (PersonWorkSeeMore) item;
        bindViewHolder(pt, seeMore);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        RecyclerView.ViewHolder viewHolder = createViewHolder(inflater, parent);
        return viewHolder;
    }


    @NonNull
    protected PersonWorkSeeMoreHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_person_work_see_more, parent, false);
        return new PersonWorkSeeMoreHolder(root);
    }


    protected void bindViewHolder(@NonNull PersonWorkSeeMoreHolder holder, @NonNull PersonWorkSeeMore item) {
        if (item != null) {
            holder.bind(item);
        }
    }


    /**
     * Selects the branch in the holder's switch. That switch has no default, so a new constant
     * would leave the row with its previous label and listener.
     */
    public enum Type {
        COMMENT,
        PRAISE,
    }

    static class PersonWorkSeeMoreHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        PersonWorkSeeMoreHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tvText);
        }

        /**
         * A null type throws in the switch. id and count are copied into finals so the listeners
         * can capture them. Labels are built by concatenation: count "12" gives "查看全部12个赞" for
         * PRAISE, and a null count appears as "null".
         */
        public void bind(PersonWorkSeeMore item) {
            final String count = item.count;
            final String id = item.id;
            switch (item.type) {
                case PRAISE:
                    itemView.setOnClickListener(new ClickListener() {
                        @Override
                        public void onViewClick(View v) {
                            // Casts the row's context to Activity, so the list must be hosted by
                            // an Activity.
                            PersonWorkAllPraiseActivity.start((Activity) itemView.getContext(), id);

                        }
                    });
                    TextViewHelper.setTextOrHide(textView, "查看全部" + count + "个赞");
                    break;
                case COMMENT:
                    itemView.setOnClickListener(new ClickListener() {
                        @Override
                        public void onViewClick(View v) {
                            PersonWorkAllCommentActivity.start((Activity) itemView.getContext(), id);


                        }
                    });
                    TextViewHelper.setTextOrHide(textView, "查看全部" + count + "条评论");
                    break;
            }


        }
    }
}
