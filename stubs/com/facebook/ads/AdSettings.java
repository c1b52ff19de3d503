// Stand-in for the Facebook Audience Network SDK (not available here): settings, only recorded.
package com.facebook.ads;

public class AdSettings {
    public static IntegrationErrorMode integrationErrorMode;

    public static void setIntegrationErrorMode(IntegrationErrorMode mode) {
        integrationErrorMode = mode;
    }

    public enum IntegrationErrorMode {
        INTEGRATION_ERROR_CRASH_DEBUG_MODE
    }
}
