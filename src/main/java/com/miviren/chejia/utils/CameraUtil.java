/*
 * Starts the gallery picker or the camera with fixed request codes and turns a returned Uri into a
 * file path; results come back to the caller's onActivityResult under those codes.
 */
package com.miviren.chejia.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * 相册选图（请求码 100）与拍照（请求码 101）
 */
public final class CameraUtil {

    public static final int REQUEST_CODE_ALBUM = 100;
    public static final int REQUEST_CODE_CAMERA = 101;

    /**
     * Read once when the class loads, so a later change of external storage is not picked up.
     */
    public static final String SDCARD_DIR = Environment.getExternalStorageDirectory().getPath();

    private CameraUtil() {
    }

    /**
     * 打开相册，结果以请求码 100 返回
     */
    public static void onSelectLocalPhoto(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_CODE_ALBUM);
    }

    /**
     * 打开相机，结果以请求码 101 返回
     *
     * @return 照片将保存到的路径
     */
    public static String takePicture(Activity activity) {
        // Photos go under the external storage root, in a folder named after the package plus
        // camera, which is created if missing.
        File dir = new File(SDCARD_DIR + File.separator + activity.getPackageName() + File.separator + "camera");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The millisecond timestamp names the file, as IMG_<millis>.jpg, so calls within the same
        // millisecond get the same name.
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        activity.startActivityForResult(intent, REQUEST_CODE_CAMERA);
        // Returns the path right after launching the camera; the file exists only once the camera
        // app has saved the photo.
        return file.getPath();
    }

    /**
     * Uri 对应的文件路径（file:// 直接取路径，content:// 查询媒体库）
     */
    public static String getRealFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A Uri without a scheme is treated like a file Uri, and its path is returned directly.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        String path = null;
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null) {
                // An empty cursor or a missing DATA column leaves path null; any scheme other than
                // file or content also returns null.
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        path = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return path;
    }
}
