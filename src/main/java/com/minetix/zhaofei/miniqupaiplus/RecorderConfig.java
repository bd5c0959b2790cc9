/*
 * Recording settings kept as process-wide mutable static fields. jsmethod_record overwrites every
 * field except MIN_FRAME_RATE before each recording starts, so these initial values hold only
 * until the first record call.
 */
package com.minetix.zhaofei.miniqupaiplus;

public class RecorderConfig {
    public static int SMALL_VIDEO_HEIGHT = 480;                         // 视频录制高度

    public static int SMALL_VIDEO_WIDTH = 360;                          // 视频录制宽度

    public static int RECORD_TIME_MAX = 6 * 1000;               // 最长录制时间（单位毫秒）

    /**
     * 1.5 × 1000 = 1500.0, cast to 1500 ms.
     */
    public static int RECORD_TIME_MIN = (int) (1.5 * 1000);     // 最短录制时间（单位毫秒）

    public static int MAX_FRAME_RATE = 20;                      // 20帧

    /**
     * jsmethod_record never sets this field, so it stays 8.
     */
    public static int MIN_FRAME_RATE = 8;                       // 最小帧

    /**
     * Has no initializer, so it is 0 until jsmethod_record sets 580000.
     */
    public static int VIDEO_BITRATE;                            // 比特率

    public static int captureThumbnailsTime = 1;                // 截取视频某一帧的时间



    public static boolean isBackCamera=true;

    public static String flashText="闪光灯";

    public static String cameraText="翻转";

    public static String recordText="按住拍";

    public static String recordHint="提示";

    public static String exitDialogMessage="是否放弃这段视频？";

    public static String dialogYes="确定";

    public static String dialogNo="取消";

    public static String progressMessage="准备中…";

    public static boolean isFullScreen=false;
}
