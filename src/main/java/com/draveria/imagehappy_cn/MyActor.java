/*
 * Scene2d actor that draws one texture region: the constructor sizes the actor to the region's
 * pixels, and draw stretches the region over the actor's bounds.
 */
package com.draveria.imagehappy_cn;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class MyActor extends Actor {
	
	private TextureRegion region;
	
	public MyActor(TextureRegion region) {
		this.region = region;
		setSize(region.getRegionWidth(), region.getRegionHeight());
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		batch.draw(region, getX(), getY(), getWidth(), getHeight());
	}
}
