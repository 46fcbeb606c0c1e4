/*
 * Builds a framed box as a group: four copies of one corner texture mirrored into the four
 * corners, four copies of one edge texture stretched between them (the two sides rotated upright),
 * and a background filling the inside. The corners are placed first because every edge length and
 * the background rectangle are measured from their positions.
 */
package ralvavio.hsmobile.commons;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;

public class MyBox extends Group {
	public MyImage mibg;
	public MyBox(TextureRegion trborder1,TextureRegion trborder2,TextureRegion trbg,float width,float height) {
		setSize(width, height);
		setTransform(true);
		MyImage miborder1=new MyImage(trborder1);
		MyImage miborder3=new MyImage(trborder1);
		MyImage miborder5=new MyImage(trborder1);
		MyImage miborder7=new MyImage(trborder1);
		
		MyImage miborder2=new MyImage(trborder2);
		MyImage miborder4=new MyImage(trborder2);
		MyImage miborder6=new MyImage(trborder2);
		MyImage miborder8=new MyImage(trborder2);
		
		miborder1.setOriginCenter();
		miborder3.setOriginCenter();
		miborder5.setOriginCenter();
		miborder6.setOriginCenter();
		miborder7.setOriginCenter();
		
		// Each corner flips about its centered origin, so mirroring turns the texture without
		// moving it: 3 mirrors horizontally, 5 both ways and 7 vertically.
		miborder3.setScaleX(-1);
		miborder5.setScale(-1);
		miborder7.setScaleY(-1);
		
		// The corner width is used as the inset on both axes.
		float borderwidth=miborder1.getWidth();
		
		miborder1.setPositionCenter(borderwidth/2, getHeight()-borderwidth/2);
		miborder3.setPositionCenter(getWidth()-borderwidth/2, miborder1.getCenterY());
		miborder5.setPositionCenter(miborder3.getCenterX(),borderwidth/2);
		miborder7.setPositionCenter(miborder1.getCenterX(),miborder5.getCenterY());
		
		// The top edge spans the gap between the top corners: a 300-wide box with 20-wide corners
		// gives 280-0-20=260, starting at x=20.
		miborder2.setWidth(miborder3.getX()-miborder1.getX()-miborder1.getWidth());
		miborder2.setOriginCenter();
		miborder2.setPosition(miborder1.getX()+miborder1.getWidth(), miborder1.getY());
		
		miborder6.setWidth(miborder2.getWidth());
		miborder6.setPosition(miborder2.getX(), miborder7.getY());
		
		// The side strips are drawn rotated, so their width becomes their on-screen height: a
		// 200-tall box with 20-pixel corners gives 180-0-20=160. The origin is centered after
		// resizing so the strip turns about its middle, and centering it at the midpoint of the
		// corner centers (10 and 190, so 100) keeps it between them.
		miborder4.setRotation(90);
		miborder4.setWidth(miborder3.getY()-miborder5.getY()-miborder5.getHeight());
		miborder4.setOriginCenter();
		miborder4.setPositionCenter(miborder3.getCenterX(), miborder5.getCenterY()+(miborder3.getCenterY()-miborder5.getCenterY())/2 );

		miborder8.setRotation(90);
		miborder8.setWidth(miborder4.getWidth());
		miborder8.setOriginCenter();
		miborder8.setPositionCenter(miborder1.getCenterX(), miborder4.getCenterY() );
		
		// Only the background is kept in a field, so it stays reachable after construction.
		mibg=new MyImage(trbg);
		mibg.setSize(miborder2.getWidth(), miborder8.getWidth());
		mibg.setPosition(miborder1.getX()+miborder1.getWidth(), miborder7.getY()+miborder7.getHeight());
		
		
		// The order of addActor is the draw order: background at the back, then edges, then
		// corners over the edge ends.
		addActor(mibg);
		
		addActor(miborder2);
		addActor(miborder4);
		addActor(miborder6);
		addActor(miborder8);
		
		addActor(miborder1);
		addActor(miborder3);
		addActor(miborder5);
		addActor(miborder7);
		
	}

}
