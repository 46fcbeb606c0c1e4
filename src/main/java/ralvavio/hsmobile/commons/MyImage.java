/*
 * Adds helpers that work from the centre. Each centre is worked out from the current position and
 * size, so resize the image before calling setPositionCenter or setOriginCenter.
 */
package ralvavio.hsmobile.commons;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * An Image sized to what it draws, placed and turned about its centre.
 */
public class MyImage extends Image {
	public MyImage(Texture texture) {
		super(texture);
	}

	public MyImage(TextureRegion region) {
		super(region);
	}

	public MyImage(Drawable drawable) {
		super(drawable);
	}

	public void setPositionCenter(float cx, float cy) {
		// A 100x40 image with setPositionCenter(320, 480) gets its corner at (270, 460).
		setPosition(cx - getWidth() / 2, cy - getHeight() / 2);
	}

	public void setOriginCenter() {
		setOrigin(getWidth() / 2, getHeight() / 2);
	}

	public float getCenterX() {
		return getX() + getWidth() / 2;
	}

	public float getCenterY() {
		return getY() + getHeight() / 2;
	}
}
