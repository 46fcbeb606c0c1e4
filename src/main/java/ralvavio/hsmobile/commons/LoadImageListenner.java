package ralvavio.hsmobile.commons;

import com.badlogic.gdx.graphics.Pixmap;

/**
 * Progress and result of an image that the Leaderboard bridge loads from a URL.
 */
public interface LoadImageListenner {
	public void onLoading(double amount);

	/**
	 * Whoever keeps the Pixmap must dispose it, because it holds native memory.
	 */
	public void onLoaded(Pixmap pixmap);
}
