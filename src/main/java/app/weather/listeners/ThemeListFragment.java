/*
 * Shows themes in a list and applies one when it is tapped. initAdapter builds the adapter only
 * once themes have loaded, starting from the first page. A tap clears the item's new flag,
 * launches an apply intent built from the theme's package and the app name, and records the click.
 */
package app.weather.listeners;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import app.theme.R;
import app.theme.fragment.ThemeObj;

public class ThemeListFragment extends BaseThemeFragment {

    private static final String LOG_TAG = ThemeListFragment.class
            .getSimpleName();

    @Override
    public void attachActivity(Activity context) {
        super.attachActivity(context);
    }

    @Override
    protected void initAdapter() {
        if (themes != null) {
            Log.d(LOG_TAG, "initAdapter:");
            currentPage = 0;
            adapter = new ThemeListAdapter(activity, themes, 3, itemListener);
        }
    }

    @Override
    public void onThemeItemClick(View view, ThemeObj.ThemeData model) {
        // a flag of 1 marks a theme as new
        if (model.getNewFlag() == 1) {
            model.cancelFlag();
            adapter.notifyDataSetChanged();
        }
        String themePackage = model.packageName;
        Log.d(LOG_TAG, "app_name:" + activity.getString(R.string.app_name));
        Intent i = ThemeIntents.buildApplyIntent(themePackage,
                activity.getString(R.string.app_name));
        try {
            launchIntent(i);
        } catch (Exception e) {
            // launch failures are ignored
        }
        // This runs whether or not the launch threw, because the catch above swallows the
        // exception.
        ThemeClickTracker.getInstance(hostActivity()).onThemeClicked();
    }
}
