/*
 * An abstract fragment that shows the themes from ThemeObj.load in a ListView inside a
 * PullRefreshLayout. onCreateView inflates the layout, hooks a ThemeListRefreshTask to
 * pull-to-refresh and calls reloadThemeList. reloadThemeList loads the themes, has the subclass's
 * initAdapter set adapter, and puts that adapter on the list. itemListener expects each clicked
 * view's tag to be its ThemeData and passes it to onThemeItemClick. The package-private fields and
 * helpers are used by the listener classes in this package.
 */
package app.weather.listeners;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.json.JSONException;

import java.io.IOException;
import java.util.List;

import app.theme.R;
import app.theme.fragment.ThemeObj;

/**
 * A page listing the themes of assets/themes.json; subclasses build the adapter and handle a
 * click on a theme. Pulling the list down reloads it.
 */
public abstract class BaseThemeFragment extends Fragment {
    private static final String LOG_TAG = BaseThemeFragment.class.getSimpleName();

    Activity activity;
    List<ThemeObj.ThemeData> themes;
    int currentPage;
    ThemeListAdapter adapter;
    final View.OnClickListener itemListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onThemeItemClick(view, (ThemeObj.ThemeData) view.getTag());
        }
    };
    PullRefreshLayout refreshLayout;
    private ListView listView;

    /**
     * Reflection needs an accessible no-argument constructor, and its failure is rethrown as
     * IllegalArgumentException. postid is kept in the arguments bundle, which survives fragment
     * recreation.
     */
    public static BaseThemeFragment newInstance(Class<? extends BaseThemeFragment> fragmentClass, int postid) {
        try {
            BaseThemeFragment fragment = fragmentClass.newInstance();
            Bundle args = new Bundle();
            args.putInt("postid", postid);
            fragment.setArguments(args);
            return fragment;
        } catch (java.lang.InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored at attach time, before onCreateView, because reloadThemeList reads the asset
        // through this activity.
        attachActivity(activity);
    }

    public void attachActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        refreshLayout = (PullRefreshLayout) inflater.inflate(R.layout.theme_list, container, false);
        listView = refreshLayout.findViewById(R.id.theme_list);
        refreshLayout.setOnRefreshListener(new ThemeListRefreshTask(this));
        // reloadThemeList uses listView, so it runs after findViewById.
        reloadThemeList();
        return refreshLayout;
    }

    /**
     * Must assign adapter; reloadThemeList passes it to setAdapter right after this call.
     */
    protected abstract void initAdapter();

    public abstract void onThemeItemClick(View view, ThemeObj.ThemeData model);

    void launchIntent(Intent intent) {
        startActivity(intent);
    }

    Activity hostActivity() {
        return getActivity();
    }

    void reloadThemeList() {
        try {
            // On a read or parse error, themes keeps its previous value (null on the first load),
            // and initAdapter still runs.
            themes = ThemeObj.load(activity);
        } catch (IOException | JSONException e) {
            Log.e(LOG_TAG, "themes.json", e);
        }
        initAdapter();
        listView.setAdapter(adapter);
    }

    String loadString(int resId) {
        return activity.getString(resId);
    }
}
