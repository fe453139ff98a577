package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnetia.enterprise.cloud.shield.R;

import java.util.ArrayList;

/**
 * 带有 icon+text+subtext 图标+e标题+子标题
 */
public class IconTextAdapter extends BaseAdapter {
    /**
     * These are parallel arrays indexed by row position. textResIds sets the row count, so
     * iconResIds needs at least as many entries.
     */
    public final int[] textResIds;
    public final int[] iconResIds;
    public final ArrayList<String> subtitles;

    public IconTextAdapter(int[] textResIds, int[] iconResIds, ArrayList<String> subtitles) {
        this.textResIds = textResIds;
        this.iconResIds = iconResIds;
        this.subtitles = subtitles;
    }

    @Override
    public int getCount() {
        return textResIds.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed string resource id, not the resolved text.
        return textResIds[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IconTextHolder holder;
        if (convertView == null) {
            holder = new IconTextHolder();
            // The row is inflated with no parent, so layout attributes on the row's root view are
            // not applied.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_icon_text, null);
            holder.icon = convertView.findViewById(R.id.iv_icon);
            holder.title = convertView.findViewById(R.id.tv_title);
            holder.subtitle = convertView.findViewById(R.id.tv_subtitle);
            // The holder is kept as the tag so recycled rows skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (IconTextHolder) convertView.getTag();
        }
        holder.icon.setImageResource(iconResIds[position]);
        holder.title.setText(parent.getContext().getResources().getString(textResIds[position]));
        // A null or empty list blanks every subtitle. Any non-empty list must have an entry for
        // every position.
        holder.subtitle.setText(subtitles != null && subtitles.size() > 0 ? subtitles.get(position) : "");
        return convertView;
    }

    class IconTextHolder {
        public ImageView icon;
        public TextView title;
        public TextView subtitle;
    }
}
