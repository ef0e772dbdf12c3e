/*
 * Stand-in for the Zoho SalesIQ (Mobilisten) SDK, which no registry serves: thrown by
 * ZohoSalesIQ.registerVisitor for an unusable visitor id.
 */
package com.zoho.livechat.android.exception;

public class InvalidVisitorIDException extends Exception {
    public InvalidVisitorIDException(String message) {
        super(message);
    }
}
