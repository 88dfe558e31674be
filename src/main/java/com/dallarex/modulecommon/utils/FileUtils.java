/*
 * Measures, formats and deletes files on disk. getFolderSize sums file lengths recursively,
 * formatFileSize turns a byte count into a two-decimal string in KB, MB, GB or TB, and
 * getFormattedFolderSize chains the two.
 */
package com.dallarex.modulecommon.utils;

import android.text.TextUtils;

import java.io.File;
import java.math.BigDecimal;

public class FileUtils {
    public static long getFolderSize(File file) {
        long size = 0;
        try {
            // A path that is not a readable folder gives null here; the exception is caught and
            // the sum reached so far is returned, which is 0 for a plain file.
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }


    public static void deleteFile(String path, boolean del) {
        if (!TextUtils.isEmpty(path)) {
            File file = null;
            try {
                file = new File(path);
                // Children are always deleted with del true, so a folder's whole tree is emptied
                // even when del is false.
                if (file.isDirectory()) {
                    File[] files = file.listFiles();
                    for (File file1 : files) {
                        deleteFile(file1.getAbsolutePath(), true);
                    }

                }
                if (del) {
                    if (!file.isDirectory()) {
                        file.delete();
                    } else if (file.listFiles().length == 0) {
                        file.delete();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public static String formatFileSize(double size) {
        double kiloByte = size / 1024;

        double megaByte = kiloByte / 1024;
        // Anything under 1 MB is shown in KB, even below 1 KB: 512 bytes gives 0.50KB and 1536
        // bytes gives 1.50KB.
        if (megaByte < 1) {
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "KB";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        }
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                + "TB";
    }

    public static String getFormattedFolderSize(File file) {

        return formatFileSize(getFolderSize(file));
    }
}
