/*
 * Holds recorder settings in static fields for the whole process; MediaRecorderActivity reads the
 * cache path, which must be set before recording starts.
 */
package com.mabeijianxi.smallvideorecord2;

/**
 * The recorder's settings: the folder that it writes into, the debug switch and the log folder.
 */
public class JianXiCamera {
    private static String sVideoCachePath;
    private static boolean sDebug;
    private static String sLogPath;

    public static void setVideoCachePath(String path) {
        // If this is left null, MediaRecorderActivity's new File on it throws NullPointerException
        // when recording starts.
        sVideoCachePath = path;
    }

    public static String getVideoCachePath() {
        return sVideoCachePath;
    }

    public static void initialize(boolean debug, String logPath) {
        sDebug = debug;
        sLogPath = logPath;
    }
}
