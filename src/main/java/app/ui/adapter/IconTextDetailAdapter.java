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
public class IconTextDetailAdapter extends BaseAdapter {
    /**
     * These are parallel arrays indexed by row position. textResIds sets the row count, so the
     * other two must cover it.
     */
    public final int[] textResIds;
    public final int[] iconResIds;
    public final ArrayList<String> subtitles;

    public IconTextDetailAdapter(int[] textResIds, int[] iconResIds, ArrayList<String> subtitles) {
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
        return textResIds[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IconTextDetailHolder holder;
        if (convertView == null) {
            holder = new IconTextDetailHolder();
            // Same wiring as IconTextAdapter, but with the detail layout. That layout must contain
            // iv_icon, tv_title and tv_subtitle.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_icon_text_detail, null);
            holder.icon = convertView.findViewById(R.id.iv_icon);
            holder.title = convertView.findViewById(R.id.tv_title);
            holder.subtitle = convertView.findViewById(R.id.tv_subtitle);
            convertView.setTag(holder);
        } else {
            // Recycled rows reuse the holder stored as the tag when the row was inflated.
            holder = (IconTextDetailHolder) convertView.getTag();
        }
        holder.icon.setImageResource(iconResIds[position]);
        holder.title.setText(parent.getContext().getResources().getString(textResIds[position]));
        // Subtitles are used only when the list is non-empty, and then the list must cover every
        // position.
        if (subtitles != null && subtitles.size() > 0) {
            holder.subtitle.setText(subtitles.get(position));
        } else {
            // The subtitle is cleared explicitly so a recycled row does not keep an old one.
            holder.subtitle.setText("");
        }
        return convertView;
    }

    class IconTextDetailHolder {
        public ImageView icon;
        public TextView title;
        public TextView subtitle;
    }
}
