package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnetia.enterprise.cloud.shield.R;

/**
 * 带有 text与图标的adapter  先文字 后图标
 */
public class TextIconAdapter extends BaseAdapter {
    /**
     * texts and iconResIds are indexed together, so iconResIds needs an entry for every text.
     */
    public String[] texts;
    public int[] iconResIds;

    public TextIconAdapter(String[] texts, int[] iconResIds) {
        this.texts = texts;
        this.iconResIds = iconResIds;
    }

    @Override
    public int getCount() {
        // A null texts array gives an empty list rather than a NullPointerException.
        return texts != null ? texts.length : 0;
    }

    @Override
    public Object getItem(int position) {
        return texts[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextIconHolder holder;
        if (convertView == null) {
            holder = new TextIconHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text_icon, null);
            holder.text = convertView.findViewById(R.id.tv_text);
            holder.icon = convertView.findViewById(R.id.iv_end_icon);
            convertView.setTag(holder);
        } else {
            holder = (TextIconHolder) convertView.getTag();
        }

        holder.text.setText(texts[position]);
        // Zero marks a row without an icon. Clearing the drawable stops a recycled row from
        // showing the previous row's icon.
        if (iconResIds[position] != 0) {
            holder.icon.setImageResource(iconResIds[position]);
        } else {
            holder.icon.setImageDrawable(null);
        }
        return convertView;
    }

}
