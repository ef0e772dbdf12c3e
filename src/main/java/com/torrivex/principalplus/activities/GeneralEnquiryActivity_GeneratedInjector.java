package com.torrivex.principalplus.activities;

/**
 * Hilt entry point that the component uses to inject GeneralEnquiryActivity.
 */
public interface GeneralEnquiryActivity_GeneratedInjector {
  void injectGeneralEnquiryActivity(GeneralEnquiryActivity generalEnquiryActivity);
}
