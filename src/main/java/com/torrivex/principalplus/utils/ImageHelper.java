package com.torrivex.principalplus.utils;

import android.graphics.Bitmap;

/**
 * Bitmap helpers for images that are uploaded.
 */
public class ImageHelper {

    /**
     * Scales the bitmap so that its longer side is maxSize, keeping the aspect ratio: 1080x720
     * with 500 gives 500x333. A bitmap that already fits is returned as it is.
     */
    public static Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();
        if (width <= maxSize && height <= maxSize) return image;

        float ratio = (float) width / (float) height;
        if (ratio > 1) {
            width = maxSize;
            height = Math.max(1, Math.round(maxSize / ratio));
        } else {
            height = maxSize;
            width = Math.max(1, Math.round(maxSize * ratio));
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }
}
