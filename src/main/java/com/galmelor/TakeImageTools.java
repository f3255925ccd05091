/*
 * Runs the game's image requests: getImage checks storage and camera permissions, queues the
 * request, then takePhotoWithCrop either opens the system camera or picks from the gallery with
 * cropping and compression through TakePhoto. Camera shots come back through onActivityResult,
 * which sends the saved file to cropPhoto. takeBack takes a finished TResult or an error code,
 * removes the oldest request and answers it; on success it re-encodes the image, uploads it with
 * post on a background thread and sends the result to JS as onTakeImageCall. All state is static,
 * so init must run before getImage, and every reader works on index 0 of json_lists.
 */
package com.galmelor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import c.a.a.e_2;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.LubanOptions;
import com.jph.takephoto.model.TException;
import com.jph.takephoto.model.TResult;

import e.a.a.a_2;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.egret.android_template.MainActivity;

public class TakeImageTools {

    public static a_2 nativeAndroid;
    private static TakePhoto takePhoto;
    /**
     * Open requests in arrival order; canUseImage, onActivityResult and takeBack all read the
     * head, and only takeBack removes it.
     */
    public static List<e_2> json_lists;
    public static List<String> img_keys;
    public static Context context;
    private static String TAG = "TakeImageTools";
    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 100401;
    private static final String[] PERMISSION_EXTERNAL_STORAGE = {  //请求获取读取sdcard权限
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE" , "android.permission.CAMERA"
    };
    /**
     * Request code for the camera intent, matched in onActivityResult.
     */
    private static final int  OPEN_CAMERA_BACK = 100402;
    /**
     * Output file of the latest camera intent; onActivityResult crops this file, so a second
     * capture started before the first returns replaces it.
     */
    public static Uri lastImageUri;
    /**
     * Request held while the permission dialog is open; replayed once all permissions are granted,
     * and cleared when getImage goes ahead.
     */
    public static e_2 permission_pars;
    /**
     * Upload target for post; a request's "updateImg_url" value replaces it for this and every
     * later upload.
     */
    public static String updateImg_url = "https://203.0.113.8:8015/upload/file/s3upload";
    // 判断权限集合
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A result with any denied permission sends nothing to JS and leaves permission_pars set.
        if( requestCode  == REQUEST_EXTERNAL_STORAGE) {
            // Request for camera permission.
            if(permission_pars != null && indexOf(grantResults, PackageManager.PERMISSION_DENIED) == -1) {
                getImage(permission_pars);
            }
        }
    }

    /**
     * Linear search for the first match, or -1; with PERMISSION_DENIED (-1), {0, -1, 0} gives 1,
     * and an empty array gives -1.
     */
    private static int indexOf(int[] arr, int value) {
        Integer index = -1;
        for (int i = 0; i < arr.length; i++) {
            if (arr[i] == value) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Tests the bitmap against the head request's limits, each applied only when H returns
     * non-null; size is compared with getByteCount, the decoded pixel bytes, so 800×600 in
     * ARGB_8888 counts as 1,920,000 even if the JPEG is small.
     */
    public static boolean canUseImage(Bitmap bitmap) {
        e_2 pars = json_lists.get(0);
        Integer width = pars.H("width");
        if(width != null && bitmap.getWidth() > width){
            return false;
        }
        Integer height = pars.H("height");
        if(height != null && bitmap.getHeight() > height) {
            return false;
        }
        Integer size = pars.H("size");
        if(size != null && bitmap.getByteCount() > size) {
            return false;
        }
        return true;
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == OPEN_CAMERA_BACK ) {
            // A non-OK result, such as a cancelled camera, answers the head request with c_code
            // -2.
            if (resultCode != Activity.RESULT_OK) {
                takeBack(-2, null, "");
                return;
            }
            e_2 json = json_lists.get(0);
            // These Integers unbox to int for cropPhoto, so a null here throws
            // NullPointerException.
            Integer tWidth = json.H("tWidth");
            Integer tHeight = json.H("tHeight");
            Integer cWidth = json.H("cWidth");
            Integer cHeight = json.H("cHeight");
            Integer maxSize = json.H("maxSize");
            cropPhoto(lastImageUri,tWidth,tHeight,cWidth,cHeight,maxSize);
        }
    }

    /**
     * Crops an existing image into a new timestamp-named JPEG under temp/cc/xx on external
     * storage, with Luban limits from width, height and size and the aspect ratio from
     * aspectX:aspectY; a TException answers the head request with c_code -3.
     */
    public static void cropPhoto(Uri uri, int aspectX, int aspectY, int width, int height, int size) {
        File file = new File(Environment.getExternalStorageDirectory(),
                "/temp/cc/xx/" + System.currentTimeMillis() + ".jpg");
        // TakePhoto writes to outPutUri, so the folders must exist first.
        if (!file.getParentFile().exists())
            file.getParentFile().mkdirs();
        Uri outPutUri = Uri.fromFile(file);
        LubanOptions option = new LubanOptions.Builder()
                .setMaxHeight(height).setMaxWidth(width)
                .setMaxSize(size).create();
        CompressConfig config = CompressConfig.ofLuban(option);
        // Asks TakePhoto not to keep the uncompressed file.
        config.enableReserveRaw(false);
        takePhoto.onEnableCompress(config, true);
        CropOptions.Builder cropOptionsbuilder = new CropOptions.Builder();
        cropOptionsbuilder.setAspectX(aspectX).setAspectY(aspectY);
        cropOptionsbuilder.setWithOwnCrop(true);
        try {
            takePhoto.onCrop(uri, outPutUri, cropOptionsbuilder.create());
        } catch (TException e) {
            e.printStackTrace();
            takeBack(-3, null, "");
        }
    }

    /**
     * Fixed settings: 409,600 bytes (400 KB) at most, and a max pixel side equal to the larger of
     * width and height, here 800.
     */
    private static void configCompress(TakePhoto takePhoto) {
        int maxSize = 409600;
        int width = 800;
        int height = 800;
        boolean showProgressBar = false;
        boolean enableRawFile = false;
        CompressConfig config;
        config = new CompressConfig.Builder()
                .setMaxSize(maxSize)
                .setMaxPixel(width >= height ? width : height)
                .enableReserveRaw(enableRawFile)
                .create();
        takePhoto.onEnableCompress(config, showProgressBar);
    }

    /**
     * Lists are created only when null, so calling init again keeps queued requests.
     */
    public static void initList() {
        if(img_keys == null)
            img_keys = new ArrayList<>();
        if(json_lists == null)
            json_lists = new ArrayList<>();
    }

    public static void init(Context _context, a_2 _nativeAndroid) {
        context = _context;
        nativeAndroid = _nativeAndroid;
        initList();
        // Read from MainActivity.instance, which must already exist.
        takePhoto = MainActivity.instance.getTakePhoto();
    }

    public static void getImage(e_2 json) {
        int checkPermission = ContextCompat.checkSelfPermission(MainActivity.instance,"android.permission.WRITE_EXTERNAL_STORAGE");
        int check_read = ContextCompat.checkSelfPermission(MainActivity.instance,"android.permission.READ_EXTERNAL_STORAGE");
        int check_camera = ContextCompat.checkSelfPermission(MainActivity.instance,"android.permission.CAMERA");
        // All three permissions must be granted; otherwise the dialog is shown and the request
        // waits in permission_pars, and nothing is queued yet.
        if(checkPermission == PackageManager.PERMISSION_GRANTED && check_read == PackageManager.PERMISSION_GRANTED && check_camera == PackageManager.PERMISSION_GRANTED) {
            permission_pars = null;
            String img_key = json.K("img_key");
            // Key and request are appended together, so the head of json_lists is the oldest
            // started request.
            img_keys.add(img_key);
            json_lists.add(json);
            String updateImg_url_params = json.K("updateImg_url");
            if(updateImg_url_params != null) {
                updateImg_url = updateImg_url_params;
            }

            Integer takeFrom = json.H("takeFrom");//0 拍摄 1 图库
            Integer tWidth = json.H("tWidth");//裁剪比例w
            Integer tHeight = json.H("tHeight");//裁剪比例h
            Integer cWidth = json.H("cWidth");//压缩图片最大宽度
            Integer cHeight = json.H("cHeight");//压缩图片最大高度
            Integer maxSize = json.H("maxSize");//压缩图片最大值
            // Unboxing to int throws NullPointerException if any of these six values is null.
            takePhotoWithCrop(takeFrom,tWidth,tHeight,cWidth,cHeight,maxSize);
        }else {
            ActivityCompat.requestPermissions(MainActivity.instance,PERMISSION_EXTERNAL_STORAGE,REQUEST_EXTERNAL_STORAGE);
            permission_pars = json;
        }
    }

    /**
     * takeFrom 0 starts the system camera and leaves cropping to onActivityResult; any other value
     * configures compression and crop first and picks from the gallery.
     */
    public static void takePhotoWithCrop(int takeFrom, int tWidth, int tHeight, int cWidth, int cHeight, int maxSize) {
        File file = new File(Environment.getExternalStorageDirectory(),
                "/temp/cc/xx/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists())
            file.getParentFile().mkdirs();
        Uri outPutUri = Uri.fromFile(file);
        if(takeFrom == 0) {
            Intent intent = new Intent( MediaStore. ACTION_IMAGE_CAPTURE );
            intent.putExtra(MediaStore. EXTRA_OUTPUT , outPutUri);
            MainActivity.instance.startActivityForResult(intent, OPEN_CAMERA_BACK);
            // Kept for onActivityResult, which crops this file.
            lastImageUri = outPutUri;
        }else {
            LubanOptions option = new LubanOptions.Builder()
                    .setMaxHeight(cHeight).setMaxWidth(cWidth)
                    .setMaxSize(maxSize).create();
            CompressConfig config = CompressConfig.ofLuban(option);
            config.enableReserveRaw(false);
            takePhoto.onEnableCompress(config, true);
            CropOptions.Builder cropOptionsbuilder = new CropOptions.Builder();
            cropOptionsbuilder.setAspectX(tWidth).setAspectY(tHeight);
            cropOptionsbuilder.setWithOwnCrop(true);
            if(takeFrom == 0) {
                takePhoto.onPickFromCaptureWithCrop(outPutUri, cropOptionsbuilder.create());
            }else {
                takePhoto.onPickFromGalleryWithCrop(outPutUri, cropOptionsbuilder.create());
            }
        }

    }

    /**
     * Removes the head request and answers it with its img_key; a nonzero c_code (-2 cancelled, -3
     * crop error) is sent at once, while 0 decodes the original image, saves it as <img_key>.jpg,
     * uploads it and adds the server reply as "result". Any failure in the thread sends c_code -1.
     */
    public static void takeBack(Integer c_code,TResult result,String error){
        e_2 pars = json_lists.get(0);
        //压缩后的结果
        json_lists.remove(0);
        final e_2 json = new e_2();
        final String imgKey = pars.K("img_key");
        json.put("img_key",imgKey);
        json.put("c_code",c_code);
        if(c_code != 0) {
            String temp_str = json.d();
            Log.e(TAG,"onTakeImageCall___________"+temp_str);
            EgretConstant.callJS("onTakeImageCall",temp_str);
            return;
        }
        //返回地址
        final String bitPath = result.getImage().getOriginalPath();
        // Decoding, writing and uploading run off the calling thread; json and imgKey are final so
        // the thread can use them.
        new Thread(){
            @Override
            public void run() {
                try {
                    Bitmap photo = readBitmap(bitPath);
                    try {
                        String temp = imgKey+".jpg";
                        File file =  saveFile(photo,temp);
                        String msg = post(updateImg_url,file,temp);
                        json.put("result",msg);
                        String temp_str = json.d();
                        Log.e(TAG,"onTakeImageCall___________"+temp_str);
                        EgretConstant.callJS("onTakeImageCall",temp_str);
                    } catch (IOException e) {
                        e.printStackTrace();
                        json.put("c_code", -1);
                        EgretConstant.callJS("onTakeImageCall", json.d());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    json.put("c_code", -1);
                    EgretConstant.callJS("onTakeImageCall", json.d());
                }
            }
        }.start();


    }

    /**
     * Writes the bitmap as JPEG at quality 80 into the Ask folder; mkdir creates only that last
     * level. The canonical path check throws for names that resolve outside the folder, e.g.
     * "../x.jpg".
     */
    public static File saveFile(Bitmap bm, String picName) throws IOException {
        String path = Environment.getExternalStorageDirectory() + "/Ask";
        File tmpFile = new File(path);
        if (!tmpFile.exists()) {
            //如果不存在 则创建一个
            tmpFile.mkdir();
        }
        File f = new File(tmpFile, picName);
        String basePath = tmpFile.getCanonicalPath() + File.separator;
        if (!f.getCanonicalPath().startsWith(basePath)) {
            throw new IOException("Invalid picture name: " + picName);
        }
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(f));
        try {
            bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
        } finally {
            bos.close();
        }
        return f;
    }

    /**
     * Returns null when decoding fails; a null bitmap makes saveFile throw, which takeBack reports
     * as c_code -1.
     */
    private static Bitmap readBitmap(String filePath) {
        try {
            return BitmapFactory.decodeFile(filePath);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Copies in 1 KB chunks and decodes with the platform default charset, which is UTF-8 on
     * Android.
     */
    public static String readStreamToString(InputStream is) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buff = new byte[1024];
        int len = 0;
        while ((len = is.read(buff)) != -1) {
            bo.write(buff, 0, len);
        }
        String result = bo.toString();
        is.close();

        bo.close();
        return result;
    }

    /**
     * 表单方式提交 流请求
     * @throws IOException
     */
    public static String post(String url,File f,String name) throws IOException {
        // Sends one multipart part named "file", framed by a random UUID boundary: "--<uuid>",
        // headers, a blank line, the file bytes, then "--<uuid>--"; it returns the response body
        // as text.
        String result = "";
        String BOUNDARY = UUID.randomUUID().toString();//边界标识 随机生成
        String CONTENT_TYPE = "multipart/form-data";//内容类型
        String PREFIX = "--";
        String LINE_END = "\r\n";
        // 在服务器端接收到输入流  然后依此按照BOUNDARY进行分段  最后转换为对应各个字段的数据即可
        URL url_do = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) url_do.openConnection();
        // 500,000 ms, about 8 minutes 20 seconds.
        conn.setReadTimeout(500000);
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("connection", "keep-alive");
        conn.setRequestProperty("Charsert", "UTF-8");
        conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);

        //获取输出流 写数据
        DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
        // With a null file the body is only the closing boundary.
        if(f != null) {
            String filename = name;
            StringBuffer sb = new StringBuffer();
            sb.append(PREFIX);
            sb.append(BOUNDARY);
            sb.append(LINE_END);
            sb.append("Content-Disposition: form-data;name=\"file\";filename=\"" + filename + "\"" + LINE_END);
            String CHARSET = "UTF-8";
            sb.append("Content-Type: " + "application/octet-stream" + "; charset=" + CHARSET + LINE_END);
            sb.append(LINE_END);
            dos.write(sb.toString().getBytes());
            InputStream is = new FileInputStream(f);
            byte[] bytes = new byte[1024];
            int len = 0;
            while((len=is.read(bytes))!=-1) {
                dos.write(bytes, 0, len);
            }
            is.close();
            dos.write(LINE_END.getBytes());//line end

        }

        // The closing boundary ends with an extra "--".
        byte[] end_data = (PREFIX+BOUNDARY+PREFIX+LINE_END).getBytes();
        dos.write(end_data);
        dos.flush();

        /**
         * 获取响应码，然后获取响应的流
         */
        conn.getResponseCode();
        System.out.println("response----->>"+conn.getResponseMessage());
        InputStream in = conn.getInputStream();
        result = readStreamToString(in);
        dos.close();
        conn.disconnect();
        return result;
    }

}
