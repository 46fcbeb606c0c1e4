package ralvavio.hsmobile.commons;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * An image button that shows the down region while pressed, and the checked region, when given,
 * while checked. Each click toggles the checked state.
 */
public class MyImageButton extends ImageButton {
	public MyImageButton(TextureRegion up, TextureRegion down) {
		this(up, down, null);
	}

	public MyImageButton(TextureRegion up, TextureRegion down, TextureRegion checked) {
		// With no checked drawable, a checked button looks the same as an unchecked one.
		super(new TextureRegionDrawable(up), new TextureRegionDrawable(down),
				checked == null ? null : new TextureRegionDrawable(checked));
		// The button takes its preferred size from the drawables. setPositionCenter and
		// setOriginCenter rely on that size.
		setSize(getPrefWidth(), getPrefHeight());
	}

	/**
	 * Example: width 80 and cx 40 give x 0.
	 */
	public void setPositionCenter(float cx, float cy) {
		setPosition(cx - getWidth() / 2, cy - getHeight() / 2);
	}

	public void setOriginCenter() {
		setOrigin(getWidth() / 2, getHeight() / 2);
	}
}
