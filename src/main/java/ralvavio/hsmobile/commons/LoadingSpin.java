/*
 * Draws a 108x108 loading indicator made of a background image, twelve dot images placed around a
 * circle, and an optional percentage label in the centre. f_init must be called once after
 * construction to create these actors; until then act does nothing. act then steps through the
 * dots on a 0.1 s timer, and updateprogress changes the label text.
 */
package ralvavio.hsmobile.commons;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

public class LoadingSpin extends Group  {
	Array<MyImage> ai;
	int index = 0;
	boolean isshow = true;
	TextureRegion trbg,trnode;
	Label.LabelStyle ls;
	Label ltext;
	public LoadingSpin(TextureRegion trbg,TextureRegion trnode,Label.LabelStyle ls) {
		super();
		this.trbg = trbg;
		this.trnode = trnode;
		this.ls = ls;
		setSize(108, 108);
		this.setOrigin(getWidth()/2, getHeight()/2);
		setTransform(true);
	}
	public void f_init()
	{
		MyImage mibg = new MyImage(trbg);
		mibg.setSize(108, 108);
		addActor(mibg);
		ai = new Array<MyImage>();
		
		
		MyImage mi1 = new MyImage(trnode);
		// Dot centres lie about 43 to 44 units from (54, 54), one every 30 degrees, starting at
		// the top and going clockwise.
		mi1.setPositionCenter(54, 98);
		ai.add(mi1);
		
		MyImage mi2 = new MyImage(trnode);
		mi2.setPositionCenter(76, 92);
		ai.add(mi2);
		
		MyImage mi3 = new MyImage(trnode);
		mi3.setPositionCenter(91, 76);
		ai.add(mi3);
		
		MyImage mi4 = new MyImage(trnode);
		mi4.setPositionCenter(97, 54);
		ai.add(mi4);
		
		MyImage mi5 = new MyImage(trnode);
		mi5.setPositionCenter(91, 32);
		ai.add(mi5);
		
		MyImage mi6 = new MyImage(trnode);
		mi6.setPositionCenter(76, 17);
		ai.add(mi6);
		
		MyImage mi7 = new MyImage(trnode);
		mi7.setPositionCenter(54, 11);
		ai.add(mi7);
		
		MyImage mi8 = new MyImage(trnode);
		mi8.setPositionCenter(32, 17);
		ai.add(mi8);
		
		MyImage mi9 = new MyImage(trnode);
		mi9.setPositionCenter(16, 32);
		ai.add(mi9);
		
		MyImage mi10 = new MyImage(trnode);
		mi10.setPositionCenter(10, 54);
		ai.add(mi10);
		
		MyImage mi11 = new MyImage(trnode);
		mi11.setPositionCenter(16, 76);
		ai.add(mi11);
		
		MyImage mi12 = new MyImage(trnode);
		mi12.setPositionCenter(32, 92);
		ai.add(mi12);
		for(int i =0;i<ai.size;i++)
		{
			MyImage mi = ai.get(i);
			mi.setVisible(true);
			addActor(mi);
		}
		
		// Without a label style no label is created, and updateprogress then does nothing.
		if(ls!=null)
		{
			ltext = new Label("0%", ls);
			ltext.setSize(getWidth(), getHeight());
			ltext.setAlignment(Align.center);
			addActor(ltext);
		}
		
	}
	
	float timedelay = 0.1f;
	// Hides the nodes one by one, then shows them again in the same order
	@Override
	public void act(float delta) {
		super.act(delta);
		try{
			if(ai!=null&&ai.size>0)
			{
				
				// The timer resets to 0.1 instead of carrying the overshoot, so a long frame still
				// changes only one dot; a full hide pass plus show pass takes 24 steps, about 2.4
				// s.
				timedelay-=delta;
				if(timedelay<=0)
				{
					timedelay = 0.1f;
					if(isshow)
					{
						ai.get(index).setVisible(false);
					}else
					{
						ai.get(index).setVisible(true);
					}
					
					// After the twelfth dot (index 11) the index wraps to 0 and the mode flips
					// between hiding and showing.
					if(index+1>=ai.size)
					{
						index = 0;
						isshow = !isshow;
					}else
					{
						index++;
					}
				}
			}
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
	}
	/**
	 * Uses the unscaled 108x108 size, so the given point becomes the indicator's centre.
	 */
	public void setPosistionCenter(float cx,float cy)
	{
		setPosition(cx-getWidth()/2,cy - getHeight()/2 );
	}
	
	/**
	 * Shows 45 as "45%"; the value is not clamped to 0..100.
	 */
	public void updateprogress(int progress)
	{
		if(ltext!=null)
		{
			ltext.setText(String.valueOf(progress)+"%");
		}
	}
}
