/*
 * Shows phone contacts in a RecyclerView, one row per PhoneUser with a name and a check icon, and
 * keeps at most one row checked at a time through clicks. The adapter works on the caller's own
 * list: clicks write isSelected into those PhoneUser objects, and selectedPosition remembers which
 * index holds the check so the next click can clear it. Each click sends a Bundle payload that the
 * three-argument onBindViewHolder reads to update the check icon. getSelectedUser and
 * getSelectedUsers later read the same isSelected flags back out, stripping whitespace from the
 * stored fields as they go.
 */
package com.peltebex.halomerchant.order.phone;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.order.phone.bean.PhoneUser;

import java.util.ArrayList;
import java.util.List;

import library.ui.util.ListUtils;

public class PhoneUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private SparseBooleanArray selectedStates = new SparseBooleanArray();
    private List<PhoneUser> users;
    private boolean selectable = false;
    /**
     * Index of the row the click handler treats as checked. It starts at 0, so until
     * updateSelectedPosition runs, the first tap on another row clears row 0's flag. The handler
     * treats -1 as no row checked.
     */
    private int selectedPosition = 0;

    /**
     * The list is kept by reference, so flags set by clicks are visible to the caller and the
     * caller's later edits show up here. A null list is rejected at once.
     */
    public PhoneUserAdapter(List<PhoneUser> users) {
        if (users == null) {
            throw new IllegalArgumentException("model Data must not be null");
        }
        this.users = users;
    }

    /**
     * Scans the given list and keeps the last index whose isSelected is true; if none is flagged,
     * the old value stays. For example, flags false, true, true give 2. Pass the same list the
     * adapter shows, or the index will point at the wrong row.
     */
    public void updateSelectedPosition(List<PhoneUser> users){
        for(int i=0;i<users.size();i++){
            if(users.get(i).isSelected){
                selectedPosition = i;
            }
        }
    }

    /**
     * Returns every flagged user, in list order, in a new list. Whitespace is removed from each
     * name and written back into the shared PhoneUser, so the adapter's rows show the changed name
     * too. The phone is reassigned as it was. A null name on a flagged user makes replaceAll throw
     * a NullPointerException.
     */
    public ArrayList<PhoneUser> getSelectedUsers() {
        ArrayList<PhoneUser> users = new ArrayList<>();
        for (int i = 0; i < this.users.size(); i++) {
            if (this.users.get(i).isSelected) {
                String name = this.users.get(i).name.replaceAll("\\s+", "");
                String phone = this.users.get(i).phone;
                this.users.get(i).name = name;
                this.users.get(i).phone = phone;

                users.add(this.users.get(i));
            }
        }
        return users;
    }

    /**
     * Returns the first flagged user, after removing all whitespace from its name and phone and
     * storing the result back into that object, e.g. "12 34" becomes "1234". When no user is
     * flagged, the result is a new empty PhoneUser rather than null, so callers have to check its
     * fields.
     */
    public PhoneUser getSelectedUser() {
        PhoneUser user = new PhoneUser();
        for (int i = 0; i < this.users.size(); i++) {
            if (this.users.get(i).isSelected) {
                String name = this.users.get(i).name.replaceAll("\\s+", "");
                String phone = this.users.get(i).phone.replaceAll("\\s+", "");

                this.users.get(i).name = name;
                this.users.get(i).phone = phone;

                user = this.users.get(i);
                break;
            }
        }
        return user;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself; parent is still
        // passed so the layout params from the item layout are applied.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_phone_user, parent, false);
        return new PhoneUserViewHolder(itemView);
    }

    private void setItemSelected(int position, boolean isSelected) {
        selectedStates.put(position, isSelected);
    }

    private boolean isItemSelected(int position) {
        return selectedStates.get(position);
    }

    private boolean isSelectable() {
        return selectable;
    }

    private void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final String name = users.get(position).name;

        PhoneUserViewHolder vh = (PhoneUserViewHolder) holder;
        vh.title.setText(name + "");

        //check icon selected status
        vh.checkIcon.setSelected(users.get(position).isSelected);

        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If no row is checked yet (-1) or the tapped row is already the checked one, that
                // row is simply marked checked, so tapping a checked row never unchecks it.
                // Otherwise the old row is unchecked and the tapped one checked, each through its
                // own payload. Example: selectedPosition 0 and a tap on row 3 send false to row 0
                // and true to row 3, and selectedPosition becomes 3.
                if (selectedPosition == -1 || selectedPosition == position) {
                    selectedPosition = position;
                    users.get(selectedPosition).isSelected = true;
                    Bundle payload = new Bundle();
                    payload.putBoolean("KEY_BOOLEAN", users.get(selectedPosition).isSelected);
                    notifyItemChanged(selectedPosition, payload);
                } else {
                    //取消以前的选中状态
                    users.get(selectedPosition).isSelected = false;
                    Bundle payload1 = new Bundle();
                    payload1.putBoolean("KEY_BOOLEAN", users.get(selectedPosition).isSelected);
                    notifyItemChanged(selectedPosition, payload1);

                    //更新现在选中的状态
                    selectedPosition = position;
                    users.get(selectedPosition).isSelected = true;
                    Bundle payload2 = new Bundle();
                    payload2.putBoolean("KEY_BOOLEAN", users.get(selectedPosition).isSelected);
                    notifyItemChanged(selectedPosition, payload2);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        Log.d("TAG", "onBindViewHolder() called with: holder = [" + holder + "], position = [" + position + "], payloads = [" + payloads + "]");
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            Bundle bundle = (Bundle) payloads.get(0);
            for (String key : bundle.keySet()) {
                if ("KEY_BOOLEAN".equals(key)) {
                    boolean isSelected = bundle.getBoolean("KEY_BOOLEAN");
                    PhoneUserViewHolder vh = (PhoneUserViewHolder) holder;
                    vh.checkIcon.setSelected(isSelected);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return ListUtils.sizeOf(users);
    }

    /**
     * The field initializers run after super(itemView) has set itemView, so the findViewById
     * lookups see the inflated row.
     */
    public static class PhoneUserViewHolder extends RecyclerView.ViewHolder {
        TextView title = (TextView) itemView.findViewById(R.id.tvTitle);
        ImageView checkIcon = (ImageView) itemView.findViewById(R.id.ivCheck);
        LinearLayout guestLayout = (LinearLayout) itemView.findViewById(R.id.llGuest);

        PhoneUserViewHolder(View itemView) {
            super(itemView);
        }
    }
}
