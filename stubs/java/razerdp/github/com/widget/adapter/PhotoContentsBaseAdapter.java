package razerdp.github.com.widget.adapter;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for PhotoContents' adapter: the app makes and fills each picture view of the grid and
 * says how many there are; notifyDataChanged makes the grid build its pictures again.
 */
public abstract class PhotoContentsBaseAdapter<T extends View> {
    private final DataSetObservable observable = new DataSetObservable();

    public abstract T onCreateView(T convertView, ViewGroup parent, int position);

    public abstract void onBindData(int position, T convertView);

    public abstract int getCount();

    public void notifyDataChanged() {
        observable.notifyChanged();
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
