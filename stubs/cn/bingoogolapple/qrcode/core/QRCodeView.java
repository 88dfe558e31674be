// Stand-in for BGA QR code: a scanner view whose camera is a picture (file named by system property "bga.qrcode.picture"); spotting decodes that picture.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public abstract class QRCodeView extends FrameLayout {
    private final ImageView preview;
    private final Paint rectPaint = new Paint();
    private Delegate delegate;
    private Bitmap frame;
    private boolean spotting, showRect;
    private final Runnable spot = new Runnable() {
        @Override
        public void run() {
            String result = frame == null || !spotting ? null : processData(frame);
            if (result != null && delegate != null) {
                spotting = false;
                delegate.onScanQRCodeSuccess(result);
            }
        }
    };

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        preview = new ImageView(context);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        rectPaint.setStyle(Paint.Style.STROKE);
        rectPaint.setColor(Color.WHITE);
        rectPaint.setStrokeWidth(4);
    }

    /** The text of the code in this frame, or null when it holds none. */
    protected abstract String processData(Bitmap frame);

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /** Opens the picture camera; without a readable picture the delegate hears that the camera failed. */
    public void startCamera() {
        String path = System.getProperty("bga.qrcode.picture");
        frame = path == null ? null : BitmapFactory.decodeFile(path);
        preview.setImageBitmap(frame);
        if (frame == null && delegate != null) delegate.onScanQRCodeOpenCameraError();
    }

    public void showScanRect() {
        showRect = true;
        invalidate();
    }

    /** Decodes the camera's frame half a second from now; a result stops spotting until the next call. */
    public void startSpot() {
        spotting = true;
        removeCallbacks(spot);
        postDelayed(spot, 500);
    }

    public void stopCamera() {
        spotting = false;
        removeCallbacks(spot);
        frame = null;
        preview.setImageBitmap(null);
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int side = Math.min(getWidth(), getHeight()) * 2 / 3;
        if (showRect) canvas.drawRect((getWidth() - side) / 2, (getHeight() - side) / 2, (getWidth() + side) / 2, (getHeight() + side) / 2, rectPaint);
    }

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }
}
