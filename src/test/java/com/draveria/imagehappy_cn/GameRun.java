package com.draveria.imagehappy_cn;

import java.lang.reflect.Field;
import java.util.concurrent.Semaphore;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWCursorPosCallback;
import org.lwjgl.glfw.GLFWMouseButtonCallback;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Graphics;
import com.badlogic.gdx.math.MathUtils;

/**
 * Runs the real game in a Lwjgl3Application on its own thread, a counted number of frames at a
 * time. Between runs the game waits at the start of a frame, before its input is read, so presses
 * given then arrive through the window's own mouse callbacks as a player's would.
 */
class GameRun extends Imagehappy_cn {
	
	static final int LEFT = GLFW.GLFW_MOUSE_BUTTON_LEFT, RIGHT = GLFW.GLFW_MOUSE_BUTTON_RIGHT;
	
	/** Records the ad calls. */
	static class Ads implements ActionResolver {
		int shown, hidden, interstitials;
		
		public void showAds(boolean show) {
			if (show) shown++; else hidden++;
		}
		
		public void showOrLoadInterstital() {
			interstitials++;
		}
	}
	
	final Ads ads;
	private final long seed;
	private final Semaphore game = new Semaphore(0), test = new Semaphore(0);
	private int framesLeft = 1;
	private long window;
	private GLFWCursorPosCallback cursor;
	private GLFWMouseButtonCallback buttons;
	private volatile boolean ended;
	private volatile Throwable failure;
	private Thread thread;
	
	GameRun(long seed) {
		this(new Ads(), seed);
	}
	
	private GameRun(Ads ads, long seed) {
		super(ads);
		this.ads = ads;
		this.seed = seed;
	}
	
	/** Opens the window as the launcher does, and returns after the first frame. */
	GameRun start() {
		final Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setWindowedMode(360, 640);
		config.useVsync(false);
		thread = new Thread(new Runnable() {
			public void run() {
				try {
					new Lwjgl3Application(GameRun.this, config);
				} catch (Throwable t) {
					failure = t;
				} finally {
					ended = true;
					test.release();
				}
			}
		});
		thread.start();
		test.acquireUninterruptibly();
		check();
		return this;
	}
	
	@Override
	public void create() {
		MathUtils.random.setSeed(seed);
		window = ((Lwjgl3Graphics) Gdx.graphics).getWindow().getWindowHandle();
		buttons = GLFW.glfwSetMouseButtonCallback(window, null);
		GLFW.glfwSetMouseButtonCallback(window, buttons);
		cursor = GLFW.glfwSetCursorPosCallback(window, null);
		GLFW.glfwSetCursorPosCallback(window, cursor);
		super.create();
	}
	
	@Override
	public void render() {
		super.render();
		if (--framesLeft > 0)
			return;
		// The window runs its runnables at the start of its next frame, which never comes once the
		// application exits.
		((Lwjgl3Graphics) Gdx.graphics).getWindow().postRunnable(new Runnable() {
			public void run() {
				test.release();
				game.acquireUninterruptibly();
			}
		});
	}
	
	/** Runs n frames, or fewer if the application ends. */
	GameRun frames(int n) {
		if (!ended) {
			framesLeft = n;
			game.release();
			test.acquireUninterruptibly();
		}
		check();
		return this;
	}
	
	boolean ended() {
		return ended;
	}
	
	/** Moves the mouse to a point on the 720x1280 stage; the window is half that size. */
	GameRun move(float x, float y) {
		cursor.invoke(window, x / 2, 640 - y / 2);
		return this;
	}
	
	GameRun press(int button, float x, float y) {
		move(x, y);
		buttons.invoke(window, button, GLFW.GLFW_PRESS, 0);
		return this;
	}
	
	GameRun release(int button) {
		buttons.invoke(window, button, GLFW.GLFW_RELEASE, 0);
		return this;
	}
	
	/** A press and a release in the next frame, as a player's click. */
	GameRun click(float x, float y) {
		return press(LEFT, x, y).frames(1).release(LEFT).frames(1);
	}
	
	@SuppressWarnings("unchecked")
	<T> T get(String name) {
		try {
			return (T) field(name).get(getScreen());
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}
	
	void set(String name, Object value) {
		try {
			field(name).set(getScreen(), value);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}
	
	private Field field(String name) {
		try {
			Field field = GameScreen1.class.getDeclaredField(name);
			field.setAccessible(true);
			return field;
		} catch (NoSuchFieldException e) {
			throw new AssertionError(e);
		}
	}
	
	/** Ends the application if it still runs. */
	void end() {
		if (!ended) {
			Gdx.app.exit();
			game.release();
		}
		try {
			thread.join(10000);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		check();
	}
	
	private void check() {
		if (failure != null)
			throw new AssertionError("the game failed", failure);
	}
}
