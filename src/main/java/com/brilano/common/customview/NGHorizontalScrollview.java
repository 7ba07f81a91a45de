/*
 * Fills its single child container with item views built by the adapter and wires each one so that
 * a tap records its index in the adapter and asks the MainActivity passed in to switch to that
 * filter.
 */
package com.brilano.common.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.brilano.filtercamera2.MainActivity;
import com.brilano.filtercamera2.R;

/**
 * The filter strip. Its only child holds one item view per adapter entry, in adapter order.
 */
public class NGHorizontalScrollview extends HorizontalScrollView {

    public NGHorizontalScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(final Context context, final NGHorizontalScrollViewListAdapter adapter) {
        ViewGroup container = (ViewGroup) getChildAt(0);
        // Cleared first so that calling setAdapter again replaces the items instead of appending a
        // second set.
        container.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // A null convertView gives each entry its own newly inflated view.
            View item = adapter.getView(i, null, container);
            // A tap selects the filter just as a fling does.
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.setCurrentPosition(position);
                    ((MainActivity) context).switchFilterTo(position);
                }
            });
            container.addView(item);
        }
    }

    public void hideMaskView() {
        ViewGroup container = (ViewGroup) getChildAt(0);
        for (int i = 0; i < container.getChildCount(); i++) {
            // Every item layout must contain filter_image_mask; afterwards the masks of all items
            // are hidden.
            container.getChildAt(i).findViewById(R.id.filter_image_mask).setVisibility(View.GONE);
        }
    }
}
