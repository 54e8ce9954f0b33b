/*
 * Shows a list of switch tags as rows with a label and a checkbox, starting each box from its
 * tag's value. Rows are bound by position, and each bind writes the checkbox state back into the
 * tag's tagValue as "1" or "0". Clicks are handled only when the login preferences do not mark a
 * tourist. A caller reads changedPositions and statusMap to learn which switches the user changed,
 * then calls clearList.
 */
package com.lorverio.posonline.baidu.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lorverio.posonline.baidu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lists switch tags with one checkbox each. statusMap holds the checked state per position, and
 * changedPositions records every position the user toggled.
 */
public class SwitchAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	public List changedPositions = new ArrayList();
	/**
	 * Overwritten on every getView call, so getHolder returns the holder of the row bound last.
	 */
	ViewHolder holder = null;
	public HashMap<Integer, Boolean> statusMap;
	private SharedPreferences loginInfoConfig;
	private SharedPreferences eleSwitchConfig;
	private SharedPreferences.Editor editor;
	public Context context = null;
	private List<Tag> datas = null;

	public class ViewHolder {
		public TextView title;
		public CheckBox cBox;
	}

	public HashMap<Integer, Boolean> getStatusMap() {
		return statusMap;
	}

	public void setStatusMap(HashMap<Integer, Boolean> statusMap) {
		this.statusMap = statusMap;
	}

	public ViewHolder getHolder() {
		return holder;
	}

	public void setHolder(ViewHolder holder) {
		this.holder = holder;
	}

	public List getChangedPositions() {
		return changedPositions;
	}

	public void setChangedPositions(List changedPositions) {
		this.changedPositions = changedPositions;
	}

	public List<Tag> getDatas() {
		return datas;
	}

	public void setDatas(List<Tag> datas) {
		this.datas = datas;
	}

	public SwitchAdapter(Context context, List<Tag> datas) {
		this.datas = datas;
		this.context = context;
		mInflater = LayoutInflater.from(context);
		loginInfoConfig = context.getSharedPreferences("loginInfo", 0);

		eleSwitchConfig = context.getSharedPreferences("eleSwitchConfig", 0);
		editor = eleSwitchConfig.edit();
		statusMap = new HashMap<Integer, Boolean>();
		// datas must be non-null here. Only "1" counts as on, so values "1", "0" and null give
		// {0:true, 1:false, 2:false}.
		for (int i = 0; i < datas.size(); i++) {
			String value = datas.get(i).getTagValue();
			if ("1".equals(value)) {
				statusMap.put(i, true);
			} else {
				statusMap.put(i, false);
			}
		}
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the holder stored in a recycled row instead of looking the views up again.
		holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.switch_item_style, null);

			holder.title = (TextView) convertView
					.findViewById(R.id.switch_name);
			holder.cBox = (CheckBox) convertView.findViewById(R.id.switch_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		convertView.getBackground().setAlpha(120);
		if (datas.get(position) != null) {
			holder.title.setText(datas.get(position).getTagName());
			if (datas.get(position).getTerTagId() != null) {
				// The checkbox's view id becomes the numeric terTagId, which must be a decimal
				// integer string.
				holder.cBox.setId(Integer.parseInt(datas.get(position)
						.getTerTagId()));
			}
			// statusMap is filled only in the constructor, so every position in datas needs an
			// entry; a longer list given through setDatas has none for its extra rows.
			holder.cBox.setChecked(statusMap.get(position).booleanValue());
			datas.get(position).setTagValue(
					statusMap.get(position).booleanValue() ? "1" : "0");

			// A "tourist" value of 1 leaves the checkbox without a click handler.
			int tour = loginInfoConfig.getInt("tourist", 0);
			if (tour != 1) {
				holder.cBox.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CheckBox cb = (CheckBox) v;
						// CheckBox has already toggled itself before onClick runs; that state is
						// stored.
						statusMap.put(position, cb.isChecked());
						// A position is appended on every click, so toggling a box twice lists it
						// twice.
						changedPositions.add(position);
						datas.get(position).setTagValue(
								cb.isChecked() ? "1" : "0");
						notifyDataSetChanged();
					}
				});
			}
		}
		return convertView;
	}

	public void clearList() {
		// A new list replaces the old one, so a list obtained earlier from getChangedPositions
		// keeps its entries.
		changedPositions = new ArrayList();
	}
}
