package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart v3's Description: a chart part the app only switches off; it draws nothing here. */
public class Description extends ComponentBase {
}
