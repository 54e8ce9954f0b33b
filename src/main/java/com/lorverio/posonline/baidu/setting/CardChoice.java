/*
 * Offers three inspection kinds. Each opens CardCheck with its title in the "order" extra, which
 * CardCheck shows as its header and maps to a type id; the back button finishes the page.
 */
package com.lorverio.posonline.baidu.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.lorverio.posonline.baidu.R;
import com.lorverio.posonline.baidu.application.BaseActivity;

/**
 * 选择年检页面
 */
public class CardChoice extends BaseActivity implements OnClickListener {

	private LinearLayout btn_jiashi;
	private LinearLayout btn_xingshi;
	private LinearLayout btn_baoxian;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_choice);
		initView();
	}

	private void initView() {
		btn_jiashi = (LinearLayout) findViewById(R.id.btn_jiashi);
		btn_xingshi = (LinearLayout) findViewById(R.id.btn_xingshi);
		btn_baoxian = (LinearLayout) findViewById(R.id.btn_baoxian);

		btn_jiashi.setOnClickListener(this);
		btn_xingshi.setOnClickListener(this);
		btn_baoxian.setOnClickListener(this);

		ImageButton leftImageButton = (ImageButton) findViewById(R.id.left_btn);

		ImageButton rightImageButton = (ImageButton) findViewById(R.id.right_btn);

		leftImageButton.setImageDrawable(getResources().getDrawable(
				R.drawable.back_btn));

		leftImageButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});

		// Only the back button is shown in the header.
		rightImageButton.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View view) {
		Intent intent=null;
		switch (view.getId()) {

		// Each extra must be one of the titles that checkValue in CardCheck recognises, or the
		// type id sent to the server falls back to 1.
		case R.id.btn_jiashi: // 驾驶证年检
			 intent = new Intent(CardChoice.this, CardCheck.class);
			 intent.putExtra("order", "驾驶证年检");
			 startActivity(intent);
			break;
		case R.id.btn_xingshi: // 行驶证年检
			 intent = new Intent(CardChoice.this, CardCheck.class);
			 intent.putExtra("order", "行驶证年检");
			 startActivity(intent);
			break;
		case R.id.btn_baoxian: // 保险年检
			 intent = new Intent(CardChoice.this, CardCheck.class);
			 intent.putExtra("order", "保险年检");
			 startActivity(intent);
			break;
		}
	}
}
