/*
 * Fetches one terminal's details, its switch tags and the brand list from the web service and
 * caches them in local SQLite tables. loading() reads the saved IMEI and login from shared
 * preferences and opens the tables. Only when no detail row exists for that IMEI does it clear the
 * detail and tag tables and start the details request. Each request finishes on the UI thread and
 * posts a message to handler, which starts the next request, so the chain runs details, then tags,
 * then brands. The username, password, IMEI and the DeviceDetails field are shared by all three
 * steps.
 */
package com.lorverio.posonline.baidu.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lorverio.posonline.baidu.application.MyWebService;
import com.lorverio.posonline.baidu.utils.SqliteUtils;
import com.lorverio.posonline.baidu.utils.TimeUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadData {

	public static final int CAR_INFO_READY = 108;
	public static final int DEVICE_DATA_NOT_READY = 105;
	public static final int DEVICE_DATA_READY = 104;
	public static final int DEVICE_INFO_FAILED = 107;
	public static final int DEVICE_INFO_READY = 106;
	private SqliteUtils sqlUtil;
	private DetailSqlOperat detailSql;
	private TagSqlOperat tagSql;
	private BrandSqlOperat brandSql;
	private String sharedImei = "";
	private String username = "";
	private String pwd = "";
	private Context context;
	/**
	 * Set only once details have arrived; the tags step checks it to decide whether to go on to
	 * brands.
	 */
	private boolean detailIsReady = false;
	/**
	 * Replaced by the cached row in loading() and filled in place by the details step; the tags
	 * request reads its IMEI and terminal type from it.
	 */
	private DeviceDetails data = new DeviceDetails();
	private TimeUtil timeUtil;
	public LoadData(Context _context){
		context = _context;
		timeUtil = new TimeUtil();
	}
	public void  loading(){
		Log.i("yuan", "loading ..........................");
			SharedPreferences defaultImeiConfig = context.getSharedPreferences("defalutImei", 0);
			SharedPreferences loginInfoConfig = context.getSharedPreferences("loginInfo", 0);
			sharedImei = defaultImeiConfig.getString("imeiNo", "");
			username = loginInfoConfig.getString("username", "");
			pwd = loginInfoConfig.getString("password", "");
			sqlUtil = new SqliteUtils(context);
			sqlUtil.createDB();
			// The table helpers are only built when the database was opened; the block below calls
			// detailSql and tagSql.
			if(sqlUtil.db != null){
				detailSql = new DetailSqlOperat(sqlUtil.db);
				detailSql.onCreate();//如果已经存在则不创建，只打开
				data =  detailSql.selectDetailByTerId(sharedImei);
				tagSql = new TagSqlOperat(sqlUtil.db);
				tagSql.onCreate();
				brandSql = new BrandSqlOperat(sqlUtil.db);
				brandSql.onCreate();
			}
			// A missing cached row, or one without an IMEI, means nothing usable is stored, so a
			// fresh fetch starts; when a cached row exists, no request runs at all.
			if(data == null || data.getImeiNo() == null || data.getImeiNo().length() <= 0){
				detailSql.onDelete();//每次需要从服务器上查询新的数据之前，都先清空本地数据库
				//先重新创建
				detailSql.onCreate();
				//先清空再创建
				tagSql.onDelete();
				tagSql.onCreate();
				// Type 1 asks for the details of the stored IMEI; handler drives the rest of the
				// chain.
				new MyAsyncTask(sharedImei,1).execute();
			}
	}
	/**
	 * A no-argument Handler binds to the Looper of the thread that constructs LoadData, so the
	 * object must be built on a thread with a Looper, such as the main thread. The NOT_READY and
	 * FAILED messages end the chain.
	 */
	public Handler handler = new Handler(){
		public void handleMessage(Message msg){
			switch(msg.what){
			case DEVICE_DATA_READY: 
				detailIsReady = true;
				// Tags need the IMEI and terminal type now held in data, so they are fetched only
				// after the details.
				new MyAsyncTask("",0).execute();
				break;
			case DEVICE_DATA_NOT_READY:
				break;
			case DEVICE_INFO_READY:	
				Log.i("yuan", "loading1 ..........................");
				new MyAsyncTask("",2).execute();
				break;
			case DEVICE_INFO_FAILED:
				break;
			}
		}
	};
	/**
	 * type 0-->获取开关量信息，1-->获取设备详情，其它-->获取品牌车型
	 */
	public class MyAsyncTask extends AsyncTask<String,String,String>
	{
		/**
		 * Only type 1 uses args, as the IMEI; the varargs passed to execute are ignored.
		 */
		String args;
		int type = -1;
		public MyAsyncTask(String args,int type){
			this.args = args;
			this.type = type;
		}
		@Override
		protected String doInBackground(String... params) {
			 Map<String, String> params1 = new  HashMap<String, String>();
			 String result = "";
			 // Every request sends the stored username and password; type picks the web method and
			 // any extra keys.
			 if(type == 0){ 
				 params1.put("userName", username);
				 params1.put("passWord", pwd);
				 params1.put("imeiNo", data.getImeiNo());
				 params1.put("terTypeId", data.getTerTypeId());
				 result = new MyWebService().getRemoteInfo("GetTerTags", params1);
			 }
			 else if(type == 1){
				 params1.put("imeiNo", args);
				 params1.put("userName", username);
				 params1.put("passWord", pwd);
				 result = new MyWebService().getRemoteInfo("GetTerDetails", params1);
			 }
			 else{
				 params1.put("userName", username);
				 params1.put("passWord", pwd);
				 result = new MyWebService().getRemoteInfo("GetBrands", params1);
			 }
			 return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				if(type == 1){
					 // A reply without the "BarndCarVersion" key is treated as no details and
					 // stops the chain with DEVICE_DATA_NOT_READY.
					 if(result != null && result.length() > 1 
							   && result.contains("BarndCarVersion"))
					 {
						 JSONObject obj = new JSONObject(result);
						 data.setBarndCarVersion(obj.getString("BarndCarVersion"));
						 data.setTerTypeId(obj.getString("TerTypeId"));
						 data.setTerType(obj.getString("TerType"));
						 data.setImeiNo(obj.getString("ImeiNo"));
						 data.setSimNo(obj.getString("SimNo"));
						 // Each date field goes through convertTime first, then TimeUtil turns the
						 // text into a long.
						 data.setRegDt(timeUtil.convertTimeToLong(convertTime(obj.getString("RegDt"))));
						 data.setExpirationDt(timeUtil.convertTimeToLong(convertTime(obj.getString("ExpirationDt"))));
						 data.setContactName(obj.getString("ContactName"));
						 data.setContactTel(obj.getString("ContactTel"));
						 data.setCarTypeName(obj.getString("CarTypeName"));
						 
						 // Id and BrandId are parsed only when non-empty, so an empty string
						 // leaves the earlier values in data.
						 String value = obj.getString("Id");
						 if(value != null && value.length() > 0){
							data.setId(Integer.parseInt(value)); 
						 }
						 value = obj.getString("BrandId");
						 if(value != null && value.length() > 0){
							 data.setBrandId(Integer.parseInt(value));
						 }
						 data.setCarNum(obj.getString("CarNum"));
						 data.setCarColor(obj.getString("CarColor"));
						 data.setSetupTime(timeUtil.convertTimeToLong(convertTime(obj.getString("SetupTime"))));
						 data.setCarVin(obj.getString("CarVin"));
						 data.setCarDisplacement(obj.getString("CarDisplacement"));
						 data.setCreateTime(timeUtil.convertTimeToLong(convertTime(obj.getString("CreateTime"))));
						 data.setUpdateTime(timeUtil.convertTimeToLong(convertTime(obj.getString("UpdateTime"))));
						 data.setTerName(obj.getString("TerName"));
						 data.setRegCertificateNumber(obj.getString("RegCertificateNumber"));
						 data.setEngineNumber(obj.getString("EngineNumber"));
						 //插入数据库
						 if(!detailSql.checkDetailIdExist(sharedImei)) { 
							 detailSql.insertDetailTable(data);
			             }
			             else{
							 detailSql.updateDetailTable(sharedImei,data);
			             }
						 handler.sendEmptyMessage(DEVICE_DATA_READY);
					  }
					  else{
						   handler.sendEmptyMessage(DEVICE_DATA_NOT_READY);
					  }
				  
				}
				else if(type == 0){
                 if(result != null && result.length() > 1)
                 {
					// The reply must be a JSON array with one object per tag; a reply of one
					// character or less is skipped and sends no message.
					JSONArray array = new JSONArray(result);
					for(int i = 0;i < array.length();i++){
						JSONObject obj = array.getJSONObject(i);
						String tagName = obj.getString("TagName");
						String terTagId = obj.getString("TerTagId");
						String tagValue = obj.getString("TagValue");
						String tagCode = obj.getString("TagCode");
						Tag tag = new Tag();
						tag.setImeiNo(data.getImeiNo());
						tag.setTagCode(tagCode);
						tag.setTagName(tagName);
						tag.setTagValue(tagValue);
						tag.setTerTagId(terTagId);
						// Upsert keyed by tagCode: a row with the same code is overwritten, so
						// duplicate codes in one reply keep the last one.
						if(tagSql.checkTagExist(tagCode))//如果存在
			            {
							 tagSql.updateTagTable(tagCode, tag);
						}
						else{ 
							tagSql.insertTagTable(tag);
						}
					}
					// detailIsReady is true when this run came from DEVICE_DATA_READY, and that
					// leads on to the brand request.
					if(detailIsReady){
						handler.sendEmptyMessage(DEVICE_INFO_READY);
					}
					else{
						handler.sendEmptyMessage(DEVICE_INFO_FAILED);
					}
                   }
                 }
				 else{
					if(result != null){
					  // A null reply is skipped; any other text must parse as a JSON array, or the
					  // JSONException is printed and dropped.
					  JSONArray obj = new JSONArray(result);
					  if(obj != null && obj.length() > 0){
						  for(int i = 0; i < obj.length(); i++){
								// Inside this loop, data names the JSONObject and shadows the
								// DeviceDetails field.
								JSONObject data = obj.getJSONObject(i);
								String brandName = data.getString("BrandName");
								String brandId = data.getString("BrandId");
								if(brandName != null)
								{
									// Entries with an empty BrandId are skipped; the others are
									// inserted or updated by their numeric id.
									if(brandId != null && brandId.length() > 0){
										if(!brandSql.checkBrandIdExist(Integer.parseInt(brandId))) { 
											brandSql.insertBrandTable(new Brand(Integer.parseInt(brandId),brandName));
								        }
										else{
											brandSql.updateBrandTable(Integer.parseInt(brandId), new Brand(Integer.parseInt(brandId),brandName));
										}
									}
								}
						}
					  }
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}
	/**
	 * 转换时间
	 */
	public String convertTime(String time)
	{
		String ftime = "";
		// For the "/Date(...+0800)/" form, the text between "(" and "+0800" is read as a long and
		// formatted by TimeUtil.getStringFromLong, e.g. "/Date(123+0800)/" gives "123" and then
		// 123.
		if(time != null && time.contains("Date")){
            int index = time.indexOf("+0800");
            int first = time.indexOf("(");
            ftime = time.substring(first + 1,index);
	        if(ftime != null && ftime.length() > 0){
	        	 long l = Long.parseLong(ftime);
	        	 ftime = TimeUtil.getStringFromLong(l);
	        }
		}
		else{
			 // Other non-empty text has T replaced by a space and is cut to 19 characters, e.g.
			 // "yyyy-MM-ddTHH:mm:ss.fff" becomes "yyyy-MM-dd HH:mm:ss"; it must be at least 19
			 // characters long. Null or empty input returns "".
			 if(time != null && time.length() > 0)
			 {
				 ftime = time.replace("T", " ");
				 ftime = ftime.substring(0,19);
			 }
		}
		return ftime;
	}
}
