/*
 * Opens the current attachment through DocOpener, preferring its local location over its URL, and
 * maps DocOpener's loading callback onto the inherited onLoadingStart and onLoadingStop. When the
 * storage-permission check fails, nothing opens here; a later granted result for request code 2
 * repeats the same open.
 */
package com.torrivex.principalplus.activities;

import android.content.pm.PackageManager;

import com.torrivex.principalplus.models.Attachment;
import com.torrivex.principalplus.utils.DocOpener;

public class AttachmentActivity extends Hilt_AttachmentActivity {
    /**
     * Must be set before openAttachment or a permission result runs, because both read it
     * directly.
     */
    protected Attachment currentAttachment;

    protected void openAttachment() {
        if(DocOpener.isWriteStoragePermissionGranted(this)){
            DocOpener.openFile(this, currentAttachment.getLocation() != null ? currentAttachment.getLocation() : currentAttachment.getUrl(), isLoading -> {
                if (isLoading){
                    onLoadingStart();
                }
                else{
                    onLoadingStop();
                }
            });

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == 2 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            DocOpener.openFile(this, currentAttachment.getLocation() != null ? currentAttachment.getLocation() : currentAttachment.getUrl(), isLoading -> {
                if (isLoading){
                    onLoadingStart();
                }
                else{
                    onLoadingStop();
                }
            });

        }
    }
}
