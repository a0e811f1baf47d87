/*
 * Shows a list of Baidu navigation route detail steps in a RecyclerView, each row with the step's
 * icon and description text, and reports a tap on a row to an optional listener.
 * onCreateViewHolder and onBindViewHolder forward to onCreateItemHolder and onBindItemHolder,
 * which inflate the row layout and fill it from the base class data list at the given position.
 */
package com.quavelin.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.navisdk.adapter.struct.BNRouteDetail;
import com.quavelin.R;
import com.quavelin.base.BaseRecyclerAdapter;

import java.util.List;

public class DriverRouteDetailsAdapter extends BaseRecyclerAdapter {
    /**
     * Stays null until setOnItemClickListener is called, and row taps do nothing while it is null.
     */
    private OnItemClickListener itemClickListener;
    public interface OnItemClickListener {
        void onItemClick(int position, BNRouteDetail routeDetail);
    }
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }


    public DriverRouteDetailsAdapter(Context context, List mData) {
        super(context, mData);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on every holder coming from onCreateItemHolder, which always returns
        // this ViewHolder type.
        onBindItemHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateItemHolder(parent, viewType);
    }

    @Override
    public ViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_route_detail, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindItemHolder(ViewHolder holder, final int position) {
        ImageView iconView = (ImageView) ViewHolder.findView(holder.getView(), R.id.iv_icon);
        // Each data entry is cast to BNRouteDetail, so the list given to the constructor must hold
        // only that type.
        iconView.setImageResource(((BNRouteDetail) getData().get(position)).getIconId());
        TextView titleView = (TextView) ViewHolder.findView(holder.getView(), R.id.tv_title);
        titleView.setText(((BNRouteDetail) getData().get(position)).getDescription());
        // The position captured here is the one from this bind, so the click reports the index the
        // row had when it was last bound.
        holder.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, (BNRouteDetail) getData().get(position));
                }
            }
        });
    }

}
