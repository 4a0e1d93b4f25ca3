/*
 * Holds the items a RecyclerView adapter shows and the click listener its subclasses are to call.
 * setItemLists swaps in a copy of a new list and add appends to the held one; each then redraws
 * every row through notifyDataSetChanged, and getItemCount reports the list's size.
 */
package com.quariza.customer.view.wraprecycleview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list of items that can be replaced (refresh) or extended (load more).
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected Context mContext;
    protected List<T> mItemLists = new ArrayList<>();
    protected OnRecyclerViewListener onRecyclerViewListener;

    public BaseRecyclerAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Replaces the items; null leaves the list empty.
     */
    public void setItemLists(List<T> itemLists) {
        // Copies the argument, so later changes to the caller's list don't reach the adapter
        // without a notify.
        mItemLists = itemLists == null ? new ArrayList<T>() : new ArrayList<>(itemLists);
        notifyDataSetChanged();
    }

    /**
     * Appends a page of items.
     */
    public void add(List<T> itemLists) {
        // Appends in place; itemLists must not be null, as addAll throws on it.
        mItemLists.addAll(itemLists);
        notifyDataSetChanged();
    }

    public List<T> getItemLists() {
        return mItemLists;
    }

    public ArrayList<T> getItemArrayLists() {
        // The cast holds while mItemLists is only assigned by the field initializer and
        // setItemLists, both of which make an ArrayList.
        return (ArrayList<T>) mItemLists;
    }

    public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener) {
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    @Override
    public int getItemCount() {
        return mItemLists.size();
    }

    public interface OnRecyclerViewListener {
        void onItemClick(View view, int position);

        boolean onItemLongClick(int position);
    }
}
