/*
 * Builds lookup maps from pairs of parallel string-array resources, with keys and values at the
 * same index. It sets a TextView from such a map, falling back to the given text when the key is
 * null or not in the map.
 */
package net.fenvaro.android.xmlparser.gift;

import android.content.Context;
import android.widget.TextView;

import java.util.HashMap;

import net.fenvaro.promotionsdk.R;

/**
 * Local texts of the gift list: a gift's title or description, looked up by its own text, with
 * the given fallback where none is kept.
 */
public final class GiftConfig {
    private GiftConfig() {
    }

    public static HashMap<String, String> getTitleMap(Context context) {
        return map(context, R.array.gift_title_key, R.array.gift_title_value);
    }

    public static HashMap<String, String> getDescriptionMap(Context context) {
        return map(context, R.array.gift_desc_key, R.array.gift_desc_value);
    }

    public static void setTitle(TextView view, HashMap<String, String> map, String key, String fallback) {
        view.setText(key != null && map.containsKey(key) ? map.get(key) : fallback);
    }

    public static void setDescription(TextView view, HashMap<String, String> map, String key, String fallback) {
        view.setText(key != null && map.containsKey(key) ? map.get(key) : fallback);
    }

    private static HashMap<String, String> map(Context context, int keys, int values) {
        String[] keyArray = context.getResources().getStringArray(keys);
        String[] valueArray = context.getResources().getStringArray(values);
        HashMap<String, String> map = new HashMap<>();
        // Pairs run only to the shorter array's length, so surplus entries are dropped; for
        // example 5 keys and 4 values give 4 entries. A repeated key keeps its last value.
        for (int i = 0; i < Math.min(keyArray.length, valueArray.length); i++) {
            map.put(keyArray[i], valueArray[i]);
        }
        return map;
    }
}
