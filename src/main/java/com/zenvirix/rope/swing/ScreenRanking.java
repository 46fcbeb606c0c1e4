/*
 * Builds a leaderboard screen. F_InitScreen lays out a scaled 640x960 body group over a
 * full-screen background, shows a spinner and the player's own name and best score, then calls
 * getRanking. getRanking sends the device ID, user name and best score to the server. Its listener
 * parses a RankingData JSON body and passes the list to showRanking, or calls F_LoadFail on a
 * non-200 status, a parse error, an empty list, a failure or a cancellation. showRanking and
 * F_LoadFail both post their UI work with Gdx.app.postRunnable, because the HTTP listener may run
 * off the render thread, and the Try Again button from F_LoadFail starts the request again.
 */
package com.zenvirix.rope.swing;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;

import ralvavio.hsmobile.commons.LoadingSpin;
import ralvavio.hsmobile.commons.MyAssetManager;
import ralvavio.hsmobile.commons.MyButton;
import ralvavio.hsmobile.commons.MyGame;
import ralvavio.hsmobile.commons.MyImage;
import ralvavio.hsmobile.commons.MyScreen;
import ralvavio.hsmobile.commons.MyServerConnect;
import ralvavio.hsmobile.commons.ScreenType;
import ralvavio.hsmobile.commons.thjson.RankingData;
import ralvavio.hsmobile.commons.thjson.UserData;

public class ScreenRanking extends MyScreen {

	LoadingSpin loadingSpin;
	Group groupBody;
	MyImage miback;
	/**
	 * A 1x1 black texture created in F_InitScreen; the screen owns it and F_DisposeScreen frees
	 * it.
	 */
	Texture tbg;
	Label.LabelStyle ls32;
	TextureRegion trTryAgain;
	/**
	 * Created on the first load failure and reused on every later failure.
	 */
	MyButton mbTryAgain;
	Label lError;

	public ScreenRanking(MyGame mGame) {
		super(mGame);
		mScreenType = ScreenType.Ranking;
	}

	@Override
	public void F_InitScreen() {
		MyImage mibg = new MyImage(mGame.mAssetManager.getTextureOrLoad("images/menubg.jpg"));
		mibg.setBounds(0, 0, mGame.mCameraWidth, mGame.mCameraHeight);
		mGroup.addActor(mibg);

		groupBody = new Group();
		groupBody.setSize(640, 960);
		// Centres the unscaled body on the camera; with a 720x1280 camera it is placed at (40,
		// 160).
		groupBody.setPosition(mGame.mCameraWidth / 2 - groupBody.getWidth() / 2, mGame.mCameraHeight / 2 - groupBody.getHeight() / 2);
		// Transform must be on for the group's scale to apply to its children, and the origin at
		// its centre keeps the scaled body centred.
		groupBody.setTransform(true);

		groupBody.setOrigin(groupBody.getWidth() / 2, groupBody.getHeight() / 2);
		groupBody.setScale(mGame.mScale);
		mGroup.addActor(groupBody);

		TextureAtlas ta = mGame.mAssetManager.getIcons();

		Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
		pixmap.setColor(0, 0, 0, 1f);
		pixmap.drawPixel(0, 0);
		tbg = new Texture(pixmap);
		// The texture is already built from the pixmap, so the pixmap can be freed here.
		pixmap.dispose();
		MyImage mibodybg = new MyImage(tbg);
		// The black pixel tinted to alpha 0.7 gives a translucent panel spanning y 98 to 758 in
		// body coordinates.
		mibodybg.setColor(0, 0, 0, 0.7f);
		mibodybg.setSize(560, 660);
		mibodybg.setPosition(40, 98);
		groupBody.addActor(mibodybg);

		MyImage mititle = new MyImage(ta.findRegion("ranking_title"));
		mititle.setPosition(19, 758);
		groupBody.addActor(mititle);

		miback = new MyImage(ta.findRegion("bback"));
		miback.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

				miback.setColor(Color.YELLOW);
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				miback.setColor(Color.WHITE);
			}

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Touch is disabled after the first click so a second tap cannot create another
				// ScreenMenu.
				miback.setTouchable(Touchable.disabled);
				mGame.setScreen(new ScreenMenu(mGame));
			}
		});
		// The back button goes into mGroup rather than groupBody, so it is placed against the
		// camera corner and is not scaled.
		miback.setPositionCenter(mGame.mCameraWidth - 54, mGame.mCameraHeight - 60);
		mGroup.addActor(miback);

		ls32 = new Label.LabelStyle(mGame.mAssetManager.getBitmapFont(MyAssetManager.pf_vi32), Color.WHITE);

		trTryAgain = mGame.mAssetManager.getIcons().findRegion("byes");

		loadingSpin = new LoadingSpin(new TextureRegion(mGame.mAssetManager.getTextureOrLoad(MyAssetManager.pi_progressbg)), new TextureRegion(mGame.mAssetManager.getTextureOrLoad(MyAssetManager.pi_progressnode)), null);
		loadingSpin.setPosistionCenter(groupBody.getWidth() / 2, groupBody.getHeight() / 2);
		loadingSpin.f_init();
		groupBody.addActor(loadingSpin);

		Label lmyname = new Label(mGame.mGameOption.getUserName(), ls32);
		lmyname.setPosition(79, 127);
		lmyname.setColor(Color.YELLOW);
		groupBody.addActor(lmyname);

		Label lmyscore = new Label(String.valueOf(mGame.mGameOption.getBestScore()), ls32);
		lmyscore.setWidth(113);
		lmyscore.setColor(Color.YELLOW);
		lmyscore.setAlignment(Align.center);
		lmyscore.setEllipsis(true);
		// The score column is centred on x = 514: 514 - 113 / 2 = 457.5.
		lmyscore.setPosition(514 - lmyscore.getWidth() / 2, 127);
		groupBody.addActor(lmyscore);

		// The request starts only after the spinner and labels exist, so a fast reply still finds
		// them.
		getRanking();
	}

	@Override
	public void F_FinishShowAnimation() {

	}

	/**
	 * A null or empty list leaves the screen unchanged; otherwise the spinner and any error label
	 * are removed and a header plus one row per entry is added.
	 */
	public void showRanking(final Array<UserData> ranking) {
		Gdx.app.postRunnable(new Runnable() {

			@Override
			public void run() {
				try {
					if (ranking != null && ranking.size > 0) {
						if (loadingSpin != null) {
							loadingSpin.remove();
						}

						if (lError != null) {
							lError.remove();
						}

						Label lname1 = new Label("Rank", ls32);
						lname1.setColor(0.6117647f, 0.4745098f, 1f, 1f);
						Label lscore1 = new Label("Score", ls32);
						lscore1.setWidth(113);
						lscore1.setColor(0.6901961f, 0.7294118f, 0.05490196f, 1f);

						lname1.setPosition(79, 707);
						lscore1.setPosition(514 - lscore1.getWidth() / 2, 707);

						groupBody.addActor(lname1);
						groupBody.addActor(lscore1);

						for (int i = 0; i < ranking.size; i++) {
							final UserData user = ranking.get(i);
							Label lname = new Label(String.valueOf(i + 1) + ". " + user.name, ls32);
							lname.setWidth(370);
							// Rows step down 52 units from the header at 707: entry 0 is at y 655
							// and entry 9 at y 187.
							lname.setPosition(79, 707 - 52 * (i + 1));
							lname.setEllipsis(true);
							groupBody.addActor(lname);

							Label lscore = new Label(String.valueOf(user.score), ls32);
							// Score labels copy the header's x and width so the column lines up
							// under "Score".
							lscore.setWidth(lscore1.getWidth());
							lscore.setAlignment(Align.center);
							lscore.setPosition(lscore1.getX(), lname.getY());
							groupBody.addActor(lscore);
						}
					}
				} catch (Exception e) {

				}
			}
		});
	}

	public void getRanking() {
		// With no stored ID, the device ID is fetched and saved so later requests reuse it; setID
		// ignores an empty value.
		String did = mGame.mGameOption.getID();
		if (did.equals("")) {
			did = mGame.mLeaderboard.F_GetDeviceID();
			mGame.mGameOption.setID(did);
		}

		MyServerConnect server = new MyServerConnect();
		server.getRanking(new Net.HttpResponseListener() {

			@Override
			public void handleHttpResponse(Net.HttpResponse httpResponse) {
				if (httpResponse.getStatus().getStatusCode() == HttpStatus.SC_OK) {
					try {
						String str = httpResponse.getResultAsString();
						try {
							RankingData rankingData = new Json().fromJson(RankingData.class, str);
							// Only a list with at least one entry counts as success; anything else
							// shows the retry UI.
							if (rankingData != null && rankingData.ranking != null && rankingData.ranking.size > 0) {

								showRanking(rankingData.ranking);
							} else {
								F_LoadFail();
							}
						} catch (Exception e) {
							F_LoadFail();
						}
					} catch (Exception e) {
						F_LoadFail();
					}
				} else {
					F_LoadFail();
				}
			}

			@Override
			public void failed(Throwable t) {
				F_LoadFail();
			}

			@Override
			public void cancelled() {
				F_LoadFail();
			}
		}, did, mGame.mGameOption.getUserName(), mGame.mGameOption.getBestScore());
	}

	/**
	 * Shows a Try Again button centred in the body, with an error label 20 units above the
	 * button's top edge.
	 */
	public void F_LoadFail() {
		try {

			Gdx.app.postRunnable(new Runnable() {

				@Override
				public void run() {
					if (mbTryAgain == null) {
						mbTryAgain = new MyButton("Try Again", ls32, Color.WHITE, trTryAgain, Color.GOLD) {

							@Override
							public void ClickListenner(MyButton myButton) {
								// A retry removes the button and label, puts the spinner back and
								// requests again; a second failure re-adds the same objects.
								myButton.remove();
								if (lError != null) {
									lError.remove();
								}
								if (groupBody != null && loadingSpin != null) {
									groupBody.addActor(loadingSpin);
								}
								getRanking();
							}
						};
						mbTryAgain.setPositionCenter(groupBody.getWidth() / 2, groupBody.getHeight() / 2);
					}

					if (lError == null) {
						lError = new Label("Can't connect to server!", ls32);
						if (mbTryAgain != null) {
							lError.setPosition(groupBody.getWidth() / 2 - lError.getWidth() / 2, mbTryAgain.getY() + mbTryAgain.getHeight() + 20);
						}
					}

					// The spinner is removed because the button takes its centre position.
					if (loadingSpin != null) {
						loadingSpin.remove();
					}

					if (groupBody != null) {
						if (mbTryAgain != null)
							groupBody.addActor(mbTryAgain);
						if (lError != null)
							groupBody.addActor(lError);
					}
				}
			});

		} catch (Exception e) {
		}
	}

	@Override
	public void F_DisposeScreen() {
		if (tbg != null) {
			tbg.dispose();
			// Clearing the field after dispose stops a second call from disposing the texture
			// again.
			tbg = null;
		}
	}

}
