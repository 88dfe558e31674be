// Stand-in for PictureSelector: the kind of media to select.
package com.luck.picture.lib.config;

public class PictureMimeType {
    public static int ofImage() {
        return 1;
    }
}
