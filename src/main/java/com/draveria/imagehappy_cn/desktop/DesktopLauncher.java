/*
 * Starts the game in a desktop window capped at 60 foreground frames, with a DesktopActionResolver
 * that prints one line per ad call instead of showing ads.
 */
package com.draveria.imagehappy_cn.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.draveria.imagehappy_cn.Imagehappy_cn;

public class DesktopLauncher {
	
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("imagehappy_cn");
		// The stage is 720x1280, so the window keeps its 9:16 shape.
		config.setWindowedMode(360, 640);
		config.setForegroundFPS(60);
		new Lwjgl3Application(new Imagehappy_cn(new DesktopActionResolver()), config);
	}
}
