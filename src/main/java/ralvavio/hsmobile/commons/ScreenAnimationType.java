package ralvavio.hsmobile.commons;

/**
 * How MyScreen brings a screen's group in on show and takes it out on hide.
 */
public enum ScreenAnimationType {
	/**
	 * Code that stores or compares ordinals depends on this order.
	 */
	Normal,
	LeftToRight,
	RightToLeft,
	TopToBottom,
	BottomToTop,
	FadeIn
}
