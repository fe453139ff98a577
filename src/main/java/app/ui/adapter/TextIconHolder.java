package app.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 带有 text与图标的adapter  的holder
 */
public class TextIconHolder {
    /**
     * Holds the views of one text-then-icon row and is kept as that row's tag.
     */
    public TextView text;
    public ImageView icon;
}
