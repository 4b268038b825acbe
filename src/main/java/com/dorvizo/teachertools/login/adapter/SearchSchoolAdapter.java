/*
 * Shows school search results in a ListView. Each row holds the school name, with the current
 * search key passed through StringUtils.setColor4Key, plus its province, city and district in
 * parentheses. Row views are reused through a ViewHolder kept in the view tag.
 */
package com.dorvizo.teachertools.login.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dorvizo.teachertools.R;
import com.dorvizo.teachertools.common.utils.StringUtils;
import com.dorvizo.teachertools.common.data.model.School;

import java.util.List;

/**
 * 搜索学校适配类
 * 
 */
public class SearchSchoolAdapter extends MyBaseAdapter<School> {

    /**
     * Read in getView only. Changing it through setSearchKey takes effect when the rows are next
     * drawn.
     */
    private String keyString;

    /**
     * Constructor method.
     * 
     * @param mContext Context
     * @param mDatas data
     */
    public SearchSchoolAdapter(Context mContext, List<School> mDatas) {
        super(mContext, mDatas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated only when there is no view to reuse. Its holder is stored in the
        // tag so later calls can skip the findViewById work.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_search_school, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Any exception while filling the row is printed, and the view is still returned, possibly
        // with stale text from a reused row.
        try {
            School school = getItem(position);
            if (school != null) {
                holder.nameTView.setText(StringUtils.setColor4Key(school.getName(), keyString, context.getResources()
                        .getColor(R.color.text_black)));
                // Example: province "A", city "B", district "C" gives "( A B C )". A null part
                // appears as the text "null".
                holder.areaTView.setText("( " + school.getProvinceName() + " " + school.getCityName() + " "
                        + school.getDistrictName() + " )");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    static class ViewHolder {
        @InjectView(R.id.name_tView)
        TextView nameTView;
        @InjectView(R.id.area_tView)
        TextView areaTView;

        ViewHolder(View view) {
            // Fills the annotated fields from the row view through the matching injector class.
            ButterKnife.inject(this, view);
        }
    }

    /**
     * 
     * Set key
     * 
     * @param keyString
     *            search key string
     * 
     */
    public void setSearchKey(String keyString) {
        this.keyString = keyString;
    }
}
