/*
 * Adapts a database Cursor to RecyclerView. Item id, view type and binding each move the cursor to
 * the requested position and then read it or hand it to the subclass's getCursorViewType or
 * bindCursorViewHolder. Item ids come from the _id column, and a null or closed cursor yields zero
 * rows. swapCursor replaces the source.
 */
package com.bx.imagepicker.imagepick.imagepicker.ui.adapter;

import android.database.Cursor;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerViewCursorAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public Cursor cursor;
    public int idColumnIndex;

    public RecyclerViewCursorAdapter(Cursor cursor) {
        // Stable ids are declared in the constructor, before any observer is attached. The ids
        // come from the _id column that swapCursor looks up.
        setHasStableIds(true);
        swapCursor(cursor);
    }

    @Override
    public int getItemCount() {
        if (isCursorValid(cursor)) {
            return cursor.getCount();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        cursor.moveToPosition(position);
        return cursor.getLong(idColumnIndex);
    }

    @Override
    public int getItemViewType(int position) {
        cursor.moveToPosition(position);
        return getCursorViewType(position, cursor);
    }

    public abstract int getCursorViewType(int position, Cursor cursor);

    public final boolean isCursorValid(Cursor cursor) {
        return cursor != null && !cursor.isClosed();
    }

    /**
     * Swapping in the same cursor does nothing, and the old cursor is not closed here. A new
     * cursor without an _id column makes getColumnIndexOrThrow throw. For null, the removal is
     * announced with the old count before the reference is cleared.
     */
    public void swapCursor(Cursor newCursor) {
        if (newCursor == cursor) {
            return;
        }

        if (newCursor != null) {
            cursor = newCursor;
            idColumnIndex = newCursor.getColumnIndexOrThrow("_id");
            notifyDataSetChanged();
        } else {
            notifyItemRangeRemoved(0, getItemCount());
            cursor = null;
            idColumnIndex = -1;
        }
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Subclasses get the cursor already positioned on this row and can read it without moving
        // it.
        cursor.moveToPosition(position);
        bindCursorViewHolder(holder, cursor);
    }

    public abstract void bindCursorViewHolder(VH holder, Cursor cursor);
}
