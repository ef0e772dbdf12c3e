/*
 * Stand-in for the Zoho SalesIQ (Mobilisten) SDK, which no registry serves: the callback of
 * ZohoSalesIQ.init. Only the members the app calls.
 */
package com.zoho.commons;

public interface OnInitCompleteListener {
    void onInitComplete();

    void onInitError();
}
