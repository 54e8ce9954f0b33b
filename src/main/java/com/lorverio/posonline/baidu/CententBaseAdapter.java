/*
 * Binds each fence record, held as a string map, to one list row showing its name, location, IMEI
 * and an alarm label, and turns a tap on the row into a callback. The caller owns the list and
 * calls notifyDataSetChanged after filling it. A tap reads that row's map again and passes ImeiNo,
 * FenceName and Loction to mif.toModify.
 */
package com.lorverio.posonline.baidu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

public class CententBaseAdapter extends BaseAdapter{

	Context context;
	List<Map<String, String>> list;
	int layout;
	ElectronicFenceActivity.MyInterface_1 mif;
	String Radius,Longitude,Latitude,Id;

	public CententBaseAdapter(Context context,List<Map<String, String>> list,int layout,ElectronicFenceActivity.MyInterface_1 mif){
		this.context=context;
		this.list=list;
		this.layout=layout;	
		this.mif=mif;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Map<String, String> map=list.get(position);
		Radius=map.get("Radius");
		Id=map.get("Id");



		// A recycled row is reused when one is given, so every row the layout produces must
		// contain tv_item, tv1_item, tv2_item and tv3_item.
		if(convertView == null){
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(layout, null);
		}

		TextView tv=	(TextView) convertView.findViewById(R.id.tv_item);
		TextView tv1=	(TextView) convertView.findViewById(R.id.tv1_item);
		TextView tv2=	(TextView) convertView.findViewById(R.id.tv2_item);
		TextView tv3=	(TextView) convertView.findViewById(R.id.tv3_item);

		

		tv.setText(map.get("FenceName"));
		tv1.setText(map.get("Loction"));
		tv2.setText(map.get("ImeiNo"));
		
		// EFenceType "0", "1" and "2" select the out-of-fence, into-fence and in-and-out alarm
		// labels. Any other value clears the text, so a recycled row shows no stale label.
		if(map.get("EFenceType").equals("0")){
			
			tv3.setText("出围栏报警");
			
		}else if(map.get("EFenceType").equals("1")){
			
			tv3.setText("进围栏报警");
		}
		else if(map.get("EFenceType").equals("2")){
			
			tv3.setText("进出围栏报警");
		}else{
			tv3.setText("");
		}
		
		// Each bind sets a new listener for the current position, which replaces the one left from
		// the row's earlier use.
		convertView.setOnClickListener(new btClick(position));

		return convertView;
	}


	class btClick implements View.OnClickListener{

		private int position;

		public btClick(int pos) {
			position=pos;
		}

		@Override
		public void onClick(View v) {

			// The list is read at click time, so the values come from its contents then, not from
			// when the row was bound.
			Map<String, String> map=list.get(position);

			String ImeiNo=map.get("ImeiNo");
			String FenceName=map.get("FenceName");
			String location=map.get("Loction");
			
			mif.toModify(ImeiNo,FenceName,location);

		}
	}

}
