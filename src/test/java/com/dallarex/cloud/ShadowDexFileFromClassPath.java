/*
 * Robolectric shadow for DexFile. Its getClassNameList ignores the cookie and instead walks every
 * directory entry of java.class.path. It returns the fully qualified names of the class files
 * whose path contains 'arouter'. Jar entries on the class path are skipped, because only
 * directories are read.
 */
package com.dallarex.cloud;

import dalvik.system.DexFile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDexFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part for ARouter's route scan: on a device the APK's dex lists the generated route
 * classes; here the class-path folders (target/classes, target/test-classes) stand in for it.
 */
@Implements(DexFile.class)
public class ShadowDexFileFromClassPath extends ShadowDexFile {

    @Implementation
    protected static String[] getClassNameList(Object cookie) {
        List<String> names = new ArrayList<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            File dir = new File(entry);
            if (dir.isDirectory()) {
                // The prefix length counts the root path plus its trailing separator, so each
                // substring starts at the first package segment.
                collect(dir, dir.getAbsolutePath().length() + 1, names);
            }
        }
        return names.toArray(new String[0]);
    }

    private static void collect(File dir, int prefix, List<String> names) {
        File[] files = dir.listFiles();
        // listFiles returns null when a directory cannot be read, and such a directory is then
        // skipped.
        if (files == null) {
            return;
        }
        for (File file : files) {
            String path = file.getAbsolutePath();
            if (file.isDirectory()) {
                collect(file, prefix, names);
            } else if (path.endsWith(".class") && path.contains("arouter")) {
                // Cuts off the root prefix and the 6-character '.class' suffix and turns
                // separators into dots, so root/com/alibaba/android/arouter/routes/X.class becomes
                // com.alibaba.android.arouter.routes.X.
                names.add(path.substring(prefix, path.length() - 6).replace(File.separatorChar, '.'));
            }
        }
    }
}
