/*
 * Each step is a separate call: readPictureDegree reads the file because a decoded Bitmap carries
 * no EXIF, then getimage, rotaingImageView and ImageCrop each take the previous result.
 */
package com.bralevo.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * Prepares a picked photo for upload: its EXIF rotation, a scaled-down decode, the rotation and a
 * centred square crop.
 */
public class ImageUtil {

    /** The rotation the photo's EXIF orientation asks for, in degrees; 0 when it has none. */
    public int readPictureDegree(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Flipped and other orientations, and a file that cannot be read, all give 0.
        return 0;
    }

    /** Decodes the file, halved as often as needed to bring its longer side to 1280 pixels or less. */
    public Bitmap getimage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Bounds pass only: fills outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Doubles until the longer side fits: 4000x3000 gives 4000, then 2000, then 1000 at
        // inSampleSize 4, about 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1280) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public Bitmap rotaingImageView(int degree, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Rotates the whole bitmap with filtering; 90 or 270 degrees swaps width and height.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** The centred square of the bitmap. */
    public Bitmap ImageCrop(Bitmap bitmap) {
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // A 1000x750 bitmap keeps the 750x750 square starting at x = 125, y = 0.
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
    }
}
