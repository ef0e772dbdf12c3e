/*
 * Stand-in for the image-picker library com.github.dhaval2404:imagepicker, which no registry here
 * serves. Only the members the app calls. start() opens the system's image chooser for a result;
 * the caller's onActivityResult reads the picked image's Uri from the result data, as before.
 * Cropping and the size limit are recorded but not applied.
 */
package com.github.dhaval2404.imagepicker;

import android.app.Activity;
import android.content.Intent;

public class ImagePicker {
    public static final int REQUEST_CODE = 2404;

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        private final Activity activity;
        boolean crop;
        int maxWidth, maxHeight;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder crop() {
            crop = true;
            return this;
        }

        public Builder maxResultSize(int width, int height) {
            maxWidth = width;
            maxHeight = height;
            return this;
        }

        public void start() {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            activity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_CODE);
        }
    }
}
