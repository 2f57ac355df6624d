/*
 * Provides twenty shared BillingResult constants, each built once in the static initializer with a
 * response code and a debug message. Many constants share a code. Code 3, for example, belongs to
 * three constants, code 5 to seven and code -2 to five. A caller that checks only getResponseCode
 * therefore cannot tell those cases apart, and the debug message is the only thing that
 * distinguishes them. Every user receives the same instances, so callers must not write to their
 * public fields.
 */
package com.ixletro.app;

public final class BillingResponseCodes {
    public static final BillingResult ALREADY_CONNECTING;
    public static final BillingResult SKU_LIST_EMPTY;
    public static final BillingResult SKU_TYPE_EMPTY;
    public static final BillingResult EXTRA_PARAMS_NOT_SUPPORTED;
    public static final BillingResult FEATURE_NOT_SUPPORTED;
    public static final BillingResult PURCHASE_HISTORY_NOT_SUPPORTED;
    public static final BillingResult INVALID_PURCHASE_TOKEN;
    public static final BillingResult INTERNAL_ERROR;
    public static final BillingResult OK;
    public static final BillingResult SUBSCRIPTIONS_NOT_SUPPORTED;
    public static final BillingResult SUBSCRIPTIONS_UPDATE_NOT_SUPPORTED;
    public static final BillingResult SKU_NULL;
    public static final BillingResult SKU_TYPE_NULL;
    public static final BillingResult BILLING_UNAVAILABLE;
    /**
     * Unlike the other constants this one is package-private, so only code in com.ixletro.app can
     * read it. It is also the only constant with code 4.
     */
    static final BillingResult ITEM_UNAVAILABLE;

    public static final BillingResult API_VERSION_3_NOT_SUPPORTED;
    public static final BillingResult API_VERSION_9_NOT_SUPPORTED;
    public static final BillingResult SERVICE_DISCONNECTED;
    public static final BillingResult SERVICE_TIMEOUT;
    public static final BillingResult UNKNOWN_FEATURE;

    static {
        // Each constant gets a fresh builder, so a field set for one constant cannot carry over
        // into the next. The fields are assigned directly because the builder exposes them as
        // public fields and has no setters.
        BillingResult.Builder newBuilder = BillingResult.newBuilder();
        // API_VERSION_3_NOT_SUPPORTED, API_VERSION_9_NOT_SUPPORTED and BILLING_UNAVAILABLE all use
        // code 3 and differ only in their message.
        newBuilder.responseCode = 3;
        newBuilder.debugMessage = "Google Play In-app Billing API version is less than 3";
        API_VERSION_3_NOT_SUPPORTED = newBuilder.build();
        BillingResult.Builder newBuilder2 = BillingResult.newBuilder();
        newBuilder2.responseCode = 3;
        newBuilder2.debugMessage = "Google Play In-app Billing API version is less than 9";
        API_VERSION_9_NOT_SUPPORTED = newBuilder2.build();
        BillingResult.Builder newBuilder3 = BillingResult.newBuilder();
        newBuilder3.responseCode = 3;
        newBuilder3.debugMessage = "Billing service unavailable on device.";
        BILLING_UNAVAILABLE = newBuilder3.build();
        BillingResult.Builder newBuilder4 = BillingResult.newBuilder();
        // Code 5 is shared by ALREADY_CONNECTING, SKU_LIST_EMPTY, SKU_TYPE_EMPTY,
        // INVALID_PURCHASE_TOKEN, SKU_NULL, SKU_TYPE_NULL and UNKNOWN_FEATURE.
        newBuilder4.responseCode = 5;
        newBuilder4.debugMessage = "Client is already in the process of connecting to billing service.";
        ALREADY_CONNECTING = newBuilder4.build();
        BillingResult.Builder newBuilder5 = BillingResult.newBuilder();
        newBuilder5.responseCode = 5;
        newBuilder5.debugMessage = "The list of SKUs can't be empty.";
        SKU_LIST_EMPTY = newBuilder5.build();
        BillingResult.Builder newBuilder6 = BillingResult.newBuilder();
        newBuilder6.responseCode = 5;
        newBuilder6.debugMessage = "SKU type can't be empty.";
        SKU_TYPE_EMPTY = newBuilder6.build();
        BillingResult.Builder newBuilder7 = BillingResult.newBuilder();
        // Code -2 is shared by the three "Client does not support" constants and by the two
        // subscription constants further down.
        newBuilder7.responseCode = -2;
        newBuilder7.debugMessage = "Client does not support extra params.";
        EXTRA_PARAMS_NOT_SUPPORTED = newBuilder7.build();
        BillingResult.Builder newBuilder8 = BillingResult.newBuilder();
        newBuilder8.responseCode = -2;
        newBuilder8.debugMessage = "Client does not support the feature.";
        FEATURE_NOT_SUPPORTED = newBuilder8.build();
        BillingResult.Builder newBuilder9 = BillingResult.newBuilder();
        newBuilder9.responseCode = -2;
        newBuilder9.debugMessage = "Client does not support get purchase history.";
        PURCHASE_HISTORY_NOT_SUPPORTED = newBuilder9.build();
        BillingResult.Builder newBuilder10 = BillingResult.newBuilder();
        newBuilder10.responseCode = 5;
        newBuilder10.debugMessage = "Invalid purchase token.";
        INVALID_PURCHASE_TOKEN = newBuilder10.build();
        BillingResult.Builder newBuilder11 = BillingResult.newBuilder();
        newBuilder11.responseCode = 6;
        newBuilder11.debugMessage = "An internal error occurred.";
        INTERNAL_ERROR = newBuilder11.build();
        BillingResult.Builder newBuilder12 = BillingResult.newBuilder();
        newBuilder12.responseCode = 4;
        newBuilder12.debugMessage = "Item is unavailable for purchase.";
        ITEM_UNAVAILABLE = newBuilder12.build();
        BillingResult.Builder newBuilder13 = BillingResult.newBuilder();
        newBuilder13.responseCode = 5;
        newBuilder13.debugMessage = "SKU can't be null.";
        SKU_NULL = newBuilder13.build();
        BillingResult.Builder newBuilder14 = BillingResult.newBuilder();
        newBuilder14.responseCode = 5;
        newBuilder14.debugMessage = "SKU type can't be null.";
        SKU_TYPE_NULL = newBuilder14.build();
        BillingResult.Builder newBuilder15 = BillingResult.newBuilder();
        // OK is given no debug message, so its debugMessage stays null rather than empty. Any code
        // that prints or compares messages must handle null.
        newBuilder15.responseCode = 0;
        OK = newBuilder15.build();
        BillingResult.Builder newBuilder16 = BillingResult.newBuilder();
        newBuilder16.responseCode = -1;
        newBuilder16.debugMessage = "Service connection is disconnected.";
        SERVICE_DISCONNECTED = newBuilder16.build();
        BillingResult.Builder newBuilder17 = BillingResult.newBuilder();
        newBuilder17.responseCode = -3;
        newBuilder17.debugMessage = "Timeout communicating with service.";
        SERVICE_TIMEOUT = newBuilder17.build();
        BillingResult.Builder newBuilder18 = BillingResult.newBuilder();
        newBuilder18.responseCode = -2;
        newBuilder18.debugMessage = "Client doesn't support subscriptions.";
        SUBSCRIPTIONS_NOT_SUPPORTED = newBuilder18.build();
        BillingResult.Builder newBuilder19 = BillingResult.newBuilder();
        newBuilder19.responseCode = -2;
        newBuilder19.debugMessage = "Client doesn't support subscriptions update.";
        SUBSCRIPTIONS_UPDATE_NOT_SUPPORTED = newBuilder19.build();
        BillingResult.Builder newBuilder20 = BillingResult.newBuilder();
        newBuilder20.responseCode = 5;
        newBuilder20.debugMessage = "Unknown feature";
        UNKNOWN_FEATURE = newBuilder20.build();
    }
}
