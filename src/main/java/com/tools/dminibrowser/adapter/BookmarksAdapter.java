/*
 * Binds bookmark cursor rows to views showing a favicon or default icon, a title that falls back
 * to the url, and a lock mark when the url is among AppPrefs's locked urls. It also shows the
 * creation date as yyyy-MM-dd. A row tap sends its url to the listener, and a menu tap sends the
 * url, title and menu view.
 */
package com.tools.dminibrowser.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tools.dminibrowser.R;
import com.tools.dminibrowser.adapter.cursoradapter.RecyclerViewCursorAdapter;

import ad.promo.BrowserUtils;
import ad.promo.AppPrefs;

/**
 * File Name : BookmarksAdapter
 * <p>
 * description : 书签列表适配器
 */
public class BookmarksAdapter extends RecyclerViewCursorAdapter {

    private BookmarkItemClickListener mItemClickListener;

    private Context mContext;
    private LayoutInflater mInflater;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Cursor cursor) {
        bindViewHolder((BookmarksViewHolder) holder, cursor);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public BookmarksAdapter(Context context, Cursor cursor, int flags) {
        super(context, cursor, flags);
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public BookmarksViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new BookmarksViewHolder(mInflater.inflate(R.layout.layout_bookmark_item, parent, false));
    }

    public void bindViewHolder(final BookmarksViewHolder holder, Cursor cursor) {

        final String title = cursor.getString(cursor.getColumnIndex("title"));
        final String url = cursor.getString(cursor.getColumnIndex("url"));
        long creationDate = cursor.getLong(cursor.getColumnIndex("creation_date"));
        byte[] favicon = cursor.getBlob(getCursor().getColumnIndex("favicon"));

        // The favicon blob is decoded into a new bitmap on every bind; a null blob shows the
        // default bookmark image.
        if (favicon != null) {
            holder.mIvFavicon.setImageBitmap(BitmapFactory.decodeByteArray(favicon, 0, favicon.length));
        } else {
            holder.mIvFavicon.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_book_defalut));
        }

        // With an empty title the url is shown instead, and an empty url then clears the text
        // view.
        if (!TextUtils.isEmpty(title)) {
            holder.mTvTitle.setText(title);
        } else {
            holder.mTvTitle.setText(url);
        }

        // The lock mark shows only for a non-empty url found in the locked-url set, read from
        // AppPrefs on each bind. Both other branches hide it, so a reused row never keeps an old
        // mark.
        if (!TextUtils.isEmpty(url)) {
            if (AppPrefs.getLockedUrls(mContext).contains(url)) {
                holder.mIvLock.setVisibility(View.VISIBLE);
            } else {
                holder.mIvLock.setVisibility(View.GONE);
            }
        } else {
            holder.mIvLock.setVisibility(View.GONE);
        }

        // Only a positive creation_date is formatted. Zero or a negative value clears the text
        // view, so a reused row keeps no previous date.
        if (creationDate > 0) {
            holder.mTvCreateTime.setText(BrowserUtils.formatTime("yyyy-MM-dd", creationDate));
        } else {
            holder.mTvCreateTime.setText("");
        }

        // Both listeners are set again on each bind so they carry this row's url and title. The
        // listener field is read at tap time, and a null one ignores the tap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(url);
                }
            }
        });

        holder.mIvMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onMenuClick(url, title, holder.mIvMenu);
                }
            }
        });
    }

    @Override
    protected void onContentChanged() {

    }

    public void setOnBookmarkItemClickListener(BookmarkItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    /**
     * Looks up the favicon, lock, title, date and menu views once from layout_bookmark_item so
     * binding does no further lookups.
     */
    public static class BookmarksViewHolder extends RecyclerView.ViewHolder {

        private ImageView mIvFavicon;
        private ImageView mIvLock;
        private TextView mTvTitle;
        private TextView mTvCreateTime;
        private ImageView mIvMenu;

        public BookmarksViewHolder(View itemView) {
            super(itemView);
            mIvFavicon = (ImageView) itemView.findViewById(R.id.iv_favicon);
            mIvMenu = (ImageView) itemView.findViewById(R.id.iv_menu);
            mIvLock = (ImageView) itemView.findViewById(R.id.iv_lock);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_book_title);
            mTvCreateTime = (TextView) itemView.findViewById(R.id.tv_creat_time);
        }
    }

    /**
     * onMenuClick gets the menu icon view, so the receiver can anchor a popup to it.
     */
    public interface BookmarkItemClickListener {
        void onItemClick(String url);
        void onMenuClick(String url, String title, View view);
    }

}
