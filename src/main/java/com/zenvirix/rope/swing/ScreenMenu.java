/*
 * Builds and runs the main menu screen. The background and title are placed when the screen is
 * initialised, but the buttons appear only after render has polled the asset manager to completion
 * and called showmenu. Corner buttons go straight into the screen group in camera coordinates,
 * while play, ranking and more-apps sit in a 640x960 body group scaled by the game's scale factor.
 * The back button and the exit dialog's No button share one full-screen exit overlay that back
 * toggles, asking the leaderboard to show the banner ad while it is up and hide it when it goes.
 * The overlay's texture is created in showmenu and released in F_DisposeScreen.
 */
package com.zenvirix.rope.swing;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import ralvavio.hsmobile.commons.Leaderboard;
import ralvavio.hsmobile.commons.MyAssetManager;
import ralvavio.hsmobile.commons.MyAudioManager;
import ralvavio.hsmobile.commons.MyButton;
import ralvavio.hsmobile.commons.MyGame;
import ralvavio.hsmobile.commons.MyImage;
import ralvavio.hsmobile.commons.MyImageButton;
import ralvavio.hsmobile.commons.MyOSType;
import ralvavio.hsmobile.commons.MyScreen;
import ralvavio.hsmobile.commons.ScreenMoreApp;
import ralvavio.hsmobile.commons.ScreenType;

public class ScreenMenu extends MyScreen {
    /**
     * Body group in 640x960 design coordinates, centred on the camera and scaled around its own
     * centre.
     */
    Group groupBody;
    /**
     * Exit overlay; built in showmenu but attached only by back, so its parent tells whether it is
     * showing.
     */
    Group groupExit;
    MyImageButton mibsound;
    MyImage miexit, milike, miranking, mimoreapp, miplay;
    /**
     * Texture owned by this screen for the overlay's dim backdrop; freed in F_DisposeScreen.
     */
    Texture texitbg;
    /**
     * Stays true until the asset manager reports completion, which keeps showmenu to a single
     * call.
     */
    Boolean isLoading = true;

    public ScreenMenu(MyGame mGame) {
        super(mGame);
        mScreenType = ScreenType.Menu;
    }

    @Override
    public void F_InitScreen() {
        //add background
        MyImage mibg = new MyImage(mGame.mAssetManager.getTextureOrLoad("images/menubg.jpg"));
        // Stretched to the full camera size and not scaled, so it covers any aspect ratio.
        mibg.setBounds(0, 0, mGame.mCameraWidth, mGame.mCameraHeight);
        mGroup.addActor(mibg);
        //init group body
        groupBody = new Group();
        groupBody.setSize(640, 960);
        // Centres the body on the camera; with a 720x1280 camera, for example, it lands at (40,
        // 160).
        groupBody.setPosition(mGame.mCameraWidth / 2 - groupBody.getWidth() / 2, mGame.mCameraHeight / 2 - groupBody.getHeight() / 2);
        groupBody.setTransform(true);
        // Origin at the body's centre, so scaling by mScale shrinks or grows it about the screen
        // centre rather than a corner.
        groupBody.setOrigin(groupBody.getWidth() / 2, groupBody.getHeight() / 2);
        groupBody.setScale(mGame.mScale);

        mGroup.addActor(groupBody);
        //add title
        MyImage mititle = new MyImage(mGame.mAssetManager.getTextureOrLoad("images/menutitle.png"));
        // In the body's design coordinates, so it scales together with the body.
        mititle.setPosition(1, 520);
        groupBody.addActor(mititle);

    }

    @Override
    public void F_FinishShowAnimation() {

    }

    @Override
    public void render(float delta) {
        // The base screen renders first; loading is polled after it on each frame until it
        // finishes.
        super.render(delta);
        if (isLoading && mGame != null && mGame.mAssetManager != null) {
            if (mGame.mAssetManager.F_Update()) {
                // Cleared before showmenu so a later frame cannot build the buttons again.
                isLoading = false;
                // An existing audio manager is kept as it is; music starts only when a new one is
                // made and the sound option is on.
                if (mGame.mAudioManager == null) {
                    mGame.mAudioManager = new MyAudioManager(mGame);
                    if (mGame.mGameOption.getSound()) {
                        mGame.mAudioManager.playBackgroundMusic();
                    }
                }
                showmenu();
            }
        }
    }

    public void showmenu() {
        TextureAtlas ta = mGame.mAssetManager.getIcons();
        // The checked region is the sound-off icon, so checked means muted.
        mibsound = new MyImageButton(ta.findRegion("bsound"), ta.findRegion("bsound"), ta.findRegion("bsoundoff"));
        mibsound.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The option becomes the inverse of the checked state, matching the initial
                // setChecked below, and music is then resumed or paused to match.
                mGame.mGameOption.setSound(!mibsound.isChecked());
                if (mGame.mGameOption.getSound()) {
                    mGame.mAudioManager.playBackgroundMusic();
                } else {
                    mGame.mAudioManager.pauseBackgroundMusic();
                }
            }
        });
        // Positions are measured from the top-right camera corner: 127 units in for sound, 49 for
        // like, both 60 down.
        mibsound.setPositionCenter(mGame.mCameraWidth - 127f, mGame.mCameraHeight - 60);
        mibsound.setChecked(!mGame.mGameOption.getSound());
        mGroup.addActor(mibsound);

        miexit = new MyImage(ta.findRegion("bback"));
        miexit.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Yellow tint only while pressed; touchUp restores white whether or not the press
                // became a click.
                miexit.setColor(Color.YELLOW);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                miexit.setColor(Color.WHITE);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Opens the exit overlay, or closes it if it is already showing.
                back();
            }
        });
        miexit.setPositionCenter(54, mGame.mCameraHeight - 60);
        mGroup.addActor(miexit);

        milike = new MyImage(ta.findRegion("blike"));
        milike.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                milike.setColor(Color.YELLOW);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                milike.setColor(Color.WHITE);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Does nothing without a leaderboard; the store id is picked by OS type, and any
                // OS other than Android or iOS uses the Android package id.
                if (mGame.mLeaderboard != null) {
                    if (mGame.mOSType == MyOSType.ANDROID) {
                        mGame.mLeaderboard.F_OpenMoreAppStore("com.zenvirix.rope.swing");
                    } else if (mGame.mOSType == MyOSType.IOS) {
                        mGame.mLeaderboard.F_OpenMoreAppStore("APP_STORE_APP_ID");
                    } else {
                        mGame.mLeaderboard.F_OpenMoreAppStore("com.zenvirix.rope.swing");
                    }

                }
            }
        });
        milike.setPositionCenter(mGame.mCameraWidth - 49f, mGame.mCameraHeight - 60);
        mGroup.addActor(milike);

        mimoreapp = new MyImage(ta.findRegion("bmoreapp"));
        mimoreapp.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Same press-tint pattern as the other buttons, here in red.
                mimoreapp.setColor(Color.RED);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                mimoreapp.setColor(Color.WHITE);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Android and HTML switch to the in-app more-apps screen, disabling the button
                // first so a further tap cannot start a second screen change; other platforms go
                // to the store through the leaderboard.
                if (mGame.mOSType == MyOSType.ANDROID || mGame.mOSType == MyOSType.HTML) {
                    mimoreapp.setTouchable(Touchable.disabled);
                    mGame.setScreen(new ScreenMoreApp(mGame));
                } else {
                    if (mGame.mLeaderboard != null) {
                        mGame.mLeaderboard.F_OpenMoreAppStore("");
                    }
                }
            }
        });


        miplay = new MyImage(ta.findRegion("bplay"));
        miplay.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                miplay.setColor(Color.VIOLET);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                miplay.setColor(Color.WHITE);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                mGame.setScreen(new ScreenPlay(mGame));
            }
        });

        miranking = new MyImage(ta.findRegion("brank"));
        miranking.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                miranking.setColor(Color.YELLOW);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                miranking.setColor(Color.WHITE);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Android shows the platform leaderboard and leaves the button enabled; other
                // platforms disable it until the name prompt is cancelled or the ranking screen
                // takes over.
                if (mGame.mOSType == MyOSType.ANDROID) {
                    mGame.mAudioManager.playTouchSound();
                    if (mGame.mLeaderboard != null) {
                        mGame.mLeaderboard.F_ShowLeaderBoard();
                    }
                } else {
                    miranking.setTouchable(Touchable.disabled);
                    mGame.mAudioManager.playTouchSound();
                    // An empty stored user name triggers the name prompt before the ranking screen
                    // can open.
                    if (mGame.mGameOption.getUserName().equals("")) {
                        F_ShowDialog_InputName();
                    } else {
                        mGame.setScreen(new ScreenRanking(mGame));
                    }
                }
            }
        });

        // With the body 640 wide, play is centred at (320, 475), ranking at (180, 400) and
        // more-apps at (460, 400).
        miplay.setPositionCenter(groupBody.getWidth() / 2, 475);
        miranking.setPositionCenter(groupBody.getWidth() / 2 - 140, 400);
        mimoreapp.setPositionCenter(groupBody.getWidth() / 2 + 140, 400);

        groupBody.addActor(mimoreapp);
        groupBody.addActor(miranking);
        groupBody.addActor(miplay);

        groupExit = new Group();
        // Covers the whole camera area so the overlay blocks the menu underneath.
        groupExit.setBounds(0, 0, mGame.mCameraWidth, mGame.mCameraHeight);
        groupExit.setTransform(true);

        // A single black pixel, stretched below to full screen size, backs the dim overlay.
        Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pixmap.setColor(0, 0, 0, 1);
        pixmap.drawPixel(0, 0);
        texitbg = new Texture(pixmap);
        // The pixmap is no longer needed once the texture has been built from it.
        pixmap.dispose();
        MyImage mibgexit = new MyImage(texitbg);
        // The colour sets alpha to 0.7, so the menu stays faintly visible through the overlay.
        mibgexit.setColor(0, 0, 0, 0.7f);
        mibgexit.setSize(mGame.mCameraWidth, mGame.mCameraHeight);
        groupExit.addActor(mibgexit);

        Label.LabelStyle ls40 = new Label.LabelStyle(mGame.mAssetManager.getBitmapFont(MyAssetManager.pf_UVBanhMi40), Color.WHITE);
        TextureRegion trbnormal = mGame.mAssetManager.getIcons().findRegion("byes");

        MyButton mbexit = new MyButton("Exit", ls40, Color.WHITE, trbnormal, Color.GOLD) {
            @Override
            public void ClickListenner(MyButton myButton) {
                // Ends the application through the libGDX app.
                Gdx.app.exit();
            }
        };
        MyButton mbno = new MyButton("No", ls40, Color.WHITE, trbnormal, Color.GOLD) {
            @Override
            public void ClickListenner(MyButton myButton) {
                // Does the same as back when the overlay is showing: hides the banner, then
                // detaches the overlay.
                if (mGame != null && mGame.mLeaderboard != null) {
                    mGame.mLeaderboard.F_HideADS(Leaderboard.ADSType.Banner);
                }
                if (groupExit != null) {
                    groupExit.remove();
                }
            }
        };
        Group groupexitbutton = new Group();
        // Width is both buttons plus a 50-unit gap; height is one button plus 50 units of space
        // below it.
        groupexitbutton.setSize(mbexit.getWidth() + mbno.getWidth() + 50, mbexit.getHeight() + 50);
        groupexitbutton.setTransform(true);
        // Bottom-centre origin keeps the button row anchored to the screen's bottom edge when it
        // is scaled.
        groupexitbutton.setOrigin(groupexitbutton.getWidth() / 2, 0);
        groupexitbutton.setScale(mGame.mScale);
        // Centred horizontally on the overlay and resting at y = 0.
        groupexitbutton.setPosition(groupExit.getWidth() / 2 - groupexitbutton.getWidth() / 2, 0);
        groupExit.addActor(groupexitbutton);

        // Exit goes to the top-left corner of the row group and No to its top-right, which leaves
        // the 50-unit gap between them.
        mbexit.setPosition(0, groupexitbutton.getHeight() - mbexit.getHeight());
        mbno.setPosition(groupexitbutton.getWidth() - mbno.getWidth(), groupexitbutton.getHeight() - mbno.getHeight());
        groupexitbutton.addActor(mbexit);
        groupexitbutton.addActor(mbno);
    }

    @Override
    public void F_DisposeScreen() {
        if (texitbg != null) {
            texitbg.dispose();
            // Nulled after disposal so a second dispose call does nothing.
            texitbg = null;
        }
    }

    /**
     * Does nothing until showmenu has built the overlay; after that, each call flips it between
     * shown and hidden.
     */
    public void back() {
        if (groupExit != null) {
            if (groupExit.hasParent()) {
                if (mGame != null && mGame.mLeaderboard != null) {
                    mGame.mLeaderboard.F_HideADS(Leaderboard.ADSType.Banner);
                }
                groupExit.remove();
            } else {
                // Added last to the screen group, so it draws above and catches touches for
                // everything already there.
                mGroup.addActor(groupExit);
                if (mGame != null && mGame.mLeaderboard != null) {
                    mGame.mLeaderboard.F_ShowADS(Leaderboard.ADSType.Banner);
                }
            }
        }
    }

    public void F_ShowDialog_InputName() {
        // Opens the platform text-input dialog; the result comes back asynchronously through the
        // listener.
        Gdx.input.getTextInput(new Input.TextInputListener() {
            @Override
            public void input(String text) {
                // A null, blank or whitespace-only entry reopens the same dialog; the ranking
                // button stays disabled meanwhile.
                if (text == null || text.trim().equals("")) {
                    F_ShowDialog_InputName();
                } else {
                    // The text is stored as entered, untrimmed, and the ranking screen then opens.
                    mGame.mGameOption.setUserName(text);
                    mGame.setScreen(new ScreenRanking(mGame));
                }
            }

            @Override
            public void canceled() {
                // Cancelling re-enables the ranking button that was disabled before the prompt.
                if (miranking != null) {
                    miranking.setTouchable(Touchable.enabled);
                }
            }
        }, "Input your name", "", "");
    }


}
