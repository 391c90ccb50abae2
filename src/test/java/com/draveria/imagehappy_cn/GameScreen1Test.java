/*
 * Plays the game end to end through GameRun: each test opens a window with a fixed random seed,
 * drives it by mouse presses and frame counts, then reads GameScreen1's private fields by name to
 * check positions, visibility, state and ad counts. The @After method ends the window, so every
 * test gets a fresh application; a test that opens a second run must end the first itself.
 */
package com.draveria.imagehappy_cn;

import static com.draveria.imagehappy_cn.GameRun.LEFT;
import static com.draveria.imagehappy_cn.GameRun.RIGHT;
import static org.junit.Assert.*;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.IntArray;
import com.draveria.imagehappy_cn.GameScreen1.GameState;

/**
 * Each test plays the real game through the window's mouse. Points are on the 720x1280 stage.
 */
public class GameScreen1Test {
	
	/**
	 * Stage points pressed by the tests; PAD_X and PAD_Y is where the touchpad is grabbed, and
	 * offsets of 100 from it push the knob fully one way.
	 */
	static final float PAD_X = 140, PAD_Y = 165, RISE_X = 610, WATER_X = 360, WATER_Y = 900;
	/**
	 * Points for the game-over buttons; they only take clicks once the run has ended.
	 */
	static final float RETRY_X = 440, RETRY_Y = 640, EXIT_X = 280, EXIT_Y = 650;
	/** Seeds for MathUtils.random, found by trial: with 16 the stones miss the ball on each path
	 * below but the rock row's, where 4 does; with 4 the first stone falls on the ball's start. */
	static final long CLEAR = 16, STONY = 4;
	
	/**
	 * Set by each test and ended in end(), so a test that never assigns it fails in teardown.
	 */
	GameRun run;
	
	@After
	public void end() {
		run.end();
	}
	
	Actor actor(String name) {
		return run.get(name);
	}
	
	GameState state() {
		return run.get("gameState");
	}
	
	/** Runs frames until the run ends, at most n. */
	void playOut(int n) {
		// The bound n keeps a run that never ends from looping forever; the assert below then
		// fails it.
		for (int i = 0; i < n && state() == GameState.Running; i++)
			run.frames(1);
		assertEquals(GameState.GameOver, state());
	}
	
	@Test
	public void startLoadsEveryAssetAndShowsTheReadyBanner() throws IllegalAccessException {
		run = new GameRun(CLEAR).start();
		// Every asset-typed field is checked, so a new Texture, BitmapFont, Music, Sound or Skin
		// field is covered with no edit here.
		for (Field field : GameScreen1.class.getDeclaredFields()) {
			Class<?> type = field.getType();
			if (type == Texture.class || type == BitmapFont.class || type == Music.class || type == Sound.class || type == Skin.class)
				assertNotNull(field.getName(), run.get(field.getName()));
		}
		assertTrue(actor("readyActor").isVisible());
		assertEquals(GameState.Start, state());
	}
	
	@Test
	public void firstTouchBeginsTheRun() {
		// The first frame after start() is still in the Start state; the click is what leaves it.
		run = new GameRun(CLEAR).start().click(WATER_X, WATER_Y);
		assertFalse(actor("readyActor").isVisible());
		assertEquals(GameState.Running, state());
		assertTrue(run.<Music>get("music").isPlaying());
		// deltaSum only grows while the run is on, so a positive value shows the clock has
		// started.
		assertTrue(run.<Float>get("deltaSum") > 0);
	}
	
	@Test
	public void touchpadSteersTheBallUpToTheRightWall() {
		run = new GameRun(CLEAR).start().press(LEFT, PAD_X, PAD_Y).move(PAD_X + 100, PAD_Y).frames(1);
		Actor ball = actor("ballActor");
		// After one frame at full right push the ball has moved from its start to 335.
		assertEquals(335, ball.getX(), 0.01f);
		run.frames(60);
		// 60 frames later it rests at 560, that is 720 minus a 100 wall minus the 60 ball width,
		// the same bound the fish test clamps to.
		assertEquals(720 - 100 - 60, ball.getX(), 0f);
	}
	
	@Test
	public void riseButtonMovesTheBallFaster() {
		// The right button holds the touchpad to the right, the left one presses the rise button.
		run = new GameRun(CLEAR).start().press(RIGHT, PAD_X, PAD_Y).move(RISE_X, PAD_Y).frames(1);
		Actor ball = actor("ballActor");
		float x = ball.getX();
		run.frames(1);
		// With the touchpad alone the ball moves 5 per frame; pressing rise as well makes it 30.
		assertEquals(5, ball.getX() - x, 0.01f);
		x = ball.getX();
		run.press(LEFT, RISE_X, PAD_Y).frames(1);
		assertEquals(30, ball.getX() - x, 0.01f);
	}
	
	@Test
	public void worldScrollsStonesRecycleRocksMoveAfterTenSecondsFishAfterForty() {
		// The ball is held up the middle.
		run = new GameRun(CLEAR).start().press(LEFT, PAD_X, PAD_Y).move(PAD_X, PAD_Y + 100).frames(1);
		Actor stone = actor("stone1Actor"), rock1 = actor("rockLong1Actor"), rock2 = actor("rockLong2Actor");
		Actor fish1 = actor("fish1Actor"), fish2 = actor("fish2Actor");
		// The first stone starts 12 below the top edge and the rock row exactly at it.
		assertEquals(1280 - 12, stone.getY(), 0f);
		assertEquals(-2, actor("leftRock1Actor").getY(), 0f);
		assertEquals(1280, rock1.getY(), 0f);
		float fishY = fish1.getY();
		// Setting deltaSum to 41 skips the clock past both the ten and forty second marks, so
		// rocks and fish move on the next frame.
		run.set("deltaSum", 41f);
		run.frames(1);
		// Rock rows fall 2 per frame and stay level with each other, while the rising fish climbs
		// 4.
		assertEquals(1278, rock1.getY(), 0f);
		assertEquals(rock1.getY(), rock2.getY(), 0f);
		assertEquals(fishY + 4, fish1.getY(), 0f);
		run.frames(118);
		// The first tile wrapped from -320 to 1280 after 80 frames.
		assertEquals(1280 - 4 * 40, actor("waterFlower1Actor").getY(), 0f);
		// A stone above 1280 has been sent back to the top, and its x must be one of the stoneX
		// lanes.
		assertTrue(stone.getY() > 1280);
		assertTrue(new IntArray(run.<int[]>get("stoneX")).contains((int) stone.getX()));
		for (int i = 0; i < 100 && !fish2.isVisible(); i++)
			run.frames(1);
		assertFalse(fish1.isVisible());
		float diveY = fish2.getY();
		run.frames(1);
		// The diving fish falls 8 per frame, twice the rising fish's speed.
		assertEquals(diveY - 8, fish2.getY(), 0f);
		assertEquals(GameState.Running, state());
	}
	
	@Test
	public void ballOffTheBottomEndsTheRunAndEveryFourthDeathAsksForTheInterstitial() {
		run = new GameRun(CLEAR).start().click(WATER_X, WATER_Y);
		playOut(200);
		// With no input the ball sinks until its top, y plus 60, is below 0.
		assertTrue(actor("ballActor").getY() + 60 < 0);
		assertTrue(actor("gameOverActor").isVisible());
		assertEquals(Touchable.enabled, actor("buttonRetry").getTouchable());
		assertEquals(Touchable.enabled, actor("buttonExit").getTouchable());
		assertFalse(run.<Music>get("music").isPlaying());
		// One banner is shown per game over so far, and no interstitial before the fourth death.
		assertEquals(1, run.ads.shown);
		assertEquals(0, run.ads.interstitials);
		for (int death = 2; death <= 4; death++) {
			run.click(RETRY_X, RETRY_Y).click(WATER_X, WATER_Y);
			playOut(200);
			// Each retry and click starts a new run; only the fourth death asks for the
			// interstitial.
			assertEquals(death == 4 ? 1 : 0, run.ads.interstitials);
		}
	}
	
	@Test
	public void retryResetsTheWorldAndHidesTheBanner() {
		run = new GameRun(CLEAR).start().click(WATER_X, WATER_Y);
		playOut(200);
		run.click(RETRY_X, RETRY_Y);
		assertEquals(GameState.Start, state());
		assertTrue(actor("readyActor").isVisible());
		assertFalse(actor("gameOverActor").isVisible());
		// Retry puts the ball back at y 320 and counts the death in iDieCount.
		assertEquals(320, actor("ballActor").getY(), 0f);
		assertEquals(1, run.ads.hidden);
		assertEquals(1, (int) run.<Integer>get("iDieCount"));
	}
	
	@Test
	public void exitClosesTheAppAndDisposesTheScreen() {
		run = new GameRun(CLEAR).start().click(WATER_X, WATER_Y);
		playOut(200);
		run.click(EXIT_X, EXIT_Y);
		assertTrue(run.ended());
		// A disposed libGDX texture reports handle 0, which shows the screen was disposed with the
		// app.
		assertEquals(0, run.<Texture>get("waterTexture").getTextureObjectHandle());
	}
	
	@Test
	public void stoneAndDivingFishEndTheRunButTheRisingFishDoesNot() {
		run = new GameRun(STONY).start().click(WATER_X, WATER_Y);
		playOut(200);
		Actor ball = actor("ballActor");
		// With the STONY seed the run ends while the ball is still above the bottom, so a stone
		// ended it.
		assertTrue(ball.getY() > 0);
		run.end();
		
		run = new GameRun(CLEAR).start();
		ball = actor("ballActor");
		Actor fish1 = actor("fish1Actor"), fish2 = actor("fish2Actor");
		run.press(LEFT, PAD_X, PAD_Y).move(PAD_X, PAD_Y + 100).frames(126);
		// The ball is held up for 126 frames first, then the clock jumps past forty seconds so
		// both fish appear.
		run.set("deltaSum", 41f);
		// The ball follows the rising fish's x as far as the walls let it, then drifts down across
		// its path.
		float fishX = MathUtils.clamp(fish1.getX(), 100, 560);
		// Each frame pushes the knob fully toward the fish until the ball is within 5 of its
		// clamped x.
		for (int i = 0; i < 100 && Math.abs(fishX - ball.getX()) >= 5; i++)
			run.move(PAD_X + Math.signum(fishX - ball.getX()) * 100, PAD_Y).frames(1);
		run.release(LEFT);
		for (int i = 0; i < 200 && !fish2.isVisible(); i++) {
			// Meeting the rising fish on the way must not end the run.
			assertEquals(GameState.Running, state());
			run.frames(1);
		}
		playOut(100);
		assertTrue(fish2.isVisible());
		// The run ended with the ball on screen and the diving fish's bottom plus 10 below the
		// ball's top, so the diving fish ended it.
		assertTrue(ball.getY() > 0 && fish2.getY() + 10 < ball.getY() + 60);
	}
	
	@Test
	public void wallsAndTopHoldTheBallAndARockRowPushesItDown() {
		run = new GameRun(STONY).start().press(LEFT, PAD_X, PAD_Y).move(PAD_X - 100, PAD_Y).frames(50);
		Actor ball = actor("ballActor"), rock = actor("rockLong1Actor");
		// Held fully left for 50 frames the ball stops at the left wall, x 100.
		assertEquals(100, ball.getX(), 0f);
		run.move(PAD_X, PAD_Y + 100).frames(340);
		// Held up it stops at 1220, the 1280 top minus the ball's height.
		assertEquals(1220, ball.getY(), 0f);
		// 11 passes the ten-second mark, so the rock row starts to fall and pushes the held ball
		// down with it.
		run.set("deltaSum", 11f);
		run.frames(30);
		assertEquals(rock.getY() - 60, ball.getY(), 0f);
		// A rock laid at 185 meets only the ball's right corners once the ball is steered under its
		// outer end.
		rock.setX(185);
		run.move(PAD_X + 100, PAD_Y - 10).frames(8).move(PAD_X, PAD_Y + 100).frames(10);
		// The ball straddles x 185, so only its right corners lie under the moved rock, yet it is
		// still pushed down without the run ending.
		assertTrue(ball.getX() < 185 && ball.getX() + 60 > 185);
		assertEquals(rock.getY() - 60, ball.getY(), 0f);
		assertEquals(GameState.Running, state());
	}
}
