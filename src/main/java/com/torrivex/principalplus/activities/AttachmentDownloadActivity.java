package com.torrivex.principalplus.activities;

/**
 * Base of the screens with a list of attachments (event, homework). Opening one goes through
 * AttachmentActivity's currentAttachment and openAttachment.
 */
public class AttachmentDownloadActivity extends AttachmentActivity {
}
