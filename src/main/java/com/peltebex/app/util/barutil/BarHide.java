package com.peltebex.app.util.barutil;

/**
 * Which system bars to hide; FLAG_SHOW_BAR brings both of them back.
 */
public enum BarHide {
    FLAG_HIDE_STATUS_BAR, // hide status bar
    FLAG_HIDE_NAVIGATION_BAR, // hide navigation bar
    FLAG_HIDE_BAR, // hide status bar and navigation bar
    FLAG_SHOW_BAR // show status bar and navigation bar
}
