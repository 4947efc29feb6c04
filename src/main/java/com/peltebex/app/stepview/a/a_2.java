package com.peltebex.app.stepview.a;

import com.peltebex.app.stepview.bean.StepBean;

/**
 * StepBean under the short name some callers use; a(int) sets the state.
 */
public class a_2 extends StepBean {
    public a_2(String name) {
        super(name);
    }

    public void a(int state) {
        setState(state);
    }
}
