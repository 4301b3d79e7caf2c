/*
 * Reads assets/themes.json into a list of ThemeData entries, one per element of the "themes" array
 * and in file order. load pulls the whole asset into memory, decodes it as UTF-8 and only then
 * parses it. Each entry copies its package name, title and new flag. ThemeData lets callers read
 * the flag and clear it on that object alone.
 */
package app.theme.fragment;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The themes listed in assets/themes.json: {"themes": [{"n": package, "title": ..., "new": 0|1}]}.
 */
public class ThemeObj {

    /**
     * Throws when the asset is missing or the JSON lacks "themes", "n" or "title"; only "new" is
     * optional.
     */
    public static List<ThemeData> load(Context context) throws IOException, JSONException {
        InputStream in = context.getAssets().open("themes.json");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Copies the asset in 4096-byte chunks until read reports no more bytes (-1 at end of
        // stream).
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        // Decoding happens after all chunks are joined, so a multi-byte UTF-8 character split
        // across two chunks still decodes correctly.
        JSONArray array = new JSONObject(out.toString("UTF-8")).getJSONArray("themes");
        List<ThemeData> themes = new ArrayList<ThemeData>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            ThemeData theme = new ThemeData();
            theme.packageName = item.getString("n");
            theme.title = item.getString("title");
            // A missing "new" key gives 0, so the theme is not marked new.
            theme.newFlag = item.optInt("new", 0);
            themes.add(theme);
        }
        return themes;
    }

    public static class ThemeData {
        /** The theme's package. */
        public String packageName;
        public String title;
        private int newFlag;

        /** 1 while the theme is marked new. */
        public int getNewFlag() {
            return newFlag;
        }

        /**
         * Clears the mark on this object only; themes.json is not written, so the next load marks
         * the theme new again.
         */
        public void cancelFlag() {
            newFlag = 0;
        }
    }
}
