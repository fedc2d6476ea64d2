/*
 * Installs MultiDex as soon as the base context is attached, so classes from secondary dex files
 * can load during application startup.
 */
package com.fenrelia.bt;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.s.plugin.platform.SPlatformApplication;

public class FenreliaApplication extends SPlatformApplication {

	
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		MultiDex.install(this);
	}
	
	
	
}
