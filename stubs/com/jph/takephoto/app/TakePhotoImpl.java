// Stand-in for the library's TakePhoto: gets an image from the gallery/camera, crops it centred to the
// aspect ratio, scales it and lowers JPEG quality to fit the compress limits, writes it to the output file.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TException;
import com.jph.takephoto.model.TResult;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A pick or capture starts through startActivityForResult, remembering the output uri and crop
 * options; its result, or onCrop at once, decodes the image, centre-crops, scales and re-encodes
 * it, then tells the listener.
 */
public class TakePhotoImpl implements TakePhoto {

    /** request codes of the gallery pick and the camera capture */
    public static final int PICK = 1101, CAPTURE = 1102;
    private final Activity activity;
    private final TakeResultListener listener;
    private CompressConfig config = new CompressConfig();
    private Uri outUri;
    private CropOptions crop;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void onPickFromGalleryWithCrop(Uri out, CropOptions options) {
        start(new Intent(Intent.ACTION_PICK).setType("image/*"), PICK, out, options);
    }

    public void onPickFromCaptureWithCrop(Uri out, CropOptions options) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, out);
        start(intent, CAPTURE, out, options);
    }

    private void start(Intent intent, int requestCode, Uri out, CropOptions options) {
        outUri = out;
        crop = options;
        activity.startActivityForResult(intent, requestCode);
    }

    public void onCrop(Uri in, Uri out, CropOptions options) throws TException {
        outUri = out;
        crop = options;
        listener.takeSuccess(process(in));
    }

    public void onEnableCompress(CompressConfig config, boolean showProgress) {
        this.config = config;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PICK && requestCode != CAPTURE) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        TResult result;
        try {
            result = process(requestCode == PICK ? data.getData() : outUri);
        } catch (TException | RuntimeException e) {
            listener.takeFail(new TResult(null), e.getMessage());
            return;
        }
        listener.takeSuccess(result);
    }

    private TResult process(Uri in) throws TException {
        try {
            Bitmap b;
            try (InputStream s = activity.getContentResolver().openInputStream(in)) {
                b = BitmapFactory.decodeStream(s);
            }
            int w = b.getWidth(), h = b.getHeight(), ax = crop.aspectX, ay = crop.aspectY;
            if (ax > 0 && ay > 0) {
                // For a 4000x3000 image at aspect 1:1, cw = min(4000, 3000) = 3000 and ch =
                // min(3000, 4000) = 3000, so the crop starts at x 500, y 0.
                int cw = (int) Math.min(w, (long) h * ax / ay), ch = (int) Math.min(h, (long) w * ay / ax);
                b = Bitmap.createBitmap(b, (w - cw) / 2, (h - ch) / 2, w = cw, h = ch);
            }
            double f = Math.min(config.maxWidth > 0 ? (double) config.maxWidth / w : 1,
                    config.maxHeight > 0 ? (double) config.maxHeight / h : 1);
            if (f < 1) {
                b = Bitmap.createScaledBitmap(b, Math.max(1, (int) (w * f)), Math.max(1, (int) (h * f)), true);
            }
            ByteArrayOutputStream jpeg;
            int q = 100;
            do {
                jpeg = new ByteArrayOutputStream();
                b.compress(Bitmap.CompressFormat.JPEG, q, jpeg);
                q -= 10;
            } while (config.maxSize > 0 && jpeg.size() > config.maxSize && q > 0);
            try (OutputStream o = new FileOutputStream(outUri.getPath())) {
                jpeg.writeTo(o);
            }
            return new TResult(outUri.getPath());
        } catch (Exception e) {
            throw new TException("cannot crop " + in + ": " + e);
        }
    }
}
