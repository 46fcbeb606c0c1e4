/*
 * Keeps the game and the package name given at construction and passes the name to the bridge's
 * store opener on each click. Nothing happens while the game or its bridge is null.
 */
package ralvavio.hsmobile.commons;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Opens one app's store page through the game's Leaderboard bridge when clicked.
 */
public class AppClickListenner extends ClickListener {
	MyGame mGame;
	String packagename;

	public AppClickListenner(MyGame mGame, String packagename) {
		this.mGame = mGame;
		this.packagename = packagename;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		super.clicked(event, x, y);
		if (mGame != null && mGame.mLeaderboard != null) {
			mGame.mLeaderboard.F_OpenMoreAppStore(packagename);
		}
	}
}
