/*
 * Turns a flat theme list into ListView rows of perRow item views. Each row is built once, with
 * its views kept in a holder stored as the row's tag, and is rebound on reuse. Binding fills slot
 * i of row p from flat index p*perRow+i, hides slots past the end, then passes the row and its
 * sublist to the animation helper.
 */
package app.weather.listeners;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import app.theme.R;
import app.theme.fragment.ThemeObj;

/**
 * Lays the themes out perRow to a row. Each theme's view carries its ThemeData as tag and the
 * item listener as click listener.
 */
public class ThemeListAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<ThemeObj.ThemeData> themes;
    private final int perRow;
    private final View.OnClickListener itemListener;
    private final ListAnimationHelper animationHelper = new ListAnimationHelper();

    public ThemeListAdapter(Activity activity, List<ThemeObj.ThemeData> themes, int perRow, View.OnClickListener itemListener) {
        this.activity = activity;
        this.themes = themes;
        this.perRow = perRow;
        this.itemListener = itemListener;
    }

    @Override
    public int getCount() {
        // Ceiling division: 4 themes at 3 per row give (4+2)/3 = 2 rows, and 0 themes give 0;
        // perRow must be positive.
        return (themes.size() + perRow - 1) / perRow;
    }

    @Override
    public Object getItem(int position) {
        // For row 1 of 4 themes at 3 per row the range is 3 to min(4, 6) = 4, a single theme.
        return themes.subList(position * perRow, Math.min(themes.size(), (position + 1) * perRow));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListAnimationHelper.ItemHolder holder;
        if (convertView == null) {
            LinearLayout row = new LinearLayout(activity);
            // The holder's arrays have perRow slots, filled in the same order as the row's
            // children.
            holder = new ListAnimationHelper.ItemHolder(row, perRow);
            for (int i = 0; i < perRow; i++) {
                View item = activity.getLayoutInflater().inflate(R.layout.theme_item, row, false);
                holder.items[i] = item;
                holder.titles[i] = item.findViewById(R.id.theme_title);
                holder.newMarks[i] = item.findViewById(R.id.theme_new);
                // The listener is set once per item view; which theme a click means comes from the
                // tag set at each bind.
                item.setOnClickListener(itemListener);
                row.addView(item);
            }
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (ListAnimationHelper.ItemHolder) convertView.getTag();
        }
        for (int i = 0; i < perRow; i++) {
            int index = position * perRow + i;
            if (index < themes.size()) {
                ThemeObj.ThemeData theme = themes.get(index);
                holder.items[i].setVisibility(View.VISIBLE);
                holder.items[i].setTag(theme);
                holder.titles[i].setText(theme.title);
                holder.newMarks[i].setVisibility(theme.getNewFlag() == 1 ? View.VISIBLE : View.GONE);
            } else {
                // INVISIBLE keeps the empty slot's space in the row, and clearing the tag stops a
                // reused view from carrying a theme it no longer shows.
                holder.items[i].setVisibility(View.INVISIBLE);
                holder.items[i].setTag(null);
            }
        }
        animationHelper.animate(convertView, holder, position, getItem(position));
        return convertView;
    }
}
