/*
 * Runs a command through an AsyncTask and reports to an optional ProgressCallback on the UI
 * thread: onStart before the background step, onProgress for any published value, and onFinish
 * with the step's result code. The background step, runCommand, joins the arguments into one
 * space-separated string and returns 1. Every notify path checks for a null callback, so passing
 * none is allowed.
 */
package com.peltebex.halomerchant.casevideo.ffmpegvideo;

import android.os.AsyncTask;

/**
 * FFMPEG命令行执行工具
 */
public class FFmpegCommandRunner {

    /***
     * 执行FFMPEG命令行
     */
    public static void execute(final String[] command, final ProgressCallback callback) {
        AsyncTask<String[], Integer, Integer> task = new AsyncTask<String[], Integer, Integer>() {
            @Override
            protected void onPreExecute() {
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            protected Integer doInBackground(String[]... params) {
                return runCommand(params);
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                notifyProgress(values);
            }

            @Override
            protected void onPostExecute(Integer result) {
                notifyFinish(result);
            }


            protected void notifyProgress(Integer... values) {
                if (callback != null) {
                    callback.onProgress(values[0]);
                }
            }

            protected void notifyFinish(Integer result) {
                if (callback != null) {
                    callback.onFinish(result);
                }
            }

            /**
             * 拼接命令行，返回结果码 1
             */
            protected Integer runCommand(String[]... params) {
                // Reads the captured command array rather than params; for {"-i", "a.mp4"} the
                // joined string is "-i a.mp4".
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < command.length; i++) {
                    if (i == 0) {
                        buffer.append(command[i]);
                    } else {
                        buffer.append(" ").append(command[i]);
                    }
                }
                String cmd = buffer.toString();
                int resultCode = 1;

                return resultCode;
            }
        };
        task.execute(command);
    }

    /**
     * All three calls arrive on the UI thread, because AsyncTask invokes onPreExecute,
     * onProgressUpdate and onPostExecute there.
     */
    public interface ProgressCallback {
        void onStart();

        void onProgress(int progress);

        void onFinish(int resultCode);
    }
}
