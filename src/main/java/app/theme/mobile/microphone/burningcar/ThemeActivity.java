/*
 * Launcher activity whose two tab buttons swap the fragment in theme_container: 101 for the theme
 * list and 102 for the post page, both built by PostFragmentFactory. The themes page is added only
 * on a fresh start. After recreation, the fragment manager restores whichever page was showing.
 */
package app.theme.mobile.microphone.burningcar;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import app.weather.listeners.PostFragmentFactory;

/**
 * The launcher screen: the theme list (101) and the post page (102), one at a time under two
 * buttons.
 */
public class ThemeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_activity);
        findViewById(R.id.tab_themes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPage(101);
            }
        });
        findViewById(R.id.tab_posts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPage(102);
            }
        });
        if (savedInstanceState == null) {
            showPage(101);
        }
    }

    /**
     * replace removes whatever page is in the container, so only one page is shown at a time.
     * Nothing goes on the back stack, so Back leaves the activity instead of returning to the
     * previous tab.
     */
    private void showPage(int postid) {
        getFragmentManager().beginTransaction()
                .replace(R.id.theme_container, PostFragmentFactory.createFragment(postid))
                .commit();
    }
}
