/*
 * Row adapter for FileItemBean entries that shows each file's path, its last-modified time and a
 * selected or unselected mark taken from the bean's isChoose flag. Rows reuse a ViewHolder kept as
 * the view tag, whose fields Butter Knife fills.
 */
package com.dorvizo.teachertools.adapter.online;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dorvizo.teachertools.R;
import com.dorvizo.teachertools.adapter.base.MyBaseAdapter;
import com.dorvizo.teachertools.common.data.model.FileItemBean;
import com.dorvizo.teachertools.common.utils.StringUtils;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ChooseFileAdapter extends MyBaseAdapter<FileItemBean> {

	public ChooseFileAdapter(Context cont) {
		super(cont);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when no recycled view is given, and its holder is stored as the
		// tag for later reuse.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_imgtext,
					parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
        FileItemBean item = getSrcData().get(position);
        // The path goes through StringUtils.replaceStr before it is displayed.
        holder.tv_body.setText(StringUtils.replaceStr(item.path));
        File file = new File(item.path);
        // File.lastModified returns 0 for a missing file, so such rows show the epoch start.
        Date date = new Date(file.lastModified());
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm");
        String time = format.format(date);
        holder.tv_time.setText(time);
        // Both branches set an image, so a recycled row never keeps another entry's mark.
        if (item.isChoose) {
            holder.iv_choose.setImageResource(R.drawable.ic_choose_selected);
        } else {
            holder.iv_choose.setImageResource(R.drawable.ic_choose_unselected);
        }

		return convertView;
	}

	static class ViewHolder {
        @InjectView(R.id.iv_img) ImageView iv_choose;
        @InjectView(R.id.tv_body) TextView tv_body;
        @InjectView(R.id.tv_time) TextView tv_time;

		/**
		 * Butter Knife fills the three annotated fields from the row view.
		 */
		ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}

	}
}
