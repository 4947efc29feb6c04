/*
 * Adds the paging, item-list, retry and refresh-finishing calls that a paged list screen needs on
 * top of BaseView.
 */
package com.peltebex.halomerchant.baserooter.a;

import java.util.List;

public interface ListView2 extends BaseView {
    void clearItems();

    int getItemCount();

    void notifyDataChanged();

    int getPageIndex();

    int getPageSize();

    void addItems(List<?> models);

    void setPageIndex(int index);

    void onRetry();

    void finishLoadingMore();

    void finishRefreshing();
}
