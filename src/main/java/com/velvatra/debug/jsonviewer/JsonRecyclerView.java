/*
 * Lays out a vertical list of plain TextViews whose rows are the lines of the last text given to
 * bindJson. bindJson formats the text, splits it into lines, and refreshes the built-in adapter.
 */
package com.velvatra.debug.jsonviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shows a JSON text indented, one line a row; text that isn't JSON is shown as it is.
 */
public class JsonRecyclerView extends RecyclerView {

    /**
     * This list is the adapter's only data; bindJson replaces its contents, and the adapter reads
     * it by position.
     */
    private final List<String> lines = new ArrayList<>();

    public JsonRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public JsonRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new Adapter<ViewHolder>() {
            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Each row is a bare TextView with no layout file, so rows use TextView defaults.
                TextView textView = new TextView(parent.getContext());
                return new ViewHolder(textView) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(lines.get(position));
            }

            @Override
            public int getItemCount() {
                return lines.size();
            }
        });
    }

    /**
     * A null text clears the list, so the view shows no rows.
     */
    public void bindJson(String json) {
        lines.clear();
        if (json != null) {
            // The text is cut at "\n", so a reply that isn't JSON but has line breaks still shows
            // one line per row.
            lines.addAll(Arrays.asList(format(json).split("\n")));
        }
        getAdapter().notifyDataSetChanged();
    }

    private static String format(String json) {
        try {
            // Only the first value is read, so "{} trailing" formats as "{}" and the rest is
            // dropped. A bare number or quoted string falls through and is shown unchanged.
            Object value = new JSONTokener(json).nextValue();
            if (value instanceof JSONObject) {
                // Indents two spaces per level, so {"a":1} becomes three rows: "{", the indented
                // "a" line, and "}".
                return ((JSONObject) value).toString(2);
            }
            if (value instanceof JSONArray) {
                return ((JSONArray) value).toString(2);
            }
        } catch (JSONException ignored) {
            // not JSON: shown as it is
        }
        return json;
    }
}
