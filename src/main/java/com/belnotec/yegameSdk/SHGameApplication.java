/*
 * Keeps a static reference to the running application object so other code can reach it through
 * getInstance.
 */
package com.belnotec.yegameSdk;

import com.belnotec.yegameSdk.yegame.SHApplication;

public class SHGameApplication extends SHApplication {
	private static SHGameApplication instance;
	@Override
	public void onCreate() {
		// The reference is set before super.onCreate, so code that runs inside the parent's
		// onCreate already sees it.
		instance = this;
		super.onCreate();
	}

	public static SHGameApplication getInstance() {
		return instance;
	}

}
