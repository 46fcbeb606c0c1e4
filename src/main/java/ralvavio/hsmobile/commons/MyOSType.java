package ralvavio.hsmobile.commons;

/**
 * The platform a game build runs on; screens pick store links and features from it.
 */
public enum MyOSType {
	/**
	 * On ANDROID, ranking goes to the bridge's leaderboard; other types prompt for a name first.
	 */
	ANDROID,
	IOS,
	HTML,
	WINDOWSPHONE
}
