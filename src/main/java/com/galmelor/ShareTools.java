/*
 * Shares text or a picture from script through an ACTION_SEND intent. share picks the path. With
 * imageData, a background thread decodes the image, recompresses it, saves it to the media store
 * for a content URI and sends that. Without imageData, content is sent as text. If no activity
 * accepts the intent, a toast is posted to the main thread.
 */
package com.galmelor;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import c.a.a.e_2;

import e.a.a.a_2;

import java.io.ByteArrayOutputStream;

public class ShareTools {

    public static Context context;
    public static a_2 nativeAndroid;

    private static final int OPEN_IMAGE = 10401;
    private static String TAG = "ShareTools";

    public static void init(Context _context, a_2 _nativeAndroid) {

        context = _context;
        nativeAndroid = _nativeAndroid;
    }

    private static Uri getUri(Bitmap bmp) {

        // insertImage saves the bitmap to the device's image store and returns its URI as a
        // string, or null on failure, in which case getUri returns null.
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bmp, null, null);
        return path == null ? null : Uri.parse(path);
    }

    public static void share(e_2 params) {
        Log.i(TAG, "shareMessengerWithImageData:");

        final String content = params.getString("content");
        final String imageData = params.getString("imageData");

        // With imageData present, content is not attached: once an image is set, shareMessengerTo
        // puts only the stream.
        if (imageData != null) {
            shareImage(params);
        } else {
            shareMessengerTo(content, null);

        }
    }


    public static void shareImage(e_2 paramMap) {

        final String content = paramMap.getString("content");
        final String imageData = paramMap.getString("imageData");

        new Thread() {

            public void run() {

                byte[] imageDataByte = null;
                try {
                    // imageData is taken as a data URL whose second comma-separated part is the
                    // Base64 body, so data:image/png;base64,AAA yields AAA.
                    imageDataByte = Base64.decode(imageData.split(",")[1], Base64.DEFAULT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Bitmap bitmap = BitmapFactory.decodeByteArray(imageDataByte, 0, imageDataByte.length);

                //压缩处理
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Re-encodes the image as JPEG at quality 50 and decodes it again, so the shared
                // picture is the smaller, lossy version.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);

                byte[] compressedData = baos.toByteArray();
                bitmap = BitmapFactory.decodeByteArray(compressedData, 0, compressedData.length);

                shareMessengerTo(content, bitmap);

            }

        }.start();


    }

    private static void shareMessengerTo(String text, Bitmap image) {

        // With neither text nor image, nothing is sent.
        if (text == null && image == null) return;

        Intent intent = new Intent(Intent.ACTION_SEND);

        if (image != null) {

            Uri uri = getUri(image);
            if (uri == null) return;
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("image/*");

        } else if (text != null) {

            intent.putExtra(Intent.EXTRA_TEXT, text);
            intent.setType("text/*");
        }

        // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {

            // a picture is shared from its own thread: the toast shows on the main one
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    Toast.makeText(context, "Messenger have not been installed.", Toast.LENGTH_SHORT).show();
                }
            });
        }

    }


}
