/*
 * Unit conversion factors plus collision category bits and masks; the factors are inverses, so 250
 * world units become 2.5 box units.
 */
package ralvavio.hsmobile.commons;

public class MyConstant {
	public final static float WORLD_TO_BOX=0.01f;
	public final static float BOX_TO_WORLD=100f;
	
	public final static short CATEGORY_PLAYER = 0x0001;
	public final static short CATEGORY_SCENERY = 0x0002;
	public final static short CATEGORY_TARGET = 0x0004;
	
	/**
	 * MASK_PLAYER is 0x0006, matching both scenery and targets.
	 */
	public final static short MASK_PLAYER = CATEGORY_SCENERY | CATEGORY_TARGET;
	public final static short MASK_SCENERY = CATEGORY_PLAYER;
	public final static short MASK_TARGET = CATEGORY_PLAYER;
}
