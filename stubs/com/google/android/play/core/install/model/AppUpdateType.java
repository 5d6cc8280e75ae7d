// Stand-in for the Play Core library's AppUpdateType, with the store's values.
package com.google.android.play.core.install.model;

public class AppUpdateType {
    public static final int FLEXIBLE = 0;
}
