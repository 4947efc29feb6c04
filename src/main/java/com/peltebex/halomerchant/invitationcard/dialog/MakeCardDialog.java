/*
 * Offers delete, sort and cancel actions for one card chosen by position, and reports delete or
 * sort to an OnCardActionListener. The constructor turns the position string into an index and
 * captures that card's id. initData chooses which buttons show and how they are rounded. onClick
 * forwards the chosen action and closes the dialog.
 */
package com.peltebex.halomerchant.invitationcard.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.invitationcard.bean.CardBean;

import java.util.List;

import library.base.dialog.DialogHelper;
import library.util.convert.ConvertUtil;
import library.ui.util.ListUtils;

public class MakeCardDialog extends DialogHelper {

    private OnCardActionListener listener;

    private List<CardBean> cards;

    /**
     * Position of the selected card within cards, held as a decimal string.
     */
    private String selectedKey;

    /**
     * Captured at construction, so later changes to cards do not change which id onDeleteRequested
     * receives.
     */
    private String selectedCardId;

    private TextView deleteView;
    private TextView sortView;

    public MakeCardDialog(Activity activity, OnCardActionListener listener, List<CardBean> cards, String selectedKey) {
        super(activity, R.layout.dialog_make_card);
        this.listener = listener;
        this.cards = cards;
        this.selectedKey = selectedKey;
        // Requires cards to be non-null and selectedKey to convert to an index inside cards;
        // otherwise get throws.
        selectedCardId = cards.get(ConvertUtil.toInt(selectedKey)).id;
    }

    @Override
    protected void initViews(View view) {
        deleteView = (TextView) view.findViewById(R.id.mTvDelete);
        sortView = (TextView) view.findViewById(R.id.mTvSort);
        // The dialog itself is the click listener, so all three taps arrive in onClick below.
        deleteView.setOnClickListener(this);
        sortView.setOnClickListener(this);
        view.findViewById(R.id.mTvCancel).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // An empty key leaves both buttons as the layout defines them.
        if (TextUtils.isEmpty(selectedKey)) {
            return;
        }
        int position = ConvertUtil.toInt(selectedKey);
        // The first and last positions get only sort, with a fully rounded background. For
        // example, with sizeOf(cards) of 5, positions 0 and 4 hide delete, while position 2 shows
        // delete above sort as two half-rounded pieces.
        if (position == 0 || position == ListUtils.sizeOf(cards) - 1) {
            deleteView.setVisibility(View.GONE);
            sortView.setVisibility(View.VISIBLE);
            sortView.setBackgroundResource(R.drawable.corner_white_big_shape);
        } else {
            deleteView.setBackgroundResource(R.drawable.shape_btn_half_up_white_nor);
            deleteView.setVisibility(View.VISIBLE);
            sortView.setVisibility(View.VISIBLE);
            sortView.setBackgroundResource(R.drawable.shape_btn_half_down_white_nor);
        }
    }


    @Override
    public void onClick(View v) {
        // The parent's click handling runs before the action is dispatched.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.mTvDelete:
                // Without a listener or a card id nothing is reported, and the dialog stays open.
                if (listener != null && !TextUtils.isEmpty(selectedCardId)) {
                    listener.onDeleteRequested(selectedCardId);
                    dismiss();
                }
                break;
            case R.id.mTvSort:
                if (listener != null) {
                    listener.onSortRequested();
                    dismiss();
                }
                break;
            case R.id.mTvCancel:
                dismiss();
                break;
        }
    }

    /**
     * Receives the two actions the dialog does not perform itself: deleting the captured card id,
     * and sorting.
     */
    public interface OnCardActionListener {

        void onSortRequested();

        void onDeleteRequested(String cardId);

    }

}
