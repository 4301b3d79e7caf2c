package app.weather.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.theme.fragment.ThemeObj;

/**
 * The post page: the same themes, one to a row; a click opens the theme's store page.
 */
public class ThemePostFragment extends BaseThemeFragment {

    @Override
    protected void initAdapter() {
        if (themes != null) {
            currentPage = 0;
            adapter = new ThemeListAdapter(activity, themes, 1, itemListener);
        }
    }

    @Override
    public void onThemeItemClick(View view, ThemeObj.ThemeData model) {
        try {
            launchIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + model.packageName)));
        } catch (Exception e) {
            // no store app: nothing to open
        }
    }
}
