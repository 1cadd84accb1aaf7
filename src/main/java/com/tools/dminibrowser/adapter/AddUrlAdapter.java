/*
 * Shows GestureLockModel items as rows with a title and a url, and sends a tapped row's url and
 * position to the listener. The list starts as the one given to the constructor. setData refills
 * that same list in place and then asks RecyclerView to rebind every row.
 */
package com.tools.dminibrowser.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tools.dminibrowser.R;
import com.tools.dminibrowser.model.GestureLockModel;

import java.util.ArrayList;
import java.util.List;

/**
 * File Name : AddUrlAdapter
 */
public class AddUrlAdapter extends RecyclerView.Adapter {

    private Context mContext;

    /**
     * May be null when the constructor gets null; getItemCount then returns 0 until setData
     * creates a list.
     */
    private List<GestureLockModel> mItems;

    private LayoutInflater mInflater;

    private AddUrlItemClickListener mItemClickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((AddUrlViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public AddUrlAdapter(Context context, List<GestureLockModel> items) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mItems = items;
    }

    /**
     * The held list is cleared and refilled in place, so a list passed to the constructor changes
     * as well. The new items are copied first, so passing that same list keeps its rows. A null
     * argument fails in the copy.
     */
    public void setData(List<GestureLockModel> items) {
        List<GestureLockModel> newItems = new ArrayList<>(items);
        if (mItems != null) {
            mItems.clear();
        } else {
            // Reached only when no list exists yet; later setData calls clear and refill this new
            // ArrayList.
            mItems = new ArrayList<>();
        }
        mItems.addAll(newItems);
        // Refreshes the whole list without per-item change events, so every visible row is
        // rebound.
        notifyDataSetChanged();
    }

    public AddUrlViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new AddUrlViewHolder(mInflater.inflate(R.layout.layout_add_url_item, parent, false));
    }

    public void bindViewHolder(final AddUrlViewHolder holder, final int position) {
        final GestureLockModel item = mItems.get(position);
        // An empty title or url clears that field, so a recycled view keeps no previous text.
        if (!TextUtils.isEmpty(item.getTitle())) {
            holder.mTvTitle.setText(item.getTitle());
        } else {
            holder.mTvTitle.setText("");
        }
        if (!TextUtils.isEmpty(item.getUrl())) {
            holder.mTvUrl.setText(item.getUrl());
        } else {
            holder.mTvUrl.setText("");
        }
        // The whole row takes the tap, and the item's url goes to the listener as stored, even
        // when null or empty.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onUrlClick(item.getUrl(), position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems != null ? mItems.size() : 0;
    }

    public void setOnItemClickListener(AddUrlItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    /**
     * Looks up the icon, title and url views once from layout_add_url_item so binding does no
     * further lookups.
     */
    public static class AddUrlViewHolder extends RecyclerView.ViewHolder {

        private ImageView mIcon;
        private TextView mTvTitle;
        private TextView mTvUrl;

        public AddUrlViewHolder(View itemView) {
            super(itemView);
            mIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mTvUrl = (TextView) itemView.findViewById(R.id.tv_url);
        }
    }

    public interface AddUrlItemClickListener {
        void onUrlClick(String url, int position);
    }
}
