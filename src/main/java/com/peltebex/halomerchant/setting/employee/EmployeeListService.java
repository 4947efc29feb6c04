/*
 * Contract for fetching one page of employees filtered by username, and for deleting one employee
 * by id.
 */
package com.peltebex.halomerchant.setting.employee;

import android.content.Context;

import library.http.callback.HttpCallback;

public interface EmployeeListService {
    void getEmployeeList(Context context, String tag, HttpCallback callback, boolean isRefrsh, int page, int per_page, String username);

    void deleteEmployee(Context context, String tag, HttpCallback callback, String employee_id);
}
