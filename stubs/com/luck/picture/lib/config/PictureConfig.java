// Stand-in for PictureSelector: the request code the app uses for a selection.
package com.luck.picture.lib.config;

public class PictureConfig {
    public static final int CHOOSE_REQUEST = 188;
}
