/*
 * Lets the game show or hide banners and request interstitials.
 */
package com.draveria.imagehappy_cn;

public interface ActionResolver {
	
	public void showAds(boolean show);
	
	public void showOrLoadInterstital();
}
