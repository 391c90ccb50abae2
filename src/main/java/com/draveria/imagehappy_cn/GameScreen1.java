/*
 * A vertical dodging game runs on one libGDX screen: the player steers a ball with an on-screen
 * touchpad while stones, paired rock bars, a fish, water decorations and side walls scroll down a
 * 720x1280 stage. show() loads every texture, builds the actors and buttons, adds the touchpad and
 * calls resetWorld; render() then draws the stage each frame and drives the Start, Running and
 * GameOver states, calling updateWorld only while Running. updateWorld moves and wraps every
 * object, steers and clamps the ball, pushes it off rock bars through BallCollisionY and switches
 * to GameOver on a hit. gameState, the elapsed time, the ball's bounds and the reusable collision
 * shapes are shared between these methods. dispose releases the textures, font, skin, audio and
 * stage.
 */
package com.draveria.imagehappy_cn;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Touchpad;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.StretchViewport;

/**
 * Each on-screen object has its own field, with no arrays or lists. Any new object must be created
 * in show, placed in resetWorld, moved in updateWorld and released in dispose.
 */
public class GameScreen1 extends ScreenAdapter {
	
	//image
	private Texture waterTexture;
	private Texture waterFlower1;
	private Texture waterFlower2;
	private Texture waterFlower3;
	private Texture waterFlower4;
	private Texture waterFlower5;
	private Texture readyTexture;
	private Texture gameOverTexture;
	private Texture retryBtnUp;
	private Texture retryBtnDown;
	private Texture exitBtnUp;
	private Texture exitBtnDown;
	private Texture riseBtnUp;
	private Texture riseBtnDown;
	private Texture rockLeftTexture;
	private Texture rockRightTexture;
	private Texture stoneTexture;
	private Texture rockLongTexture;
	private Texture ballTexture;
	private Texture fish0Texture;
	private Texture fish1Texture;
	private Texture fish2Texture;
	private Texture fish3Texture;
	private Texture fish4Texture;
	//字型
	BitmapFont font;
	
	private Stage stage;
	private MyActor waterActor;
	private MyActor waterFlower1Actor;
	private MyActor waterFlower2Actor;
	private MyActor waterFlower3Actor;
	private MyActor waterFlower4Actor;
	private MyActor waterFlower5Actor;
	
	private MyActor readyActor;
	private MyActor gameOverActor;
	private Button buttonRetry;
	private Button buttonExit;
	private Button buttonSpeed;
	
	private MyActor leftRock1Actor;
	private MyActor leftRock2Actor;
	private MyActor rightRock1Actor;
	private MyActor rightRock2Actor;
	
	private MyActor stone1Actor;
	private MyActor stone2Actor;
	private MyActor stone3Actor;
	private MyActor stone4Actor;
	private MyActor rockLong1Actor;
	private MyActor rockLong2Actor;
	private MyActor rockLong3Actor;
	private MyActor rockLong4Actor;
	private MyActor rockLong5Actor;
	private MyActor rockLong6Actor;
	private MyActor rockLong7Actor;
	private MyActor rockLong8Actor;
	private MyActor ballActor;
	private MyActor fish1Actor;
	private MyActor fish2Actor;
	//遊戲狀態
	private GameState gameState = GameState.Start;
	//速度
	private float speed = 2f;
	/**
	 * updateWorld sets this to 6 before using it. Stones therefore fall speed*factor = 2*6 = 12
	 * units per frame, six times as fast as the walls.
	 */
	private float factor = 3f;
	/**
	 * Candidate stone x positions, 107 units apart. MathUtils.random(5) returns an index from 0 to
	 * 5 inclusive, so all six entries can be chosen.
	 */
	private int[] stoneX = new int[]{45,152,259,366,473,580};
	/**
	 * Ball bounds, refreshed once per frame right after the scroll step and before touchpad
	 * steering. Every collision test in that frame uses this pre-steer position.
	 */
	Rectangle ballRect = new Rectangle();
	Rectangle rockLong1Rect = new Rectangle();
	Rectangle rockLong2Rect = new Rectangle();
	Rectangle rockLong3Rect = new Rectangle();
	Rectangle rockLong4Rect = new Rectangle();
	Rectangle rockLong5Rect = new Rectangle();
	Rectangle rockLong6Rect = new Rectangle();
	Rectangle rockLong7Rect = new Rectangle();
	Rectangle rockLong8Rect = new Rectangle();
	/**
	 * Hit box for the diving fish. x and y are moved in by 10 and width and height cut by 10, so
	 * only the left and bottom edges shrink. For example, a fish at x=50 that is 100 wide gives a
	 * box from 60 to 150.
	 */
	Rectangle fish2Rect = new Rectangle();
	/**
	 * Stone hit areas are circles centred on each stone, with a radius of half the stone's width
	 * minus 10. For example, a stone 100 wide gets radius 40.
	 */
	Circle stone1Circle = new Circle();
	Circle stone2Circle = new Circle();
	Circle stone3Circle = new Circle();
	Circle stone4Circle = new Circle();
	
	//時間
	private float deltaSum;
	/**
	 * Whole seconds since the current run started, truncated from deltaSum. Rock bars start moving
	 * after 10, the fish starts rising after 40, and the value is shown on the game-over screen.
	 */
	int time;
	//touchpad
	private Touchpad touchpad;
	private Touchpad.TouchpadStyle touchpadStyle;
	private Skin touchpadSkin;
	private Drawable touchBackground;
	private Drawable touchKnob;
	/**
	 * Ball displacement for this frame: the touchpad knob percent, from -1 to 1, times ballSpeed.
	 * For example, a knob at 0.5 with ballSpeed 5 moves the ball 2.5 units.
	 */
	private float PadX;
	private float PadY;
	/**
	 * 5 normally and 30 while buttonSpeed is held, reassigned every frame in updateWorld.
	 */
	private float ballSpeed = 5;
	//背景音樂和音效
	Music music;
	Sound explode;
	private OrthographicCamera camera;
	
	// 連續死三次就廣告
	int iDieCount = 0;
	
	private Imagehappy_cn imagehappy_cn;
	
	/**
	 * Only stores the game. All assets and actors are created later in show.
	 */
	public GameScreen1(Imagehappy_cn game) {
		this.imagehappy_cn = game;
	}
	
	/**
	 * Creates every resource this screen owns. The stage must exist before any actor is
	 * positioned, because positions are computed from the stage's width and height. The order of
	 * the addActor calls is the draw order: water, flowers, walls, the rising fish, the ball, the
	 * rock bars, the diving fish, the stones, the overlays, the buttons and finally the touchpad.
	 * So the diving fish and the stones are drawn over the ball, and the rising fish is drawn
	 * under it.
	 */
	@Override
	public void show() {
		
		//image
		waterTexture = new Texture(Gdx.files.internal("water.png"));
		waterFlower1 = new Texture(Gdx.files.internal("waterFlower1.png"));
		waterFlower2 = new Texture(Gdx.files.internal("waterFlower2.png"));
		waterFlower3 = new Texture(Gdx.files.internal("waterFlower3.png"));
		waterFlower4 = new Texture(Gdx.files.internal("waterFlower4.png"));
		waterFlower5 = new Texture(Gdx.files.internal("waterFlower5.png"));
		readyTexture = new Texture(Gdx.files.internal("ready.png"));
		gameOverTexture = new Texture(Gdx.files.internal("gameover.png"));
		retryBtnUp = new Texture(Gdx.files.internal("retryUp.png"));
		retryBtnDown = new Texture(Gdx.files.internal("retryDown.png"));
		exitBtnUp = new Texture(Gdx.files.internal("exitUp.png"));
		exitBtnDown = new Texture(Gdx.files.internal("exitDown.png"));
		riseBtnUp = new Texture(Gdx.files.internal("riseUp.png"));
		riseBtnDown = new Texture(Gdx.files.internal("riseDown.png"));
		rockLeftTexture = new Texture(Gdx.files.internal("rockWall_Left.png"));
		rockRightTexture = new Texture(Gdx.files.internal("rockWall_Right.png"));
		ballTexture = new Texture(Gdx.files.internal("ball.png"));
		stoneTexture = new Texture(Gdx.files.internal("stone.png"));
		rockLongTexture = new Texture(Gdx.files.internal("rockLong.png"));
		fish0Texture =  new Texture(Gdx.files.internal("fish0.png"));
		fish1Texture =  new Texture(Gdx.files.internal("fish1.png"));
		fish2Texture =  new Texture(Gdx.files.internal("fish2.png"));
		fish3Texture =  new Texture(Gdx.files.internal("fish3.png"));
		fish4Texture =  new Texture(Gdx.files.internal("fish4.png"));
				
		font = new BitmapFont(Gdx.files.internal("arial.fnt"));
		
		
		// The StretchViewport fixes the world at 720x1280 units whatever the device size. All
		// hard-coded coordinates in this screen are in those units.
		stage = new Stage(new StretchViewport(720, 1280));
		waterActor = new MyActor(new TextureRegion(waterTexture));
		waterFlower1Actor = new MyActor(new TextureRegion(waterFlower1));
		waterFlower2Actor = new MyActor(new TextureRegion(waterFlower2));
		waterFlower3Actor = new MyActor(new TextureRegion(waterFlower3));
		waterFlower4Actor = new MyActor(new TextureRegion(waterFlower4));
		waterFlower5Actor = new MyActor(new TextureRegion(waterFlower5));
		readyActor = new MyActor(new TextureRegion(readyTexture));
		gameOverActor = new MyActor(new TextureRegion(gameOverTexture));
		leftRock1Actor = new MyActor(new TextureRegion(rockLeftTexture));
		leftRock2Actor = new MyActor(new TextureRegion(rockLeftTexture));
		rightRock1Actor = new MyActor(new TextureRegion(rockRightTexture));
		rightRock2Actor = new MyActor(new TextureRegion(rockRightTexture));
		ballActor = new MyActor(new TextureRegion(ballTexture));
		stone1Actor = new MyActor(new TextureRegion(stoneTexture));
		stone2Actor = new MyActor(new TextureRegion(stoneTexture));
		stone3Actor = new MyActor(new TextureRegion(stoneTexture));
		stone4Actor = new MyActor(new TextureRegion(stoneTexture));
		rockLong1Actor = new MyActor(new TextureRegion(rockLongTexture));
		rockLong2Actor = new MyActor(new TextureRegion(rockLongTexture));
		rockLong3Actor = new MyActor(new TextureRegion(rockLongTexture));
		rockLong4Actor = new MyActor(new TextureRegion(rockLongTexture));
		rockLong5Actor = new MyActor(new TextureRegion(rockLongTexture));
		rockLong6Actor = new MyActor(new TextureRegion(rockLongTexture));
		rockLong7Actor = new MyActor(new TextureRegion(rockLongTexture));
		rockLong8Actor = new MyActor(new TextureRegion(rockLongTexture));
		// The rising fish and the diving fish use different textures. The two actors are swapped
		// by visibility in updateWorld.
		fish1Actor = new MyActor(new TextureRegion(fish0Texture));
		fish2Actor = new MyActor(new TextureRegion(fish4Texture));
		
		
		// The stage receives input so the buttons and touchpad react. render polls
		// Gdx.input.justTouched separately to leave the Start state.
		Gdx.input.setInputProcessor(stage);
		
		//button
		Button.ButtonStyle retryBtnStyle = new Button.ButtonStyle();
		Button.ButtonStyle exitBtnStyle = new Button.ButtonStyle();
		Button.ButtonStyle riseBtnStyle = new Button.ButtonStyle();
		retryBtnStyle.up = new TextureRegionDrawable(new TextureRegion(retryBtnUp));
		retryBtnStyle.down = new TextureRegionDrawable(new TextureRegion(retryBtnDown));
		exitBtnStyle.up = new TextureRegionDrawable(new TextureRegion(exitBtnUp));
		exitBtnStyle.down = new TextureRegionDrawable(new TextureRegion(exitBtnDown));
		riseBtnStyle.up = new TextureRegionDrawable(new TextureRegion(riseBtnUp));
		riseBtnStyle.down = new TextureRegionDrawable(new TextureRegion(riseBtnDown));
		buttonRetry = new Button(retryBtnStyle);
		buttonExit = new Button(exitBtnStyle);
		buttonSpeed =new Button(riseBtnStyle);
		
		//monitor
		buttonRetry.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				resetWorld();
				gameState = GameState.Start;
				readyActor.setVisible(true);
				buttonRetry.setTouchable(Touchable.disabled);
				buttonExit.setTouchable(Touchable.disabled);
				
				// Interstitial Ads
				{
					// Cycles the counter 0→1→2→3→4→1→2…, so updateWorld finds it equal to 3 at the
					// 4th, 8th, 12th… game over, since the counter is read there before the next
					// retry increments it. showAds receives false here and true at game over.
					iDieCount %= 4;
					iDieCount++;

					Imagehappy_cn.actionResolver.showAds(false);
				}
			}
		});
		buttonExit.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Gdx.app.exit();
			}
		});
		// Both buttons start hidden and untouchable so an invisible button cannot be tapped;
		// resetWorld and the game-over branch toggle them together.
		buttonRetry.setTouchable(Touchable.disabled);
		buttonExit.setTouchable(Touchable.disabled);
		
		//position
		waterActor.setPosition(0, 0);
		waterFlower1Actor.setPosition(0f, 0f);
		// Five flower tiles sit 320 apart, from 0 to 1280. updateWorld wraps each tile from -320
		// back to 1280, which keeps the 320 spacing.
		waterFlower2Actor.setPosition(0f, 320f);
		waterFlower3Actor.setPosition(0f, 640f);
		waterFlower4Actor.setPosition(0f, 960f);
		waterFlower5Actor.setPosition(0f, 1280f);
		// Centres the ready image on the stage.
		readyActor.setPosition(stage.getWidth()/2 - readyActor.getWidth()/2, stage.getHeight()/2 - readyActor.getHeight()/2);
		gameOverActor.setPosition(stage.getWidth()/2 - gameOverActor.getWidth()/2,  (stage.getHeight()*3)/4 - gameOverActor.getHeight());
		// Exit sits just left of centre and retry starts at the centre line. Each uses the other
		// button's size for its offset.
		buttonExit.setPosition(stage.getWidth()/2-buttonRetry.getWidth(), stage.getHeight()/2-buttonRetry.getHeight()/2+10);
		buttonRetry.setPosition(stage.getWidth()/2,  stage.getHeight()/2 - buttonExit.getHeight() / 2);
		buttonSpeed.setPosition(535f, 100f);
		leftRock1Actor.setPosition(0f, 0f);
		// The second wall is stacked directly above the first at y=1280. Both move by the same
		// step and jump from -1280 to 1280, so they stay 1280 apart.
		leftRock2Actor.setPosition(0f, stage.getHeight());
		rightRock1Actor.setPosition( stage.getWidth() - rightRock1Actor.getWidth(), 0f);
		// The width of rightRock1Actor is used for both right walls because they share one
		// texture.
		rightRock2Actor.setPosition( stage.getWidth() - rightRock1Actor.getWidth(), stage.getHeight());
		
		//addActor
		stage.addActor(waterActor);
		stage.addActor(waterFlower1Actor);
		stage.addActor(waterFlower2Actor);
		stage.addActor(waterFlower3Actor);
		stage.addActor(waterFlower4Actor);
		stage.addActor(waterFlower5Actor);
		stage.addActor(leftRock1Actor);
		stage.addActor(leftRock2Actor);
		stage.addActor(rightRock1Actor);
		stage.addActor(rightRock2Actor);
		stage.addActor(fish1Actor);
		stage.addActor(ballActor);
		
		stage.addActor(rockLong1Actor);
		stage.addActor(rockLong2Actor);
		stage.addActor(rockLong3Actor);
		stage.addActor(rockLong4Actor);
		stage.addActor(rockLong5Actor);
		stage.addActor(rockLong6Actor);
		stage.addActor(rockLong7Actor);
		stage.addActor(rockLong8Actor);
		
		stage.addActor(fish2Actor);
		stage.addActor(stone1Actor);
		stage.addActor(stone2Actor);
		stage.addActor(stone3Actor);
		stage.addActor(stone4Actor);
		
		stage.addActor(readyActor);
		stage.addActor(gameOverActor);
		stage.addActor(buttonRetry);
		stage.addActor(buttonExit);
		stage.addActor(buttonSpeed);
		
		// The touchpad is added here, after the buttons, so it is drawn on top of everything. It
		// must exist before updateWorld reads its knob.
		initialTouchPad();
		resetWorld();
		
		//load music
		music = Gdx.audio.newMusic(Gdx.files.internal("music.mp3"));
		music.setLooping(true);
		explode = Gdx.audio.newSound(Gdx.files.internal("explode.wav"));
		
	}
	//可以重遊戲 讓物體重新回到初始位置
	private void resetWorld() {
		// Puts the ball, rock bars, stones and fish back to their start positions and hides the
		// game-over overlay. The flower tiles and walls are not reset, and time is recomputed only
		// once the run starts again.
		deltaSum = 0;
		gameOverActor.setVisible(false);
		buttonRetry.setVisible(false);
		buttonExit.setVisible(false);
		buttonRetry.setTouchable(Touchable.disabled);
		buttonExit.setTouchable(Touchable.disabled);
		// The ball starts centred horizontally at a quarter of the stage height, y=320.
		ballActor.setPosition(stage.getWidth()/2 - ballActor.getWidth()/2, stage.getHeight()/4);
		// The bar rows start above the screen, 480 apart from 1280 to 2720. Each row uses one of
		// the three gap layouts chosen in updateWorld: (35,285), (35,435) or (185,435).
		rockLong1Actor.setPosition(35f,1280f);
		rockLong2Actor.setPosition(435f,1280f);
		rockLong3Actor.setPosition(35f,1760f);
		rockLong4Actor.setPosition(285f,1760f);
		rockLong5Actor.setPosition(185f,2240f);
		rockLong6Actor.setPosition(435f,2240f);
		rockLong7Actor.setPosition(35f,2720f);
		rockLong8Actor.setPosition(285f,2720f);
		// Each stone starts in its own row, 480 apart like the bar rows, at a random column.
		stone1Actor.setPosition(stoneX[MathUtils.random(5)], 1280f);
		stone2Actor.setPosition(stoneX[MathUtils.random(5)], 1760f);
		stone3Actor.setPosition(stoneX[MathUtils.random(5)], 2240f);
		stone4Actor.setPosition(stoneX[MathUtils.random(5)], 2720f);
		// The rising fish starts just below the bottom edge under the ball. The diving fish takes
		// the same y at x=0.
		fish1Actor.setPosition(ballActor.getX(), -fish1Actor.getHeight());
		fish2Actor.setPosition(0,fish1Actor.getY());
	}
	//更新物體
	private void updateWorld() {
		// The stones form a ring. When one falls below -95 it is restacked 480 above the stone
		// that precedes it (1 follows 4, 2 follows 1, and so on), at a new random column. Stone 4
		// has not moved yet when stone 1 respawns. For example, stone 1 at -96 with stone 4 at
		// 1344 goes to 1824, and after stone 4 moves to 1332 the gap is 492.
		factor = 6f;
		stone1Actor.setY(stone1Actor.getY() - speed * factor);
		if (stone1Actor.getY() < -95f) {
			stone1Actor.setPosition(stoneX[MathUtils.random(5)], stone4Actor.getY() + 480f);
		}
		stone2Actor.setY(stone2Actor.getY() - speed * factor);
		if (stone2Actor.getY() < -95f) {
			stone2Actor.setPosition(stoneX[MathUtils.random(5)], stone1Actor.getY() + 480f);
		}
		stone3Actor.setY(stone3Actor.getY() - speed * factor);
		if (stone3Actor.getY() < -95f) {
			stone3Actor.setPosition(stoneX[MathUtils.random(5)], stone2Actor.getY() + 480f);
		}
		stone4Actor.setY(stone4Actor.getY() - speed * factor);
		if (stone4Actor.getY() < -95f) {
			stone4Actor.setPosition(stoneX[MathUtils.random(5)], stone3Actor.getY() + 480f);
		}
		// Fish cycle, first phase: while the fish is visible, below y=640 and the run is past 40
		// s, it climbs 4 per frame and the hidden diving actor tracks it.
		if (fish1Actor.getY()<640 && fish1Actor.isVisible() && time>40) {
			fish1Actor.setVisible(true);
			fish2Actor.setVisible(false);
			fish1Actor.setY(fish1Actor.getY()+speed*2f);
			fish2Actor.setPosition(fish1Actor.getX(), fish1Actor.getY());
			
		}else if (fish2Actor.getY()>-fish2Actor.getHeight()) {
			fish1Actor.setVisible(false);
			fish2Actor.setVisible(true);
			fish2Actor.setY(fish1Actor.getY()-speed*4f);
			fish1Actor.setY(fish2Actor.getY());
		}else {
			fish1Actor.setVisible(true);
			fish2Actor.setVisible(false);
			fish1Actor.setX(MathUtils.random(40,620));
		}
		// Rock bars stay parked above the screen for the first 10 s of a run.
		if (time>10) {
			// Each row moves 2 per frame, with the right bar copying the left bar's y. Below -60 a
			// row is given one of the three gap layouts and restacked 480 above the row before it
			// in the cycle (1→7, 3→1, 5→3, 7→5). For example, rockLong1 at -61 with rockLong7 at
			// 1379 goes to 1859.
			rockLong1Actor.setY(rockLong1Actor.getY()-speed);
			rockLong2Actor.setY(rockLong1Actor.getY());
			if (rockLong1Actor.getY()<-60f) {
				switch (MathUtils.random(2)) {
				case 0:
					rockLong1Actor.setX(35f);
					rockLong2Actor.setX(285f);
					break;
				case 1:
					rockLong1Actor.setX(35f);
					rockLong2Actor.setX(435f);
					break;
				case 2:
					rockLong1Actor.setX(185f);
					rockLong2Actor.setX(435f);
					break;
				default:
					break;
				}
				rockLong1Actor.setY(rockLong7Actor.getY()+480f);
				rockLong2Actor.setY(rockLong1Actor.getY());
			}
			rockLong3Actor.setY(rockLong3Actor.getY()-speed);
			rockLong4Actor.setY(rockLong3Actor.getY());
			if (rockLong3Actor.getY()<-60f) {
				switch (MathUtils.random(2)) {
				case 0:
					rockLong3Actor.setX(35f);
					rockLong4Actor.setX(285f);
					break;
				case 1:
					rockLong3Actor.setX(35f);
					rockLong4Actor.setX(435f);
					break;
				case 2:
					rockLong3Actor.setX(185f);
					rockLong4Actor.setX(435f);
					break;
				default:
					break;
				}
				rockLong3Actor.setY(rockLong1Actor.getY()+480f);
				rockLong4Actor.setY(rockLong3Actor.getY());
			}
			rockLong5Actor.setY(rockLong5Actor.getY()-speed);
			rockLong6Actor.setY(rockLong5Actor.getY());
			if (rockLong5Actor.getY()<-60f) {
				switch (MathUtils.random(2)) {
				case 0:
					rockLong5Actor.setX(35f);
					rockLong6Actor.setX(285f);
					break;
				case 1:
					rockLong5Actor.setX(35f);
					rockLong6Actor.setX(435f);
					break;
				case 2:
					rockLong5Actor.setX(185f);
					rockLong6Actor.setX(435f);
					break;
				default:
					break;
				}
				rockLong5Actor.setY(rockLong3Actor.getY()+480f);
				rockLong6Actor.setY(rockLong5Actor.getY());
			}
			rockLong7Actor.setY(rockLong7Actor.getY()-speed);
			rockLong8Actor.setY(rockLong7Actor.getY());
			if (rockLong7Actor.getY()<-60f) {
				switch (MathUtils.random(2)) {
				case 0:
					rockLong7Actor.setX(35f);
					rockLong8Actor.setX(285f);
					break;
				case 1:
					rockLong7Actor.setX(35f);
					rockLong8Actor.setX(435f);
					break;
				case 2:
					rockLong7Actor.setX(185f);
					rockLong8Actor.setX(435f);
					break;
				default:
					break;
				}
				rockLong7Actor.setY(rockLong5Actor.getY()+480f);
				rockLong8Actor.setY(rockLong7Actor.getY());
			}
		}
		// The bar rectangles are refreshed after this frame's move, so collisions test current bar
		// positions against the ball's pre-steer bounds.
		rockLong1Rect.set(rockLong1Actor.getX(),rockLong1Actor.getY(),rockLong1Actor.getWidth(),rockLong1Actor.getHeight());
		rockLong2Rect.set(rockLong2Actor.getX(),rockLong2Actor.getY(),rockLong2Actor.getWidth(),rockLong2Actor.getHeight());
		rockLong3Rect.set(rockLong3Actor.getX(),rockLong3Actor.getY(),rockLong3Actor.getWidth(),rockLong3Actor.getHeight());
		rockLong4Rect.set(rockLong4Actor.getX(),rockLong4Actor.getY(),rockLong4Actor.getWidth(),rockLong4Actor.getHeight());
		rockLong5Rect.set(rockLong5Actor.getX(),rockLong5Actor.getY(),rockLong5Actor.getWidth(),rockLong5Actor.getHeight());
		rockLong6Rect.set(rockLong6Actor.getX(),rockLong6Actor.getY(),rockLong6Actor.getWidth(),rockLong6Actor.getHeight());
		rockLong7Rect.set(rockLong7Actor.getX(),rockLong7Actor.getY(),rockLong7Actor.getWidth(),rockLong7Actor.getHeight());
		rockLong8Rect.set(rockLong8Actor.getX(),rockLong8Actor.getY(),rockLong8Actor.getWidth(),rockLong8Actor.getHeight());
		//球
		ballActor.setY(ballActor.getY() - speed);
		ballRect.set(ballActor.getX(),ballActor.getY(),ballActor.getWidth(),ballActor.getHeight());
		if (buttonSpeed.isPressed()) {
			ballSpeed = 30f;
		}else {
			ballSpeed = 5f;
		}
		PadX = touchpad.getKnobPercentX() * ballSpeed;
		// A horizontal step is accepted only if the ball stays between the left wall texture's
		// width and 720 minus the right wall texture's width minus the ball width. Otherwise the
		// ball is pinned to whichever limit it crossed.
		if (ballActor.getX() + PadX >= rockLeftTexture.getWidth() && (ballActor.getX() + PadX) <=
				720 - rockRightTexture.getWidth() - ballActor.getWidth() ) {
			ballActor.setX(ballActor.getX()+PadX);
		}
		else {
			if (ballActor.getX() + PadX < rockLeftTexture.getWidth()) {
				ballActor.setX(rockLeftTexture.getWidth());
			}else {
				ballActor.setX(720 - rockRightTexture.getWidth() - ballActor.getWidth());
			}
		}
		// If the pre-steer bounds touch any bar, the ball is moved 2*PadX back from its steered x.
		// For example, x=300 with PadX=2.5 is steered to 302.5 and then set to 297.5.
		if (ballRect.overlaps(rockLong1Rect)||ballRect.overlaps(rockLong2Rect)
				||ballRect.overlaps(rockLong3Rect)||ballRect.overlaps(rockLong4Rect)
				||ballRect.overlaps(rockLong5Rect)||ballRect.overlaps(rockLong6Rect)
				||ballRect.overlaps(rockLong7Rect)||ballRect.overlaps(rockLong8Rect)){
			ballActor.setX(ballActor.getX()-PadX*2);
		}
		
		// A vertical step that would go above 1280 minus the ball height is clamped to that top. A
		// step that would go below 0 is dropped, so the ball keeps the y the scroll gave it.
		PadY = touchpad.getKnobPercentY() * ballSpeed;
		if (ballActor.getY() + PadY >= 0 && ballActor.getY() + PadY <= 1280f - ballActor.getHeight()) {
			ballActor.setY(ballActor.getY() + PadY);
		}
		else if (ballActor.getY() + PadY > 1280f - ballActor.getHeight()){
			ballActor.setY(1280f - ballActor.getHeight());
		}
		// Each row is resolved after steering, but with ballRect from before steering. A landing
		// sets y from the row, which overrides this frame's vertical steering.
		BallCollisionY(rockLong1Actor, rockLong1Rect,rockLong2Rect);
		BallCollisionY(rockLong3Actor, rockLong3Rect,rockLong4Rect);
		BallCollisionY(rockLong5Actor, rockLong5Rect,rockLong6Rect);
		BallCollisionY(rockLong7Actor, rockLong7Rect,rockLong8Rect);
		//stone
		stone1Circle.set(stone1Actor.getX()+stone1Actor.getWidth()/2, stone1Actor.getY()+stone1Actor.getHeight()/2, stone1Actor.getWidth()/2-10);
		stone2Circle.set(stone2Actor.getX()+stone2Actor.getWidth()/2, stone2Actor.getY()+stone2Actor.getHeight()/2, stone2Actor.getWidth()/2-10);
		stone3Circle.set(stone3Actor.getX()+stone3Actor.getWidth()/2, stone3Actor.getY()+stone3Actor.getHeight()/2, stone3Actor.getWidth()/2-10);
		stone4Circle.set(stone4Actor.getX()+stone4Actor.getWidth()/2, stone4Actor.getY()+stone4Actor.getHeight()/2, stone4Actor.getWidth()/2-10);
		//fish
		fish2Rect.set(fish2Actor.getX()+10,fish2Actor.getY()+10,fish2Actor.getWidth()-10,fish2Actor.getHeight()-10);
		// The run ends when the ball's top drops below 0, when any stone circle meets the ball, or
		// when the diving fish is visible and overlaps it. The rest of this frame still runs, and
		// render stops calling updateWorld from the next frame.
		if (ballActor.getY() + ballActor.getHeight() < 0 || Intersector.overlaps(stone1Circle,ballRect)||
				Intersector.overlaps(stone2Circle,ballRect)||Intersector.overlaps(stone3Circle,ballRect)||
				Intersector.overlaps(stone4Circle,ballRect)||(ballRect.overlaps(fish2Rect)&&fish2Actor.isVisible())) {
			gameState = GameState.GameOver;
			gameOverActor.setVisible(true);
			buttonRetry.setVisible(true);
			buttonExit.setVisible(true);
			buttonRetry.setTouchable(Touchable.enabled);
			buttonExit.setTouchable(Touchable.enabled);
			// Plays the hit sound, stops the music and calls showAds with true. The interstitial
			// call happens only on the deaths where iDieCount is 3.
			explode.play();
			music.stop();
			Imagehappy_cn.actionResolver.showAds(true);
			if (iDieCount == 3) {
				Imagehappy_cn.actionResolver.showOrLoadInterstital();
			}
		}
		// Flower tiles scroll 4 per frame. 320 is a multiple of 4, so each tile lands exactly on
		// -320 before it jumps to 1280, and the spacing never drifts.
		waterFlower1Actor.setY(waterFlower1Actor.getY()-speed*2);
		if (waterFlower1Actor.getY()<=-320f) {
			waterFlower1Actor.setY(1280f);
		}
		waterFlower2Actor.setY(waterFlower2Actor.getY()-speed*2);
		if (waterFlower2Actor.getY()<=-320f) {
			waterFlower2Actor.setY(1280f);
		}
		waterFlower3Actor.setY(waterFlower3Actor.getY()-speed*2);
		if (waterFlower3Actor.getY()<=-320f) {
			waterFlower3Actor.setY(1280f);
		}
		waterFlower4Actor.setY(waterFlower4Actor.getY()-speed*2);
		if (waterFlower4Actor.getY()<=-320f) {
			waterFlower4Actor.setY(1280f);
		}
		waterFlower5Actor.setY(waterFlower5Actor.getY()-speed*2);
		if (waterFlower5Actor.getY()<=-320f) {
			waterFlower5Actor.setY(1280f);
		}
		// Walls scroll 2 per frame, so 1280/2 frames later each one reaches -1280 exactly and
		// wraps.
		leftRock1Actor.setY(leftRock1Actor.getY() - speed);
		if (leftRock1Actor.getY()<=-1280f) {
			leftRock1Actor.setY(1280f);
		}
		leftRock2Actor.setY(leftRock2Actor.getY() - speed);
		if (leftRock2Actor.getY()<=-1280f) {
			leftRock2Actor.setY(1280f);
		}
		rightRock1Actor.setY(rightRock1Actor.getY() - speed);
		if (rightRock1Actor.getY()<=-1280f) {
			rightRock1Actor.setY(1280f);
		}
		rightRock2Actor.setY(rightRock2Actor.getY() - speed);
		if (rightRock2Actor.getY()<=-1280f) {
			rightRock2Actor.setY(1280f);
		}
	}

	/**
	 * The stage acts and draws before the state checks, so updateWorld's moves appear on the next
	 * frame. Any new touch while in Start begins a run, including a touch on the touchpad.
	 */
	@Override
	public void render(float delta) {
		//clear
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		//draw
		stage.act();
		stage.draw();
		if (gameState == GameState.Start && Gdx.input.justTouched()) {
			deltaSum = 0;
			readyActor.setVisible(false);
			gameState = GameState.Running;
			music.play();
		}
		if (gameState == GameState.Running) {
			deltaSum += delta;
			// Truncates to whole seconds. For example, deltaSum 10.9 gives time 10, so the rock
			// bars still wait.
			time = (int) deltaSum;
			updateWorld();
		}
		if (gameState == GameState.GameOver) {
			stage.getBatch().begin();
			// Formats as hours, minutes and seconds. For example, time 125 gives "00:02:05".
			String buffer = String.format("%02d:%02d:%02d", time / 3600, time / 60 % 60, time % 60);
			
			// stage.draw has already ended its batch, so the batch is reopened here to draw the
			// time below the game-over image.
			font.draw(stage.getBatch(), buffer, stage.getWidth()/2-100, gameOverActor.getY()-font.getXHeight()-20);
			stage.getBatch().end();
		}
	}
	
	/**
	 * The Skin disposes the two touchpad textures added to it, so they have no fields of their
	 * own. The stage is released last.
	 */
	@Override
	public void dispose() {
		super.dispose();
		if(waterTexture!=null)
			waterTexture.dispose();
		if(waterFlower1!=null)
			waterFlower1.dispose();
		if(waterFlower2!=null)
			waterFlower2.dispose();
		if(waterFlower3!=null)
			waterFlower3.dispose();
		if(waterFlower4!=null)
			waterFlower4.dispose();
		if(waterFlower5!=null)
			waterFlower5.dispose();
		if(readyTexture!=null)
			readyTexture.dispose();
		if(gameOverTexture!=null)
			gameOverTexture.dispose();
		if(retryBtnUp!=null)
			retryBtnUp.dispose();
		if(retryBtnDown!=null)
			retryBtnDown.dispose();
		if(exitBtnUp!=null)
			exitBtnUp.dispose();
		if(exitBtnDown!=null)
			exitBtnDown.dispose();
		if(riseBtnUp!=null)
			riseBtnUp.dispose();
		if(riseBtnDown!=null)
			riseBtnDown.dispose();
		if(rockLeftTexture!=null)
			rockLeftTexture.dispose();
		if(rockRightTexture!=null)
			rockRightTexture.dispose();
		if(ballTexture!=null)
			ballTexture.dispose();
		if(stoneTexture!=null)
			stoneTexture.dispose();
		if(rockLongTexture!=null)
			rockLongTexture.dispose();
		if(fish0Texture!=null)
			fish0Texture.dispose();
		if(fish1Texture!=null)
			fish1Texture.dispose();
		if(fish2Texture!=null)
			fish2Texture.dispose();
		if(fish3Texture!=null)
			fish3Texture.dispose();
		if(fish4Texture!=null)
			fish4Texture.dispose();
		if(font!=null)
			font.dispose();
		touchpadSkin.dispose();
		if (music!=null)
			music.dispose();
		if (explode!=null)
			explode.dispose();
		if (stage!=null)
			stage.dispose();
	}
	//touchpad
	private void initialTouchPad(){
		// Builds the touchpad from the two skin textures with a deadzone of 10, at 40,65 and
		// 200x200 in stage units. Its knob percents, each from -1 to 1, drive the ball in
		// updateWorld.
		camera = new OrthographicCamera();
		camera.setToOrtho(false, 5.625f, 10f);
		 
		touchpadSkin = new Skin();
		touchpadSkin.add("touchBackground", new Texture("touchBackground.png"));
		touchpadSkin.add("touchKnob", new Texture("touchKnob.png"));
		touchpadStyle = new Touchpad.TouchpadStyle();
		touchBackground = touchpadSkin.getDrawable("touchBackground");
		touchKnob = touchpadSkin.getDrawable("touchKnob");
		touchpadStyle.background = touchBackground;
		touchpadStyle.knob = touchKnob;
		touchpad = new Touchpad(10, touchpadStyle);
		touchpad.setBounds(40, 65, 200, 200);
		stage.addActor(touchpad);
	}
	
	/**
	 * Vertical resolution for one rock pair; both rocks share rockLong's y and height. If a bottom
	 * corner is inside a rock, the ball is set on top of the row. If a top corner is inside, the
	 * ball is set just below it. Both rocks test both corners, so a ball at a rock's outer end is held
	 * too.
	 */
	private void BallCollisionY(MyActor rockLong, Rectangle rock1, Rectangle rock2){
		// The bottom corners are tested before the top corners, so a ball with corners inside on
		// both sides is put on top of the row. For example, a row at y=500 with height 60 puts the
		// ball at 560, and with the top-corner rule an 80-tall ball goes to 420.
		if (ballRect.overlaps(rock1)||ballRect.overlaps(rock2)) {
			if (rock1.contains(ballRect.getX(),ballRect.getY())||rock2.contains(ballRect.getX()+ballRect.getWidth(),ballRect.getY())
					||rock1.contains(ballRect.getX()+ballRect.getWidth(),ballRect.getY())||rock2.contains(ballRect.getX(),ballRect.getY())) {
				ballActor.setY(rockLong.getY()+rockLong.getHeight());
			}else if (rock1.contains(ballRect.getX(),ballRect.getY()+ballRect.getHeight())
					||rock2.contains(ballRect.getX()+ballRect.getWidth(),ballRect.getY()+ballRect.getHeight())
					||rock1.contains(ballRect.getX()+ballRect.getWidth(),ballRect.getY()+ballRect.getHeight())
					||rock2.contains(ballRect.getX(),ballRect.getY()+ballRect.getHeight())) {
				ballActor.setY(rockLong.getY()-ballActor.getHeight());
			}
		}
	}
	/**
	 * Start waits for a touch, Running calls updateWorld each frame, and GameOver shows the
	 * elapsed time and the buttons. Retry returns the game to Start.
	 */
	enum GameState{
		Start,Running,GameOver
	}
	
}
