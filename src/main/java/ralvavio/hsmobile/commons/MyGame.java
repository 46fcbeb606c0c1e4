/*
 * Abstract game base that owns the single scene2d stage and the shared managers and settings.
 * create builds the stage, gives it input and calls F_OnCreateGame. Each frame, render draws the
 * active screen, advances and draws the stage, then calls F_OnRenderGame. dispose hides the
 * screen, calls F_OnDisposeGame and frees the assets and the stage. Screens read mStage, the
 * camera size and mScreenAnimationType from here and write mCurrentScreen.
 */
package ralvavio.hsmobile.commons;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;

public abstract class MyGame extends Game{
	public Stage mStage;
	public MyAssetManager mAssetManager;
	public MyOSType mOSType;
	public float mCameraWidth;
	public float mCameraHeight;
	public ScreenAnimationType mScreenAnimationType=ScreenAnimationType.Normal;
	public MyAudioManager mAudioManager;
	public ShaderProgram mShaderProgram1;
	public ShaderProgram mShaderProgram2;
	public float mScaleX,mScaleY,mScale;
	public float ads_timedelay=0;
	public GameOption mGameOption;
	public GameState mGameState;
	KeyUpListener mKeyUpListener;
	
	public Leaderboard mLeaderboard;
	
	public ScreenType mCurrentScreen=ScreenType.Splash;

	public MyGame(MyOSType myOSType,float cameraWidth,float cameraHeight,float scaleX,float scaleY,Leaderboard mLeaderboard) {
		mOSType=myOSType;
		mCameraWidth=cameraWidth;
		mCameraHeight=cameraHeight;
		mScaleX=scaleX;
		mScaleY=scaleY;
		// mScale is the smaller factor, so content scaled by it fits both axes: scaleX 1.5 and
		// scaleY 1.2 give 1.2.
		if(mScaleX>mScaleY){
			mScale=mScaleY;
		}else{
			mScale=mScaleX;
		}
		this.mLeaderboard=mLeaderboard;
	}

	@Override
	public void create() {
		// StretchViewport keeps a fixed mCameraWidth by mCameraHeight world and stretches it to
		// the window, ignoring aspect ratio. Key releases go first to the optional listener, whose
		// exceptions are printed so normal stage handling still runs.
		mStage=new Stage(new StretchViewport(mCameraWidth, mCameraHeight)){
			@Override
			public boolean keyUp(int keycode) {
				try {
					if(mKeyUpListener!=null){
						mKeyUpListener.onKeyUp(keycode);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return super.keyUp(keycode);
			};
		};
		Gdx.input.setInputProcessor(mStage);
		// Catching the back key keeps Android from handling it itself, so it reaches the stage as
		// a key event.
		Gdx.input.setCatchBackKey(true);
		
		mGameOption=new GameOption();
		
		F_OnCreateGame();
	}
	
	public abstract void F_OnCreateGame();
	public abstract void F_OnRenderGame();
	public abstract void F_OnDisposeGame();
	
	@Override
	public void render() {
		// The frame is cleared, the current screen renders, then the stage draws over it, then
		// the subclass hook runs.
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		super.render();
		float dt=Gdx.graphics.getDeltaTime();
		// ads_timedelay counts down by frame time and stops at zero: 2 seconds left and a
		// 0.5-second frame leave 1.5.
		ads_timedelay-=dt;
		if(ads_timedelay<0)ads_timedelay=0;
		mStage.act(dt);
		mStage.draw();
		F_OnRenderGame();
	}
	
	@Override
	public void  resize(int width, int height) {
		super.resize(width, height);
		// mStage is null before create and after dispose.
		if(mStage!=null){
			mStage.getViewport().update(width, height);
		}
	};
	
	/**
	 * A null type falls back to Normal.
	 */
	public void F_SetScreenAnimationType(ScreenAnimationType sat){
		if(sat!=null){
			mScreenAnimationType=sat;
		}else{
			mScreenAnimationType=ScreenAnimationType.Normal;
		}
	}
	
	public void F_Exit(){
		// The exit is queued to run on the render thread rather than inside the caller's current
		// call.
		Gdx.app.postRunnable(new Runnable() {

			@Override
			public void run() {
				Gdx.app.exit();
			}
		});
	}
	
	@Override
	public void dispose() {
		// Each cleanup step has its own try so one failure does not skip the rest. The screen is
		// hidden without animation, so it is disposed before the stage is.
		mScreenAnimationType=ScreenAnimationType.Normal;
		super.dispose();
		try {
			F_OnDisposeGame();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			if(mAssetManager!=null){
				mAssetManager.F_Dispose();
				mAssetManager=null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			if(mStage!=null){
				mStage.dispose();
				mStage=null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			// Dropping the listener stops later key events from reaching it.
			if(mKeyUpListener!=null){
				mKeyUpListener=null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void F_SetKeyUpListener(KeyUpListener keyUpListener){
		mKeyUpListener=keyUpListener;
	}
}
