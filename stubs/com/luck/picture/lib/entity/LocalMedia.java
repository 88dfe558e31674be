// Stand-in for PictureSelector: one selected picture with its original, cropped and compressed paths.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String path, cutPath, compressPath;

    public LocalMedia(String path, String cutPath, String compressPath) {
        this.path = path;
        this.cutPath = cutPath;
        this.compressPath = compressPath;
    }

    public String getPath() {
        return path;
    }

    /**
     * Here derived from cutPath, unlike the library's separate settable flag.
     */
    public boolean isCut() {
        return cutPath != null;
    }

    public String getCutPath() {
        return cutPath;
    }

    public boolean isCompressed() {
        return compressPath != null;
    }

    public String getCompressPath() {
        return compressPath;
    }
}
