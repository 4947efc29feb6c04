/*
 * Contract for loading one employee's details and for switching an employee's account between
 * forbidden and resumed, each by id.
 */
package com.peltebex.halomerchant.setting.employee;

import android.content.Context;

import library.http.callback.HttpCallback;

public interface EmployeeOperator {
    void getEmployeeDetail(Context context, String tag, HttpCallback callback, boolean isRefrsh, String employee_id);

    void forbidEmployee(Context context, String tag, HttpCallback callback, boolean isRefrsh, String employee_id);

    void resumeEmployee(Context context, String tag, HttpCallback callback, boolean isRefrsh, String employee_id);
}
