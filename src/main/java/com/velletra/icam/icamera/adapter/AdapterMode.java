/*
 * Shows the mode names from R.array.arr_mode, painting the mode at pos yellow and the rest white,
 * and passes each tap's position to the callback. A tap does not move the highlight; it moves only
 * when the owner calls setPos, which re-binds every item.
 */
package com.velletra.icam.icamera.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norteto.cameraplus.icamera.beautymakeups.hdcamera.selfiecamera.R;

/**
 * The picker's modes, in the order that MainActivity reads them: 0 video, 1 photo, 2 square.
 */
public class AdapterMode extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnClickCallBack {
        void onItemClick(int pos);
    }

    private String[] modes;
    private OnClickCallBack callBack;
    /**
     * Starts at 0, so the first mode is highlighted before any setPos call.
     */
    private int pos = 0;

    public AdapterMode(Context context, OnClickCallBack callBack) {
        modes = context.getResources().getStringArray(R.array.arr_mode);
        this.callBack = callBack;
    }

    /**
     * Highlights the mode at pos.
     */
    public void setPos(int pos) {
        this.pos = pos;
        // Every item is re-bound because both the old and the new highlighted row change colour.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        TextView tvMode = (TextView) holder.itemView;
        tvMode.setText(modes[position]);
        tvMode.setTextColor(position == pos ? Color.YELLOW : Color.WHITE);
        tvMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current adapter position is read at click time, not the one captured at
                // bind.
                callBack.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return modes.length;
    }
}
