// Stand-in for the library's base activity: a result listener passing activity results to its TakePhoto.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.Intent;

import com.jph.takephoto.model.TResult;

public abstract class TakePhotoActivity extends Activity implements TakePhoto.TakeResultListener {

    public abstract TakePhoto getTakePhoto();

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
    }

    public void takeSuccess(TResult result) {
    }

    public void takeFail(TResult result, String msg) {
    }

    public void takeCancel() {
    }
}
