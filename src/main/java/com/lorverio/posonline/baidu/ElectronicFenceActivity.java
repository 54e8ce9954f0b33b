/*
 * Lists the electronic fences for the default device IMEI stored in the "defalutImei" preferences.
 * onCreate wires the header: back finishes the activity, and add opens AddActivity with the IMEI.
 * It then calls init, which builds a new empty list and adapter and starts MyAsyncTask. The task
 * calls the GetFence web method off the UI thread, then fills the list and toggles the loading,
 * empty and list views in onPostExecute. init runs on create, on restart and from the refresh
 * button, so each of these reloads from the server. Row taps reach ModifyActivity through
 * MyInterface_1.
 */
package com.lorverio.posonline.baidu;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorverio.posonline.baidu.application.MyWebService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ElectronicFenceActivity extends Activity {


	ListView lv;

	CententBaseAdapter adapter;

	MyWebService webService;

	List<Map<String, String>> list;

	String terid,userName,pwd,ImeiNo;

	ImageButton freshBtn;

	ProgressBar tv_ele;      //加载框
	TextView tv_ele1;  //无数据刷新


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.electronicfence);

		webService=new MyWebService();
		SharedPreferences  defalutImei=getSharedPreferences("defalutImei", Activity.MODE_PRIVATE);

		tv_ele = (ProgressBar) findViewById(R.id.tv_ele);  //加载框
		tv_ele1=(TextView) findViewById(R.id.tv_ele1); //无数据刷新
		freshBtn = (ImageButton) findViewById(R.id.ele_fresh_btn);
		// Refresh shows the progress bar and hides the empty message and itself before reloading;
		// onPostExecute shows them again if no fences load.
		freshBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("yuan", "init()!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
				tv_ele.setVisibility(View.VISIBLE);
				tv_ele1.setVisibility(View.GONE);
				freshBtn.setVisibility(View.GONE);
				init();
			}
		});

		ImeiNo = defalutImei.getString("imeiNo", null);
		// A missing terId reads as 0, giving the string "0".
		terid = defalutImei.getInt("terId",0)+"";
		
		userName = getIntent().getStringExtra("userName");
		pwd = getIntent().getStringExtra("pwd");

		RelativeLayout headLayout =(RelativeLayout) findViewById(R.id.electronic_head);
		TextView middle_txt = (TextView)headLayout.findViewById(R.id.middle_txt);
		middle_txt.setText("电子围栏");
		ImageButton leftBtn=(ImageButton) headLayout.findViewById(R.id.left_btn);
		ImageButton right_btn=(ImageButton) headLayout.findViewById(R.id.right_btn);
		right_btn.setImageDrawable(getResources().getDrawable(R.drawable.add_button));
		right_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent_1 = new Intent(ElectronicFenceActivity.this, AddActivity.class);
				intent_1.putExtra("imeiNo", ImeiNo);
				startActivity(intent_1); 
			}
		});
		leftBtn.setImageDrawable(getResources().getDrawable(R.drawable.back_btn));
		leftBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});

		Log.e("ynx", terid);


		init();
	}


	public void init() {

		lv=(ListView) findViewById(R.id.sv_safety);
		// The list stays hidden until a load yields at least one fence.
		lv.setVisibility(View.GONE);

		// onPostExecute adds rows to whatever list this field holds when it runs, which is the one
		// the new adapter wraps.
		list=new ArrayList<Map<String,String>>();

		// The task starts before the adapter exists, which still works: onPostExecute runs on the
		// UI thread only after init returns, and by then adapter and the list view are set.
		new MyAsyncTask().execute();


		adapter=new CententBaseAdapter(this, list, R.layout.electronicfence_item, new MyInterface_1() {

			@Override
			public void toModify(String ImeiNo,String FenceName,String location) {

				Intent intent = new Intent(ElectronicFenceActivity.this, ModifyActivity.class);
				intent.putExtra("FenceName",FenceName);
				intent.putExtra("Loction", location);
				intent.putExtra("imeiNo", ImeiNo);
				startActivity(intent);

			}
		});


		lv.setAdapter(adapter);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads whenever the activity comes back after being stopped, for example from
		// AddActivity or ModifyActivity, so added or changed fences show up.
		init();
	}



	public class MyAsyncTask extends AsyncTask<String, String, String>{

		@Override
		protected String doInBackground(String... params) {
			HashMap<String, String> map=new HashMap<String, String>();
			map.put("imeiNo", ImeiNo);
			// Runs on the background thread, and the raw response goes unchanged to onPostExecute.
			String info=webService.getRemoteInfo("GetFence", map);

			return info;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// A null or empty response shows the empty state and the refresh button.
			if(result!=null&&result.length()>0){
				tv_ele.setVisibility(View.GONE);
				try {

					// Expects a JSON array of objects, each with Radius, FenceName, Loction,
					// ImeiNo and EFenceType. Non-array text or a missing key throws JSONException
					// and lands in the empty state below.
					JSONArray array=new JSONArray(result);

					for (int i = 0; i < array.length(); i++) {
						JSONObject obj=array.getJSONObject(i);

						Map<String, String> map=new HashMap<String, String>();


						map.put("Radius", obj.getString("Radius"));
						map.put("FenceName", obj.getString("FenceName"));
						map.put("Loction", obj.getString("Loction"));
						map.put("ImeiNo", obj.getString("ImeiNo"));
						map.put("EFenceType", obj.getString("EFenceType"));

						list.add(map);
					}
					adapter.notifyDataSetChanged();
					// An empty array "[]" parses without error but leaves the list hidden and
					// shows the empty message and refresh button.
					if (list.size()>0) {
						lv.setVisibility(View.VISIBLE);
						tv_ele1.setVisibility(View.GONE);
						freshBtn.setVisibility(View.GONE);
					}else{
						freshBtn.setVisibility(View.VISIBLE);
						tv_ele1.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					freshBtn.setVisibility(View.VISIBLE);
					tv_ele1.setVisibility(View.VISIBLE);
					e.printStackTrace();
				}

			}else{
				tv_ele.setVisibility(View.GONE);
				freshBtn.setVisibility(View.VISIBLE);
				tv_ele1.setVisibility(View.VISIBLE);
			}
		}


	}


	/**
	 * Row-tap callback that the adapter calls with the tapped fence's ImeiNo, FenceName and
	 * Loction; init implements it to open ModifyActivity with these as extras.
	 */
	public interface MyInterface_1{  


		public void toModify( String ImeiNo, String FenceName,
	             String location);

	}

}
