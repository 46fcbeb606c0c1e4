/*
 * Fetches a list of other apps over HTTP and shows it as a scrollable list inside a framed dialog,
 * with a back button to the menu screen. F_InitScreen lays out the actors and then calls
 * F_GetMoreApp. The response listener parses the JSON and passes the app list to F_ShowMoreApp, or
 * calls F_LoadFail on any error. Both post their work to the render thread. There, items are added
 * to the table and F_DownloadLogo then fetches the logos one at a time, each finished download
 * starting the next. Logo textures are kept in aTextureTemp so F_DisposeScreen can dispose them,
 * and F_LoadFail shows a retry button that sends the request again.
 */
package ralvavio.hsmobile.commons;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.zenvirix.rope.swing.ScreenMenu;

import ralvavio.hsmobile.commons.thjson.AppData;
import ralvavio.hsmobile.commons.thjson.MoreAppData;

public class ScreenMoreApp extends MyScreen {

	/**
	 * Fixed design area, 640x960 or 960x640, that is scaled by mGame.mScale and centred on the
	 * camera; the spinner, retry button and error label are placed in its coordinates.
	 */
	Group groupBody;
	LoadingSpin loadingSpin;
	MyButton mbTryAgain;
	TextureRegion trTryAgain;
	Label.LabelStyle ls40;
	/**
	 * Holds every logo texture accepted while this screen is current; F_DisposeScreen disposes
	 * them and sets this to null, and after that a late download disposes its own texture instead.
	 */
	Array<Texture> aTextureTemp;
	/**
	 * Indexed the same as the app list, so F_DownloadLogo can walk it by index; it stays null
	 * until apps arrive.
	 */
	MoreAppItem[] moreapp_item;

	MyImage miback;
	Label lError;
	/**
	 * Chooses the box size, the column layout and the item width; nothing in this class changes it
	 * after it is set here.
	 */
	Boolean isPortrait = true;
	Table table;

	public ScreenMoreApp(MyGame mGame) {
		super(mGame);
		mScreenType = ScreenType.MoreApp;
	}

	@Override
	public void F_InitScreen() {
		// background image
		MyImage mibg = new MyImage(
				mGame.mAssetManager
				.getTextureOrLoad(MyAssetManager.pi_moreappbg));
		mibg.setSize(mGame.mCameraWidth, mGame.mCameraHeight);
		mGroup.addActor(mibg);

		groupBody = new Group();
		if (isPortrait) {
			groupBody.setSize(640, 960);
		} else {
			groupBody.setSize(960, 640);
		}
		// Transform must be on for the scale to reach the children, and the centred origin keeps
		// the scaled group centred on the position set below.
		groupBody.setTransform(true);
		groupBody.setOrigin(groupBody.getWidth() / 2, groupBody.getHeight() / 2);
		groupBody.setScale(mGame.mScale);
		// With a 720x1280 camera in portrait, x = 360 - 320 = 40 and y = 640 - 480 = 160.
		groupBody.setPosition(mGame.mCameraWidth / 2 - groupBody.getWidth()
				/ 2, mGame.mCameraHeight / 2 - groupBody.getHeight() / 2);
		mGroup.addActor(groupBody);

		ls40 = new Label.LabelStyle(
				mGame.mAssetManager
				.getBitmapFont(MyAssetManager.pf_UVBanhMi40),
				Color.WHITE);

		Texture tbg1 = mGame.mAssetManager
				.getTextureOrLoad(MyAssetManager.pi_dialog_bg1);
		Texture tborder1 = mGame.mAssetManager
				.getTextureOrLoad(MyAssetManager.pi_dialog_border1);
		Texture tborder2 = mGame.mAssetManager
				.getTextureOrLoad(MyAssetManager.pi_dialog_border2);
		Texture ttitlebg1 = mGame.mAssetManager
				.getTextureOrLoad(MyAssetManager.pi_dialog_title_bg1);

		MyBox myBox;
		if (isPortrait) {
			myBox = new MyBox(new TextureRegion(tborder1), new TextureRegion(
					tborder2), new TextureRegion(tbg1), 600, 800);
		} else {
			myBox = new MyBox(new TextureRegion(tborder1), new TextureRegion(
					tborder2), new TextureRegion(tbg1), 860, 530);
		}

		myBox.setPosition(groupBody.getWidth() / 2 - myBox.getWidth() / 2,
				groupBody.getHeight() / 2 - myBox.getHeight() / 2);
		groupBody.addActor(myBox);

		MyImage mititlebg1 = new MyImage(ttitlebg1);
		mititlebg1.setWidth(myBox.mibg.getWidth());
		mititlebg1.setPosition(myBox.mibg.getX(), myBox.mibg.getY()
				+ myBox.mibg.getHeight() - mititlebg1.getHeight());
		myBox.addActor(mititlebg1);

		myBox.mibg.setColor(Color.YELLOW);
		mititlebg1.setColor(Color.YELLOW);

		Label ltitle = new Label("MORE GAME", ls40);
		ltitle.setBounds(mititlebg1.getX(), mititlebg1.getY(),
				mititlebg1.getWidth(), mititlebg1.getHeight());
		ltitle.setAlignment(Align.center);
		myBox.addActor(ltitle);

		aTextureTemp = new Array<Texture>();

		table = new Table();
		table.setWidth(myBox.mibg.getWidth());
		if (isPortrait) {
			table.columnDefaults(1);
		} else {
			table.columnDefaults(2);
		}
		table.setTransform(true);
		table.align(Align.top);

		// The pane fills the box background minus the title strip, so the title stays fixed above
		// the scrolling list.
		ScrollPane scrollPane = new ScrollPane(table);
		scrollPane.setSize(myBox.mibg.getWidth(),
				myBox.mibg.getHeight() - mititlebg1.getHeight());
		scrollPane.setTransform(true);
		scrollPane.setPosition(myBox.mibg.getX(), myBox.mibg.getY());
		myBox.addActor(scrollPane);

		// Background of the retry button that F_LoadFail builds.
		trTryAgain = mGame.mAssetManager.getIcons().findRegion("byes");
		loadingSpin = new LoadingSpin(
				new TextureRegion(
						mGame.mAssetManager
						.getTextureOrLoad(MyAssetManager.pi_progressbg)),
						new TextureRegion(
								mGame.mAssetManager
								.getTextureOrLoad(MyAssetManager.pi_progressnode)),
								null);
		loadingSpin.setPosistionCenter(groupBody.getWidth() / 2,
				groupBody.getHeight() / 2);
		// The spinner stays visible until F_ShowMoreApp or F_LoadFail removes it.
		loadingSpin.f_init();
		groupBody.addActor(loadingSpin);

		// The request only starts here; its results come back through postRunnable, so any UI
		// changes happen after this method returns.
		F_GetMoreApp();
		// back button
		miback = new MyImage(mGame.mAssetManager.getIcons().findRegion("bback"));
		miback.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				miback.setColor(Color.CYAN);
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				miback.setColor(Color.WHITE);
			}

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Disabling touch keeps a second click, made before the switch takes effect, from
				// creating another menu screen.
				miback.setTouchable(Touchable.disabled);
				mGame.setScreen(new ScreenMenu(mGame));
			}
		});
		// Keeps a 15-unit margin from the top-left corner, and the top-left origin keeps the
		// button pinned there when it is scaled.
		miback.setPosition(15, mGame.mCameraHeight - miback.getHeight() - 15);
		miback.setOrigin(0, miback.getHeight());
		miback.setScale(mGame.mScale);
		mGroup.addActor(miback);
	}

	@Override
	public void F_FinishShowAnimation() {

	}

	/**
	 * May be called from the network thread, so the actors are built inside a posted runnable on
	 * the render thread.
	 */
	public void F_ShowMoreApp(final Array<AppData> apps) {
		try {
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					if (loadingSpin != null) {
						loadingSpin.remove();
					}
					if (lError != null) {
						lError.remove();
					}
					// A null or empty list is treated the same as a failed load.
					if (apps != null && apps.size > 0) {
						// The array is sized to the list so that each item index matches its app
						// index.
						moreapp_item = new MoreAppItem[apps.size];
						if (isPortrait) {
							for (int i = 0; i < apps.size; i++) {
								AppData app1= null;
								try {
									app1 = apps.get(i);
								} catch (Exception e) {}
								F_AddItem(table, app1, i,
										table.getWidth(), 120);

								table.row();
							}
						} else {
							// Landscape pairs the apps: with 5 apps the rows are (0,1), (2,3) and
							// (4), and the i+1 check leaves the last row with one item.
							for (int i = 0; i < apps.size; i = i + 2) {
								AppData app1= null;
								try {
									app1 = apps.get(i);
								} catch (Exception e) {}
								F_AddItem(table, app1, i,
										table.getWidth() / 2, 120);
								if(i+1<apps.size){
									AppData app2= null;
									try {
										app2 = apps.get(i+1);
									} catch (Exception e) {}
									F_AddItem(table, app2, i+1,
											table.getWidth() / 2, 120);
								}
								table.row();
							}
						}
						// The logo chain starts only after every item exists, since each step
						// reads moreapp_item by index.
						F_DownloadLogo(0);
					} else {
						F_LoadFail();
					}
				}
			});
		} catch (Exception e) {
			F_LoadFail();
		}
	}

	/**
	 * Stores the item at its app index and adds it to the table's current row; the caller ends
	 * each row with row().
	 */
	public void F_AddItem(Table mTable, AppData appData, int index,
			float width, float height) {
		MoreAppItem moreAppItem = new MoreAppItem(appData, ls40, width, height,
				mGame);
		moreapp_item[index] = moreAppItem;
		mTable.add(moreAppItem);
	}

	/**
	 * The chain stops when the screen is no longer MoreApp or when the index is past the end; an
	 * item with no logo link is skipped.
	 */
	public void F_DownloadLogo(final int index) {
		// The chain continues only while the index is in range and this screen is still current;
		// an item with no link takes the else branch below.
		if (moreapp_item!=null && moreapp_item.length>index
				&&mGame.mCurrentScreen == ScreenType.MoreApp
				&& moreapp_item[index] != null
				&& moreapp_item[index].appData != null
				&& moreapp_item[index].appData.logolink != null
				&& !moreapp_item[index].appData.logolink.equals("")) {
			new ThreadDownloadImage(moreapp_item[index].appData.logolink, mGame) {
				@Override
				public void F_DownloadFinish(Texture tr_image, String link) {
					try {
						// After a screen change a texture that arrives late is disposed at once.
						if (mGame.mCurrentScreen == ScreenType.MoreApp
								&& aTextureTemp != null) {
							if (tr_image != null && aTextureTemp != null) {
								aTextureTemp.add(tr_image);
							}
							if (moreapp_item!=null && moreapp_item.length>index
									&& moreapp_item[index] != null) {
								// A failed download passes null and leaves the item without a
								// logo.
								if (tr_image != null) {
									moreapp_item[index].F_SetLogo(new TextureRegion(
											tr_image));
								}
								// The next download starts only from this callback, so logos load
								// one at a time in list order.
								if(index<moreapp_item.length-1){
									F_DownloadLogo(index+1);
								}
							}
						} else if (tr_image != null) {
							tr_image.dispose();
						}
					} catch (Exception e) {
					}
				}
			}.start();
		} else if (moreapp_item!=null && moreapp_item.length>index
				&&mGame.mCurrentScreen == ScreenType.MoreApp) {
			// Skipped items recurse straight away: if items 0 and 1 have no link and item 2 has
			// one, the calls run 0, 1, 2 and item 2 starts a download.
			F_DownloadLogo(index+1);
		}
	}

	/**
	 * The listener runs off the render thread; a non-200 status, a parse error, an empty list, a
	 * failure or a cancel each end in F_LoadFail.
	 */
	public void F_GetMoreApp() {
		try {
			Net.HttpResponseListener httpResponseListener = new Net.HttpResponseListener() {
				public void handleHttpResponse(Net.HttpResponse httpResponse) {
					if (httpResponse.getStatus().getStatusCode() == HttpStatus.SC_OK) {
						try {
							String resultText = httpResponse.getResultAsString();
							try {
								MoreAppData moreAppData = new Json().fromJson(
										MoreAppData.class, resultText);
								if (moreAppData != null
										&& moreAppData.apps != null
										&& moreAppData.apps.size > 0) {
									F_ShowMoreApp(moreAppData.apps);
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

				public void failed(Throwable t) {
					F_LoadFail();
				}

				public void cancelled() {
					F_LoadFail();
				}
			};
			// This default stays in place for any OS type that none of the checks below match.
			String linkmoreapp = "http://moreapps.example/moreapp?os=android&id=com.example.app";
			if (mGame.mOSType == MyOSType.ANDROID) {
				linkmoreapp = "http://moreapps.example/moreapp?os=android&id=com.example.app";
			}
			if (mGame.mOSType == MyOSType.IOS) {
				linkmoreapp = "http://moreapps.example/moreapp?os=ios";
			}
			if (mGame.mOSType == MyOSType.WINDOWSPHONE) {
				linkmoreapp = "http://moreapps.example/moreapp?os=windowsphone";
			}
			if (mGame.mOSType == MyOSType.HTML) {
				linkmoreapp = "http://moreapps.example/moreapp?os=android";
			}
			Net.HttpRequest mHttpRequest = new Net.HttpRequest(Net.HttpMethods.GET);
			mHttpRequest.setHeader("Content-Type",
					"application/json;charset='UTF-8'");
			mHttpRequest.setUrl(linkmoreapp);
			Gdx.net.sendHttpRequest(mHttpRequest, httpResponseListener);
		} catch (Exception ex) {
			F_LoadFail();
		}
	}

	/**
	 * Can run more than once; the button and label are created on the first call only, and later
	 * calls re-add them, which for an actor already in groupBody just moves it.
	 */
	public void F_LoadFail() {
		try {
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					if (mbTryAgain == null) {
						mbTryAgain = new MyButton("Try Again", ls40,
								Color.WHITE, trTryAgain, Color.GOLD) {
							@Override
							public void ClickListenner(MyButton myButton) {
								// Retrying restores the loading state: the button and label are
								// removed, the spinner is put back, and the request is sent again.
								myButton.remove();
								if (lError != null) {
									lError.remove();
								}
								if (groupBody != null) {
									if (loadingSpin != null) {
										groupBody.addActor(loadingSpin);
									}
								}
								F_GetMoreApp();
							}
						};
						// The button must be placed before the label, because the label's y is
						// measured from the button.
						mbTryAgain.setPositionCenter(groupBody.getWidth() / 2,
								groupBody.getHeight() / 2);
					}

					if (lError == null) {
						lError = new Label("Can't connect to server!", ls40);
						if (mbTryAgain != null) {
							// Centres the label horizontally and places it 20 units above the top
							// of the button.
							lError.setPosition(
									groupBody.getWidth() / 2
									- lError.getWidth() / 2,
									mbTryAgain.getY()
									+ mbTryAgain.getHeight()
									+ 20);
						}
					}

					if (loadingSpin != null) {
						loadingSpin.remove();
					}

					if (groupBody != null) {
						if (mbTryAgain != null) {
							groupBody.addActor(mbTryAgain);
						}
						if (lError != null) {
							groupBody.addActor(lError);
						}
					}
				}
			});
		} catch (Exception e) {

		}
	}

	/**
	 * Disposes the collected logo textures; setting the list to null makes any download that
	 * finishes later dispose its own texture.
	 */
	@Override
	public void F_DisposeScreen() {
		if (aTextureTemp != null && aTextureTemp.size > 0) {
			for (Texture t : aTextureTemp) {
				if (t != null) {
					t.dispose();
				}
			}
			aTextureTemp.clear();
		}
		aTextureTemp = null;
	}

}
