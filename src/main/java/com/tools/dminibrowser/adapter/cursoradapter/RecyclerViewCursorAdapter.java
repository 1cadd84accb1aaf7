/*
 * Adapts a Cursor to RecyclerView: getItemCount follows the cursor's count, and each bind moves
 * the cursor to the row's position before handing it to the subclass. swapCursor is the only way
 * the cursor changes, and it moves the optional content observer from the old cursor to the new
 * one.
 */
package com.tools.dminibrowser.adapter.cursoradapter;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

/**
 * A RecyclerView adapter over a Cursor: one row per cursor row, bound with the cursor moved to
 * it. With FLAG_REGISTER_CONTENT_OBSERVER, changes to the cursor's data call onContentChanged.
 */
public abstract class RecyclerViewCursorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * A bit flag tested with &, so it can be combined with other flag bits.
     */
    public static final int FLAG_REGISTER_CONTENT_OBSERVER = 2;

    private final ContentObserver changeObserver;
    private Cursor cursor;

    public RecyclerViewCursorAdapter(Context context, Cursor cursor, int flags) {
        // The observer exists only when the flag is set; a main-looper Handler makes its onChange
        // run on the main thread.
        changeObserver = (flags & FLAG_REGISTER_CONTENT_OBSERVER) != 0
                ? new ContentObserver(new Handler(Looper.getMainLooper())) {
                    @Override
                    public void onChange(boolean selfChange) {
                        onContentChanged();
                    }
                } : null;
        swapCursor(cursor);
    }

    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, Cursor cursor);

    protected abstract void onContentChanged();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A position the cursor cannot reach is skipped, and the holder keeps whatever it showed
        // before.
        if (cursor.moveToPosition(position)) {
            onBindViewHolder(holder, cursor);
        }
    }

    @Override
    public int getItemCount() {
        return cursor != null ? cursor.getCount() : 0;
    }

    public Cursor getCursor() {
        return cursor;
    }

    /** Shows newCursor and returns the old one, which the caller (or its loader) closes. */
    public Cursor swapCursor(Cursor newCursor) {
        // Swapping in the same cursor returns null and notifies nothing.
        if (newCursor == cursor) return null;
        Cursor old = cursor;
        // Unregisters from the old cursor before switching, so changes to it no longer reach this
        // adapter.
        if (old != null && changeObserver != null) old.unregisterContentObserver(changeObserver);
        cursor = newCursor;
        if (cursor != null && changeObserver != null) cursor.registerContentObserver(changeObserver);
        // Runs on every real swap, including a swap to null, which leaves zero rows.
        notifyDataSetChanged();
        return old;
    }
}
