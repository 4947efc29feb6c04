/*
 * Callback for a tapped tag, with its layout, view and adapter position.
 */
package library.view.flowtag;

import android.view.View;

public interface OnTagClickListener {
    void onTagClick(FlowTagLayout parent, View view, int position);
}
