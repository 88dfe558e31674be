// Stand-in for PictureSelector: the options of one selection; forResult starts it.
package com.luck.picture.lib;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;

public class PictureSelectionModel {
    private final PictureSelector selector;
    private final Intent intent;
    final Context context;
    private boolean compress, crop;
    private int ratioX, ratioY, quality = 90, minimumCompressKb = 100;

    PictureSelectionModel(PictureSelector selector, Intent intent) {
        this.selector = selector;
        this.intent = intent;
        context = selector.activity.getApplicationContext();
    }

    public PictureSelectionModel compress(boolean compress) {
        this.compress = compress;
        return this;
    }

    public PictureSelectionModel enableCrop(boolean crop) {
        this.crop = crop;
        return this;
    }

    public PictureSelectionModel withAspectRatio(int x, int y) {
        ratioX = x;
        ratioY = y;
        return this;
    }

    /** Free-style cropping lets the user drag the frame; this stand-in has no crop screen and cuts at the given ratio. */
    public PictureSelectionModel freeStyleCropEnabled(boolean enabled) {
        return this;
    }

    public PictureSelectionModel cropCompressQuality(int quality) {
        this.quality = quality;
        return this;
    }

    public PictureSelectionModel minimumCompressSize(int kb) {
        minimumCompressKb = kb;
        return this;
    }

    /**
     * Only allows or forbids picking several pictures in the system picker. Unlike
     * PictureSelector, which caps the selection at max, nothing here limits how many come back.
     */
    public PictureSelectionModel maxSelectNum(int max) {
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, max > 1);
        return this;
    }

    public void forResult(int requestCode) {
        PictureSelector.pending = this;
        selector.activity.startActivityForResult(intent, requestCode);
    }

    LocalMedia process(String path) throws Exception {
        String cutPath = crop ? PictureSelector.save(context, PictureSelector.crop(path, ratioX, ratioY), quality) : null;
        String source = cutPath != null ? cutPath : path;
        String compressPath = compress && new File(source).length() > minimumCompressKb * 1024L
                ? PictureSelector.save(context, BitmapFactory.decodeFile(source), quality) : null;
        return new LocalMedia(path, cutPath, compressPath);
    }
}
