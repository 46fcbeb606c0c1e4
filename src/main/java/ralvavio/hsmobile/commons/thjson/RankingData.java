/*
 * Holds UserData entries in a libGDX Array, which is null until something assigns it.
 */
package ralvavio.hsmobile.commons.thjson;

import com.badlogic.gdx.utils.Array;

public class RankingData {
	public Array<UserData> ranking;
}
