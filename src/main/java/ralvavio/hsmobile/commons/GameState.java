package ralvavio.hsmobile.commons;

/**
 * Type of MyGame.mGameState; no game reads or sets a state yet.
 */
public enum GameState {
}
