// Stand-in for PictureSelector: the folder of the pictures the selector writes (copies, crops, compressions).
package com.luck.picture.lib.tools;

import android.content.Context;

import java.io.File;

public class PictureFileUtils {
    private static File dir(Context context) {
        File dir = new File(context.getCacheDir(), "picture_selector");
        dir.mkdirs();
        return dir;
    }

    public static File newFile(Context context, String suffix) {
        return new File(dir(context), System.nanoTime() + suffix);
    }

    public static void deleteCacheDirFile(Context context) {
        File[] files = dir(context).listFiles();
        for (int i = 0; files != null && i < files.length; i++) files[i].delete();
    }
}
