/*
 * Shows the terms-of-service screen. onCreate inflates the layout, keeps the terms TextView,
 * titles the action bar and wires its back button, builds a loading dialog, and posts
 * TermsLoadTask so that it runs after onCreate returns, with termsView and loadingDialog already
 * assigned.
 */
package com.ralretec.banbantong.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.ui.base.BaseActivity;
import com.ralretec.banbantong.ui.widget.LoadingDialog;
import com.ralretec.banbantong.ui.widget.LoadingDialogBuilder;

public class TermsActivity extends BaseActivity {

  TextView termsView;

  LoadingDialog loadingDialog;

  @Override
  protected String getTAG() {
    return TermsActivity.class.getSimpleName();
  }

  private void setupActionbar() {
    TextView title = (TextView) findViewById(R.id.title);
    title.setText("服务条款");
    View backView = findViewById(R.id.back);
    backView.setOnClickListener(new TermsBackListener(this));
    View doneView = findViewById(R.id.done);
    doneView.setVisibility(View.GONE);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.terms_activity);
    termsView = (TextView) findViewById(R.id.terms);
    setupActionbar();
    loadingDialog = new LoadingDialogBuilder(this).create();
    // post runs the task on the main thread after the view setup above has completed.
    new Handler().post(new TermsLoadTask(this));
  }
}
