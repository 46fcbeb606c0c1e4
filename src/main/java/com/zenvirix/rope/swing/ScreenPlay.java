/*
 * Runs the rope-swing gameplay screen: it builds the labels, a Box2D world and two platforms, then
 * each frame steps physics at a fixed rate, copies body positions onto actors, scrolls groupPlay
 * to keep the player in view and stretches the rope image between land1's top-right corner and the
 * player's hand. A tap calls player.swing while player.state is 1. Once the swinging player's body
 * clears land1 and rises above land2, static bodies are built for both platforms and for a thin
 * strip named "land3" on land2's top. preSolve then scores a leg touching land3, adding a combo
 * for landing near land2's centre, and ends the run on any other contact between bodies of
 * different types. Body and joint destruction is queued through removeBody/removeJoint and drained
 * after the step, when the world is not locked; firstinit, movefirst and nextinit advance the
 * platforms, and over builds the game-over panel.
 */
package com.zenvirix.rope.swing;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

import ralvavio.hsmobile.commons.Leaderboard;
import ralvavio.hsmobile.commons.MyAssetManager;
import ralvavio.hsmobile.commons.MyBodyEditorLoader;
import ralvavio.hsmobile.commons.MyConstant;
import ralvavio.hsmobile.commons.MyGame;
import ralvavio.hsmobile.commons.MyImage;
import ralvavio.hsmobile.commons.MyScreen;
import ralvavio.hsmobile.commons.MyUntil;
import ralvavio.hsmobile.commons.ScreenType;

public class ScreenPlay extends MyScreen {

	public Group groupLand, groupPlay, groupTouch;
	public MyBodyEditorLoader bodyEditorLoader;
	public Land land1, land2;
	public Player player, player1;

	public TextureAtlas ta;
	public TextureRegion trland1, trland2, trland3;
	public MyImage line;
	public Body bland1, bland2, bland3;
	Texture toverbg;
	Label.LabelStyle ls36, lstext, lsupscore;
	Label lscore, lbest, lhelp;
	MyImage mimenu, mireplay;

	/**
	 * Fixed timestep of 1/60 s used by doPhysicsStep; both iteration counts are passed unchanged
	 * to every world.step call.
	 */
	private static float step = 1 / 60f;
	private static int velocity_iterations = 6;
	private static int position_iterations = 2;
	/**
	 * Simulated time not yet stepped, carried between frames so that leftover fractions of a step
	 * are not lost.
	 */
	private float accumulator = 0;
	public World world;

	/**
	 * Filled by removeBody/removeJoint and drained by removeBodys/removeJoints at the end of
	 * f_box2dupdate, because Box2D refuses to destroy bodies or joints while the world is locked
	 * inside a step.
	 */
	Array<Body> remove_bodys;
	Array<Joint> remove_joints;
	/**
	 * v1 and v2 are reused every frame for the rope's two endpoints; v3 receives a fresh midpoint
	 * vector each frame.
	 */
	Vector2 v1, v2, v3;

	/**
	 * Scroll speed in units per second; movefirst divides the camera distance by it to get a tween
	 * duration.
	 */
	float speed = 400;

	public ScreenPlay(MyGame mGame) {
		super(mGame);
		mScreenType = ScreenType.Play;
	}

	Vector2 vtemp_playerposition;
	/**
	 * Upper bound for the random width nextinit gives each new land2; the lower bound is 35.
	 */
	public int land2widthmax = 200;
	Array<TextureRegion> trs_perfect, trs_smoke;
	TextureRegion trsmoke;
	TextureRegionDrawable trline1, trline2;
	float mindst = 200;
	float maxdst = 460;
	/**
	 * Perfect-landing multiplier: it is reset to 1 on an ordinary landing and incremented before a
	 * perfect one is scored, so consecutive perfects award 20, 30, 40 points.
	 */
	int combo = 1;
	/**
	 * Number of rope-texture flips since the last tap; render ends the run once it exceeds 4, and
	 * the tap listener resets it to 0.
	 */
	int lineswitchcount = 0;
	/**
	 * Remembers which rope drawable was last set (1 for trline1, 0 for trline2), so only real
	 * changes are counted in lineswitchcount.
	 */
	int linetype = 0;

	@Override
	public void F_InitScreen() {
		// MathUtils.random(int, int) is inclusive, so one of three background images is chosen.
		MyImage mibg = new MyImage(
				mGame.mAssetManager.getTextureOrLoad("images/playbg" + String.valueOf(MathUtils.random(1, 3)) + ".jpg"));
		mibg.setBounds(0, 0, mGame.mCameraWidth, mGame.mCameraHeight);
		mGroup.addActor(mibg);

		// Score is reset before the labels below are built, so SCORE starts at 0.
		mGame.mGameOption.score = 0;
		BitmapFont bf100 = mGame.mAssetManager.getBitmapFont(MyAssetManager.pf_number100);
		// Linear filtering on each font texture smooths the glyphs when they are drawn at a scale.
		bf100.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		BitmapFont bf40 = mGame.mAssetManager.getBitmapFont(MyAssetManager.pf_UVBanhMi40);
		bf40.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		lsupscore = new Label.LabelStyle(bf100, Color.WHITE);
		lstext = new Label.LabelStyle(bf40, Color.WHITE);

		lhelp = new Label("Tap the screen when the rope is long enough to swing to the next platform", lstext);
		lhelp.setWidth(600);
		lhelp.setWrap(true);
		lhelp.setPosition(mGame.mCameraWidth / 2 - lhelp.getWidth() / 2,
				3 * mGame.mCameraHeight / 4 - lhelp.getHeight() / 2);
		lhelp.setOrigin(lhelp.getWidth() / 2, lhelp.getHeight() / 2);
		// Alpha starts at 0 so the fadeIn below brings the help text up over 0.5 s.
		lhelp.setColor(0.3764705882352941f, 0.13725490196078433f, 0.08627450980392157f, 0);
		lhelp.addAction(Actions.fadeIn(0.5f));

		BitmapFont bf36 = mGame.mAssetManager.getBitmapFont(MyAssetManager.pf_score36);
		bf36.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		ls36 = new Label.LabelStyle(bf36, Color.WHITE);
		lbest = new Label("BEST: " + String.valueOf(mGame.mGameOption.getBestScore()), ls36);
		lscore = new Label("SCORE: " + String.valueOf(mGame.mGameOption.score), ls36);
		lbest.setColor(Color.BLACK);
		lscore.setColor(Color.BLACK);
		// The best label is anchored 40 units in from the top-right corner and the score label 40
		// units in from the top-left.
		lbest.setPosition(mGame.mCameraWidth - lbest.getWidth() - 40, mGame.mCameraHeight - lbest.getHeight() - 40);
		lscore.setPosition(40, mGame.mCameraHeight - lscore.getHeight() - 40);
		mGroup.addActor(lbest);
		mGroup.addActor(lscore);

		// groupLand sits inside groupPlay, so shifting groupPlay's x scrolls platforms, player and
		// smoke together while the labels in mGroup stay fixed.
		groupLand = new Group();
		groupLand.setTransform(true);
		groupPlay = new Group();
		groupPlay.setTransform(true);
		groupPlay.addActor(groupLand);
		mGroup.addActor(groupPlay);

		// groupTouch spans the whole camera area and is added after groupPlay, so it lies on top
		// and receives a tap anywhere on the screen.
		groupTouch = new Group();
		groupTouch.setTransform(true);
		groupTouch.setBounds(0, 0, mGame.mCameraWidth, mGame.mCameraHeight);
		groupTouch.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Taps are only acted on while player.state is 1; resetting lineswitchcount gives
				// every swing a fresh allowance of rope flips.
				if (player != null && player.state == 1) {
					lineswitchcount = 0;
					player.swing();
					// The help text is only removed by taps made before any points are scored.
					if (mGame.mGameOption.score == 0 && lhelp != null) {
						lhelp.remove();
					}
					if (mGame.mAudioManager != null)
						mGame.mAudioManager.playFapSound();
				}
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		mGroup.addActor(groupTouch);

		ta = mGame.mAssetManager.getIcons();
		trs_perfect = new Array<TextureRegion>();
		trs_perfect.add(ta.findRegion("perfect1"));
		trs_perfect.add(ta.findRegion("perfect2"));
		trs_perfect.add(ta.findRegion("perfect3"));
		trs_perfect.add(ta.findRegion("perfect4"));
		trsmoke = ta.findRegion("khoi");
		trs_smoke = new Array<TextureRegion>();
		trs_smoke.add(ta.findRegion("khoi5"));
		trs_smoke.add(ta.findRegion("khoi4"));
		trs_smoke.add(ta.findRegion("khoi3"));
		trs_smoke.add(ta.findRegion("khoi2"));
		trs_smoke.add(ta.findRegion("khoi1"));
		trline1 = new TextureRegionDrawable(ta.findRegion("line1"));
		trline2 = new TextureRegionDrawable(ta.findRegion("line2"));
		// Each platform colour is a 1x1 texture cached in hmTempTexture under "land1" or "land2",
		// so a later ScreenPlay reuses it instead of creating another; the Pixmap is disposed once
		// its pixel is in the texture.
		if (mGame.mAssetManager.hmTempTexture.containsKey("land1") == false) {
			Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
			pixmap.setColor(0.3058823529411765f, 0.2f, 0.1764705882352941f, 1);
			pixmap.drawPixel(0, 0);
			Texture tland1 = new Texture(pixmap);
			pixmap.dispose();
			mGame.mAssetManager.hmTempTexture.put("land1", tland1);
			trland1 = new TextureRegion(tland1);
		} else {
			trland1 = new TextureRegion(mGame.mAssetManager.hmTempTexture.get("land1"));
		}

		if (mGame.mAssetManager.hmTempTexture.containsKey("land2") == false) {
			Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
			pixmap.setColor(0.2196078431372549f, 0.16078431372549018f, 0.09019607843137255f, 1);
			pixmap.drawPixel(0, 0);
			Texture tland2 = new Texture(pixmap);
			pixmap.dispose();
			mGame.mAssetManager.hmTempTexture.put("land2", tland2);
			trland2 = new TextureRegion(tland2);
		} else {
			trland2 = new TextureRegion(mGame.mAssetManager.hmTempTexture.get("land2"));
		}

		trland3 = ta.findRegion("matdat");

		line = new MyImage(trline2);

		v1 = new Vector2(0, 0);
		v2 = new Vector2(0, 0);
		// Gravity is -10 on y, and the second argument lets resting bodies sleep.
		world = new World(new Vector2(0, -10), true);
		bodyEditorLoader = new MyBodyEditorLoader(Gdx.files.internal("physics/ropeswing.physicsbodyeditor"));
		world.setContactListener(new ContactListener() {

			@Override
			public void beginContact(Contact contact) {
			}

			@Override
			public void endContact(Contact contact) {
			}

			@Override
			public void preSolve(Contact contact, Manifold oldManifold) {
				// Contacts are only examined while player.state is 3; in any other state Box2D
				// resolves them with no game effect.
				if (player != null && player.state == 3) {
					if (contact != null && contact.getFixtureA() != null && contact.getFixtureB() != null) {
						Body b1 = contact.getFixtureA().getBody();
						Body b2 = contact.getFixtureB().getBody();
						// Contacts involving a body that has no Actor user data are skipped,
						// because the decision below depends on actor names.
						if (player == null || player.state != 3 || b1 == null || b2 == null
								|| b1.getUserData() == null || b2.getUserData() == null) {
						} else {
							Actor a1 = (Actor) b1.getUserData();
							Actor a2 = (Actor) b2.getUserData();
							// A "leg" body touching "land3", in either fixture order, counts as a
							// landing.
							if ((player != null && player.state == 3 && a1.getName().equals("leg")
									&& a2.getName().equals("land3"))
									|| (player != null && player.state == 3 && a1.getName().equals("land3")
											&& a2.getName().equals("leg"))) {
								if (contact.getWorldManifold() != null && player != null
										&& player.state == 3) {
									float legx;
									if (a1.getName().equals("leg")) {
										// The leg's Box2D x is scaled by BOX_TO_WORLD so it can be
										// compared with land2's actor coordinates.
										legx = b1.getPosition().x * MyConstant.BOX_TO_WORLD;
									} else {
										legx = b2.getPosition().x * MyConstant.BOX_TO_WORLD;
									}
									// The perfect window is 34 units wide around land2's centre;
									// for example, land2 at x 300 with width 100 has its centre at
									// 350, so legx must lie strictly between 333 and 367.
									if (legx > land2.getX() + land2.getWidth() / 2 - 17
											&& legx < land2.getX() + land2.getWidth() / 2 + 17) {
										// combo is raised before it is multiplied, so a first
										// perfect after an ordinary landing gives combo 2 and +20.
										combo += 1;
										mGame.mGameOption.score += combo * 10;
										land2.targetActor.startAnimation();
										Label label = new Label("+" + String.valueOf(combo * 10), lsupscore);
										label.setPosition(mGame.mCameraWidth / 2 - label.getWidth() / 2,
												3 * mGame.mCameraHeight / 4 - label.getHeight() / 2);
										label.setColor(0.5607843137254902f, 0.14901960784313725f, 0.06274509803921569f,
												1);
										label.addAction(Actions.sequence(Actions.delay(0.2f), Actions.fadeOut(0.5f),
												Actions.removeActor()));
										mGroup.addActor(label);
										if (mGame != null && mGame.mAudioManager != null)
											mGame.mAudioManager.playPerfectSound();
									} else {
										// An ordinary landing resets the combo and awards a flat
										// 10.
										combo = 1;
										mGame.mGameOption.score += 10;
										Label label = new Label("+10", lsupscore);
										label.setPosition(mGame.mCameraWidth / 2 - label.getWidth() / 2,
												3 * mGame.mCameraHeight / 4 - label.getHeight() / 2);
										label.setColor(0.5607843137254902f, 0.14901960784313725f, 0.06274509803921569f,
												1);
										label.addAction(Actions.sequence(Actions.delay(0.2f), Actions.fadeOut(0.5f),
												Actions.removeActor()));
										mGroup.addActor(label);
										if (mGame != null && mGame.mAudioManager != null)
											mGame.mAudioManager.playRun1Sound();
									}

									// Four smoke puffs are scattered across 60 units centred on
									// the leg, just above land2's top, and each shrinks and fades
									// over 0.5 s.
									for (int i = 0; i < 4; i++) {
										MyImage mi = new MyImage(trsmoke);
										mi.setOriginCenter();
										mi.setPositionCenter(MathUtils.random(0, 60) + legx - 30,
												land2.getY() + land2.getHeight() + 10);
										mi.addAction(Actions.sequence(Actions.delay(0.2f),
												Actions.parallel(Actions.scaleTo(0, 0, 0.5f), Actions.fadeOut(0.5f)),
												Actions.removeActor()));
										groupPlay.addActor(mi);
									}
									// The label and best score are refreshed before
									// player.standing is called.
									updateScore();
									player.standing();
								}
							} else {
								// Any other contact between bodies whose Box2D types differ ends
								// the run.
								if (b1.getType() != b2.getType()) {
									// The impact point defaults to b1's position shifted 20 left;
									// when b1 is a platform, b2's position is used instead, and
									// the platform that was hit records a break at that y.
									float y = b1.getPosition().y * MyConstant.BOX_TO_WORLD;
									float x = b1.getPosition().x * MyConstant.BOX_TO_WORLD - 20;
									if (a1.getName().equals("land1")) {
										x = b2.getPosition().x * MyConstant.BOX_TO_WORLD;
										y = b2.getPosition().y * MyConstant.BOX_TO_WORLD;
										land1.addBreak(y);
									} else if (a1.getName().equals("land2")) {
										x = b2.getPosition().x * MyConstant.BOX_TO_WORLD;
										y = b2.getPosition().y * MyConstant.BOX_TO_WORLD;
										land2.addBreak(y);
									} else if (a2.getName().equals("land1")) {
										land1.addBreak(y);
									} else if (a2.getName().equals("land2")) {
										land2.addBreak(y);
									}
									// Eight puffs are scattered in a 60 by 60 square around the
									// impact point and shrink to nothing over 0.8 s.
									for (int i = 0; i < 8; i++) {
										MyImage mi = new MyImage(trsmoke);
										mi.setOriginCenter();
										mi.setPositionCenter(MathUtils.random(0, 60) + x - 30,
												MathUtils.random(0, 60) + y - 30);
										mi.addAction(Actions.sequence(Actions.delay(0.2f), Actions.scaleTo(0, 0, 0.8f),
												Actions.removeActor()));
										groupPlay.addActor(mi);
									}
									// Besides the player's death, over() builds the game-over
									// panel and submits the score.
									player.die();
									over();
									if (mGame.mAudioManager != null)
										mGame.mAudioManager.playHitSound();
								}
							}
						}
					}
				}
			}

			@Override
			public void postSolve(Contact contact, ContactImpulse impulse) {
			}
		});
	}

	@Override
	public void render(float delta) {
		super.render(delta);
		// Physics is stepped and actors are synced first, so the player and hand positions read
		// below come from this frame's step.
		f_box2dupdate(delta);
		if (player != null && groupPlay != null) {
			if (player.state == 1 || player.state == 3) {
				// Keeps the player inside a 20-unit margin of a 640-wide view by shifting
				// groupPlay; for example, with groupPlay at 0 and the player at x 10, 0 + 10 - 20
				// < 0, so groupPlay moves to x 10.
				if (groupPlay.getX() + player.getX() - 20 < 0) {
					groupPlay.setX(-1 * (player.getX() - 20));
				} else if (groupPlay.getX() + player.getX() + player.getWidth() + 20 > 640) {
					groupPlay.setX(-1 * player.getX() + 640 - player.getWidth() - 20);
				}
			}
			if (line != null && land1 != null && v1 != null && v2 != null) {
				if (player.state == 1 || player.state == 3) {
					// The rope is anchored at land1's top-right corner and ends at the player's
					// hand.
					v1.x = land1.getX() + land1.getWidth();
					v1.y = land1.getY() + land1.getHeight();
					v2.x = player.getHandX();
					v2.y = player.getHandY();
					// v3 is the midpoint v1 + (v2 - v1) * 0.5; for v1 (100,200) and v2 (160,120)
					// it is (130,160), the width becomes 100, and the image is rotated about its
					// centre so it spans both points.
					v3 = v1.cpy().add(v2.cpy().sub(v1.cpy()).scl(0.5f));
					float dst = v1.cpy().dst(v2);
					float a = MyUntil.AngleToPoint2(v1, v2);
					// When the hand is right of the anchor, trline1 is used only while state is 3;
					// at or left of the anchor trline2 is used. Each actual change of linetype
					// counts one flip.
					if (v1.x < v2.x) {
						if (player != null && player.state == 3) {
							line.setDrawable(trline1);
							if (linetype != 1) {
								linetype = 1;
								lineswitchcount++;
							}
						}
					} else {
						line.setDrawable(trline2);
						if (linetype != 0) {
							linetype = 0;
							lineswitchcount++;
						}
					}
					// More than four flips since the last tap ends the run.
					if (lineswitchcount > 4) {
						player.die();
						over();
					}
					line.setWidth(dst);
					line.setOriginCenter();
					line.setPositionCenter(v3.x, v3.y);
					line.setRotation(a);
				}
			}

			// checkcollision is set inside this block, so the platform bodies are not rebuilt on
			// later frames while it stays true.
			if (player != null && player.state == 3 && !player.checkcollision && player.bplayer != null) {
				vtemp_playerposition = player.bplayer.getPosition();
				// The bodies appear only once the player's body is more than 55 units past land1's
				// right edge and more than 45 units above land2's top, so the player is clear of
				// both when they are created.
				if (vtemp_playerposition.x * MyConstant.BOX_TO_WORLD - 55 > land1.getX() + land1.getWidth()
						&& vtemp_playerposition.y * MyConstant.BOX_TO_WORLD - 45 > land2.getY() + land2.getHeight()) {
					player.checkcollision = true;

					// Box bodies take a centre and full size. land1's body is 20 narrower than the
					// actor; land2's body is 20 narrower and 2 shorter, covering the area below
					// the strip; bland3 is a 2-high strip across land2's full width, centred 1
					// unit below its top edge.
					float land1x = land1.getX() + land1.getWidth() / 2;
					float land1y = land1.getY() + land1.getHeight() / 2;
					float land1w = land1.getWidth() - 20;
					float land1h = land1.getHeight();

					float land2x = land2.getX() + land2.getWidth() / 2;
					float land2y = land2.getY() + (land2.getHeight() - 2) / 2;
					float land2w = land2.getWidth() - 20;
					float land2h = land2.getHeight() - 2;

					bland1 = f_createboxbody(land1w, land1h, land1x, land1y, BodyDef.BodyType.StaticBody);
					bland2 = f_createboxbody(land2w, land2h, land2x, land2y, BodyDef.BodyType.StaticBody);
					bland3 = f_createboxbody(land2.getWidth(), 2, land2x, land2.getY() + land2.getHeight() - 1,
							BodyDef.BodyType.StaticBody);

					// Each body gets an invisible named Group of matching size with a centred
					// origin; preSolve reads these names, and f_box2dupdate places each group from
					// its body every frame.
					Group b2dland1 = new Group();
					b2dland1.setSize(land1w, land1h);
					b2dland1.setOrigin(b2dland1.getWidth() / 2, b2dland1.getHeight() / 2);
					b2dland1.setPosition(land1x - b2dland1.getOriginX(), land1y - b2dland1.getOriginY());
					b2dland1.setName("land1");
					groupLand.addActor(b2dland1);
					if (bland1 != null) {
						bland1.setUserData(b2dland1);
					}
					Group b2dland2 = new Group();
					b2dland2.setSize(land2w, land2h);
					b2dland2.setOrigin(b2dland2.getWidth() / 2, b2dland2.getHeight() / 2);
					b2dland2.setPosition(land2x - b2dland2.getOriginX(), land2y - b2dland2.getOriginY());
					b2dland2.setName("land2");
					groupLand.addActor(b2dland2);
					if (bland2 != null) {
						bland2.setUserData(b2dland2);
					}
					Group b2dland3 = new Group();
					b2dland3.setSize(land2.getWidth(), 2);
					b2dland3.setOrigin(b2dland3.getWidth() / 2, b2dland3.getHeight() / 2);
					b2dland3.setPosition(land2.getX(), land2.getY() + land2.getHeight() - 2);
					b2dland3.setName("land3");
					groupLand.addActor(b2dland3);
					if (bland3 != null) {
						bland3.setUserData(b2dland3);
					}
				}
			}
		}
	}

	@Override
	public void F_FinishShowAnimation() {
		// The platforms and player are only created once the screen's show animation has finished.
		firstinit();
	}

	@Override
	public void F_DisposeScreen() {

		if (mGame != null && mGame.mAudioManager != null) {
			mGame.mAudioManager.pauseRun();
		}
		// The world is nulled after disposal, so f_box2dupdate and doPhysicsStep skip it from then
		// on.
		try {
			if (world != null) {
				world.dispose();
				world = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// toverbg is created by over() and is not put in the shared cache, so it is disposed here.
		if (toverbg != null) {
			toverbg.dispose();
			toverbg = null;
		}
	}

	public void firstinit() {
		// land1 is 900 wide and placed so its right edge sits at x 150; land2 starts 250 units
		// right of the view's left edge at y -50.
		land1 = new Land(this, 900, (int) (mGame.mCameraHeight / 2));
		land1.setPosition(land1.getWidth() * -1 + 150, 0);
		land1.targetActor.remove();
		groupLand.addActor(land1);
		int land2width = 100;
		land2 = new Land(this, land2width, (int) (mGame.mCameraHeight / 2));
		land2.setPosition(groupPlay.getX() * -1 + 250, -50);
		groupLand.addActor(land2);
		player = new Player(this);
		// The player starts on land1's top, centred 20 units in from its right edge.
		player.setPosition(land1.getX() + land1.getWidth() - player.getWidth() / 2 - 20,
				land1.getY() + land1.getHeight());
		groupPlay.addActor(player);
		player.moveleft();
	}

	int count = 0;

	public void nextinit() {
		count++;
		// For example, a width of 100 gives an x offset between 250 and 490 from the view's left
		// edge, so the right edge lands no further than 590.
		int land2width = MathUtils.random(35, land2widthmax);
		land2 = new Land(this, land2width, (int) (mGame.mCameraHeight / 2));

		land2.setPosition(groupPlay.getX() * -1 + MathUtils.random(250, 590 - land2width / 2 - land2width / 2),
				-land2.getHeight());

		// The new platform starts fully below y 0, slides up over 0.5 s to a y between minus half
		// its height and -30, and only then is player.moveleft called.
		land2.addAction(Actions.sequence(
				Actions.moveTo(land2.getX(), MathUtils.random(30, land2.getHeight() / 2) * -1, 0.5f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						player.moveleft();
					}
				})));
		groupLand.addActor(land2);
	}

	public void f_box2dupdate(float delta) {
		try {
			if (world != null) {// cap nhap physics and collision
				doPhysicsStep(delta);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Actor syncing and queue draining are skipped while the world is null or locked.
		if (world == null || world.isLocked())
			return;
		Array<Body> bodies = new Array<Body>();
		world.getBodies(bodies);
		// For each active body holding an Actor, the actor is placed so that its origin sits on
		// the body position in screen units, and the body angle is converted from radians to
		// degrees.
		for (Body b : bodies) {
			try {
				if (world != null && !world.isLocked()) {
					if (b != null && b.getUserData() != null) {
						Actor e = (Actor) b.getUserData();
						if (e != null) {
							if (b.isActive()) {
								float bx = b.getPosition().x * MyConstant.BOX_TO_WORLD;
								float by = b.getPosition().y * MyConstant.BOX_TO_WORLD;
								e.setPosition(bx - e.getOriginX(), by - e.getOriginY());
								e.setRotation(MathUtils.radiansToDegrees * b.getAngle());
							}
						}
					}
				} else {
					// The loop stops if the world becomes null or locked part way through.
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Removal runs after stepping and syncing, so no body is destroyed while the world is
		// locked.
		removeJoints();
		removeBodys();
	}

	public void doPhysicsStep(float deltaTime) {
		if (world != null) {
			// Frame time is capped at 0.25 s, which limits a frame to at most 15 steps; for
			// example, a delta of 0.04 with an empty accumulator runs 2 steps and keeps about
			// 0.0067.
			float frameTime = Math.min(deltaTime, 0.25f);
			accumulator += frameTime;
			while (accumulator >= step && world != null) {
				world.step(step, velocity_iterations, position_iterations);
				accumulator -= step;
			}
		}
	}

	public void removeJoints() {
		try {
			if (remove_joints != null && remove_joints.size > 0) {
				// The queue is drained from the front by recursing until it is empty; a joint
				// taken while the world is locked is not put back.
				Joint j = remove_joints.removeIndex(0);
				if (j != null) {
					try {
						if (world != null && !world.isLocked()) {
							world.destroyJoint(j);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				removeJoints();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void removeJoint(Joint j) {
		if (j != null) {
			try {
				if (remove_joints == null) {
					remove_joints = new Array<Joint>();
				}
				// contains uses identity (true), so the same joint is queued only once.
				if (!remove_joints.contains(j, true)) {
					remove_joints.add(j);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void removeBodys() {
		try {
			if (remove_bodys != null && remove_bodys.size > 0) {
				Body b = remove_bodys.removeIndex(0);
				if (b != null) {
					try {
						if (world != null && !world.isLocked()) {
							if (b.getUserData() != null) {
								// The body's actor is removed from its parent before the body is
								// destroyed.
								Actor a = (Actor) b.getUserData();
								a.remove();
							}
							world.destroyBody(b);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				removeBodys();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void removeBody(Body b) {
		if (b != null) {
			try {
				if (remove_bodys == null) {
					remove_bodys = new Array<Body>();
				}
				// contains uses identity, so the same body is queued only once.
				if (!remove_bodys.contains(b, true)) {
					remove_bodys.add(b);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public Body f_loadbody(String name, float width, float x, float y, float density, float friction, float restitution,
			BodyDef.BodyType type, Object userData) {
		Body b = null;
		try {
			if (world != null && bodyEditorLoader != null) {
				BodyDef bd = new BodyDef();
				// Screen-unit position and width are scaled by WORLD_TO_BOX; the result is null if
				// the world or loader is missing or if creation throws.
				bd.position.set(MyConstant.WORLD_TO_BOX * x, MyConstant.WORLD_TO_BOX * y);
				bd.type = type;

				FixtureDef fd = new FixtureDef();
				fd.density = density;
				fd.friction = friction;
				fd.restitution = restitution;
				b = world.createBody(bd);
				bodyEditorLoader.attachFixture(b, name, fd, MyConstant.WORLD_TO_BOX * width);
				if (userData != null)
					b.setUserData(userData);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return b;
	}

	public Body f_createboxbody(float width, float height, float cx, float cy, BodyDef.BodyType bodyType) {
		Body b = null;
		if (world != null) {
			BodyDef bDef = new BodyDef();
			bDef.type = bodyType;
			// The box is centred on (cx, cy); the result is null when the world is null.
			bDef.position.set(cx * MyConstant.WORLD_TO_BOX, cy * MyConstant.WORLD_TO_BOX);
			b = world.createBody(bDef);

			PolygonShape shape = new PolygonShape();
			// setAsBox takes half-extents, hence the division by 2 before scaling to Box2D units.
			shape.setAsBox(width / 2 * MyConstant.WORLD_TO_BOX, height / 2 * MyConstant.WORLD_TO_BOX);
			FixtureDef fixtureDef = new FixtureDef();
			fixtureDef.shape = shape;
			fixtureDef.density = 0.1f;
			fixtureDef.friction = 1;
			fixtureDef.restitution = 0.1f;

			b.createFixture(fixtureDef);

			// Box2D copies the shape into the fixture, so the shape can be disposed right after
			// createFixture.
			shape.dispose();
		}
		return b;
	}

	public void movefirst() {
		float fromx = groupPlay.getX();
		// groupPlay scrolls until land2's right edge sits 150 units from the view's left edge; the
		// duration is distance / speed, so moving from 0 to -600 takes 600 / 400 = 1.5 s.
		float tox = -1 * (land2.getX() + land2.getWidth() - 150);
		float playertox = land2.getX() + land2.getWidth() - player.getWidth() / 2 - 20;
		float dst = tox > fromx ? tox - fromx : fromx - tox;
		float t = dst / speed;

		groupPlay.addAction(Actions.sequence(Actions.moveTo(tox, 0, t)));

		player.moveto(playertox);

		// land2 rises to y 0 over the same time. land1 then jumps so that its right edge matches
		// land2's, becomes player.land, and the old land2 fades out before nextinit replaces the
		// land2 field.
		land2.addAction(Actions.sequence(Actions.moveTo(land2.getX(), 0, t),

				Actions.run(new Runnable() {
					@Override
					public void run() {
						land1.setPosition(land2.getX() + land2.getWidth() - land1.getWidth(), 0);
					}
				}),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						player.land = land1;
						land2.addAction(Actions.sequence(Actions.fadeOut(0.5f), Actions.removeActor()));
						nextinit();
					}
				})));
	}

	public void over() {
		// The 60%-alpha black pixel is kept in toverbg so F_DisposeScreen can dispose it; it is
		// stretched into a 312-high band across the screen centre.
		Pixmap p = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
		p.setColor(0, 0, 0, 0.6f);
		p.drawPixel(0, 0);
		toverbg = new Texture(p);
		p.dispose();
		MyImage mibg = new MyImage(toverbg);
		mibg.setSize(mGame.mCameraWidth, 312);
		mibg.setPositionCenter(mGame.mCameraWidth / 2, mGame.mCameraHeight / 2);
		mibg.setColor(0, 0, 0, 0);
		mibg.addAction(Actions.fadeIn(0.5f));
		mGroup.addActor(mibg);

		MyImage mititle = new MyImage(ta.findRegion("title_over"));
		mititle.setPositionCenter(mGame.mCameraWidth / 2, mGame.mCameraHeight + mititle.getHeight() / 2);
		// The title drops in from above the screen, overshoots by 10, rebounds 10 below its rest
		// point and settles at centre + 180.
		mititle.addAction(Actions.sequence(
				Actions.moveTo(mititle.getX(), mGame.mCameraHeight / 2 + 190, 0.5f),
				Actions.moveTo(mititle.getX(), mGame.mCameraHeight / 2 + 170, 0.1f),
				Actions.moveTo(mititle.getX(), mGame.mCameraHeight / 2 + 180, 0.1f)));
		mGroup.addActor(mititle);
		mimenu = new MyImage(ta.findRegion("bmenu"));
		mimenu.setPosition(-mimenu.getWidth(), mGame.mCameraHeight / 2 - 129);
		// The menu button waits 1.3 s, then slides in from the left, overshooting before it
		// settles at x 184.
		mimenu.addAction(Actions.sequence(Actions.delay(0.8f), Actions.delay(0.5f),
				Actions.moveTo(mGame.mCameraWidth / 2 - mimenu.getWidth(), mimenu.getY(), 0.3f),
				Actions.moveTo(164, mimenu.getY(), 0.15f), Actions.moveTo(184, mimenu.getY(), 0.1f)));
		mGroup.addActor(mimenu);

		mireplay = new MyImage(ta.findRegion("breplay"));
		mireplay.setPosition(mGame.mCameraWidth, mGame.mCameraHeight / 2 - 129);
		// The replay button shows an interstitial ad at 0.8 s when a leaderboard exists, then
		// slides in from the right and settles at x 351.
		mireplay.addAction(Actions.sequence(Actions.delay(0.8f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						if (mGame.mLeaderboard != null)
							mGame.mLeaderboard.F_ShowADS(Leaderboard.ADSType.Interstitial);
					}
				}),Actions.delay(0.5f),
				Actions.moveTo(mGame.mCameraWidth / 2, mimenu.getY(), 0.3f), Actions.moveTo(371, mimenu.getY(), 0.15f),
				Actions.moveTo(351, mimenu.getY(), 0.1f)));
		mGroup.addActor(mireplay);

		Label ltextscore = new Label("SCORE", ls36);
		ltextscore.setColor(0.8823529411764706f, 0.7764705882352941f, 0.0627450980392157f, 1);
		ltextscore.setPosition(mGame.mCameraWidth - ltextscore.getWidth() / 2, mGame.mCameraHeight / 2 + 103);
		ltextscore.addAction(Actions.sequence(
				Actions.moveTo(mGame.mCameraWidth / 2 - ltextscore.getWidth() / 2 - 20, ltextscore.getY(), 0.5f),
				Actions.moveTo(mGame.mCameraWidth / 2 - ltextscore.getWidth() / 2 + 10, ltextscore.getY(), 0.1f),
				Actions.moveTo(mGame.mCameraWidth / 2 - ltextscore.getWidth() / 2, ltextscore.getY(), 0.1f)));
		mGroup.addActor(ltextscore);

		BitmapFont bf72 = mGame.mAssetManager.getBitmapFont(MyAssetManager.pf_number72);
		bf72.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		Label.LabelStyle lsnumber = new Label.LabelStyle(bf72, Color.WHITE);
		// This local lscore shadows the field; it shows only the number and slides in from the
		// left.
		Label lscore = new Label(String.valueOf(mGame.mGameOption.score), lsnumber);
		lscore.setPosition(-lscore.getWidth(), mGame.mCameraHeight / 2 + 31);
		lscore.addAction(Actions.sequence(
				Actions.moveTo(mGame.mCameraWidth / 2 - lscore.getWidth() / 2 - 20, lscore.getY(), 0.5f),
				Actions.moveTo(mGame.mCameraWidth / 2 - lscore.getWidth() / 2 + 10, lscore.getY(), 0.1f),
				Actions.moveTo(mGame.mCameraWidth / 2 - lscore.getWidth() / 2, lscore.getY(), 0.1f)));
		mGroup.addActor(lscore);

		mimenu.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				mimenu.setColor(Color.VIOLET);
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				mimenu.setColor(Color.WHITE);
			}

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Menu replaces this screen with a ScreenMenu; replay below starts a fresh
				// ScreenPlay.
				mGame.setScreen(new ScreenMenu(mGame));
			}
		});

		mireplay.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				mireplay.setColor(Color.VIOLET);
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				mireplay.setColor(Color.WHITE);
			}

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				mGame.setScreen(new ScreenPlay(mGame));
			}
		});
		if (mGame != null && mGame.mLeaderboard != null) {
			// The final score is submitted when a leaderboard is present.
			mGame.mLeaderboard.F_SubmitScore(mGame.mGameOption.score);
		}
	}

	public void updateScore() {
		if (lscore != null) {
			lscore.setText("SCORE: " + String.valueOf(mGame.mGameOption.score));
			// The current score is passed to setBestScore on every scoring event;
			// player.updatespeed runs even when lscore is null.
			mGame.mGameOption.setBestScore(mGame.mGameOption.score);
		}
		player.updatespeed();
	}
}
