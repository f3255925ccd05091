// Stand-in for an image pick/crop/compress library's interface: results go to a TakeResultListener.
package com.jph.takephoto.app;

import android.content.Intent;
import android.net.Uri;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TException;
import com.jph.takephoto.model.TResult;

public interface TakePhoto {

    /** gallery pick, then crop into outUri */
    void onPickFromGalleryWithCrop(Uri outUri, CropOptions options);

    /** camera shot into outUri, then crop in place */
    void onPickFromCaptureWithCrop(Uri outUri, CropOptions options);

    /** crops in into out now */
    void onCrop(Uri in, Uri out, CropOptions options) throws TException;

    /** compresses later results with config */
    void onEnableCompress(CompressConfig config, boolean showProgress);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    /** receives the outcome */
    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
