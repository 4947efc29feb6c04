package com.peltebex.app.stepview.bean;

/**
 * One step of a HorizontalStepView: its name and state.
 */
public class StepBean {
    public static final int STATE_UNDO = -1;
    public static final int STATE_CURRENT = 0;
    public static final int STATE_COMPLETED = 1;

    private final String name;
    private int state = STATE_UNDO;

    public StepBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getState() {
        return state;
    }

    /** STATE_COMPLETED (1), STATE_CURRENT (0, drawn with the attention icon) or STATE_UNDO (-1). */
    public void setState(int state) {
        this.state = state;
    }
}
