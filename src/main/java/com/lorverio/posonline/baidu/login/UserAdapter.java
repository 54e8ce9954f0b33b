/*
 * Feeds rows from a user_table cursor into list items built from list_username_style, showing the
 * account name and the numeric status. newView inflates and fills a new row, and bindView refills
 * a recycled row from the cursor's current position. Both store the name TextView in the shared
 * name field, which therefore holds whichever row was filled last.
 */
package com.lorverio.posonline.baidu.login;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.lorverio.posonline.baidu.R;

public class UserAdapter extends CursorAdapter {
	TextView name;
	TextView theme_id;
	private LayoutInflater mInflater;
	private Context mContext;

	public UserAdapter(Context context, Cursor c) {
		super(context, c);
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * 绑定列表项中控件
	 */
	@Override
	public void bindView(View view, Context context, Cursor cur) {
		// 绑定布局文件中的用户名控件
		name = (TextView) view.findViewById(R.id.user_name);
		// Only status 1 or 2 fills the row; for any other value the name is set to empty and
		// user_status keeps the text from the row's previous use.
		int flg = cur.getInt(cur.getColumnIndex("status"));
		String user_name = "";
		TextView user_status = (TextView) view.findViewById(R.id.user_status);
		if (flg == 1) {
			// 从游标中获取用户账号
			user_name = cur
					.getString(cur.getColumnIndex("user_acount"));
			user_status.setText("1");
		} else if (flg == 2) {
			user_name = cur
					.getString(cur.getColumnIndex("user_acount"));
			user_status.setText("2");
		}

		// 绑定用户名
		name.setText(user_name);
	}

	/**
	 * 新建列表项视图
	 */
	@Override
	public View newView(Context context, Cursor cur, ViewGroup parent) {
		// 从XML资源中加载列表项的布局
		View view = mInflater.inflate(R.layout.list_username_style, parent,
				false);

		// 绑定用户名和状态控件
		name = (TextView) view.findViewById(R.id.user_name);
		TextView user_status = (TextView) view.findViewById(R.id.user_status);
		int flg = cur.getInt(cur.getColumnIndex("status"));
		if (flg == 1) {
			user_status.setText("1");
		} else if (flg == 2) {
			user_status.setText("2");
		}

		String user_name = cur
				.getString(cur.getColumnIndex("user_acount"));

		name.setText(user_name);

		Log.i("ynx", "user_acount = " + user_name);
		return view;
	}

	public int getTextWidth() {
		View view = mInflater.inflate(R.layout.list_username_style, null, false);
		name = (TextView) view.findViewById(R.id.user_name);
		// The result is always the fixed value 240, whatever the inflated view contains.
		int width = 240;
		return width;
	}
}
