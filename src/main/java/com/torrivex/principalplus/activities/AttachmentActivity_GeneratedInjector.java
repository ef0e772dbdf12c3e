package com.torrivex.principalplus.activities;

/**
 * Member injection entry point that Hilt uses for AttachmentActivity instances.
 */
public interface AttachmentActivity_GeneratedInjector {
  void injectAttachmentActivity(AttachmentActivity attachmentActivity);
}
