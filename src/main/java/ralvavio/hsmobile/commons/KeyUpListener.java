package ralvavio.hsmobile.commons;

/**
 * Receives every key released on the game's stage; MyGame forwards the key code.
 */
public interface KeyUpListener {
	/**
	 * Back presses reach screens this way; the menu toggles its exit dialog on KEYCODE_BACK.
	 */
	public void onKeyUp(int keyCode);
}
