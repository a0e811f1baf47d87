/*
 * Base RecyclerView adapter over a raw List: the item count follows the list, and subclasses
 * supply row creation and binding through the two abstract hooks. The nested ViewHolder keeps a
 * SparseArray of found children in the row view's tag, so later binds of the same recycled row
 * skip findViewById.
 */
package com.quavelin.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView adapter over a plain list; subclasses create and bind rows through
 * onCreateItemHolder and onBindItemHolder.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List mData;

    public BaseRecyclerAdapter(Context context, List mData) {
        this.context = context;
        this.mData = mData;
    }

    public Context getContext() {
        return context;
    }

    public List getData() {
        return mData;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter shows zero rows instead of throwing.
        return mData == null ? 0 : mData.size();
    }

    public abstract ViewHolder onCreateItemHolder(ViewGroup parent, int viewType);

    public abstract void onBindItemHolder(ViewHolder holder, int position);

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }

        public View getView() {
            return itemView;
        }

        /** Finds a child of the row once and keeps it in the row's tag for the next bind. */
        @SuppressWarnings("unchecked")
        public static View findView(View view, int id) {
            // The cast assumes the tag is unset or a SparseArray put there by this method; any
            // other tag on the row makes this throw ClassCastException.
            SparseArray<View> views = (SparseArray<View>) view.getTag();
            if (views == null) {
                views = new SparseArray<>();
                view.setTag(views);
            }
            View child = views.get(id);
            if (child == null) {
                child = view.findViewById(id);
                views.put(id, child);
            }
            return child;
        }
    }
}
