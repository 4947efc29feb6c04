/*
 * Builds the argument array for one FFmpeg run that re-encodes srcPath into outPath as H.264
 * baseline at 2500 kbit/s, with a keyframe at least every 25 frames. When bmpPath is non-empty,
 * the image becomes a second input and is drawn over the video's top-left corner.
 */
package com.peltebex.halomerchant.casevideo.ffmpegvideo;

import android.util.Log;

import java.util.ArrayList;

public class FFmpegCommandBuilder {

    /***
     * 为FFMPEG添加合成命令
     */
    public static String[] buildCommand(String bmpPath, String srcPath, String outPath, String videoSize, long duration) {
        ArrayList<String> command = new ArrayList<>();

        command.add("-i");
        command.add(srcPath);
        //不传入路径的话就单纯的进行压缩
        if (!bmpPath.equals("")) {
            command.add("-i");
            command.add(bmpPath);
            command.add("-filter_complex");
            command.add("overlay=0:0");
        }
        //使用h264对视频进行编码
        command.add("-vcodec");
        command.add("libx264");
        command.add("-profile:v");
        command.add("baseline");
        command.add("-preset");//采用占用cpu最小的方式编码
        command.add("ultrafast");
        command.add("-b:v");//码率为2500kbps
        command.add("2500k");
        command.add("-g");//设置两个I帧（关键帧）之间的最大间隔为25帧
        command.add("25");
        command.add(outPath);//输出文件

        String[] cmd = new String[command.size()];
        String cmdStr = "";
        for (int i = 0; i < command.size(); i++) {
            cmd[i] = command.get(i);
            cmdStr += cmd[i];
        }

        Log.d("LOGCAT", "ffmpeg command:" + cmdStr + cmd.length);
        return cmd;
    }

    public static void doNothing() {

    }
}
