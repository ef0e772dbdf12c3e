/*
 * Stand-in for the Zoho SalesIQ (Mobilisten) SDK, which no registry serves. Only the members the
 * app calls. There is no chat service here: init reports completion at once, the visitor and
 * page details are kept in memory only.
 */
package com.zoho.salesiqembed;

import android.app.Application;
import android.util.Log;

import com.zoho.commons.OnInitCompleteListener;
import com.zoho.livechat.android.exception.InvalidVisitorIDException;

public class ZohoSalesIQ {
    private static final String TAG = "ZohoSalesIQ";

    static String visitorId;

    public static void init(Application application, String appKey, String accessKey,
                            OnInitCompleteListener listener, Object options) {
        Log.i(TAG, "init (stand-in, no chat service)");
        if (listener != null) {
            listener.onInitComplete();
        }
    }

    public static void showLauncher(boolean show) {
    }

    public static void registerVisitor(String id) throws InvalidVisitorIDException {
        if (id == null || id.trim().isEmpty()) {
            throw new InvalidVisitorIDException("Invalid visitor id");
        }
        visitorId = id;
    }

    public static class Visitor {
        static String name, email, contactNumber;

        public static void setName(String value) {
            name = value;
        }

        public static void setEmail(String value) {
            email = value;
        }

        public static void setContactNumber(String value) {
            contactNumber = value;
        }
    }

    public static class Tracking {
        static String pageTitle;

        public static void setPageTitle(String title) {
            pageTitle = title;
        }
    }
}
