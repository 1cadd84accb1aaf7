/*
 * Generic base that keeps the item list, context and inflater for list-backed adapters; subclasses
 * supply view holders and binding.
 */
package com.tools.dminibrowser.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.List;

/**
 * File Name : BaseRecyclerAdapter
 * <p>
 * description : Recycler基类，不适用于Cursor
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<T> mItems;

    protected LayoutInflater mInflater;
    protected Context mContext;

    public BaseRecyclerAdapter(Context context, List<T> items) {

        mItems = items;

        mContext = context;

        mInflater = LayoutInflater.from(context);
    }

    /**
     * Only swaps the reference and does not notify RecyclerView, so the caller must call a notify
     * method for the rows to update.
     */
    public void setData(List<T> items) {
        this.mItems = items;
    }
}
