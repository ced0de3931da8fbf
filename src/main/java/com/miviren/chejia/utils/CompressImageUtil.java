/*
 * Shrinks images in two ways: by reading a file at a reduced power-of-two scale, and by writing a
 * Bitmap as JPEG at falling quality until it fits a size limit.
 */
package com.miviren.chejia.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩
 */
public final class CompressImageUtil {

    private CompressImageUtil() {
    }

    /**
     * 按 2 的幂缩小读取图片：取宽高仍都不小于 pixelW x pixelH 的最大采样率（原图更小时不缩小）
     */
    public static Bitmap ratio(String imgPath, float pixelW, float pixelH) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This first pass only fills outWidth and outHeight; no pixels are decoded.
        BitmapFactory.decodeFile(imgPath, options);
        int sampleSize = 1;
        // Example: a 4000x3000 image with a target of 800x480 doubles the rate to 2, then to 4
        // (1000x750), and stops because 4000/8 = 500 is below 800.
        while (options.outWidth / (sampleSize * 2) >= pixelW && options.outHeight / (sampleSize * 2) >= pixelH) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(imgPath, options);
    }

    /**
     * 以 JPEG 写出图片，逐步降低质量直到不超过 maxSize KB
     */
    public static void compressAndGenImage(Bitmap image, File outFile, int maxSize) throws IOException {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, os);
        // Integer division makes the limit coarse: with maxSize 100, any size under 101 KB passes;
        // quality stops at 10, so the file may still exceed maxSize.
        while (os.size() / 1024 > maxSize && quality > 10) {
            os.reset();
            quality -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, quality, os);
        }
        FileOutputStream fos = new FileOutputStream(outFile);
        try {
            fos.write(os.toByteArray());
            fos.flush();
        } finally {
            fos.close();
        }
    }

    public static void compressAndGenImage(Bitmap image, String outPath, int maxSize) throws IOException {
        compressAndGenImage(image, new File(outPath), maxSize);
    }
}
