/*
 * Lists the filter names and reports each tap with the tapped position and whether it was the
 * adjust item, which sits one past the last filter rule. The callback decides what a tap means;
 * the adapter keeps no selection.
 */
package com.velletra.icam.icamera.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norteto.cameraplus.icamera.beautymakeups.hdcamera.selfiecamera.R;
import com.velletra.icam.icamera.until.OtherUntil;

/**
 * One item for each OtherUntil.EFFECT_CONFIGS entry, at the same position, then the adjust item.
 */
public class AdapterFilter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface FilterOnClick {
        void onItemClick(int pos, boolean isAdjust);
    }

    private String[] names;
    private FilterOnClick filterOnClick;

    public AdapterFilter(Context context, FilterOnClick filterOnClick) {
        // The array needs at least EFFECT_CONFIGS.length + 1 names, one per item, or binding the
        // last items fails.
        names = context.getResources().getStringArray(R.array.arr_filter);
        this.filterOnClick = filterOnClick;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(names[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time rather than captured at bind, so it stays
                // right after items move.
                int pos = holder.getAdapterPosition();
                filterOnClick.onItemClick(pos, pos == OtherUntil.EFFECT_CONFIGS.length);
            }
        });
    }

    @Override
    public int getItemCount() {
        // With six rules this gives seven items, and a tap at position 6 reports isAdjust.
        return OtherUntil.EFFECT_CONFIGS.length + 1;
    }
}
