/*
 * Stand-in for the SY channel SDK's Application base, which is not served by any registry.
 * It adds nothing to android.app.Application.
 */
package com.s.plugin.platform;

import android.app.Application;

public class SPlatformApplication extends Application {
}
