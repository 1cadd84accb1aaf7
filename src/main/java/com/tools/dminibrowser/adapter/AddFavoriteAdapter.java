/*
 * Shows GestureLockModel items as rows with a title and a checkbox. The box is checked when the
 * item's isHomeNav equals FavoriteDbHelper.HOME_FOLDER_ID. A checkbox tap is passed to the
 * listener set through setOnItemClickListener, with the item, its position and the box. The list
 * is held by reference, so changes made to it elsewhere show up after the caller notifies the
 * adapter.
 */
package com.tools.dminibrowser.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tools.dminibrowser.R;
import com.tools.dminibrowser.model.GestureLockModel;

import ad.promo.FavoriteDbHelper;

import java.util.List;

/**
 * File Name : AddFavoriteAdapter
 */
public class AddFavoriteAdapter extends RecyclerView.Adapter {

    /**
     * The caller's list, not a copy; a null list makes getItemCount return 0.
     */
    private List<GestureLockModel> mItems;

    private LayoutInflater mInflater;

    private AddFavoriteItemClickListener mItemClickListener;

    public AddFavoriteAdapter(Context context, List<GestureLockModel> items) {
        mInflater = LayoutInflater.from(context);
        this.mItems = items;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast works because createItemViewHolder builds every holder of this adapter.
        bindViewHolder((AddFavoriteViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public AddFavoriteViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new AddFavoriteViewHolder(mInflater.inflate(R.layout.layout_add_favorite_item, parent, false));
    }

    public void bindViewHolder(final AddFavoriteViewHolder holder, final int position) {
        final GestureLockModel item = mItems.get(position);
        // The title is set only when non-empty; otherwise the view keeps whatever text it had.
        if (!TextUtils.isEmpty(item.getTitle())) {
            holder.mTvTitle.setText(item.getTitle());
        }
        // The box is checked only when isHomeNav is the home folder. Every other value unchecks it,
        // so a reused row never keeps its old state.
        if (item.getIsHomeNav() == FavoriteDbHelper.HOME_FOLDER_ID) {
            holder.mCheckBox.setChecked(true);
        } else {
            holder.mCheckBox.setChecked(false);
        }
        // The listener field is read at tap time, so a listener set after binding still gets the
        // tap, and a null one ignores it; item and position are the values captured at this bind.
        holder.mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemSelected(item, position, holder.mCheckBox);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems != null ? mItems.size() : 0;
    }

    public void setOnItemClickListener(AddFavoriteItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    /**
     * Looks up the icon, checkbox and title views once from layout_add_favorite_item so binding
     * does no further lookups.
     */
    public static class AddFavoriteViewHolder extends RecyclerView.ViewHolder {

        private ImageView mIcon;
        private AppCompatCheckBox mCheckBox;
        private TextView mTvTitle;

        public AddFavoriteViewHolder(View itemView) {
            super(itemView);
            mIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            mCheckBox = (AppCompatCheckBox) itemView.findViewById(R.id.iv_sel);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

    /**
     * Gets the checkbox itself, so the receiver can change its checked state after acting on the
     * tap.
     */
    public interface AddFavoriteItemClickListener {
        void onItemSelected(GestureLockModel model, int position, AppCompatCheckBox checkBox);
    }
}
