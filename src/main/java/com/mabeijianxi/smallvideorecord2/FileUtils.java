/*
 * Measures and deletes folder trees by recursing into every child before handling the parent.
 */
package com.mabeijianxi.smallvideorecord2;

import java.io.File;

public class FileUtils {

    /** The size of all the files under dir, in MB; 0 for a missing folder. */
    public static double getDirSize(File dir) {
        // For example, 1 572 864 bytes gives 1.5.
        return sizeOf(dir) / 1024.0 / 1024.0;
    }

    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        // listFiles is null for a plain file or a missing path: a file counts its length, anything
        // else counts 0.
        if (children == null) {
            return file.isFile() ? file.length() : 0;
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }

    /** Deletes dir with all that is under it. */
    public static void deleteDir(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        // Children go first because a folder can be deleted only once it is empty.
        dir.delete();
    }
}
