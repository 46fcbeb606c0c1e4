/*
 * Wraps a libGDX Array of AppData entries; the array stays null until assigned.
 */
package ralvavio.hsmobile.commons.thjson;

import com.badlogic.gdx.utils.Array;

public class MoreAppData {
	public Array<AppData> apps;
}
