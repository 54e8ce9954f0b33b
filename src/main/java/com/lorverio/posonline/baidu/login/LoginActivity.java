/*
 * Runs the login screen of a device-tracking client: it either auto-logs in from saved preferences
 * or collects an account name or 15-digit IMEI and password, then drives a chain of web-service
 * calls through MyAsyncTask and a Handler. A login call (type 1) posts message 104 when the server
 * returns a device id, otherwise 101, which starts a count call (type 3); 108 then starts a
 * device-list call (type 2), ending in 105 or 107. Each successful path opens the map or device
 * list, restarts the push thread, starts the inspection-reminder call (type 4), and usually
 * finishes this activity. State is shared through the "loginInfo", "defalutImei" and
 * "eleSwitchConfig" preference files and a SQLite user and device store.
 */
package com.lorverio.posonline.baidu.login;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorverio.posonline.baidu.BaiduMapActivity;
import com.lorverio.posonline.baidu.LogAppliction;
import com.lorverio.posonline.baidu.R;
import com.lorverio.posonline.baidu.application.BaseActivity;
import com.lorverio.posonline.baidu.list.Device;
import com.lorverio.posonline.baidu.list.DeviceListActivity3;
import com.lorverio.posonline.baidu.list.DeviceSqlOperat;
import com.lorverio.posonline.baidu.login.scanning.CaptureActivity;
import com.lorverio.posonline.baidu.utils.SqliteUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member below runs on the UI thread except MyAsyncTask.doInBackground, which reads the
 * fields uname, pwd, type and userId and touches no views.
 */
public class LoginActivity extends BaseActivity{

    private TextView account;
    private EditText account_input;
    private EditText pwd_input;
    
    private Button loginBtn;
    private LoginChooseDialog chooseDialog;
    private LoginChooseDialog userDialog;

    /**
     * True means account-name login and false means IMEI login; it sets the label, the saved
     * loginState (1 or 2) and the user row type written after a successful login.
     */
    private boolean isChooseAccount = true;
    /**
     * Set by manualChooseAccount; once true, initview no longer resets the label to the account
     * text.
     */
    private boolean isSetStatus = false;
    /**
     * Toggled by the checkbox listener rather than read from the checkbox, so it stays equal to
     * the checkbox only because both start false and checkRememberPwd sets them together.
     */
    private boolean isRememberPwd = false;
    
    /**
     * Filled from the "RESULT" extra; a value longer than one character switches the screen to
     * IMEI login.
     */
    private String imei = "";

    private String userName = "";
    private   String passWord = "";

    /**
     * "loginInfo" holds userId, username, password, rememberPwd, loginState, tourist, isImeiLogin
     * and the device counts; "defalutImei" holds the default device (imeiNo, terId and more).
     */
    private SharedPreferences loginInfoConfig;
    private SharedPreferences  defaultImeiNoConfig;
    private SharedPreferences eleSwitchConfig;

    private Button loginScan;
    
    private ImageButton account_choose;
    private ImageButton account_name;
    private CheckBox rememberPwd;

    private PopupWindow popView;
    private PopupWindow popView1;
    
    //自定义等待条
    private WaitingBar waitBar;
	
	 //SQLite文件
	 private SqliteUtils sqlUtil;
	 private UserSqlOperat userSql;
	 private DeviceSqlOperat deviceSql;
	 private Cursor cursor;
	 /**
	  * Set from saved preferences by checkAutoLogin or from the login reply; the type 2 and type 3
	  * calls send this field, not a constructor argument.
	  */
	 String userId = "";
	 String terId = "";
     private SharedPreferences.Editor ueditor;
     private SharedPreferences.Editor deditor;
     private SharedPreferences.Editor eeditor;
     /**
      * Read from the "tourist" preference: -1 when absent, 0 after a normal login, and 1 is
      * treated as tourist mode, which skips restoring saved credentials.
      */
     int tour = 0;//游客登录标记
	 /**
	  * Set in message 101, so a later empty count or list reply is reported as 106 (logged in,
	  * caching failed) instead of 103 (timeout).
	  */
	 private boolean loginSuccess = false;
	 /**
	  * Filled by the type 3 reply; message 108 saves both to "loginInfo" and message 104 saves
	  * deviceCount to "defalutImei".
	  */
	 private int deviceCount = 0, onlineCount = 0;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		
		Intent intent = getIntent();
		SharedPreferences updateConfig = getSharedPreferences("updateInfo",MODE_PRIVATE);
		defaultImeiNoConfig = getSharedPreferences("defalutImei", MODE_PRIVATE);
		loginInfoConfig = getSharedPreferences("loginInfo", MODE_PRIVATE);
		eleSwitchConfig = getSharedPreferences("eleSwitchConfig", MODE_PRIVATE);
		ueditor = loginInfoConfig.edit();
		deditor = defaultImeiNoConfig.edit();
		eeditor = eleSwitchConfig.edit();
		
		// A missing flag (-1) or tourist flag (1) wipes the saved default device, so a tourist
		// session does not leave a device for auto-login to open.
		tour = loginInfoConfig.getInt("tourist",-1);
        if(tour == 1 || tour == -1){
        	deditor.clear();
            deditor.commit();
        }
        
        final SharedPreferences loginautoConfig =
                this.getSharedPreferences(
                "autoConfig",
                Context.MODE_PRIVATE);
        // Auto-login is on unless the "autoLogin" preference was saved as false.
        Boolean autoLogin = loginautoConfig.getBoolean("autoLogin", true);
        
        // This logging call already runs checkAutoLogin, which copies the saved userId, username
        // and password into the fields; the condition below runs it again with the same effect.
        Log.e("LoginTask--checkAutoLogin()", checkAutoLogin()+"");
        Log.e("LoginTask--autoLogin", autoLogin+"");

        // 自动登录功能
		if(checkAutoLogin() && autoLogin){//自动登录
			// A non-empty saved IMEI means a default device exists, so auto-login opens the map
			// directly instead of the device list.
			String sharedImei = defaultImeiNoConfig.getString("imeiNo", "");
			if(sharedImei != null && sharedImei.length() > 0){//跳转到地图定位
				Intent intent1 = new Intent(LoginActivity.this,BaiduMapActivity.class);
				LoginActivity.this.startActivity(intent1);
				// The auto-login preference is written back as true on both branches.
				final SharedPreferences.Editor logineditor = loginautoConfig.edit(); logineditor.putBoolean("autoLogin", true);logineditor.commit();
				// The credentials here are the ones checkAutoLogin just restored from preferences.
				new MyAsyncTask(userName,passWord,4).execute();//获取年检提醒
				openThread();//连接服务器,注册imei

			}else{
				//取设备列表显示
				intent = new Intent(this, DeviceListActivity3.class);
				final SharedPreferences.Editor logineditor = loginautoConfig.edit(); logineditor.putBoolean("autoLogin", true);logineditor.commit();
				intent.putExtra("userId", userId);
				intent.putExtra("userName", userName);
				intent.putExtra("pwd", passWord);
				LoginActivity.this.startActivity(intent);
				
				new MyAsyncTask(userName,passWord,4).execute();//获取年检提醒
				openThread();//连接服务器,注册imei
			}
			// Dismisses the inherited manager's dialog if it is showing, since this activity
			// finishes immediately afterward.
			if(manager.dialog != null){
				manager.dialog.dismiss();
			}
			// Finishing here skips the database setup and initview, which only the manual-login
			// branch below performs.
			LoginActivity.this.finish();
		}else{
			// When launched with a "hasUpdate" extra, the version file is fetched if the network
			// is up; unless the "updateInfo" flag is 1, the manager is first set to hidden.
			// Without a network the Wi-Fi settings dialog is shown instead.
			if (intent.getBooleanExtra("hasUpdate", false)) {
				if (checkInternet()) {
					if(updateConfig.getInt("hasUpdate", 0)!=1){
	            	   manager.setHidden(true);
	                }
	               manager.getVersionFile();
				}else{
					showWifiSettingDialog();
				}
	           
	        }
			// A scan result arriving as the "RESULT" extra becomes the IMEI that initview puts
			// into the account field.
			Bundle extra = getIntent().getExtras();
			if (extra != null) {
				String str = extra.getString("RESULT");
				if (str != null) {
					imei = str;
				}
			}

			// userSql, deviceSql and cursor are assigned only when the database opens; initview
			// and the login reply use them without checking.
			sqlUtil = new SqliteUtils(this);
			sqlUtil.createDB();
			if(sqlUtil.db != null){
				userSql = new UserSqlOperat(sqlUtil.db);
				userSql.onCreate();
				cursor = userSql.selectUserTable();
				deviceSql = new DeviceSqlOperat(sqlUtil.db);
				deviceSql.onCreate();
			}
			// Called last so the scanned IMEI and the user cursor are ready when the views are
			// filled.
			initview();
		}
		
	}
	
	
    /**
     * Binds the views and installs their listeners. The remember checkbox listener is installed
     * before checkRememberPwd runs, so the setChecked(true) there already goes through the
     * listener.
     */
    @SuppressLint("NewApi") 
	public void initview(){
       
    	Log.i("LoginView", "userId = " + loginInfoConfig.getString("userId", ""));
    	
    	TextView versionCode = (TextView) findViewById(R.id.version_code);
        if(getVersionName() != null){
      	  versionCode.setText(getString(R.string.version)+" "+getVersionName());
        }
        
        chooseDialog = new LoginChooseDialog(this,R.style.dialog,false);
        userDialog = new LoginChooseDialog(this,R.style.dialog,true);
        userDialog.setCanceledOnTouchOutside(true);
    	loginScan = (Button) findViewById(R.id.scanlogin);
    	account = (TextView) findViewById(R.id.account_choose);
    	account_input = (EditText) findViewById(R.id.account_input);
    	// Leaving the account field classifies its text, clears the password and switches the
    	// login mode, so typing a new account never keeps the old password.
    	account_input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
	    		if(hasFocus == false){
	    			String str = "" + account_input.getText();
	    			pwd_input.setText("");
	    			// Exactly 15 digits is taken as an IMEI: "123456789012345" selects IMEI mode,
	    			// while "12345" or "abc" selects account mode.
	    			if(timeUtil.isNumeric(str) && str.length() == 15){//判断登录方式
	    				manualChooseAccount(1);
	    			}else{
	    				manualChooseAccount(0);
	    			}
	    		}
				
			}
		});
    	// The newest stored user fills the field only if the user table has rows.
    	String str = userSql.getNewestUser().getUser_account();
    	
    	if(cursor.getCount() > 0){
    		account_input.setText(str);
    		if(timeUtil.isNumeric(str) && str.length() == 15){
    			manualChooseAccount(1);
    		}else{
    			manualChooseAccount(0);
    		}
    		
    	}
    	
    	account_input.setHint(getString(R.string.account_name));
    	account_input.setHintTextColor(Color.WHITE);
    	account_input.setTextColor(Color.WHITE);
    	
    	pwd_input = (EditText) findViewById(R.id.pwd_input);
    	pwd_input.setHint(getString(R.string.account_pwd));
    	pwd_input.setTextColor(Color.WHITE);
    	pwd_input.setHintTextColor(Color.WHITE);
  	  
    	rememberPwd = (CheckBox) findViewById(R.id.remember_pwd);
    	if(rememberPwd.getBackground()!=null){
    		rememberPwd.getBackground().setAlpha(180);
    	}else{
    		rememberPwd.setAlpha(180);
    	}
    	// Turning the option off clears the whole "loginInfo" file, not just the password, so
    	// userId, username, rememberPwd and tourist are all gone until the next successful login.
    	// This also happens when the failure handlers call setChecked(false) on a checked box.
    	rememberPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isRememberPwd){
						isRememberPwd = false;
						Log.i("LoginView", "clear!!!!!!!!!!!!!!");
						ueditor.clear();
						ueditor.commit();
					}else{
						isRememberPwd = true;
					}
			}
		});
    	
    	// A scanned IMEI takes priority over the default label; the restored credentials in
    	// checkRememberPwd can still overwrite the field afterward.
    	if(imei != null && imei.length() > 1){
    		account.setText(getString(R.string.imei));
    		account_input.setText(imei);
    		manualChooseAccount(1);
    	}else if(isSetStatus == false){
    		account.setText(getString(R.string.account));
    	}
    	// Runs after the scanned IMEI is applied, so a remembered username replaces it in the
    	// field.
    	checkRememberPwd();
		loginBtn = (Button) findViewById(R.id.login_btn);
		waitBar = (WaitingBar) findViewById(R.id.waitingBar1);
		loginBtn.setText("登     录");
		loginBtn.setClickable(true);
		loginBtn.setTypeface(Typeface.DEFAULT_BOLD);
		
		account_choose = (ImageButton) findViewById(R.id.choose_spinner);
		// Builds a new dropdown on each tap, with one button for account mode and one for IMEI
		// mode; each button dismisses the popup it belongs to.
		account_choose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LayoutInflater inflater = getLayoutInflater();// 调用Activity的getLayoutInflater()  
                View view = inflater.inflate(R.layout.login_dialog_style, null);  
                Button chooseAccount = (Button) view.findViewById(R.id.choose_account);
        		Button chooseIMEI = (Button) view.findViewById(R.id.choose_imei);
        		
        		chooseAccount.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						popView1.dismiss();
						isChooseAccount = true;
			    		account.setText(getString(R.string.account));
					}
        		
        		});
        		chooseIMEI.setOnClickListener(new View.OnClickListener() {
  					@Override
					public void onClick(View v) {
  						popView1.dismiss();
  						isChooseAccount = false;
  			    		account.setText(getString(R.string.imei));
						
					}
        		});
                popView1 = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
                popView1.setFocusable(true);
                popView1.setOutsideTouchable(true);
                popView1.setTouchable(true);
				popView1.setBackgroundDrawable(getResources().getDrawable(R.drawable.remember_username_list_center));
				popView1.showAsDropDown(account_choose);
			}
		});
		
		account_name = (ImageButton) findViewById(R.id.input_spinner);
		// The saved-user dropdown opens only when the cursor from onCreate has rows, and it hides
		// the soft keyboard first so the list is not covered.
		account_name.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(cursor.getCount() > 0){
					View view1 = LoginActivity.this.getWindow().peekDecorView();
		    		if (view1 != null) {
		    			InputMethodManager inputmanger = (InputMethodManager)  LoginActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
		    			inputmanger.hideSoftInputFromWindow(view1.getWindowToken(), 0);            
		    		}
					ListView listView = new ListView(LoginActivity.this);
					listView.setDivider(null);
					final UserAdapter userAdapter = new UserAdapter(LoginActivity.this, cursor);
					listView.setAdapter(userAdapter);
					// The popup width comes from the adapter's measured text width, so the list
					// fits the longest stored name.
					popView = new PopupWindow(listView,  userAdapter.getTextWidth()  , LayoutParams.WRAP_CONTENT, true);
					popView.setFocusable(true);
		    		popView.setOutsideTouchable(true);
		    		popView.setTouchable(true);
		    		popView.setBackgroundDrawable(getResources().getDrawable(R.drawable.remember_username_list_center));
		    		popView.showAsDropDown(account_name);
		    		// Selecting a row clears the password, because a stored account is not assumed
		    		// to match the password already typed.
		    		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
							pwd_input.setText("");
							isChooseAccount = true;
							LinearLayout layout =  (LinearLayout) view;
							TextView tv1 =  (TextView) layout.getChildAt(0);
							TextView tv2 =  (TextView) layout.getChildAt(1);
							// Each row holds the name in child 0 and the login type in child 1:
							// "1" selects account mode and "2" selects IMEI mode; any other value
							// leaves account mode, which the line above set.
							String status = (String) tv2.getText();
							String name = (String)tv1.getText();
					    	if(status != null){
					    		if(status.equals("1")){
					    			account.setText(getString(R.string.account));
					    			isChooseAccount = true;
					    		}else if(status.equals("2")){
					    			account.setText(getString(R.string.imei));
					    			isChooseAccount = false;
					    		}
					    	}
					    	if(name != null){
					    		popView.dismiss();
					    		account_input.setText(name);
					    		
					    		
					    	}
						}
		    		});
		    		
					
				}
			}
		});
		
    }

   
    
    //检查密码记住与否选项
    public void checkRememberPwd(){
    	
    	// Restores saved credentials for non-tourist sessions; the checkbox is checked only when
    	// rememberPwd is exactly 1. Because getString returns "" by default, the null checks pass
    	// even when nothing is saved, and the fields are then filled with empty text.
    	loginInfoConfig = getSharedPreferences("loginInfo", MODE_PRIVATE);
    	String username = loginInfoConfig.getString("username", "");
    	String password = loginInfoConfig.getString("password", "");
    	loginInfoConfig.getString("userId", "");
    	int isRemembered = loginInfoConfig.getInt("rememberPwd", -1);
    	String loginType = loginInfoConfig.getString("loginState", "");
    	if(tour!=1){//非游客状态
    		if(username != null && password != null && isRemembered == 1){
	    	
	        	rememberPwd.setChecked(true);
	        	isRememberPwd = true;
	    	}
	    	// loginState "1" selects the account label and "2" the IMEI label; any other value
	    	// leaves the label unchanged.
	    	if(loginType != null && loginType.equals("1")){
	    		account.setText(getString(R.string.account));
	    	}else if(loginType != null && loginType.equals("2")){
	    		account.setText(getString(R.string.imei));
	    	}
	    	// The saved username is classified again with the 15-digit rule, which may override
	    	// the label chosen from loginState.
	    	if(username != null && isRememberPwd == true){
	    		account_input.setText(username);
	    		if(timeUtil.isNumeric(username) && username.length() == 15){
	    			manualChooseAccount(1);
	    		}else{
	    			manualChooseAccount(0);
	    		}
	    	}
	    	
	    	pwd_input = (EditText) findViewById(R.id.pwd_input);
	    	if(password != null && isRememberPwd == true){
	    		pwd_input.setText(password);
	    	}
    	}
    }
    
    /**
     * Returns true only when username, password and userId are all non-empty and rememberPwd is 1;
     * only in that case are they copied into userName, passWord and userId. Example: a login
     * without the remember option stores the password but not rememberPwd, so this returns false.
     */
    public boolean checkAutoLogin() {
    	boolean toMap = true;
    	//检查是否需要自动登陆
        loginInfoConfig = getSharedPreferences("loginInfo", MODE_PRIVATE);
        String uname = loginInfoConfig.getString("username", "");
        String pword = loginInfoConfig.getString("password", "");
        String userid = loginInfoConfig.getString("userId", "");
        int isRemembered = loginInfoConfig.getInt("rememberPwd", -1);
        if((uname == null) || (uname.length() <= 0)
     	   || (pword == null) || (pword.length() <= 0) 
     	   || (userid == null) || (userid.length() <= 0) 
     	   || !(isRemembered == 1)){
        	toMap = false;
     	   	return false;
        }else{
        	userId = userid;
        	userName = uname;
        	passWord = pword;
        }
    	return toMap;
    }
    
    /**
     * Starts the scanner without a request code, so its result is not routed to onActivityResult;
     * the scanner's result arrives through the "RESULT" extra that onCreate reads.
     */
    public void scanBtn(View view){
    	Intent intent = new Intent(this,CaptureActivity.class);
  		startActivity(intent);
    }
    
    /**
     * Swaps the button for the waiting bar before starting the login task; handlers 102 and 103
     * swap them back, and success paths leave this screen.
     */
    public void onLogin(View view){//登陆验证
        if(checkInternet()){
        	waitBar.setVisibility(View.VISIBLE);
        	loginBtn.setVisibility(View.GONE);
        	userName = "" + account_input.getText();
        	passWord = "" + pwd_input.getText();
        	new MyAsyncTask(userName,passWord,1).execute();
        }else {

        	showWifiSettingDialog();
		}
        
        
    }
	
   
	  /**
	   * Returns null when the package lookup fails, and initview then leaves the version text
	   * unset.
	   */
	  public String getVersionName() {  
         try {  
             // 获取packagemanager的实例  
             PackageManager packageManager = getPackageManager();  
             // getPackageName()是当前应用的包名  
             PackageInfo packInfo;  
             packInfo = packageManager.getPackageInfo(getPackageName(), 0);  
             return packInfo.versionName;  
         } catch (Exception e) {  
             return null;  
         }  
     } 

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 102 carries a scanned IMEI; the password field is disabled after it is
		// filled.
		if(requestCode == 102){
			Bundle bundle = data.getExtras();
			String str = bundle.getString("RESULT");
			account.setText(getString(R.string.imei));
			account_input.setText(str);
			pwd_input.setEnabled(false);
		}
		
	}
	
	/**
	 * One task class serves all four server calls, chosen by type: 1 login, 2 device list, 4
	 * inspection reminders, and any other value calls the device count method that onPostExecute
	 * handles as type 3.
	 */
	public class MyAsyncTask extends AsyncTask<String, String, String> {
		String uname = "";
		String pwd = "";
		int type = 0;
		
		public MyAsyncTask(String uname,String pwd,int type){
			super();
			this.uname = uname;
			this.pwd = pwd;
			this.type = type;
		}

		@Override
		protected String doInBackground(String... params) {

			String result = null;
			Map<String, String> args = new HashMap<String, String>();

			// The login call sends the typed name and password; the same call serves both login
			// modes.
			if(type == 1)
			{//调用远程方法登录验证
				Log.e("LoginTask", "1");
				args = new HashMap<String, String>();
				args.put("userName", uname);// 服务器端接收到的参数userName
				args.put("userPwd", pwd);// 服务器端接收到的参数userPwd
				result = webService.getRemoteInfo("User_Login", args);// 通过webService类使用getRemoteInfo方法调用服务端的方法
			}
			else if(type == 2)
			{//调用远程方法查询所有设备信息
				Log.e("LoginTask", "2");
				args = new HashMap<String, String>();
				args.put("userName", uname);// 服务器端接收到的参数userName
				args.put("passWord", pwd);// 服务器端接收到的参数passWord
				// The device list asks for page 0, sized by the saved "setDefaultListLine" value
				// (10 when unset), in order 0.
				args.put("userid", userId);// 服务器端接收到的参数userid
				args.put("page", "0");// 服务器端接收到的参数page
				SharedPreferences  defaultStatusConfig = getSharedPreferences("defaultStatus", MODE_PRIVATE);
				int pageSize = defaultStatusConfig.getInt("setDefaultListLine", 10);
				args.put("pageSize", String.valueOf(pageSize));// 服务器端接收到的参数pageSize
				args.put("order", "0");// 服务器端接收到的参数order
				result = webService.getRemoteInfo("GetTerInfos", args);// 通过webService类使用getRemoteInfo方法调用服务端的方法
			}else if(type == 4){//获取年检提醒
				// The typed name is sent both as userName and as imeiNo, trimmed, so an IMEI login
				// names its own device; page size 0 and an empty condition are sent as they stand.
				args.put("userName", uname.trim());
				args.put("passWord", pwd.trim());
				args.put("userid", userId.trim());
				args.put("imeiNo", uname.trim());
				args.put("page", "0");
				args.put("pageSize", "0");
				args.put("order", "0");
				args.put("condition", "");
				Log.e("年检发送参数", args.keySet()+"");
				result = webService.getRemoteInfo("GetTerInspections",args);//方法名为GetTerInspections
			}
			else{
				// Any type other than 1, 2 or 4 reaches this count call, so only type 3 is given a
				// matching reply branch.
				Log.e("LoginTask", "3");
				args = new HashMap<String, String>();
				args.put("userName", uname);// 服务器端接收到的参数userName
				args.put("passWord", pwd);// 服务器端接收到的参数passWord
				args.put("userId", userId);// 服务器端接收到的参数userId
				args.put("order", "0");// 服务器端接收到的参数order
				result = webService.getRemoteInfo("GetTerInfosCount", args);// 通过webService类使用getRemoteInfo方法调用服务端的方法
			}
			

			return result;
		} 
		@Override
	    protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.e("登陆后结果", "" + result);
			// A null or empty reply is read as a timeout (103) before the first login step and as
			// a caching failure (106) after message 101 has set loginSuccess.
			if(result != null && result.length() > 0)
			{
				try{
					// The login reply is expected as data[0].info[0]; a missing "status" key or
					// array throws JSONException and ends as message 103.
					if(type == 1){
						JSONObject jsonObject = new JSONObject(result);
						
				        JSONArray jsonArray = jsonObject.getJSONArray("data");
				        JSONObject jsonInfo = jsonArray.getJSONObject(0);
				        JSONArray jsonArray1 = jsonInfo.getJSONArray("info");
				        JSONObject info = jsonArray1.getJSONObject(0);
				        String status = info.getString("status");
				        info.getString("msg");
				        String user_id = info.optString("user_id");
				        String ter_id = "";
				        
				        // The keys are scanned first because getString throws when "terID" is
				        // absent; without it ter_id stays empty and the flow continues at message
				        // 101.
				        Iterator<String> i = info.keys();
				        boolean hasTerId = false;
				        while(i.hasNext()){
				        	if(i.next().equals("terID")){
				        		hasTerId = true;
				        		break;
				        	}
				        }
				        if(hasTerId){
				        	ter_id = info.getString("terID");
				        }
				      
				        
				        int loginStatus = 1;
				        if(isChooseAccount){
				        	loginStatus = 1;
				        }else{
				        	loginStatus = 2;
				        }
				        if(status != null){
				        	if(status.equals("1")){
				        		loginInfoConfig = getSharedPreferences("loginInfo", MODE_PRIVATE);
				        		loginInfoConfig.getString("username", "");
				        		int isRemembered = loginInfoConfig.getInt("rememberPwd", -1);
				        		// Any saved rememberPwd value, not only 1, turns isRememberPwd on
				        		// here, so a user who once chose the option stays remembered after
				        		// logging in again.
				        		if(isRemembered != -1){
									isRememberPwd = true;
								}
				        		String oldUserid = loginInfoConfig.getString("userId", "");
				        		Log.i("LoginFlow", "user_id = " + user_id + " oldUserid = " + oldUserid);
				        		// A different non-empty user id clears the default device, the
				        		// login info, the "eleSwitchConfig" file and the device table, so
				        		// data from the previous account is not reused.
				        		if(user_id.length() > 0 && !user_id.equals(oldUserid)){
				        			Log.i("LoginFlow", "user_id = " + user_id + " oldUserid = " + oldUserid);
				        			deditor.clear();
				            		deditor.commit();
				        			ueditor.clear();
				        			ueditor.commit();
				        			eeditor.clear();
				        			eeditor.commit();
				        			deviceSql.onDelete();
				        		}
				        		// The user id, name and password are saved on every successful
				        		// login, but rememberPwd and loginState only when remembering is
				        		// on; checkAutoLogin needs rememberPwd, so without it no
				        		// auto-login follows.
				        		ueditor.putString("userId", user_id);
				        		ueditor.putString("username", userName);
				        		ueditor.putString("password", passWord);
				        		if(isRememberPwd == true){
				        			ueditor.putInt("rememberPwd", 1);
					        		ueditor.putString("loginState", String.valueOf(loginStatus));
				        		}
				        		ueditor.putInt("tourist", 0);
				        		if(isChooseAccount){
				        			ueditor.putBoolean("isImeiLogin", false);
				        		}else{
				        			ueditor.putBoolean("isImeiLogin", true);
				        		}
				        		ueditor.commit();
				        		// The user row stores type 1 or 2, the name, the scanned IMEI, the
				        		// password, the id and the current time; a new account is inserted
				        		// and a known one updated.
				        		boolean isExist = userSql.checkUserAccountExist(userName);
				        		User userData = new User(isChooseAccount?1:2,userName,imei,passWord,user_id,System.currentTimeMillis(),1);
				        		
					            if(!isExist && status != null && status.equals("1")){//帐号不存在数据库表中
					            	userSql.insertUserTable(userData);
					            }else{
					            	userSql.updateUserTable(userData);
					            }
				        	    userId = user_id;

				        	    Log.i("LoginFlow", "ter_id === "+ter_id );
				        	    // A device id other than empty or "0" goes straight to the map via
				        	    // 104; otherwise 101 continues with the count and list calls.
				        	    if(ter_id.length() > 0 && !"0".equals(ter_id)){//注册过设备
									terId = ter_id;
									handler.sendEmptyMessage(104);
								}else{//没注册
									handler.sendEmptyMessage(101);
								}
				        
				        	}else{
				        		// Any status other than "1" is treated as bad credentials.
				        		handler.sendEmptyMessage(102);
				        	}
				        	
				        }
					}else if(type == 2){
						// The list is parsed when the reply does not start with "{" or contains
						// neither error text; a reply like "{...没有查询到数据...}" (no data found) goes
						// to 107. A reply that fails to parse as an array ends in 103.
						if(!result.startsWith("{") || !(result.contains("没有查询到数据") | result.contains("查询出错")))
						{
							
							JSONArray array = new JSONArray(result);
							// Each getString throws on a missing key, which ends the loop with
							// message 103; devices saved before that stay in the table.
							for(int i = 0 ; i < array.length() ; i++)
							{
								 JSONObject obj2 = array.getJSONObject(i);
								 Device device = new Device();
								 device.setAddress(obj2.getString("Address"));
								 device.setAlarmContent(obj2.getString("AlarmContent"));
								if(obj2.getString("AlarmDt") != null && obj2.getString("AlarmDt").length() > 0){
									device.setAlarmDt(timeUtil.convertTimeToLong(obj2.getString("AlarmDt")));
								}
								if(obj2.getString("CreateDt") != null && obj2.getString("CreateDt").length() > 0){
									device.setCreateDt(timeUtil.convertTimeToLong(obj2.getString("CreateDt")));
								}
								if(obj2.getString("ExpirationDT") != null && obj2.getString("ExpirationDT").length() > 0){
									device.setExpirationDT(timeUtil.convertTimeToLong(obj2.getString("ExpirationDT")));
								}
								if(obj2.getString("LastCmdDt") != null && obj2.getString("LastCmdDt").length() > 0){
									device.setLastCmdDt(timeUtil.convertTimeToLong(obj2.getString("LastCmdDt")));
								}
								// The test checks whether the literal ends with the server text,
								// so an exact "未关注" (not followed) gives 0 and "已关注" (followed)
								// gives 1; other values leave the device's follow field unchanged.
								if(obj2.getString("Follow") != null && obj2.getString("Follow").length() > 0){//是否关注 0-未关注 1-关注
									int follow = -1;
									if("未关注".endsWith(obj2.getString("Follow"))){
										follow = 0;
									}else if("已关注".endsWith(obj2.getString("Follow"))){
										follow = 1;
									}
									if(follow != -1){
										device.setFollow(follow);
									}
								 }
								 device.setImeiNo(obj2.getString("ImeiNo"));
								 if(obj2.getString("Lat") != null && obj2.getString("Lat").length() > 0){
								 	device.setLat(Double.parseDouble(obj2.getString("Lat")));
								 }
								 if(obj2.getString("LocateType") != null && obj2.getString("LocateType").length() > 0){
									String str = "";
									// Locate type "1" becomes "GPS", "2" becomes "基站" (base
									// station), and anything else becomes an empty string.
									if("1".endsWith(obj2.getString("LocateType"))){
										str = "GPS";
									}else if("2".endsWith(obj2.getString("LocateType"))){
										str = "基站";
									}
									device.setLocateType(str);
								 }
								 if(obj2.getString("Lon") != null && obj2.getString("Lon").length() > 0){
								 	device.setLon(Double.parseDouble(obj2.getString("Lon")));
								 }
								 
								 if(obj2.getString("PowerRate") != null && obj2.getString("PowerRate").length() > 0){
								 	device.setPowerRate(Integer.parseInt(obj2.getString("PowerRate")));
								 } 
								 if(obj2.getString("Rate") != null && obj2.getString("Rate").length() > 0){
								 	device.setRate(Float.parseFloat(obj2.getString("Rate")));
								 }
								 device.setStopDt(obj2.getString("StopDt"));
								 if(obj2.getString("TerId") != null && obj2.getString("TerId").length() > 0){
								 	device.setTerId(Integer.parseInt(obj2.getString("TerId")));
								 }
								 device.setTerName(obj2.getString("TerName"));
								 if(obj2.getString("TerType") != null && obj2.getString("TerType").length() > 0)
								 {
								 	device.setTerTypeID(Integer.parseInt(obj2.getString("TerType")));
								 }
								 device.setTerTypeName(obj2.getString("TerTypeName"));
								 // Statuses 行驶 (moving), 静止 (stopped), 在线 (online), 离线 (offline)
								 // and 未使用 (unused) map to 0 through 4, and others map to -1. Only
								 // devices with a non-empty status reach the insert or update
								 // below.
								 if(obj2.getString("TerUseStatuse") != null && obj2.getString("TerUseStatuse").length() > 0)
								 {
									int status = -1;
								 	if("行驶".equals(obj2.getString("TerUseStatuse"))){
								 		status = 0;
								 	}else if("静止".equals(obj2.getString("TerUseStatuse"))){
								 		status = 1;
								 	}else if("在线".equals(obj2.getString("TerUseStatuse"))){
								 		status = 2;
								 	}else if("离线".equals(obj2.getString("TerUseStatuse"))){
								 		status = 3;
								 	}else if("未使用".equals(obj2.getString("TerUseStatuse"))){
								 		status = 4;
								 	}
								 	device.setTerUseStatuse(status);
								 	// Existence is checked by TerId, but an existing row is
								 	// updated by ImeiNo.
								 	if(!deviceSql.checkDeviceIdExist(device.getTerId())){
								 		deviceSql.insertDeviceTable(device);
								 	}else{
								 		deviceSql.updateDeviceTable(obj2.getString("ImeiNo"),device);
								 	}
								 }
									 
							}

							// 105 is sent even when the array is empty, since the no-data case was
							// filtered out above.
							handler.sendEmptyMessage(105);
						}else{//没有设备
							
							handler.sendEmptyMessage(107);
						}
					
					}else if(type == 3){
						Log.e("LoginTask--登录成功---", "" + result);

						// The count reply uses the same data[0].info[0] shape; onlineCount must be
						// present or getString throws and the reply ends in 103.
						if(result.contains("count")){//登录成功获取到设备总数
							JSONObject jsonObject = new JSONObject(result);
					        JSONArray jsonArray = jsonObject.getJSONArray("data");
					        JSONObject jsonInfo = jsonArray.getJSONObject(0);
					        JSONArray jsonArray1 = jsonInfo.getJSONArray("info");
					        JSONObject info = jsonArray1.getJSONObject(0);
		
					        String count = info.getString("count");
					        String ocount = info.getString("onlineCount");
					        
					        // An empty count means 106, so a missing total never reaches the list
					        // call. An empty online count leaves onlineCount at its previous
					        // value.
					        if(count != null && count.length() > 0)
					        {
					        	deviceCount = Integer.parseInt(count);
					        	if(ocount != null && ocount.length() > 0){
					        		onlineCount = Integer.parseInt(ocount);
					        	}
					        	handler.sendEmptyMessage(108);
					        }else{//count为空
					        	handler.sendEmptyMessage(106);
					        }
						}else{//登录成功没有获取到count
							handler.sendEmptyMessage(106);
						}
						
					}else if(type == 4){
						Log.e("年检信息----", "" + result);
						// Replies containing 没有查询到 (nothing found) or 查询异常 (query error) are
						// ignored without any message, so the reminder call cannot disturb a login
						// already finished.
						if(!result.contains("没有查询到") && !result.contains("查询异常")){
							JSONArray array = new JSONArray(result);
							int length = array.length();
							for (int i = 0; i < length; i++) {
								JSONObject obj = array.optJSONObject(i);
								notificationList(obj);
							}
							
						}
					}
				}catch (JSONException e){
	            	// Every parse failure, of any type, shows the login-timeout handling, which
	            	// restores the login button if it is bound.
	            	handler.sendEmptyMessage(103);

	            }
			}else{

	            if(loginSuccess){
					handler.sendEmptyMessage(106);
				}else{
					handler.sendEmptyMessage(103);
				}
			}
	    }

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
			application.removeActivity(this);
	}
	

	
		/**
		 * 0 selects account mode and 1 selects IMEI mode; any other value only marks the mode as
		 * set.
		 */
		public void manualChooseAccount(int status){
			
			isSetStatus = true;
			if(status == 0){
				isChooseAccount = true;
	    		account.setText(getString(R.string.account));
			}else if(status == 1){
				isChooseAccount = false;
	    		account.setText(getString(R.string.imei));
			}
		
	  }
		

		/**
		 * Restarts the push connection with the saved password, user id and default IMEI; the
		 * defaults "1" and "---------" are sent when nothing is saved. An existing thread is told
		 * to stop and dropped first, so only one is referenced by the application.
		 */
		public void openThread() {
			loginInfoConfig.getString("username", "1");
			String password = loginInfoConfig.getString("password", "1");
			String userid = loginInfoConfig.getString("userId", "1");
			String imei = defaultImeiNoConfig.getString("imeiNo", "---------");

			LogAppliction application = (LogAppliction) getApplication();
			if (application.pushThread != null) {
				application.pushThread.setIsrun(false);
				application.pushThread = null;
			}
			// The new thread gets a fixed host and port 6051 together with the application's
			// dialog.
			application.pushThread =  application.new PushThread(
					imei, userid, password,
					"push.server.example", 6051,
					application.mydialog);
			application.pushThread.start();
		}

		

		
		// 年检提醒处理规则
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		/**
		 * Turns one inspection record into reminder entries in the shared list and publishes that
		 * list on the application object. The list field is never cleared here, so entries from
		 * earlier records and earlier calls on this activity remain.
		 */
		private void notificationList(JSONObject obj) {
			String Enabled = obj.optString("Enabled");//年检是否开启
			String TypeID = obj.optString("TypeID"); //年检提醒类型
			String IMEINo = obj.optString("IMEINo"); //发送号码
			String AlertTime = obj.optString("AlertTime");//提醒时间
			String InspectionTime = obj.optString("InspectionTime");//年检时间
			String InspectionInterval = obj.optInt("InspectionInterval") + "";//年检周期
			String AlertInterval = obj.optInt("AlertInterval") + "";//年检提醒间隔
			String NextInspectionTime = obj.optString("NextInspectionTime");//本次年检时间
			String TwoInterval = obj.optInt("TwoInterval") + "";//提醒间隔
			obj.optString("LastAlertTime");//最后一次报警时间
			Map<String, String> map = new HashMap<String, String>();
			// Records whose Enabled value is not "1" add nothing, but the list is still published
			// below.
			if("1".equals(Enabled)){//检查是否开启年检提醒

				Log.e("AlertTime", AlertTime + "");
				Log.e("TwoInterval", TwoInterval + "");
				// A positive TwoInterval means a fixed alert date is used: an entry is added only
				// when AlertTime falls on today, recorded with day 0.
				if(Integer.parseInt(TwoInterval)>0){
					
					// Dates arrive as "yyyy-MM-ddT..."; the part before "T" is split into year,
					// month and day strings. A missing "T" leaves the whole string, and a
					// non-numeric part makes parseInt throw.
					String[] Ttime2 = AlertTime.split("T")[0].split("-");
					long divgeLastTime = getIntervalDays(Ttime2);
					Log.e("divgeLastTime", divgeLastTime+"" );
					Log.e("IMEINo", IMEINo+"" );
					if(divgeLastTime == 0){
						 
						map.put("Imei", IMEINo);
						map.put("TypeId", TypeID);
						map.put("day", divgeLastTime+"");
						map.put("InspectionInterval", InspectionInterval+"");
						list.add(map);
					}
					
					Log.e("list 的长度", list.size()+"");
				}else{
					Log.e("else....", "else....");
					// Otherwise the original inspection date is tried first, then the next one;
					// each matches when it is 0 to AlertInterval days ahead. Example:
					// AlertInterval 30 and the next inspection 12 days ahead add an entry with day
					// 12.
					String time = InspectionTime.split("T")[0];
					String[] Ttime = time.split("-"); 
					String time1 = NextInspectionTime.split("T")[0];
					String[] Ttime1 = time1.split("-"); 
					long divgeNowTime = getIntervalDays(Ttime);
					long divgeNextTime = getIntervalDays(Ttime1);
					Log.e("divgeNowTime", divgeNowTime+"");
					Log.e("divgeNextTime", divgeNextTime+"");
					Log.e("AlertInterval", AlertInterval+"");
					Log.e("InspectionInterval", InspectionInterval+"");
			
						// The two checks are exclusive, so at most one of them adds an entry for a
						// record.
						if(divgeNowTime >= 0 && divgeNowTime <= Integer.parseInt(AlertInterval)){
							
							//添加数据
							map.put("Imei", IMEINo);
							map.put("TypeId", TypeID);
							map.put("day", divgeNowTime+"");
							map.put("InspectionInterval", InspectionInterval+"");
							list.add(map);
						}else if(divgeNextTime >= 0 && divgeNextTime <= Integer.parseInt(AlertInterval)){
							
							//添加数据
							map.put("Imei", IMEINo);
							map.put("TypeId", TypeID);
							map.put("day", divgeNextTime+"");
							map.put("InspectionInterval", InspectionInterval+"");
							list.add(map);
							
						}else{
							//增加年数，再比较
							for(int i = 1 ; i <= 10 ; i++){
								// The array is rebuilt from the original date on each pass, so the
								// year shift does not accumulate between passes.
								String[] Tt = {"1","2","3"};
								Tt[0] = Ttime[0]  ;
								Tt[1] = Ttime[1];
								Tt[2] = Ttime[2];
								
								// The year is shifted by whole cycles of InspectionInterval/365:
								// with 730 days the candidates are 2, 4, ... 20 years after the
								// original inspection. An interval under 365 days gives a shift of
								// 0, so every pass tests the original date.
								Tt[0] = (Integer.parseInt(Ttime[0]) + (Integer.parseInt(InspectionInterval) / 365) * i)+"" ;
								long nowTime = getIntervalDays1(Tt);
								Log.e("nowTime", nowTime+"");
								
								// getIntervalDays1 is today minus the date, so a date 5 days ahead
								// gives -5 and is stored as day 5 when AlertInterval is 5 or more.
								// Every matching pass adds the same map object to the list again.
								if(nowTime <= 0 && nowTime >= -Integer.parseInt(AlertInterval)){
									map.put("Imei", IMEINo);
									map.put("TypeId", TypeID);
									map.put("day", -nowTime+"");
									map.put("InspectionInterval", InspectionInterval+"");
									list.add(map);
								}
							}
					
						}
					
					}
			}
			// The application object's list now refers to this activity's list, so later additions
			// here are visible through it.
			LogAppliction logAppliction = (LogAppliction) getApplication();
			logAppliction.list = list;
		}
		
		/**
		 * Returns the whole days from today to the given year, month and day; a future date gives
		 * a positive number. Both calendars keep the current time of day, so only the date fields
		 * differ.
		 */
		public static long getIntervalDays(String [] Ttime) {  
	        Calendar calendar1 = Calendar.getInstance();
	        Calendar calendar2 = Calendar.getInstance();
	        Calendar c = Calendar.getInstance();  

	    	int year = c.get(Calendar.YEAR);  
	    	int month = c.get(Calendar.MONTH);  
	    	int date = c.get(Calendar.DATE);  
	    	// Today's zero-based month plus one and the one-based month from the string are both
	    	// passed as the month field, so both dates are shifted the same way. Calendar is
	    	// lenient by default, so a month field of 12 rolls into January of the next year on
	    	// both sides.
	    	calendar1.set(year, month+1, date);
	    	calendar2.set(Integer.parseInt(Ttime[0]), Integer.parseInt(Ttime[1]),Integer.parseInt(Ttime[2]));
	        long milliseconds1 = calendar1.getTimeInMillis();
	        long milliseconds2 = calendar2.getTimeInMillis();
	        // Integer division truncates toward zero: a date 3 days ahead gives 3, and one 3 days
	        // back gives -3.
	        long diffDays = (milliseconds2 - milliseconds1) / (1000 * 60 * 60 * 24);
	        return diffDays;  
	    }
	    // 获取当前日期距传入日期经过的间隔天数
		public static long getIntervalDays1(String[] Ttime) {
			// Same computation as getIntervalDays with the sign reversed, so a date 3 days ahead
			// gives -3; the same month shift and truncation apply.
			Log.e("Ttime", Ttime[0] +"   Ttime[1]"+ Ttime[1]+"  Ttime[2]"+Ttime[2]);
			Calendar calendar1 = Calendar.getInstance();
			Calendar calendar2 = Calendar.getInstance();
			Calendar c = Calendar.getInstance();

			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			int date = c.get(Calendar.DATE);
			calendar1.set(year, month + 1, date);
			calendar2.set(Integer.parseInt(Ttime[0]),
					Integer.parseInt(Ttime[1]), Integer.parseInt(Ttime[2]));
			long milliseconds1 = calendar1.getTimeInMillis();//当前时间
			long milliseconds2 = calendar2.getTimeInMillis();//传入日期的时间
			long diffDays = (milliseconds1 - milliseconds2)
					/ (1000 * 60 * 60 * 24);
			return diffDays;
		}
	    // 判断当前年份是否为年检周期年数的整数倍
	   public boolean notificationYear(int orderYear,int nextDay){
		   
		  
		   //获取当前的年份
		   Calendar c = Calendar.getInstance();   
		   // Returns whether the current year is a multiple of nextDay/365 years. Example: nextDay
		   // 730 gives 2, so the result is true in even years. A nextDay under 365 makes the
		   // divisor 0 and the modulo throws ArithmeticException.
		   int nowYear = c.get(Calendar.YEAR);
		   int year = nextDay / 365;
		   if(nowYear%year != 0){
			   return false;
		   }
		   
		   return true;
	   }
			
		
		/**
		 * One layout serves both uses: with isList true it shows the stored-user list, and
		 * otherwise it shows the two mode buttons. initview creates one instance of each.
		 */
		class LoginChooseDialog extends AlertDialog{
	
			Context context;
			Button chooseAccount;
			Button chooseIMEI;
			ListView myList;
			boolean isList = false;
			
			public LoginChooseDialog(Context context,int theme,boolean isList) {
			super(context,theme);
			this.context = context;
			this.isList = isList;
			}
			
			public LoginChooseDialog(Context context,boolean isList){
				super(context);
				this.context = context;
				this.isList = isList;
			}
		
			@Override
	   	    protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.login_dialog_style);
			chooseAccount = (Button) findViewById(R.id.choose_account);
			chooseIMEI = (Button) findViewById(R.id.choose_imei);
			// The mode is fixed at construction, so the dialog's content is decided when it is
			// first created.
			if(isList == true){
				initListview();
			}else{
				initButton();
			}
			}
		
	    	
	    	/**
	    	 * Reads from the activity's user cursor, so it needs the cursor opened in onCreate.
	    	 */
	    	public void initData(){

	    		UserAdapter userAdapter = new UserAdapter(context, cursor);
	    		myList.setDivider(null);
	    	
	    		myList.setAdapter(userAdapter);
	    		
	    	}
		
			/**
			 * Unlike the dropdown in initview, selecting a row here reclassifies the name with the
			 * 15-digit rule after applying the row's stored type, so the rule decides the final
			 * mode.
			 */
			public void initListview(){
				myList = (ListView) findViewById(R.id.mylist);
	    		myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
						LoginChooseDialog.this.dismiss();
						isChooseAccount = true;
						LinearLayout layout =  (LinearLayout) view;
						TextView tv1 =  (TextView) layout.getChildAt(0);
						TextView tv2 =  (TextView) layout.getChildAt(1);
						String status = (String) tv2.getText();
						String name = (String)tv1.getText();
				    	if(status != null){
				    		if(status.equals("1")){
				    			account.setText(getString(R.string.account));
				    			isChooseAccount = true;
				    		}else if(status.equals("2")){
				    			account.setText(getString(R.string.imei));
				    			isChooseAccount = false;
				    		}
				    	}
				    	if(name != null){
				    		account_input.setText(name);
				    		if(timeUtil.isNumeric(name) && name.length() == 15){
				    			manualChooseAccount(1);
				    		}else{
				    			manualChooseAccount(0);
				    		}
				    		
				    	}
					}
	    		});
	    		// The buttons are hidden and the list shown, so the same layout serves as the user
	    		// picker.
	    		chooseAccount.setVisibility(View.GONE);
	    		chooseIMEI.setVisibility(View.GONE);
	    		myList.setVisibility(View.VISIBLE);
	    		initData();
			}
	    	/**
	    	 * Each button dismisses the dialog and sets the login mode and label without touching
	    	 * the account field.
	    	 */
	    	public void initButton(){
	    		chooseAccount.setOnClickListener(new View.OnClickListener() {
	
					@Override
					public void onClick(View v) {
						LoginChooseDialog.this.dismiss();
						isChooseAccount = true;
			    		account.setText(getString(R.string.account));
						
					}
	    		
	    		});
	    		chooseIMEI.setOnClickListener(new View.OnClickListener() {
	
					@Override
					public void onClick(View v) {
						LoginChooseDialog.this.dismiss();
						isChooseAccount = false;
			    		account.setText(getString(R.string.imei));
						
					}
	    		});
			}
		
		}


		/**
		 * Runs on the UI thread and carries the login chain between tasks: 101 count call, 108
		 * list call, 104, 105, 106 and 107 leave the screen, 102 and 103 restore it.
		 */
		Handler handler = new Handler(){
			public void handleMessage(Message msg){
                switch(msg.what){
                	// The flag is set before starting the count call so that an empty reply from
                	// it or from the list call reports 106.
                	case 101:
					    loginSuccess = true;
						Log.i("LoginFlow", "case 101 !!!!!!!!!!!!!!");
					    new MyAsyncTask(userName,passWord,3).execute();
                		break;
                	// An all-digit name of 11 characters gets the "guardian number not registered
                	// or wrong password" text; any other name gets the generic wrong-credentials
                	// text.
                	case 102:
                		String reg = "^\\d+$";
                		
					    String loginName = account_input.getText().toString();
						if(loginName.matches(reg)){
							if(loginName.length() == 11){
								initToast("此监护人号未注册或密码错误");
		                	}else{
		                		initToast("用户名或密码错误");
		                	}
					    }else{
					    	initToast("用户名或密码错误");
					    }
						loginBtn.setVisibility(View.VISIBLE);
		                waitBar.setVisibility(View.GONE);
		                loginBtn.setClickable(true);
		        		loginBtn.setText("登     录");
		                pwd_input.setText("");
		                // Unchecking a checked box fires its listener, which clears the saved
		                // "loginInfo" file.
		                rememberPwd.setChecked(false);
                		break;
                	// The button is restored only if it has been bound.
                	case 103:
                		initToast("登录超时,请检查网络！");
                		if(loginBtn!=null){
                			loginBtn.setClickable(true);
    		        		
    		        		loginBtn.setText("登     录");
    		        		loginBtn.setVisibility(View.VISIBLE);
    		                waitBar.setVisibility(View.GONE);
    		                rememberPwd.setChecked(false);
                		}
						break;
                	// Reached when the login reply named a device: it becomes the default device,
                	// keyed by the typed name as its IMEI, and the map opens without fetching the
                	// count or list.
                	case 104: {
						Log.i("LoginFlow", "case 104 !!!!!!!!!!!!!!");
						initToast("登录成功");
                		SharedPreferences defaultImeiNoConfig = getSharedPreferences("defalutImei", MODE_PRIVATE);
                		SharedPreferences.Editor editor = defaultImeiNoConfig.edit();
                		editor.putString("username",userName);
                		editor.putString("pwd", passWord);
                		// The typed name is saved as the default IMEI; on the next start this
                		// makes auto-login open the map. The terId parse throws on non-numeric
                		// text.
                		editor.putString("imeiNo", userName);
                		editor.putInt("deviceCount", deviceCount);
                		if(terId != null && terId.length() > 0){
                			editor.putInt("terId", Integer.parseInt(terId));//保存terId
                		}
                		editor.commit();
  
                		Intent intent = new Intent(LoginActivity.this,BaiduMapActivity.class);
                		Log.i("LoginFlow", "case 104 !!!!!!!!!!!!!!");
                		LoginActivity.this.startActivity(intent);
	    				openThread();
	    				new MyAsyncTask(userName,passWord,4).execute();//获取年检提醒
	    				
	    				LoginActivity.this.finish();
                		break;
                	}
                	// The list was cached; IMEI logins open the map without finishing this
                	// activity, while account logins open the map or the device list depending on
                	// the saved default device.
                	case 105: {
						Log.i("LoginFlow", "case 105 !!!!!!!!!!!!!!");
						initToast("登录成功");
	    				loginInfoConfig = getSharedPreferences("loginInfo", MODE_PRIVATE);
	              		SharedPreferences defaultImeiNoConfig = getSharedPreferences("defalutImei", MODE_PRIVATE);
	              			// break exits the switch here, so the code below, including finish,
	              			// runs only for account logins.
	              			if(isChooseAccount == false){//单个设备版本的地图启动方式
	              				Intent intent = new Intent(LoginActivity.this,BaiduMapActivity.class);
              			    	startActivity(intent);
        	    				new MyAsyncTask(userName,passWord,4).execute();//获取年检提醒
        	    				openThread();
        	    				break;
	              			}
	              				String sharedImei = defaultImeiNoConfig.getString("imeiNo", "");
	   		           				
	       							if(sharedImei != null && sharedImei.length() > 0){
	       								Intent intent = new Intent(LoginActivity.this,BaiduMapActivity.class);
	       			        			LoginActivity.this.startActivity(intent);
	       							}else{
	       								Intent intent = new Intent(LoginActivity.this, DeviceListActivity3.class);
	       								intent.putExtra("userId", userId);
	       								intent.putExtra("userName", userName);
	       								intent.putExtra("pwd", passWord);
	       								// "getData" true marks that the list was just cached; case
	       								// 106 passes false for the same screen.
	       								intent.putExtra("getData", true);
	       								startActivity(intent);
	       							}
        	    				new MyAsyncTask(userName,passWord,4).execute();//获取年检提醒
        	    				openThread();
        	    				LoginActivity.this.finish();
	              		
                		break;
                	}
                	// Same routing as 105 after a failed count or list call, with a different
                	// message and "getData" false.
                	case 106: {
                		initToast("登录成功,缓存数据失败！");
                		loginInfoConfig = getSharedPreferences("loginInfo", MODE_PRIVATE);
                		SharedPreferences defaultImeiNoConfig = getSharedPreferences("defalutImei", MODE_PRIVATE);
                		if(isChooseAccount == false){//单个设备版本的地图启动方式
              				Intent intent = new Intent(LoginActivity.this,BaiduMapActivity.class);
          			    	startActivity(intent);
    						new MyAsyncTask(userName,passWord,4).execute();//获取年检提醒
    						openThread();
    						break;
            			 }
  	              				String sharedImei = defaultImeiNoConfig.getString("imeiNo", "");
		           				
   							if(sharedImei != null && sharedImei.length() > 0){
   								Intent intent = new Intent(LoginActivity.this,BaiduMapActivity.class);
   			        			LoginActivity.this.startActivity(intent);
   							}else{
   								Intent intent = new Intent(LoginActivity.this, DeviceListActivity3.class);
   								intent.putExtra("userId", userId);
   								intent.putExtra("userName", userName);
   								intent.putExtra("pwd", passWord);
   								// False signals that the device list was not cached during login.
   								intent.putExtra("getData", false);
   								startActivity(intent);
   							}
    				new MyAsyncTask(userName,passWord,4).execute();//获取年检提醒
    				openThread();
    				LoginActivity.this.finish();
                		break;
                	}
                	// The login succeeded but the account has no devices, so the list screen opens
                	// with "nodata" and no credentials.
                	case 107:
						Log.i("LoginFlow", "case 107 !!!!!!!!!!!!!!");
						initToast("登录成功");
                		Intent intent = new Intent(LoginActivity.this,DeviceListActivity3.class);
                		intent.putExtra("nodata", true);
                		LoginActivity.this.startActivity(intent);
                		new MyAsyncTask(userName,passWord,4).execute();//获取年检提醒
                		openThread();
                		LoginActivity.this.finish();
                		break;
                	// The counts are saved before the list call, so the list screen can read them
                	// even if that call fails.
                	case 108:
                		SharedPreferences loginInfoConfig = LoginActivity.this.getSharedPreferences("loginInfo", MODE_PRIVATE);
            			SharedPreferences.Editor leditor = loginInfoConfig.edit();
    					leditor.putInt("deviceCount", deviceCount);
    					leditor.putInt("onlineCount", onlineCount);
    					leditor.commit();

    					new MyAsyncTask(userName,passWord,2).execute();
                		break;
                }
			}
		};

	}
