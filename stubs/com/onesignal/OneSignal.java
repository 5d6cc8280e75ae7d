// Stand-in for the OneSignal push notification SDK: keeps the log levels and the settings that
// its builder is given; it registers nothing and uses no network.
package com.onesignal;

import android.content.Context;

public class OneSignal {
    public enum LOG_LEVEL { NONE, VERBOSE }

    public enum OSInFocusDisplayOption { Notification }

    static LOG_LEVEL logLevel = LOG_LEVEL.NONE;
    static LOG_LEVEL visualLogLevel = LOG_LEVEL.NONE;
    static Builder settings;

    public static void setLogLevel(LOG_LEVEL logLevel, LOG_LEVEL visualLogLevel) {
        OneSignal.logLevel = logLevel;
        OneSignal.visualLogLevel = visualLogLevel;
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static class Builder {
        OSInFocusDisplayOption displayOption;
        boolean unsubscribeWhenNotificationsDisabled;

        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            this.displayOption = displayOption;
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribeWhenNotificationsDisabled) {
            this.unsubscribeWhenNotificationsDisabled = unsubscribeWhenNotificationsDisabled;
            return this;
        }

        public void init() {
            settings = this;
        }
    }
}
