/*
 * Abstract listener type that the game hands to setSdkListener.
 */
package com.belnotec.yegameSdk;

import com.belnotec.yegameSdk.yegame.IListener;

public abstract class SHGameListener implements IListener {
}
