/*
 * Game entry that loads the shared assets once, installs a back-key handler and opens the menu
 * screen with a fade-in. Each frame F_OnRenderGame advances the asset manager while it exists.
 * Back on the menu is passed to the menu screen's back(); back in Play or MoreApp replaces the
 * screen with a new menu, and on any other screen it does nothing.
 */
package com.zenvirix.rope.swing;

import com.badlogic.gdx.Input;

import ralvavio.hsmobile.commons.KeyUpListener;
import ralvavio.hsmobile.commons.Leaderboard;
import ralvavio.hsmobile.commons.MyAssetManager;
import ralvavio.hsmobile.commons.MyGame;
import ralvavio.hsmobile.commons.MyOSType;
import ralvavio.hsmobile.commons.ScreenAnimationType;

public class MyGdxGame extends MyGame {

    public MyGdxGame(MyOSType mOSType, float mCameraWidth, float mCameraHeight, float mScaleX, float mScaleY, Leaderboard mLeaderboard) {
        super(mOSType, mCameraWidth, mCameraHeight, mScaleX, mScaleY, mLeaderboard);
    }

    @Override
    public void F_OnCreateGame() {
        // Guarded so a repeated F_OnCreateGame keeps the existing manager and does not load again.
        if (mAssetManager == null) {
            mAssetManager = new MyAssetManager(this);
            mAssetManager.F_Load();
        }

        F_SetKeyUpListener(new KeyUpListener() {
            @Override
            public void onKeyUp(int keyCode) {
                if (keyCode == Input.Keys.BACK) {
                    // The switch reads mCurrentScreen, so getScreen() is cast to ScreenMenu only
                    // in the Menu case.
                    switch (mCurrentScreen) {
                        case Menu:
                            ((ScreenMenu) getScreen()).back();
                            break;
                        case Play:
                            setScreen(new ScreenMenu(MyGdxGame.this));
                            break;
                        case MoreApp:
                            setScreen(new ScreenMenu(MyGdxGame.this));
                            break;
                    }
                }
            }
        });
        // The animation type is set before the first setScreen call.
        F_SetScreenAnimationType(ScreenAnimationType.FadeIn);
        setScreen(new ScreenMenu(this));
    }

    @Override
    public void F_OnRenderGame() {
        if (mAssetManager != null) {
            mAssetManager.F_Update();
        }
    }

    @Override
    public void F_OnDisposeGame() {

    }
}
