/*
 * Parses the bundled filter list into maps keyed by FILTER_TYPE and FILTER_NAME, the form the
 * strip's adapter reads.
 */
package com.brilano.filtercamera2.controller;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FilterController {

    /** The GPUImageFilterTools.FilterType name of an entry. */
    public static final String FILTER_TYPE = "type";

    /** The name shown to the user. */
    public static final String FILTER_NAME = "name";

    /**
     * Reads assets/filters.json, a list with one object per filter, in the order of the strip.
     */
    public static List<HashMap<String, String>> loadFilterFromJson(Context context) {
        List<HashMap<String, String>> list = new ArrayList<>();
        try {
            InputStream in = context.getAssets().open("filters.json");
            byte[] buffer = new byte[in.available()];
            in.read(buffer);
            in.close();
            // The text must be a JSON array at top level, and each element must be an object.
            JSONArray array = new JSONArray(new String(buffer, "UTF-8"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                HashMap<String, String> map = new HashMap<>();
                // getString throws for an entry missing either key, ending the loop.
                map.put(FILTER_TYPE, item.getString(FILTER_TYPE));
                map.put(FILTER_NAME, item.getString(FILTER_NAME));
                list.add(map);
            }
        } catch (Exception e) {
            // Any failure, whether a missing asset, bad JSON or a missing key, is only logged; the
            // entries added before it are returned, so the list may be short or empty.
            e.printStackTrace();
        }
        return list;
    }
}
