package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.ui.base.BaseActivity;

/**
 * Lets the user pick a gender and hands the choice back to the caller as the "isMale" result
 * extra.
 */
public class ChooseGenderActivity extends BaseActivity {

	ImageView femaleCheck;

	ImageView maleCheck;

	boolean isMale = true;

	@Override
	protected String getTAG() {
		return ChooseGenderActivity.class.getSimpleName();
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_choose_gender);
		setupActionbar();
		setupViews();
	}

	private void setupActionbar() {
		{
			TextView title = (TextView) findViewById(R.id.action_bar_title);
			title.setText("性别");
		}
		{
			View done = findViewById(R.id.action_bar_btn_back);
			done.setOnClickListener(new ChooseGenderDoneListener(this));
		}
		{
			View other = findViewById(R.id.action_bar_btn_other);
			other.setVisibility(View.GONE);
		}
	}

	private void setupViews() {
		View male = findViewById(R.id.male);
		View female = findViewById(R.id.female);
		maleCheck = (ImageView) male.findViewById(R.id.iv_check);
		femaleCheck = (ImageView) female.findViewById(R.id.iv_check);
		TextView tv1 = (TextView) findViewById(R.id.male)
				.findViewById(R.id.tv_gender);
		tv1.setText("男");
		TextView tv2 = (TextView) findViewById(R.id.female)
				.findViewById(R.id.tv_gender);
		tv2.setText("女");

		// A missing "isMale" extra defaults to male, so the male check stays visible.
		isMale = getIntent().getBooleanExtra("isMale", true);
		if (isMale) {
			femaleCheck.setVisibility(View.INVISIBLE);
		} else {
			maleCheck.setVisibility(View.INVISIBLE);
		}
		male.setOnClickListener(new ChooseGenderMaleSelectListener(this));
		female.setOnClickListener(new ChooseGenderFemaleSelectListener(this));
	}

	/**
	 * Only sets the result; the caller receives it when the activity finishes.
	 */
	final void returnGender() {
		Intent data = new Intent();
		data.putExtra("isMale", isMale);
		setResult(RESULT_OK, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The result must be set before super handles back and finishes, or the caller would get
		// no data.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			returnGender();
		}
		return super.onKeyDown(keyCode, event);
	}

}
