/*
 * Models the player as a scene2d Group built from body-part images, with a per-frame state machine
 * in act() selected by the int state. Running states move X by speed times delta, keep the feet on
 * the current land and spawn smoke puffs; moveleft, moveright and moveto start the leg and torso
 * tween loops and pick the state. swing() builds Box2D bodies and joints through initbody(), and
 * standing() tears them down with disposebody() and passes control to screenPlay.movefirst(). Much
 * state lives on ScreenPlay (land1, land2, line, v1 to v3, bland1 to bland3), which these methods
 * read and overwrite.
 */
package com.zenvirix.rope.swing;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.joints.DistanceJoint;
import com.badlogic.gdx.physics.box2d.joints.DistanceJointDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import ralvavio.hsmobile.commons.MyImage;
import ralvavio.hsmobile.commons.MyUntil;

public class Player extends Group {

	MyImage mihead, mileg1, mileg2, mihand1, mihand2, mibody;
	Group group;
	ScreenPlay screenPlay;
	/**
	 * State 3 has no branch in act(), so while swinging this class changes nothing per frame on
	 * its own.
	 */
	public int state = 0;

	// 0 = standing
	// 1 = move left
	// 2 = move right
	// 3 swinging
	// 4 dead

	public Land land;
	public boolean checkcollision = false;
	/**
	 * When ismoveto is true, act() stops the run once X crosses movetox, using >= going left and
	 * <= going right, so a frame that overshoots still stops.
	 */
	boolean ismoveto = false;
	float movetox = 0f;
	/**
	 * Horizontal run speed in pixels per second, multiplied by delta in act() and set from the
	 * score by updatespeed().
	 */
	float speed = 200f;
	Label lhelp;
	float swingtime = 0f;
	/**
	 * Distance from the player's bottom-centre to the top-right corner of land1, and the corner
	 * itself in swingcx and swingcy, recorded by swing().
	 */
	float swingr = 0f;
	float swingcx = 0f;
	float swingcy = 0f;
	float swingangle = 360f;
	boolean swingistoright = true;
	/**
	 * Countdown to the next smoke puff; reset to 0.1 seconds after each puff.
	 */
	float delaysmoke = 0f;
	/**
	 * Ensures the first-run tutorial stop resets the pose and shows the help label only once.
	 */
	boolean isfirst = true;
	float sound_run_delay = 0f;
	boolean isrun1 = true;
	/**
	 * Actor with no images, used as user data for the leg body bleg; initbody adds it to
	 * groupPlay.
	 */
	Group gleg;

	public Body bplayer;
	public Body bleg;
	public Body bnode;

	public RevoluteJoint jointleg;
	public DistanceJoint jointrope;

	public Player(ScreenPlay screenPlay) {
		this.screenPlay = screenPlay;

		setSize(100, 133);
		// Transform is enabled so rotations of this actor and of group apply to their children.
		setTransform(true);

		group = new Group();
		group.setSize(getWidth(), 112);
		group.setTransform(true);
		// Torso group fills the top 112 of 133 pixels, so it sits at y = 21, and its bottom-centre
		// origin (50, 0) makes the rotateTo loops tilt it at the hips.
		group.setPosition(0, getHeight() - group.getHeight());
		group.setOrigin(group.getWidth() / 2, 0);

		mihead = new MyImage(screenPlay.ta.findRegion("playerhead"));
		mileg1 = new MyImage(screenPlay.ta.findRegion("playerleg1"));
		mileg2 = new MyImage(screenPlay.ta.findRegion("playerleg2"));
		mihand1 = new MyImage(screenPlay.ta.findRegion("playerhand1"));
		mihand2 = new MyImage(screenPlay.ta.findRegion("playerhand2"));
		mibody = new MyImage(screenPlay.ta.findRegion("playerbody"));

		mileg1.setPosition(41, 0);
		mileg2.setPosition(41, 0);

		mileg1.setOriginCenter();
		mileg2.setOriginCenter();
		// Hand centres land at (85, 45) and (85, 51), since 133 - 88 = 45 and 133 - 82 = 51.
		mihand1.setPositionCenter(85, getHeight() - 88);
		mihand2.setPositionCenter(85, getHeight() - 82);
		mihand1.setOriginCenter();
		mihand2.setOriginCenter();

		// Adding order sets draw order: leg2 and hand2 go behind the torso group, leg1 and hand1
		// in front of it.
		addActor(mileg2);
		addActor(mihand2);
		addActor(group);
		addActor(mileg1);
		addActor(mihand1);

		mibody.setPosition(16, 0);
		// Head y inside group is 112 - 101 = 11.
		mihead.setPosition(0, group.getHeight() - 101);
		mihead.setOrigin(54, 33);
		mibody.setOrigin(mibody.getWidth() / 2, 0);

		group.addActor(mihead);
		group.addActor(mibody);

		gleg = new Group();
		gleg.setSize(26, 14);
		gleg.setOrigin(gleg.getWidth() / 2, gleg.getHeight() / 2);
		gleg.setName("leg");
	}

	/**
	 * Picks run speed and ScreenPlay.land2widthmax from the score: under 100 is the first tier,
	 * then each 50-point tier adds 10 to speed and takes 5 or 10 off the width, capping at 350 and
	 * 100 from 850 up. Example: score 320 passes every test up to score < 350, giving speed 240
	 * and width 160.
	 */
	public void updatespeed() {
		int score = screenPlay.mGame.mGameOption.score;
		if (score < 100) {
			speed = 200;
			screenPlay.land2widthmax = 200;
		} else if (score < 200) {
			speed = 210;
			screenPlay.land2widthmax = 190;
		} else if (score < 250) {
			speed = 220;
			screenPlay.land2widthmax = 180;
		} else if (score < 300) {
			speed = 230;
			screenPlay.land2widthmax = 170;
		} else if (score < 350) {
			speed = 240;
			screenPlay.land2widthmax = 160;
		} else if (score < 400) {
			speed = 250;
			screenPlay.land2widthmax = 150;
		} else if (score < 450) {
			speed = 260;
			screenPlay.land2widthmax = 145;
		} else if (score < 500) {
			speed = 270;
			screenPlay.land2widthmax = 140;
		} else if (score < 550) {
			speed = 280;
			screenPlay.land2widthmax = 135;
		} else if (score < 600) {
			speed = 290;
			screenPlay.land2widthmax = 130;
		} else if (score < 650) {
			speed = 300;
			screenPlay.land2widthmax = 125;
		} else if (score < 700) {
			speed = 310;
			screenPlay.land2widthmax = 120;
		} else if (score < 750) {
			speed = 320;
			screenPlay.land2widthmax = 115;
		} else if (score < 800) {
			speed = 330;
			screenPlay.land2widthmax = 110;
		} else if (score < 850) {
			speed = 340;
			screenPlay.land2widthmax = 105;
		} else {
			speed = 350;
			screenPlay.land2widthmax = 100;
		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		switch (state) {
		case 0:
			// updateland
			if (land != null) {
				// Keeps the feet on the top edge of the land the player stands on.
				setY(land.getY() + land.getHeight());
			}
			break;
		case 1:

			// on the very first run, stop short of the edge and show the help label
			if (screenPlay.mGame.mGameOption.score == 0
					&& getX() < screenPlay.land1.getX()
							+ screenPlay.land1.getWidth() - 190) {
				// Tutorial stop: with score 0 the run halts once X is below land1's right edge
				// minus 190 (land1 at x 0 with width 300 halts at X < 110), and this block also
				// freezes the legs and pauses the run sound.
				if (isfirst) {
					isfirst = false;
					group.clearActions();
					mileg1.clearActions();
					mileg2.clearActions();
					mileg1.setRotation(0f);
					mileg2.setRotation(0f);
					mileg1.setPosition(41, 0);
					mileg2.setPosition(41, 0);
					screenPlay.mGroup.addActor(screenPlay.lhelp);
					screenPlay.mGame.mAudioManager.pauseRun();
				}
			} else {
				// Moves only when the tutorial stop above does not apply.
				setX(getX() - speed * delta);
			}

			if (ismoveto) {
				if (movetox >= getX()) {
					state = 0;
					ismoveto = false;
					group.clearActions();
					group.setRotation(0f);
					mileg1.clearActions();
					mileg2.clearActions();
					mileg1.setRotation(0f);
					mileg2.setRotation(0f);
					mileg1.setPosition(41, 0);
					mileg2.setPosition(41, 0);
					screenPlay.mGame.mAudioManager.pauseRun();
				}
			} else {
				// Without a target the player falls once its horizontal centre passes land1's left
				// edge; with width 100 and land1 at x 50 that is X < 0.
				if (getX() + getWidth() / 2 < screenPlay.land1.getX()) {
					state = 4;
					falleft();
					if (screenPlay != null
							&& screenPlay.mGame.mAudioManager != null)
						screenPlay.mGame.mAudioManager.playFallingSound();

					// Game over is called on the same frame the fall starts.
					screenPlay.over();
				}
			}
			// updateland
			if (land != null) {
				setY(land.getY() + land.getHeight());
			}
			// After the tutorial stop sets isfirst to false, smoke stops while the score is still
			// 0.
			if (isfirst || screenPlay.mGame.mGameOption.score > 0) {
				delaysmoke -= delta;
				if (delaysmoke <= 0) {
					delaysmoke = 0.1f;
					MyImage mi = new MyImage(screenPlay.trsmoke);
					mi.setOriginCenter();
					mi.setPositionCenter(getX() + getWidth() / 2, getY());
					// Each puff waits 0.2 seconds, then shrinks and fades together over 0.5
					// seconds and removes itself, so it lives 0.7 seconds.
					mi.addAction(Actions
							.sequence(Actions.delay(0.2f), Actions.parallel(
									Actions.scaleTo(0, 0, 0.5f),
									Actions.fadeOut(0.5f)), Actions
									.removeActor()));
					screenPlay.groupPlay.addActor(mi);
				}
			}
			break;
		case 2:
			// Running right has no tutorial stop and no fall check.
			setX(getX() + speed * delta);

			if (ismoveto) {
				if (movetox <= getX()) {
					state = 0;
					ismoveto = false;
					group.clearActions();
					group.setRotation(0f);
					mileg1.clearActions();
					mileg2.clearActions();
					mileg1.setRotation(0f);
					mileg2.setRotation(0f);
					mileg1.setPosition(41, 0);
					mileg2.setPosition(41, 0);
					screenPlay.mGame.mAudioManager.pauseRun();
				}
			}

			// updateland
			if (land != null) {
				setY(land.getY() + land.getHeight());
			}

			// run effect

			delaysmoke -= delta;
			if (delaysmoke <= 0) {
				delaysmoke = 0.1f;
				MyImage mi = new MyImage(screenPlay.trsmoke);
				mi.setOriginCenter();
				mi.setPositionCenter(getX() + getWidth() / 2, getY());
				mi.addAction(Actions.sequence(Actions.delay(0.2f), Actions
						.parallel(Actions.scaleTo(0, 0, 0.5f),
								Actions.fadeOut(0.5f)), Actions.removeActor()));
				screenPlay.groupPlay.addActor(mi);
			}

			break;
		case 4:
			// While dead, the player body is removed once the actor falls below y = -200; nulling
			// bplayer keeps this to a single removal.
			if (getY() < -200) {

				if (bplayer != null) {
					screenPlay.removeBody(bplayer);
					bplayer = null;
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Starts running left: each leg cycles 61 to (41, 25) to 21 and back every 0.3 seconds, with
	 * leg2 delayed 0.15 seconds (half a cycle), and the torso rocks to 15 degrees and back every
	 * 0.4 seconds. It also draws the rope line from land1's top-right corner to the hand of
	 * screenPlay.player.
	 */
	public void moveleft() {
		mileg1.clearActions();
		mileg2.clearActions();
		mileg1.setPosition(61, 0);
		mileg2.setPosition(61, 0);
		mileg1.setRotation(0f);
		mileg2.setRotation(0f);
		mihand1.setPositionCenter(85, getHeight() - 88);
		mihand2.setPositionCenter(85, getHeight() - 82);
		mileg1.addAction(Actions.forever(Actions.sequence(Actions.moveTo(41,
				25, 0.1f), Actions.moveTo(21, 0, 0.1f), Actions
				.moveTo(61, 0, 0.1f))));
		mileg2.addAction(Actions.sequence(Actions.delay(0.15f), Actions
				.forever(Actions.sequence(Actions.moveTo(41, 25, 0.1f),
						Actions.moveTo(21, 0, 0.1f),
						Actions.moveTo(61, 0, 0.1f)))));

		group.clearActions();
		group.addAction(Actions.forever(Actions.sequence(Actions.rotateTo(15,
				0.2f), Actions.rotateTo(0, 0.2f))));

		state = 1;

		screenPlay.v1.x = screenPlay.land1.getX()
				+ screenPlay.land1.getWidth();
		screenPlay.v1.y = screenPlay.land1.getY()
				+ screenPlay.land1.getHeight();
		screenPlay.v2.x = screenPlay.player.getHandX();
		screenPlay.v2.y = screenPlay.player.getHandY();
		// v3 is the midpoint of v1 and v2; the cpy() calls keep v1 and v2 unchanged. Example: v1
		// (300, 200) and v2 (400, 200) give v3 (350, 200) and dst 100.
		screenPlay.v3 = screenPlay.v1.cpy().add(
				screenPlay.v2.cpy().sub(screenPlay.v1.cpy()).scl(0.5f));
		float dst = screenPlay.v1.cpy().dst(screenPlay.v2);

		float angle = MyUntil.AngleToPoint2(screenPlay.v1, screenPlay.v2);
		screenPlay.line.setWidth(dst);
		screenPlay.line.setOriginCenter();
		// The line is as wide as the distance, centred on the midpoint and rotated by the angle
		// between the two points, so its ends meet v1 and v2.
		screenPlay.line.setPositionCenter(screenPlay.v3.x, screenPlay.v3.y);
		screenPlay.line.setRotation(angle);

		screenPlay.groupPlay.addActor(screenPlay.line);
		screenPlay.mGame.mAudioManager.playRun();

	}

	/**
	 * Runs toward x and stops there: x greater than X runs right, anything else runs left. With x
	 * equal to X, act() moves one frame left and the >= check then stops the run at once.
	 */
	public void moveto(float x) {

		movetox = x;
		ismoveto = true;

		if (x > getX()) {
			group.clearActions();
			group.setRotation(0f);
			mileg1.clearActions();
			mileg2.clearActions();
			mileg1.setRotation(0f);
			mileg2.setRotation(0f);
			mileg1.setPosition(21, 0);
			mileg2.setPosition(21, 0);
			// Right-facing cycle mirrors the left one: 21 to (41, 25) to 61 and back.
			mileg1.addAction(Actions.forever(Actions.sequence(Actions.moveTo(
					41, 25, 0.1f), Actions.moveTo(61, 0, 0.1f), Actions.moveTo(
					21, 0, 0.1f))));
			mileg2.addAction(Actions.sequence(Actions.delay(0.15f),
					Actions.forever(Actions.sequence(Actions.moveTo(41, 25,
							0.1f), Actions.moveTo(61, 0, 0.1f), Actions.moveTo(
							21, 0, 0.1f)))));
			state = 2;

		} else {
			group.clearActions();
			group.setRotation(0f);
			mileg1.clearActions();
			mileg2.clearActions();
			mileg1.setPosition(61, 0);
			mileg2.setPosition(61, 0);
			mileg1.setRotation(0f);
			mileg2.setRotation(0f);
			mileg1.addAction(Actions.forever(Actions.sequence(Actions.moveTo(
					41, 25, 0.1f), Actions.moveTo(21, 0, 0.1f), Actions.moveTo(
					61, 0, 0.1f))));
			mileg2.addAction(Actions.sequence(Actions.delay(0.15f),
					Actions.forever(Actions.sequence(Actions.moveTo(41, 25,
							0.1f), Actions.moveTo(21, 0, 0.1f), Actions.moveTo(
							61, 0, 0.1f)))));
			state = 1;

		}

		screenPlay.mGame.mAudioManager.playRun();

	}

	/**
	 * Starts an open-ended run right; movetox and ismoveto are not touched.
	 */
	public void moveright() {
		group.clearActions();
		group.setRotation(0f);
		mileg1.clearActions();
		mileg2.clearActions();
		mileg1.setRotation(0f);
		mileg2.setRotation(0f);
		mileg1.setPosition(21, 0);
		mileg2.setPosition(21, 0);
		mileg1.addAction(Actions.forever(Actions.sequence(Actions.moveTo(41,
				25, 0.1f), Actions.moveTo(61, 0, 0.1f), Actions
				.moveTo(21, 0, 0.1f))));
		mileg2.addAction(Actions.sequence(Actions.delay(0.15f), Actions
				.forever(Actions.sequence(Actions.moveTo(41, 25, 0.1f),
						Actions.moveTo(61, 0, 0.1f),
						Actions.moveTo(21, 0, 0.1f)))));

		state = 2;
		screenPlay.mGame.mAudioManager.playRun();

	}

	/**
	 * Switches to state 3: records the rope pivot at land1's top-right corner, tucks the legs at
	 * -30 degrees, centres both hands, then builds the physics bodies. swingr is measured before
	 * initbody() moves the actor's origin.
	 */
	public void swing() {

		screenPlay.mGame.mAudioManager.pauseRun();

		swingr = MyUntil.KhoanCachTuADenB(getX() + getWidth() / 2, getY(),
				screenPlay.land1.getX() + screenPlay.land1.getWidth(),
				screenPlay.land1.getY() + screenPlay.land1.getHeight());
		swingcx = screenPlay.land1.getX() + screenPlay.land1.getWidth();
		swingcy = screenPlay.land1.getY() + screenPlay.land1.getHeight();
		swingtime = 0f;
		swingistoright = true;

		group.clearActions();
		group.setRotation(0f);

		mileg1.clearActions();
		mileg2.clearActions();
		mileg1.setPosition(41, 7);
		mileg2.setPosition(41, 7);
		mileg1.setRotation(-30);
		mileg2.setRotation(-30);
		mihand1.setPositionCenter(getWidth() / 2, getHeight() - 88);
		mihand2.setPositionCenter(getWidth() / 2, getHeight() - 88);

		state = 3;
		sound_run_delay = 0f;

		initbody();

		checkcollision = false;

	}

	/**
	 * Ends a swing: releases all bodies and joints, including ScreenPlay's land bodies, removes
	 * the rope line, resets the pose, sets land to land2 and lets screenPlay.movefirst() continue
	 * from there.
	 */
	public void standing() {
		screenPlay.mGame.mAudioManager.pauseRun();
		disposebody();

		if (screenPlay.line != null) {
			screenPlay.line.remove();
		}
		group.clearActions();
		group.setRotation(0f);
		mileg1.clearActions();
		mileg2.clearActions();
		mileg1.setRotation(0f);
		mileg2.setRotation(0f);
		mileg1.setPosition(41, 0);
		mileg2.setPosition(41, 0);
		state = 0;
		land = screenPlay.land2;
		screenPlay.movefirst();

	}

	/**
	 * Adds only this actor's position to the hand's local centre, so rotation or scale of the
	 * Player is not reflected.
	 */
	public float getHandX() {
		return mihand1.getCenterX() + getX();
	}

	public float getHandY() {
		return mihand1.getCenterY() + getY();
	}

	public void initbody() {
		setName("player");

		Vector2 origin = screenPlay.bodyEditorLoader.getOrigin("player",
				getWidth());

		// The actor origin is set to the loaded shape's origin so the body is placed at getX() +
		// originX, getY() + originY.
		setOrigin(origin.x, origin.y);

		bplayer = screenPlay.f_loadbody("player", getWidth(), getX()
				+ getOriginX(), getY() + getOriginY(), 0.1f, 1, 0.4f,
				BodyDef.BodyType.DynamicBody, this);
		// Fixed rotation keeps the body upright; gravity scale 3 triples gravity on it.
		bplayer.setFixedRotation(true);
		bplayer.setUserData(this);
		bplayer.setGravityScale(3);

		// Leg box sits 53 pixels right of and 14 above the actor's corner, and gleg as user data
		// links it to an actor.
		bleg = screenPlay.f_createboxbody(26, 14, getX() + 53, getY() + 14,
				BodyDef.BodyType.DynamicBody);
		bleg.setFixedRotation(true);
		screenPlay.groupPlay.addActor(gleg);
		bleg.setUserData(gleg);

		RevoluteJointDef rjd = new RevoluteJointDef();
		rjd.bodyA = bleg;
		rjd.bodyB = bplayer;
		rjd.localAnchorA.add(new Vector2(0, 0));
		// Anchors are in each body's local coordinates: the leg box centre is pinned to a point
		// 0.31 below the player body's origin.
		rjd.localAnchorB.add(new Vector2(0, -0.31f));
		jointleg = (RevoluteJoint) screenPlay.world.createJoint(rjd);

		// static anchor at the edge of land1 that the rope hangs from
		bnode = screenPlay.f_createboxbody(1, 1,
				screenPlay.land1.getX() + screenPlay.land1.getWidth(),
				screenPlay.land1.getY() + screenPlay.land1.getHeight(),
				BodyDef.BodyType.StaticBody);

		DistanceJointDef djd = new DistanceJointDef();
		djd.bodyA = bplayer;
		djd.bodyB = bnode;
		// Rope length is the current distance between the bodies, so the joint holds the player
		// where it is instead of pulling it at creation.
		djd.length = bplayer.getPosition().dst(bnode.getPosition());

		jointrope = (DistanceJoint) screenPlay.world.createJoint(djd);

		// Downward impulse starts the swing; it is applied at world point (0, 0), but fixed
		// rotation means it gives no spin.
		bplayer.applyLinearImpulse(0, -0.39999998f, 0, 0, true);
	}

	/**
	 * Joints are released before the bodies they connect, user data is cleared before each body is
	 * removed, and every field is nulled so a repeated call skips what is gone. It also removes
	 * ScreenPlay's bland1 to bland3.
	 */
	public void disposebody() {

		if (jointleg != null) {
			screenPlay.removeJoint(jointleg);
			jointleg = null;
		}
		if (jointrope != null) {
			screenPlay.removeJoint(jointrope);
			jointrope = null;
		}
		if (bplayer != null) {
			bplayer.setUserData(null);
			screenPlay.removeBody(bplayer);
			bplayer = null;
		}
		if (bnode != null) {
			bnode.setUserData(null);
			screenPlay.removeBody(bnode);
			bnode = null;
		}
		if (bleg != null) {
			bleg.setUserData(null);
			screenPlay.removeBody(bleg);
			bleg = null;
		}
		if (screenPlay.bland3 != null) {
			screenPlay.bland3.setUserData(null);
			screenPlay.removeBody(screenPlay.bland3);
			screenPlay.bland3 = null;
		}
		if (screenPlay.bland2 != null) {
			screenPlay.bland2.setUserData(null);
			screenPlay.removeBody(screenPlay.bland2);
			screenPlay.bland2 = null;
		}
		if (screenPlay.bland1 != null) {
			screenPlay.bland1.setUserData(null);
			screenPlay.removeBody(screenPlay.bland1);

			screenPlay.bland1 = null;
		}
	}

	/**
	 * Lets the player body rotate and drops the rope and leg body so it falls freely; act() in
	 * state 4 removes the player body later, below y = -200.
	 */
	public void die() {
		state = 4;

		if (bplayer != null) {
			bplayer.setFixedRotation(false);
		}
		if (bleg != null) {
			bleg.setFixedRotation(false);

			bleg.setUserData(null);
			screenPlay.removeBody(bleg);
			bleg = null;
		}
		if (jointrope != null) {
			screenPlay.removeJoint(jointrope);
			jointrope = null;
		}

		if (screenPlay.line != null) {
			screenPlay.line.remove();
		}

		screenPlay.mGame.mAudioManager.pauseRun();
	}

	/**
	 * Fall pose for running off land1's left edge: torso tilted 20 degrees, then a 0.7 second
	 * tween to 100 pixels left and y = -100 before the actor removes itself. The caller in act()
	 * has already set state 4.
	 */
	public void falleft() {
		group.clearActions();
		group.setRotation(0f);
		mileg1.clearActions();
		mileg2.clearActions();
		mileg1.setPosition(41, 7);
		mileg2.setPosition(41, 7);
		mileg1.setRotation(-30);
		mileg2.setRotation(-30);
		mihand1.setPositionCenter(getWidth() / 2, getHeight() - 88);
		mihand2.setPositionCenter(getWidth() / 2, getHeight() - 88);
		group.setRotation(20);
		screenPlay.line.remove();
		addAction(Actions.sequence(Actions.moveTo(getX() - 100, -100, 0.7f),
				Actions.removeActor()));
		screenPlay.mGame.mAudioManager.pauseRun();
	}
}
