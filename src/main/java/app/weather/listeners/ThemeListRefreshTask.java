/*
 * Reloads the fragment's theme list. If a pull-to-refresh is under way, it ends the refresh and
 * shows a short toast near the top of the screen.
 */
package app.weather.listeners;

import android.view.Gravity;
import android.widget.Toast;

import app.theme.R;

class ThemeListRefreshTask implements Runnable {

    final BaseThemeFragment owner;

    ThemeListRefreshTask(BaseThemeFragment owner) {
        this.owner = owner;
    }

    public void run() {
        owner.reloadThemeList();
        if (owner.refreshLayout.isPullRefreshing()) {
            owner.refreshLayout.setRefreshing(false);
            // The toast is skipped when the activity is gone or finishing.
            if (owner.activity != null && !owner.activity.isFinishing()) {
                Toast toast = Toast.makeText(owner.activity, owner.loadString(R.string.loading_new_theme_list), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP, 0, 250);
                toast.show();
            }
        }
    }
}
