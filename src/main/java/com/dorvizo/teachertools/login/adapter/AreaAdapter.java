/*
 * Feeds a RecyclerView with a list of City entries shown as radio buttons, using single choice.
 * The type value picks how far each name is indented. A click clears every entry's checked flag,
 * sets the clicked one, redraws all rows and passes the City to an optional listener. A touch
 * listener on each row consumes the release of a mostly-horizontal drag so that it does not count
 * as a click. The checked state lives in the City objects themselves, so it survives redraws and
 * is shared with anyone who holds the same list.
 */
package com.dorvizo.teachertools.login.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.dorvizo.teachertools.R;
import com.dorvizo.teachertools.common.data.model.City;

import java.io.Serializable;
import java.util.List;

/**
 * 用户注册公用地区adapter
 * 
 */
public class AreaAdapter extends RecyclerView.Adapter<AreaAdapter.ViewHolder> {

    private int lasCheckedIndex = -1;
    private City lastCheckedCity;
    /**
     * Held by reference, not copied. Check flags set by clicks are written into these City
     * objects.
     */
    protected List<City> mDatas;
    protected Context mContext;
    protected LayoutInflater mInflater;
    public OnItemClickListener itemClickListener;
    /**
     * Selects the indent in onBindViewHolder: 2 adds five leading spaces, 3 adds thirteen, and any
     * other value adds none.
     */
    private int type;

    public AreaAdapter(Context mContext, int type, List<City> mDatas) {
        this.mContext = mContext;
        this.type = type;
        this.mDatas = mDatas;
        this.mInflater = LayoutInflater.from(mContext);
    }

    public List<City> getDatas() {
        return mDatas;
    }

    /**
     * Replaces the list and redraws every row. Returns the adapter so calls can be chained.
     */
    public AreaAdapter setDatas(List<City> mDatas) {
        this.mDatas = mDatas;
        notifyDataSetChanged();
        return this;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(mInflater.inflate(R.layout.item_select_area, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // A null entry is skipped, so a recycled row keeps whatever text and check state it last
        // showed.
        City city = mDatas.get(i);
        if (city != null) {
            switch (type) {
            // type既是标题左右移动数(区域),也是查询地域层级是省级还是市级或者县级
                case 2:
                    viewHolder.areaRdoBtn.setText("     " + city.getName());
                    break;
                case 3:
                    viewHolder.areaRdoBtn.setText("             " + city.getName());
                    break;
                default:
                    viewHolder.areaRdoBtn.setText(city.getName());
                    break;
            }
            // Each row's check state is set on every bind in both directions, because a recycled
            // RadioButton may still be checked from an earlier row.
            if (city.isChecked()) {
                viewHolder.areaRdoBtn.setChecked(true);
            } else {
                viewHolder.areaRdoBtn.setChecked(false);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return mDatas != null ? mDatas.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RadioButton areaRdoBtn;

        public ViewHolder(View itemView) {
            super(itemView);
            areaRdoBtn = (RadioButton) itemView.findViewById(R.id.area_rdoBtn);
            // Starting coordinates are kept per row, in this listener instance, between the DOWN
            // and UP events.
            itemView.setOnTouchListener(new View.OnTouchListener() {
                float startY = 0;
                float startX = 0;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            startX = event.getX();
                            startY = event.getY();
                            break;
                        case MotionEvent.ACTION_UP:
                            // 横向滑动时拦截，不作为点击处理
                            float endX = event.getX();
                            float endY = event.getY();
                            float absY = Math.abs(endY - startY);
                            float absX = Math.abs(endX - startX);
                            // Example: dx=30, dy=10 gives a ratio of 3 with dy above 5, so the
                            // release is consumed and no click fires. dx=30, dy=3 gives a ratio of
                            // 10, but dy is not above 5, so the release falls through to the
                            // click. A tap with no movement gives 0/0 (NaN), which fails the
                            // comparison and also falls through.
                            if (absX / absY > 2) {
                                if (absY > 5) {
                                    return true;
                                }
                            } else {
                                return false;
                            }
                    }
                    return false;
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing every flag first means at most one City is checked after any click.
                    initCheckedState();
                    // getLayoutPosition is the row's current position in the laid-out list, so the
                    // flag goes to the City that was shown under the finger.
                    mDatas.get(getLayoutPosition()).setChecked(true);
                    // A full redraw is needed because the previously checked row, wherever it is,
                    // must be unchecked too.
                    notifyDataSetChanged();
                    if (itemClickListener != null) {
                        // 响应点击监听
                        itemClickListener.onItemClick(mDatas.get(getLayoutPosition()));
                    }
                }
            });
        }
    }

    /**
     * Walks the whole list and skips null entries. Does nothing when the list is null.
     */
    private void initCheckedState() {
        if (mDatas != null) {
            for (int i = 0; i < mDatas.size(); i++) {
                if (mDatas.get(i) != null) {
                    mDatas.get(i).setChecked(false);
                }
            }
        }
    }

    // 定义点击监听接口
    public interface OnItemClickListener extends Serializable {
        void onItemClick(City category);
    }

    public OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
