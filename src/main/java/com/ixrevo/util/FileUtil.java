/*
 * Path helpers that let null through: formatPath turns backslashes into forward slashes, and
 * exists gives false for null.
 */
package com.ixrevo.util;

import java.io.File;

public class FileUtil {

    public static String formatPath(String path) {
        return path == null ? null : path.replace('\\', '/');
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    private FileUtil() {
    }
}
