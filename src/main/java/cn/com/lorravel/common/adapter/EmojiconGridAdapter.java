/*
 * Fills an emoji grid where each cell shows one EaseEmojicon's image and, if the layout has a name
 * view, its name. The Type given at construction picks the row layout once for all cells, so a
 * single adapter never mixes big and small layouts.
 */
package cn.com.lorravel.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.utils.EaseEmojicon;
import cn.com.lorravel.common.utils.ImageUtil;

import java.util.List;

/**
 * emoji表情gridview的adapter
 * 
 */
public class EmojiconGridAdapter extends ArrayAdapter<EaseEmojicon> {

    private EaseEmojicon.Type emojiconType;

    public EmojiconGridAdapter(Context context, int textViewResourceId, List<EaseEmojicon> objects, EaseEmojicon.Type emojiconType) {
        super(context, textViewResourceId, objects);
        this.emojiconType = emojiconType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as is, without a layout check, because every cell of this
        // adapter is inflated from the same layout.
        if (convertView == null) {
            if (emojiconType == EaseEmojicon.Type.BIG_EXPRESSION) {
                convertView = View.inflate(getContext(), R.layout.ease_row_big_expression, null);
            } else {
                convertView = View.inflate(getContext(), R.layout.ease_row_expression, null);
            }
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_expression);
        TextView textView = (TextView) convertView.findViewById(R.id.tv_name);
        EaseEmojicon emojicon = getItem(position);
        if (textView != null && emojicon.getName() != null) {
            textView.setText(emojicon.getName());
        }
        // The delete key is recognised by this emoji text and always gets the delete drawable,
        // whatever icon it carries.
        if ("em_delete_delete_expression".equals(emojicon.getEmojiText())) {
            imageView.setImageResource(R.drawable.ease_delete_expression);
        } else {
            // A nonzero resource id takes precedence over the icon path; the path is loaded only
            // when no id is set.
            if (emojicon.getIcon() != 0) {
                imageView.setImageResource(emojicon.getIcon());
            } else if (emojicon.getIconPath() != null) {
                ImageUtil.display(emojicon.getIconPath(), imageView);
            }
        }

        return convertView;
    }
}
