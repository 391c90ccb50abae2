package com.draveria.imagehappy_cn;

import com.badlogic.gdx.Game;

public class Imagehappy_cn extends Game {
	
	//廣告
	public static ActionResolver actionResolver;
	
	public Imagehappy_cn(ActionResolver actionResolver) {
		Imagehappy_cn.actionResolver = actionResolver;
	}
	
	@Override
	public void create() {
		setScreen(new GameScreen1(this));
	}
	
	@Override
	public void dispose() {
		// Game.dispose() only hides the screen, so the screen is disposed here.
		super.dispose();
		if (screen != null)
			screen.dispose();
	}
}
