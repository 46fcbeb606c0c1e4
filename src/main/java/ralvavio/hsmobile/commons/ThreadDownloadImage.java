/*
 * Fetches an image from a URL, turns it into a Texture with linear filtering and reports it
 * through F_DownloadFinish, which callers override; null means failure. On HTML the pixmap comes
 * from mGame.mLeaderboard's loader. On other platforms a libGDX GET request is sent, and a 200
 * body is decoded on the render thread through postRunnable. A 301 or 302 response replaces url
 * with the Location header and requests again. start calls f_download directly, and the request
 * itself is asynchronous.
 */
package ralvavio.hsmobile.commons;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.net.HttpStatus;

public class ThreadDownloadImage {
	public String url = "";
	/**
	 * Keeps the first address, which the non-HTML path reports even after redirects have changed
	 * url.
	 */
	public String oldurl = "";
	MyGame mGame;
	int numBytes;
	byte[] bytes;

	public ThreadDownloadImage(String url, MyGame mGame) {
		this.mGame = mGame;
		this.url = url;
		this.oldurl = url;
	}

	public void start() {
		try {
			f_download();
		} catch (Exception e) {
			e.printStackTrace();
			bytes = null;
			numBytes = 0;
			F_DownloadFinish(null, oldurl);
		}
	}

	/**
	 * Does nothing by default; it receives either the texture, which the receiver then owns, or
	 * null on any failure.
	 */
	public void F_DownloadFinish(Texture tr_image, String link) {

	}

	public void f_download() {
		if (mGame.mOSType == MyOSType.HTML) {
			try {
				if (mGame.mLeaderboard != null) {
					mGame.mLeaderboard.getImageFromUrlForGWT(url,
							new LoadImageListenner() {
								@Override
								public void onLoading(double amount) {
								}

								@Override
								public void onLoaded(Pixmap pixmap) {
									if (pixmap != null) {
										Texture t = new Texture(pixmap);
										t.setFilter(
												Texture.TextureFilter.Linear,
												Texture.TextureFilter.Linear);
										pixmap.dispose();
										F_DownloadFinish(t, ThreadDownloadImage.this.url);
									} else {
										F_DownloadFinish(null, ThreadDownloadImage.this.url);
									}
								}
							});
				} else {
					F_DownloadFinish(null, url);
				}
			} catch (Exception e) {
				F_DownloadFinish(null, url);
			}
		} else {
			Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);
			httpRequest.setUrl(url);
			httpRequest.setContent(null);
			Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
				public void handleHttpResponse(final Net.HttpResponse httpResponse) {
					try {
						if (httpResponse.getStatus().getStatusCode() == HttpStatus.SC_OK) {
							// Kept in a field so that the posted runnable can read it.
							bytes = httpResponse.getResult();
							if (bytes != null && bytes.length > 0) {
								Gdx.app.postRunnable(new Runnable() {
									@Override
									public void run() {
										Pixmap pixmap;
										try {
											pixmap = new Pixmap(bytes, 0,
													bytes.length);
										} catch (Exception e) {
											// not an image
											bytes = null;
											F_DownloadFinish(null, oldurl);
											return;
										}
										Texture t = new Texture(pixmap);
										t.setFilter(Texture.TextureFilter.Linear,
												Texture.TextureFilter.Linear);
										pixmap.dispose();
										bytes = null;
										numBytes = 0;
										F_DownloadFinish(t, oldurl);
									}
								});
							} else {
								F_DownloadFinish(null, oldurl);
							}
						} else if (httpResponse.getStatus().getStatusCode() == HttpStatus.SC_MOVED_TEMPORARILY
								|| httpResponse.getStatus().getStatusCode() == HttpStatus.SC_MOVED_PERMANENTLY) {
							// follow the redirect
							url = httpResponse.getHeader("Location");
							// Each redirect repeats the whole request, using the new url.
							f_download();
						} else {
							F_DownloadFinish(null, oldurl);
						}
					} catch (Exception e) {
						F_DownloadFinish(null, oldurl);
					}
				}

				public void failed(Throwable t) {
					F_DownloadFinish(null, oldurl);
				}

				public void cancelled() {
					F_DownloadFinish(null, oldurl);
				}
			});
		}
	}
}
