/*
 * Row adapter that lists MyClass entries by name in black text, each with a choose or un-choose
 * mark taken from its isChoose flag. It uses the same layout_imgtext row as ChooseFileAdapter and
 * caches its views in a Butter Knife holder kept as the row tag.
 */
package com.dorvizo.teachertools.adapter.online;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dorvizo.teachertools.R;
import com.dorvizo.teachertools.adapter.base.MyBaseAdapter;
import com.dorvizo.teachertools.common.data.model.MyClass;

public class ShareToAdapter extends MyBaseAdapter<MyClass> {

	public ShareToAdapter(Context cont) {
		super(cont);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when no recycled view is given, and the holder rides along as the
		// tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_imgtext,
					parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
        MyClass item  = getSrcData().get(position) ;
        holder.tv_body.setText(item.getName());
        holder.tv_body.setTextColor(Color.BLACK);
        // Both branches set an image, so a recycled row never keeps the previous entry's mark.
        if (item.isChoose) {
            holder.iv_choose.setImageResource(R.drawable.choose);
        } else {
            holder.iv_choose.setImageResource(R.drawable.un_choose);
        }

		return convertView;
	}

	static class ViewHolder {
        @InjectView(R.id.iv_img) ImageView iv_choose;
        @InjectView(R.id.tv_body) TextView tv_body;

		ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}

	}
}
