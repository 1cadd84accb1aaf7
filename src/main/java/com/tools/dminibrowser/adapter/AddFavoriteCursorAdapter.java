/*
 * Lists bookmark rows from a cursor with an icon, a title and a checkbox that is checked when
 * parent_folder_id is the home folder. Once the cursor has more than 4 rows it puts one native ad
 * row at position 4. getItemCount adds that row, and onBindViewHolder(holder, position) moves
 * positions above 4 down by one before the base class binds the cursor row. bindViewHolder then
 * shows the ad instead of bookmark data when the holder's layout position is 4. Checkbox taps go
 * to the listener with the row's title, url, box and folder id.
 */
package com.tools.dminibrowser.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tools.dminibrowser.R;
import com.tools.dminibrowser.adapter.cursoradapter.RecyclerViewCursorAdapter;
import com.tools.dminibrowser.ads.AdsCustomCtrlUtils;
import com.tools.dminibrowser.ads.CustomCtrlKey;

import ad.promo.BrowserUtils;
import ad.promo.FavoriteDbHelper;

/**
 * File Name : AddFavoriteCursorAdapter
 * <p>
 * description : 添加到收藏夹页面
 */
public class AddFavoriteCursorAdapter extends RecyclerViewCursorAdapter {

    private Context mContext;

    private LayoutInflater mInflater;

    private AddFavoriteCursorItemClickListener mItemClickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Cursor cursor) {
        bindViewHolder((AddFavoriteCursorViewHolder) holder, cursor);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * With five or more bookmarks, the native ad row is inserted at position 4 and each later
     * row shows the bookmark one place up.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Position 4 is passed on unchanged, so the base binds cursor row 4 to the ad holder,
        // where bindViewHolder ignores it. Position 5 then binds cursor row 4, and position 6
        // binds row 5.
        super.onBindViewHolder(holder, position > 4 ? position - 1 : position);
    }

    @Override
    public int getItemCount() {
        // Example: a cursor with 6 rows gives 7 items, rows 0–3, the ad, then rows 4 and 5. A
        // cursor with 4 rows gets no ad and a count of 4.
        return super.getItemCount() > 4 ? super.getItemCount() + 1 : super.getItemCount();
    }

    public AddFavoriteCursorAdapter(Context context, Cursor cursor, int flags) {
        super(context, cursor, flags);
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public AddFavoriteCursorViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new AddFavoriteCursorViewHolder(mInflater.inflate(R.layout.layout_add_favorite_item, parent, false));
    }

    /**
     * Every holder is marked non-recyclable. The ad row hides its icon and checkbox and gains ad
     * views, and the bookmark path below never makes them visible again, so such a holder must not
     * be reused for a bookmark.
     */
    public void bindViewHolder(final AddFavoriteCursorViewHolder holder, Cursor cursor) {
        // 插入Ad位置
        holder.setIsRecyclable(false);
        // The row at position 4 shows the inserted native ad instead of a title, url and
        // checkbox; the bookmark at cursor position 4 is bound to the next row.
        if (holder.getLayoutPosition() == 4) {
            holder.mIcon.setVisibility(View.GONE);
            holder.mCheckBox.setVisibility(View.GONE);
            // The same fixed position 4 goes to the ad helper, along with this class's name as a
            // tag.
            addNativeAd((LinearLayout) holder.itemView, 4);
            return;
        }

        final String title = cursor.getString(cursor.getColumnIndex("title"));
        final String url = cursor.getString(cursor.getColumnIndex("url"));
        byte[] favicon = cursor.getBlob(cursor.getColumnIndex("favicon"));
        final int parentFolderId = cursor.getInt(cursor.getColumnIndex("parent_folder_id"));
        // The icon is picked in order: the built-in resource when getBuiltInIconRes gives a
        // positive id for the url, else the decoded favicon blob, else the default bookmark image.
        if (url != null && BrowserUtils.getBuiltInIconRes(url) > 0) {
            holder.mIcon.setImageDrawable(mContext.getResources().getDrawable(BrowserUtils
                    .getBuiltInIconRes(url)));
        } else {
            if (favicon != null) {
                holder.mIcon.setImageBitmap(BitmapFactory.decodeByteArray(favicon, 0, favicon.length));
            } else {
                holder.mIcon.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_book_defalut));
            }
        }
        // An empty title falls back to the url; when both are empty the text view is left
        // unchanged.
        if (!TextUtils.isEmpty(title)) {
            holder.mTvTitle.setText(title);
        } else if (!TextUtils.isEmpty(url)) {
            holder.mTvTitle.setText(url);
        }
        // The box is checked only when parent_folder_id is the home folder.
        if (parentFolderId == FavoriteDbHelper.HOME_FOLDER_ID) {
            holder.mCheckBox.setChecked(true);
        } else {
            holder.mCheckBox.setChecked(false);
        }
        // title, url and parentFolderId are captured at bind time, so a tap reports the row as
        // bound, even if the database has changed since.
        holder.mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemSelected(title, url, holder.mCheckBox, parentFolderId);
                }
            }
        });
    }

    @Override
    protected void onContentChanged() {

    }

    public void setItemClickListener(AddFavoriteCursorItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public static class AddFavoriteCursorViewHolder extends RecyclerView.ViewHolder {

        private ImageView mIcon;
        private AppCompatCheckBox mCheckBox;
        private TextView mTvTitle;

        public AddFavoriteCursorViewHolder(View itemView) {
            super(itemView);
            mIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            mCheckBox = (AppCompatCheckBox) itemView.findViewById(R.id.iv_sel);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

    public interface AddFavoriteCursorItemClickListener {
        void onItemSelected(String title, String url, AppCompatCheckBox checkBox, int parentFolderId);
    }

    /**
     * 添加原生广告
     */
    private void addNativeAd(LinearLayout linearLayout, final int position) {
        // NATIVE_OTHER_AD picks the ad setting; the class-name tag and the position are passed
        // through to the helper.
        AdsCustomCtrlUtils.showNativeAdForLinearLayout(mContext, linearLayout, CustomCtrlKey.NATIVE_OTHER_AD, "AddFavoriteCursorAdapter", position);
    }
}
