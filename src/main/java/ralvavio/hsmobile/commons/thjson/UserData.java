/*
 * Pairs a name with an int score; score defaults to zero, name to null.
 */
package ralvavio.hsmobile.commons.thjson;

public class UserData {
	public String name;
	public int score;
}
