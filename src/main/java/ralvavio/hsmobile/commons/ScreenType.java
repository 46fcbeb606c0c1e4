/*
 * Names each screen kind; mScreenType is set from it and compared with mGame.mCurrentScreen.
 */
package ralvavio.hsmobile.commons;

public enum ScreenType {
	Splash,
	Menu,
	Level,
	Choose,
	Play,
	GameOver,
	GameWin,
	GamePause,
	Help,
	MoreApp,
	About,
	Ranking
}
