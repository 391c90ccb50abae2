package com.draveria.imagehappy_cn.desktop;

import com.draveria.imagehappy_cn.ActionResolver;

/**
 * Stand-in for the phone's ad service, which the desktop does not have. It shows no ad and
 * prints one line for each call instead.
 */
public class DesktopActionResolver implements ActionResolver {
	
	@Override
	public void showAds(boolean show) {
		System.out.println(show ? "ad: banner shown" : "ad: banner hidden");
	}
	
	@Override
	public void showOrLoadInterstital() {
		System.out.println("ad: interstitial shown");
	}
}
