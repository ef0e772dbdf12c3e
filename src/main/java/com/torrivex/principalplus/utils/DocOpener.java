package com.torrivex.principalplus.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.torrivex.principalplus.R;

/**
 * Opens attachments in another app.
 */
public class DocOpener {

    /**
     * The request code of the storage permission request. AttachmentActivity retries the open
     * when the grant comes back with it.
     */
    public static final int WRITE_STORAGE_REQUEST = 2;

    public interface OnLoadingListener {
        void onLoading(boolean isLoading);
    }

    /**
     * True when storage may be written. Otherwise the permission is requested (request code 2)
     * and false is returned. From Android 10 on no permission is needed.
     */
    public static boolean isWriteStoragePermissionGranted(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) return true;
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_STORAGE_REQUEST);
        return false;
    }

    /**
     * Opens the file at location (its URL) in an app for its type, guessed from the
     * extension. Without such an app it is offered to any app that views the address; if there
     * is none either, a message is shown. The listener sees the loading start and stop.
     */
    public static void openFile(Activity activity, String location, OnLoadingListener listener) {
        if (location == null || location.isEmpty()) return;
        listener.onLoading(true);

        Uri uri = Uri.parse(location);
        String extension = MimeTypeMap.getFileExtensionFromUrl(location);
        String type = extension == null ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            if (type != null) {
                intent.setDataAndType(uri, type);
                try {
                    activity.startActivity(intent);
                    return;
                } catch (ActivityNotFoundException e) {
                    // no app for this type: fall through to any viewer of the address
                }
            }
            intent.setData(uri);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, activity.getString(R.string.no_app_to_handle_link), Toast.LENGTH_SHORT).show();
        } finally {
            listener.onLoading(false);
        }
    }
}
