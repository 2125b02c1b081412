/*
 * A tile used by the filter grids: a LinearLayout that inflates an image and a title into itself.
 * Callers set the image, optionally with a tint that follows the selected state, and the title.
 * They then call setItemSelected to switch between the highlighted look and the plain look.
 */
package com.melrivio.carshare.filters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.ImageViewCompat;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrivio.carshare.whed.R;

public class FilterItemView extends LinearLayout {

    @BindView(R.id.filter_item_image)
    AppCompatImageView imageView;
    @BindView(R.id.filter_item_title)
    TextView titleView;

    private final Context context;

    public FilterItemView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as the root attaches the layout's views beneath it, so the bind
        // on the next line can find them by id.
        inflater.inflate(R.layout.filter_item_btn, this);
        ButterKnife.bind(this, this);
    }

    /**
     * Fixes the image height, in pixels, by setting both the maximum and the minimum height to the
     * same value.
     */
    public FilterItemView(Context context, int imageHeight) {
        this(context);
        imageView.setMaxHeight(imageHeight);
        imageView.setMinimumHeight(imageHeight);
    }

    public void setImage(Bitmap image) {
        imageView.setImageBitmap(image);
    }

    public void setImage(int resourceId) {
        imageView.setImageResource(resourceId);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitle(int stringId) {
        titleView.setText(stringId);
    }

    /**
     * A selected tile gets the rounded background and the highlighted text color, while an
     * unselected one loses the background and uses the default text color. The image's selected
     * state drives the tint set by setImageWithTint.
     */
    public void setItemSelected(boolean selected) {
        if (selected) {
            setBackgroundResource(R.drawable.rounded_background);
            titleView.setTextColor(ContextCompat.getColor(context, R.color.colored_button_text));
            imageView.setSelected(true);
        } else {
            setBackground(null);
            titleView.setTextColor(ContextCompat.getColor(context, R.color.default_text_color));
            imageView.setSelected(false);
        }
        // Redraws and relayouts so that the new background and colors show at once.
        invalidate();
        requestLayout();
    }

    /**
     * The tint list applied here depends on the image view's selected state, which setItemSelected
     * toggles.
     */
    public final void setImageWithTint(int image) {
        imageView.setImageResource(image);
        ColorStateList csl = getColorStateList();
        ImageViewCompat.setImageTintList(imageView, csl);
    }

    final ColorStateList getColorStateList() {
        // A state list is matched from first entry to last, so an unselected image takes
        // colored_button and a selected one takes colored_button_text, the same color the selected
        // title uses.
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_selected}, // not selected
                new int[]{android.R.attr.state_selected}, // selected

        };
        int[] colors = new int[]{
                ContextCompat.getColor(getContext(), R.color.colored_button),
                ContextCompat.getColor(getContext(), R.color.colored_button_text)
        };
        return new ColorStateList(states, colors);
    }
}
