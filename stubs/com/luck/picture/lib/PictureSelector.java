// Stand-in for PictureSelector: opens the system camera or picker and turns the picture it returns into LocalMedia (cropped and compressed as asked).
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PictureSelector {
    /** The options of the last selection started; the result Intent comes back without them. */
    static PictureSelectionModel pending;
    final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(this, new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"));
    }

    /** The pictures the camera (a bitmap in extra "data") or the picker (data Uri or clip) returned; empty when it returned none. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        PictureSelectionModel m = pending;
        if (data == null || m == null) return result;
        Context context = m.context;
        try {
            Object bitmap = data.getExtras() == null ? null : data.getExtras().get("data");
            if (bitmap instanceof Bitmap) result.add(m.process(save(context, (Bitmap) bitmap, 100)));
            ClipData clip = data.getClipData();
            for (int i = 0; clip != null && i < clip.getItemCount(); i++) result.add(m.process(path(context, clip.getItemAt(i).getUri())));
            if (clip == null && data.getData() != null) result.add(m.process(path(context, data.getData())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static String path(Context context, Uri uri) throws Exception {
        if ("file".equals(uri.getScheme())) return uri.getPath();
        File out = PictureFileUtils.newFile(context, ".img");
        InputStream in = context.getContentResolver().openInputStream(uri);
        OutputStream os = new FileOutputStream(out);
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) os.write(buf, 0, n);
        in.close();
        os.close();
        return out.getPath();
    }

    static String save(Context context, Bitmap bitmap, int quality) throws Exception {
        File out = PictureFileUtils.newFile(context, ".jpg");
        OutputStream os = new FileOutputStream(out);
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
        os.close();
        return out.getPath();
    }

    /** Cuts the picture at this path to the aspect ratio around its centre. */
    static Bitmap crop(String path, int ratioX, int ratioY) {
        Bitmap b = BitmapFactory.decodeFile(path);
        if (ratioX <= 0 || ratioY <= 0) return b;
        int w = b.getWidth(), h = b.getHeight();
        if (w * ratioY > h * ratioX) w = h * ratioX / ratioY;
        else h = w * ratioY / ratioX;
        return Bitmap.createBitmap(b, (b.getWidth() - w) / 2, (b.getHeight() - h) / 2, w, h);
    }
}
