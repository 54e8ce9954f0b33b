/*
 * Shows a three-page swipe-through guide with a row of page indicator images, then opens
 * LoginActivity. onCreate decides whether the guide appears at all: when checkInternet() returns
 * true and no showDiffer extra is set, a stored first-run flag sends returning users straight to
 * login with a hasUpdate flag taken from the updateInfo preferences. The page listener and
 * startLogin rely on the mPage, isShowDiffer and hasUpdate state that onCreate sets up.
 */
package com.lorverio.posonline.baidu.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.lorverio.posonline.baidu.R;
import com.lorverio.posonline.baidu.application.BaseActivity;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * 引导界面
 **/
public class GuideActivity extends BaseActivity {
	private View view1, view2, view3;
	private ViewPager pager;
	/**
	 * Slots 0 to 2 hold the indicators for the three guide pages, and onPageSelected indexes them
	 * by page number.
	 */
	private ImageView[] mPage = new ImageView[5];
	private ImageButton startBtn;
	private InputStream is;
	/**
	 * Read from the showDiffer extra; when true, onCreate skips the first-run and update handling,
	 * and startLogin closes without opening login.
	 */
	boolean isShowDiffer = false;
	// 是否有新版本，默认没有
	private boolean hasUpdate = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_guide);
		final Intent tmpIntent = getIntent();
		final SharedPreferences updateConfig = getSharedPreferences("updateInfo",
				Context.MODE_PRIVATE);
		// 网络检查
		if (checkInternet()) {
			isShowDiffer = tmpIntent.getBooleanExtra("showDiffer", false);
			if (!isShowDiffer) {
				SharedPreferences sharedPreferences = getSharedPreferences("share", Context.MODE_PRIVATE);
				boolean isFirstRun = sharedPreferences.getBoolean("isFirstRun", true);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				// The stored int must be exactly 2 to take the version-file branch; any other
				// value, including the default 0 when the key is absent, sets hasUpdate to true
				// for LoginActivity.
				boolean upToDate = updateConfig.getInt("hasUpdate", 0) == 2;
				if (upToDate) {
					manager.setHidden(true);
					manager.getVersionFile();
				} else {
					hasUpdate = true;
				}
				if (isFirstRun) {
					Log.d("GuideActivity", "第一次运行");
					// commit() writes synchronously, so the flag is saved before the guide is
					// shown and the next launch takes the else branch.
					editor.putBoolean("isFirstRun", false);
					editor.commit();
				} else {
					Log.d("GuideActivity", "不是第一次运行");
					Intent intent = new Intent(this, LoginActivity.class);
					intent.putExtra("hasUpdate", hasUpdate);
					startActivity(intent);
					if (manager.dialog != null)
						manager.dialog.dismiss();
					// finish() does not return from onCreate, so the pager setup below still runs
					// before the activity is torn down.
					finish();
				}
			}
			pager = (ViewPager) findViewById(R.id.viewPager);
			pager.setOnPageChangeListener(new MyOnPageChangeListner());// 注册监听器
			LayoutInflater mLi = LayoutInflater.from(this);

			final ArrayList<View> views = new ArrayList<View>();
			view1 = mLi.inflate(R.layout.welcomepage1, null);
			view2 = mLi.inflate(R.layout.welcomepage2, null);
			view3 = mLi.inflate(R.layout.welcomepage3, null);
			startBtn = ((ImageButton) view3.findViewById(R.id.btn_start));
			views.add(view1);
			views.add(view2);
			views.add(view3);

			is = this.getResources().openRawResource(R.drawable.page_now);
			// Page 0 starts with the current-page image and pages 1 and 2 with the plain one,
			// matching the pager's initial position.
			mPage[0] = (ImageView) findViewById(R.id.page0);
			mPage[0].setImageBitmap(BitmapFactory.decodeStream(is));
			is = this.getResources().openRawResource(R.drawable.page);
			mPage[1] = (ImageView) findViewById(R.id.page1);
			mPage[1].setImageBitmap(BitmapFactory.decodeStream(is));
			is = this.getResources().openRawResource(R.drawable.page);
			mPage[2] = (ImageView) findViewById(R.id.page2);
			mPage[2].setImageBitmap(BitmapFactory.decodeStream(is));

			// adapter
			PagerAdapter adapter = new PagerAdapter() {
				@Override
				public boolean isViewFromObject(View view, Object object) {
					// instantiateItem returns the page view itself as its key, so an identity
					// comparison is enough.
					return view == object;
				}

				@Override
				public int getCount() {
					return views.size();
				}

				@Override
				public void destroyItem(View container, int position,
						Object object) {
					((ViewPager) container).removeView(views.get(position));
				}

				@Override
				public Object instantiateItem(View container, int position) {
					((ViewPager) container).addView(views.get(position));
					return views.get(position);
				}

			};
			pager.setAdapter(adapter);
		} else {
			// 网络审查不通过
			showWifiSettingDialog();
			setNegativeListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(GuideActivity.this, LoginActivity.class);
					startActivity(intent);
					finish();
				}
			});
		}
		// 网络审查结束
	}

	class MyOnPageChangeListner implements ViewPager.OnPageChangeListener {
		/**
		 * Marks the selected indicator as current and resets only its direct neighbours; for page
		 * 1 this sets mPage[1] to page_now and both mPage[0] and mPage[2] to page.
		 */
		public void onPageSelected(int page) {
			is = GuideActivity.this.getResources().openRawResource(
					R.drawable.page_now);
			mPage[page].setImageBitmap(BitmapFactory.decodeStream(is));

			// The checks against 0 and 2 keep page-1 and page+1 inside the three used slots.
			if (page != 0) {
				is = GuideActivity.this.getResources().openRawResource(
						R.drawable.page);
				mPage[page - 1].setImageBitmap(BitmapFactory.decodeStream(is));
			}

			if (page != 2) {
				is = GuideActivity.this.getResources().openRawResource(
						R.drawable.page);
				mPage[page + 1].setImageBitmap(BitmapFactory.decodeStream(is));
			}
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public void onPageScrollStateChanged(int arg0) {
		}
	}

	// 功能说明：开启登陆界面
	// 参数说明： View 界面组件
	// 返回值： void
	public void startLogin(View v) {
		// 透明度
		startBtn.getBackground().setAlpha(120);
		// Alpha 120 out of 255 leaves the start button at about 47% opacity while the activity
		// closes.
		if (!isShowDiffer) {
			Intent intent = new Intent(GuideActivity.this, LoginActivity.class);
			intent.putExtra("hasUpdate", hasUpdate);
			startActivity(intent);
		}
		finish();
	}

	@Override
	protected void onStop() {
		super.onStop();
		releaseImageViewResource(mPage[0]);
		releaseImageViewResource(mPage[1]);
		releaseImageViewResource(mPage[2]);
	}
}
