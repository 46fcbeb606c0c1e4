/*
 * Abstract tappable group made of an image with optional centered text. Subclasses supply
 * ClickListenner, which every constructor wires to a click on the image and which receives this
 * button. Two constructors use a MyImageButton built from a normal and a touched texture, while
 * the two taking a Color tint a MyImage with that color while pressed. Every variant takes its
 * size from the texture region, so a 200x80 region gives a 200x80 button.
 */
package ralvavio.hsmobile.commons;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

public abstract class MyButton extends Group {
	Label label;
	/**
	 * touchcolor and mi are set only by the two constructors that take a touch Color, and stay
	 * null otherwise.
	 */
	Color touchcolor;
	MyImage mi;
	public MyButton(String text,BitmapFont bf,Color textcolor,TextureRegion tr,TextureRegion trtouch) {
		setSize(tr.getRegionWidth(), tr.getRegionHeight());
		setTransform(true);
		MyImageButton myImageButton=new MyImageButton(tr, trtouch);
		myImageButton.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				ClickListenner(MyButton.this);
			}
		});
		addActor(myImageButton);
		
		Label.LabelStyle ls=new Label.LabelStyle(bf,textcolor );
		label=new Label(text, ls);
		label.setSize(getWidth(), getHeight());
		label.setAlignment(Align.center);
		// The label covers the whole button, so it is made untouchable: touches fall through to
		// the image underneath and still count as clicks, while the label, added later, is drawn
		// on top.
		label.setTouchable(Touchable.disabled);
		addActor(label);
	}
	public MyButton(String text,Label.LabelStyle ls,Color color,TextureRegion tr,TextureRegion trtouch) {
		setSize(tr.getRegionWidth(), tr.getRegionHeight());
		setTransform(true);
		MyImageButton myImageButton=new MyImageButton(tr, trtouch);
		myImageButton.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				ClickListenner(MyButton.this);
			}
		});
		addActor(myImageButton);
		
		label=new Label(text, ls);
		// Here the text color is an actor tint, multiplied with the style's font color rather than
		// replacing it.
		label.setColor(color);
		label.setSize(getWidth(), getHeight());
		label.setAlignment(Align.center);
		label.setTouchable(Touchable.disabled);
		addActor(label);
	}
	public MyButton(String text,Label.LabelStyle ls,Color textcolor,TextureRegion tr,Color touchcolor) {
		setSize(tr.getRegionWidth(), tr.getRegionHeight());
		setTransform(true);
		this.touchcolor=touchcolor;
		mi=new MyImage(tr);
		mi.addListener(new ClickListener()
		{
			// ClickListener reports clicked only when the release happens over the image.
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				ClickListenner(MyButton.this);
			}
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// Pressing tints the image with touchcolor, and any release, over the image or
				// not, restores opaque white, which also drops any tint set on mi elsewhere.
				if(mi!=null){
					mi.setColor(MyButton.this.touchcolor);
				}
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				super.touchUp(event, x, y, pointer, button);
				if(mi!=null){
					mi.setColor(1f, 1f, 1f, 1f);
				}
			}
		});
		addActor(mi);
		
		label=new Label(text, ls);
		label.setSize(getWidth(), getHeight());
		label.setAlignment(Align.center);
		label.setTouchable(Touchable.disabled);
		label.setColor(textcolor);
		addActor(label);
	}
	/**
	 * Image-only variant with the same press tint as the constructor above.
	 */
	public MyButton(TextureRegion tr,Color touchcolor) {
		setSize(tr.getRegionWidth(), tr.getRegionHeight());
		setTransform(true);
		this.touchcolor=touchcolor;
		mi=new MyImage(tr);
		mi.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				ClickListenner(MyButton.this);
			}
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if(mi!=null){
					mi.setColor(MyButton.this.touchcolor);
				}
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				super.touchUp(event, x, y, pointer, button);
				if(mi!=null){
					mi.setColor(1f, 1f, 1f, 1f);
				}
			}
		});
		addActor(mi);
	}
	public abstract void ClickListenner(MyButton mb);
	
	public void setText(String str){
		// label is null only for the image-only constructor, where the call does nothing.
		if(label!=null){
			label.setText(str);
		}
	}
	
	/**
	 * Both helpers use the current size, so call them after any resize: centering a 200x80 button
	 * at (400,240) puts its corner at (300,200).
	 */
	public void setPositionCenter(float cx,float cy){
		setPosition(cx-getWidth()/2, cy-getHeight()/2);
	}
	public void setOriginCenter(){
		setOrigin(getWidth()/2, getHeight()/2);
	}
}
