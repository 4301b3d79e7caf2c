/*
 * Maps a post id to a theme fragment. The id 101 gives a theme list fragment, 102 gives a theme
 * post fragment, and any other id throws IllegalArgumentException.
 */
package app.weather.listeners;

public class PostFragmentFactory {

	private static final String LOG_TAG = PostFragmentFactory.class
			.getSimpleName();

	public static BaseThemeFragment createFragment(int postid) {
		BaseThemeFragment fragment;
		switch (postid) {
		case 101:
			fragment = BaseThemeFragment.newInstance(
					ThemeListFragment.class, postid);
			break;
		case 102:
			fragment = BaseThemeFragment.newInstance(
					ThemePostFragment.class, postid);
			break;
		default:
			throw new IllegalArgumentException("wrong postid:" + postid);
		}
		return fragment;
	}
}
