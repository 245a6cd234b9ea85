package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.ui.base.BaseActivity;

/**
 * Returns a relation code through the "relation" result extra; it reuses the gender layout.
 */
public class ChooseRelationActivity extends BaseActivity {

	/**
	 * Nothing here changes this, so the result is always 5.
	 */
	private int relation = 5;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_choose_gender);
		setupActionbar();
	}

	private void setupActionbar() {
		{
			TextView title = (TextView) findViewById(R.id.action_bar_title);
			title.setText("亲属关系");
		}
		{
			View done = findViewById(R.id.action_bar_btn_back);
			done.setOnClickListener(new ChooseRelationDoneListener(this));
		}
		{
			View other = findViewById(R.id.action_bar_btn_other);
			other.setVisibility(View.GONE);
		}
	}

	private void setupViews() {

	}

	final void returnRelation() {
		Intent data = new Intent();
		data.putExtra("relation", relation);
		setResult(RESULT_OK, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Sets the result before super finishes on back, so the caller receives it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			returnRelation();
		}
		return super.onKeyDown(keyCode, event);
	}
}
