package com.peltebex.halomerchant.baserooter.a;

import java.util.List;

/**
 * Adds paging and list operations. The page index is read and written by whoever drives the
 * requests.
 */
public interface ListView2 extends BaseView {
    void finishRefreshing();

    int getPageIndex();

    void finishLoadingMore();

    int getPageSize();

    int getItemCount();

    void addItems(List<?> models);

    void setPageIndex(int index);

    void onRetry();

    void clearItems();

    void notifyDataChanged();
}
