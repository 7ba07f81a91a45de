/*
 * Supplies the filter strip with one item view per filter entry, each showing the entry's name,
 * and keeps the index of the selected entry, which getItem() with no argument reads back.
 */
package com.brilano.common.customview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brilano.filtercamera2.R;
import com.brilano.filtercamera2.controller.FilterController;

import java.util.HashMap;
import java.util.List;

/**
 * The filters of the strip, and which of them is chosen.
 */
public class NGHorizontalScrollViewListAdapter extends ArrayAdapter<HashMap<String, String>> {

    /**
     * Layout inflated for each new item view; it must contain a TextView with id filter_name.
     */
    private final int resource;

    /**
     * Not checked against the list size, so getItem() throws when it lies outside the list, as it
     * does for an empty list at the default 0.
     */
    private int currentPosition = 0;

    public NGHorizontalScrollViewListAdapter(Context context, int resource,
                                             List<HashMap<String, String>> list) {
        super(context, resource, list);
        this.resource = resource;
    }

    public HashMap<String, String> getItem() {
        return getItem(currentPosition);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        ((TextView) view.findViewById(R.id.filter_name)).setText(
                getItem(position).get(FilterController.FILTER_NAME));
        return view;
    }
}
