/*
 * Themed dialog whose title, text, buttons, progress area and extra text lines come from
 * dialog_layout and are bound in initView. initView must run before setText, setPositiveListener,
 * the show methods or dismissBtnLayout, because those fields stay null until then. The listener
 * field only dismisses and is the default for cancel and dismiss; callers swap in their own
 * handlers through the setters.
 */
package com.lorverio.posonline.baidu.application;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorverio.posonline.baidu.R;

public class MyDialog extends Dialog {
	TextView title;
	public TextView text;
	LinearLayout dialogContext;
	LinearLayout btnLayout;
	Button positiveBtn;
	public Button negativeBtn, dismissBtn;
	private LinearLayout proLayout;
	private ProgressBar loadSwitch;
	private LinearLayout stateLayout;
	private Context context;
	
	public MyDialog(Context context, int theme) {

		super(context, theme);
		this.context = context;
	}

	public MyDialog(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 
	 * @param titles
	 *            对话框标题
	 * @param texts
	 *            对话框文本
	 */
	public void setText(String titles, String texts) {
		title.setText(titles);
		text.setText(texts);
	}

	/**
	 * 设置确定按钮监听方法
	 * 
	 * @param listener
	 */
	public void setPositiveListener(View.OnClickListener listener) {
		positiveBtn.setOnClickListener(listener);
	}

	/**
	 * 设置否定按钮监听方法
	 * 
	 * @param listener
	 */
	public void setNegativeListener(View.OnClickListener listener) {
		// The null checks make this a no-op before initView rather than a crash; afterwards both
		// cancel and dismiss get the same listener.
		if (negativeBtn != null) {
			negativeBtn.setOnClickListener(listener);
		}
		if (dismissBtn != null) {
			dismissBtn.setOnClickListener(listener);
		}
	}

	public void initView() {
		this.setContentView(R.layout.dialog_layout);
		title = (TextView) findViewById(R.id.dialog_title);
		text = (TextView) findViewById(R.id.dialog_text);
		dismissBtn = (Button) findViewById(R.id.dialog_dissmiss_btn);
		positiveBtn = (Button) findViewById(R.id.dialog_ok_btn);
		negativeBtn = (Button) findViewById(R.id.dialog_cancel_btn);
		// By default cancel and dismiss only close the dialog; setNegativeListener replaces this.
		dismissBtn.setOnClickListener(listener);
		negativeBtn.setOnClickListener(listener);
		btnLayout = (LinearLayout) findViewById(R.id.list_btn_layout);
		proLayout = (LinearLayout) findViewById(R.id.pro_layout);
		loadSwitch = (ProgressBar) findViewById(R.id.load_follow_bar);
		stateLayout = (LinearLayout) findViewById(R.id.dialog_text_layout);
	}

	public void dismissBtnLayout() {
		btnLayout.setVisibility(View.GONE);
	}

	/**
	 * Resets OK and cancel to just close the dialog; the dismiss button keeps whatever listener it
	 * had.
	 */
	public void showResult() {
		positiveBtn.setOnClickListener(listener);
		negativeBtn.setOnClickListener(listener);
	}

	/**
	 * The opposite of showStates: the progress area is shown and the text area hidden, and
	 * showStates reverses this.
	 */
	public void showProgress() {
		proLayout.setVisibility(View.VISIBLE);
		loadSwitch.setVisibility(View.VISIBLE);
		stateLayout.setVisibility(View.GONE);
	}

	public void showStates() {
		proLayout.setVisibility(View.GONE);
		loadSwitch.setVisibility(View.GONE);
		stateLayout.setVisibility(View.VISIBLE);
	}

	@SuppressLint("NewApi")
	public void addText(String[] dialogState) {
		LinearLayout textLay = (LinearLayout) findViewById(R.id.text_line_layout);
		textLay.setVisibility(View.VISIBLE);
		// Each string becomes a TextView inserted at index i, so lines keep array order ahead of
		// children already there; repeated calls add lines without clearing.
		for (int i = 0; i < dialogState.length; i++) {
			TextView tx = new TextView(context);
			tx.setBackground(context.getResources().getDrawable(R.drawable.dialog_center));
			tx.setText(dialogState[i]);
			textLay.addView(tx, i);
		}
	}

	/**
	 * Field initialisers run during construction, so this exists before initView uses it even
	 * though it is declared below.
	 */
	android.view.View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dismiss();
		}
	};
}
