/*
 * Base screen whose content lives in a fresh Group, created on each show and added to the game's
 * stage, which the game draws every frame, so render and resize here are empty. show places the
 * group off-camera or transparent according to the game's animation type, lets the subclass fill
 * it in F_InitScreen, then animates it in and calls F_FinishShowAnimation. hide animates the group
 * out and then disposes, which runs F_DisposeScreen and removes the group. Subclasses must set
 * mScreenType, since show copies it to the game.
 */
package ralvavio.hsmobile.commons;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public abstract class MyScreen implements Screen {
	public MyGame mGame;
	public ScreenType mScreenType;
	public Group mGroup;
	public MyScreen(MyGame mGame) {
		this.mGame=mGame;
	}
	@Override
	public void show() {
		mGame.mCurrentScreen=mScreenType;
		
		mGroup=new Group();
		mGroup.setTransform(true);
		 if(mGame.mScreenAnimationType==ScreenAnimationType.Normal){
			 mGroup.setPosition(0, 0);
		 }else{
			 if(mGame.mScreenAnimationType==ScreenAnimationType.LeftToRight){
				 // The extra unit puts the group fully outside the camera: with a 480-wide camera,
				 // LeftToRight starts at x=-481.
				 mGroup.setPosition(-mGame.mCameraWidth-1, 0);
			 }
			 if(mGame.mScreenAnimationType==ScreenAnimationType.RightToLeft){
				 mGroup.setPosition(mGame.mCameraWidth+1, 0);
			 }
			 if(mGame.mScreenAnimationType==ScreenAnimationType.TopToBottom){
				 mGroup.setPosition(0, mGame.mCameraHeight+1);
			 }
			 if(mGame.mScreenAnimationType==ScreenAnimationType.BottomToTop){
				 mGroup.setPosition(0, -mGame.mCameraHeight-1);
			 }
		 }
		 try {
			// Init errors are printed, and the screen still shows whatever was built.
			F_InitScreen();
		} catch (Exception e) {
			e.printStackTrace();
		}
		mGame.mStage.addActor(mGroup);	
		
		if(mGame.mScreenAnimationType!=ScreenAnimationType.Normal){
			if(mGame.mScreenAnimationType==ScreenAnimationType.FadeIn){
				mGroup.setColor(1, 1, 1, 0);
				// Fading and sliding both last 0.5 s before F_FinishShowAnimation, while Normal
				// calls it at once.
				mGroup.addAction(Actions.sequence(Actions.fadeIn(0.5f),Actions.run(new Runnable() {
					@Override
					public void run() {
						F_FinishShowAnimation();
					}
				})));
			}else{
				mGroup.addAction(Actions.sequence(Actions.moveTo(0, 0, 0.5f),Actions.run(new Runnable() {
					@Override
					public void run() {
						F_FinishShowAnimation();
					}
				})));
			}
		}else{
			F_FinishShowAnimation();
		}
		
		
	}
	public Boolean isFinishShowAnimation=false;
	
	public abstract void F_InitScreen();
	public abstract void F_FinishShowAnimation();
	public abstract void F_DisposeScreen();
	
	@Override
	public void render(float delta) {
		
	}

	@Override
	public void resize(int width, int height) {
		
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void resume() {
		
	}

	@Override
	public void hide() {
		if(mGroup!=null&&mGame.mScreenAnimationType!=ScreenAnimationType.Normal){
			// The exit keeps the entry's direction: LeftToRight enters from -481 and leaves toward
			// 481. Any type not tested below keeps the rightward default.
			float sX = mGame.mCameraWidth+1;
			float sY = 0;
			
			if (mGame.mScreenAnimationType == ScreenAnimationType.LeftToRight) {
				sX = mGame.mCameraWidth+1;
				sY = 0;
			}
			if (mGame.mScreenAnimationType == ScreenAnimationType.RightToLeft) {
				sX = -mGame.mCameraWidth-1;
				sY = 0;
			}
			if (mGame.mScreenAnimationType == ScreenAnimationType.TopToBottom) {
				sX = 0;
				sY = -mGame.mCameraHeight-1;
			}
			if (mGame.mScreenAnimationType == ScreenAnimationType.BottomToTop) {
				sX = 0;
				sY = mGame.mCameraHeight+1;
			}
			// The group stays on the stage until its exit animation ends, so the old and new
			// screens overlap for 0.5 s.
			if(mGame.mScreenAnimationType==ScreenAnimationType.FadeIn){
				mGroup.addAction(Actions.sequence(Actions.fadeOut(0.5f),Actions.run(new Runnable() {
					@Override
					public void run() {
						dispose();
					}
				})));
			}else{
				mGroup.addAction(Actions.sequence(Actions.moveTo(sX, sY, 0.5f),Actions.run(new Runnable() {
					@Override
					public void run() {
						dispose();
					}
				})));
			}
		}else{
			dispose();
		}
	}
	@Override
	public void dispose() {
		try {
			F_DisposeScreen();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A second dispose runs F_DisposeScreen again but skips the group, which is already null.
		if(mGroup!=null){
			mGroup.remove();
			mGroup=null;
		}
	}
}
