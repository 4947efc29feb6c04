/*
 * Runs on the UI thread once every path of a SaveAndScanTask batch has been scanned.
 */
package com.peltebex.halomerchant.sharepics.wechat;

class ScanDoneRunnable implements Runnable {
    final ScanCompletedListener listener;

    ScanDoneRunnable(ScanCompletedListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
    }
}
