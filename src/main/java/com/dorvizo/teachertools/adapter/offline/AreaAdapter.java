/*
 * RecyclerView adapter that shows City entries as radio buttons and makes a tapped city the single
 * checked one. A row tap clears the checked flag on every city, sets it on the tapped one, redraws
 * all rows, and then hands the city to the listener if one is registered. The checked state lives
 * on the City objects, and the list given to the constructor is kept and changed in place, so the
 * caller sees the new flags.
 */
package com.dorvizo.teachertools.adapter.offline;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.dorvizo.teachertools.R;
import com.dorvizo.teachertools.common.data.model.City;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AreaAdapter extends RecyclerView.Adapter<AreaAdapter.ViewHolder> {

    private Context mContext;
    List<City> mDataList = new ArrayList<>();
    public OnItemClickListener itemClickListener;

    public interface OnItemClickListener extends Serializable {
        public void onItemClick(City city);
    }

    /**
     * A null list leaves the empty default in place, so getItemCount returns 0.
     */
    public AreaAdapter(Context c, List<City> dataList) {
        this.mContext = c;
        if (dataList != null) {
            mDataList = dataList;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_area, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final City city = mDataList.get(position);
        if (city != null) {
            holder.areaRdoBtn.setText(city.getName());
            // The radio state is taken from the City flag on every bind, so recycled rows show
            // their own city's state.
            holder.areaRdoBtn.setChecked(city.isChecked());
        }
        // The listener captures the city for this position when the row is bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing before setting is what makes the choice exclusive; in the other order
                // the tapped city would be unchecked again.
                initCheckedState();
                city.setChecked(true);
                // A full redraw is needed because the previously checked row may be anywhere in
                // the list.
                notifyDataSetChanged();
                // With no listener set, the tap only changes the checked state.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(city);
                    Log.e("----", city.getName());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Resets every city's flag to false and skips null entries.
     */
    private void initCheckedState() {
        if (mDataList != null) {
            for (int i = 0; i < mDataList.size(); i++) {
                if (mDataList.get(i) != null) {
                    mDataList.get(i).setChecked(false);
                }
            }
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Holds the row's radio button so binding does not look it up again.
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder {
        RadioButton areaRdoBtn;
        View itemView;
        public ViewHolder(View itemView) {
            super(itemView);
            this.areaRdoBtn = (RadioButton) itemView.findViewById(R.id.area_rdoBtn);
            this.itemView = itemView;
        }
    }
}
