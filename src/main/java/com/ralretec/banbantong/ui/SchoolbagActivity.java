/*
 * Shows the "my schoolbag" screen from its layout. It sets the title, wires the close button to
 * SchoolbagCloseListener and hides the right-hand action button.
 */
package com.ralretec.banbantong.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.ui.base.BaseActivity;

public class SchoolbagActivity extends BaseActivity {

    @Override
    protected String getTAG() {
        return SchoolbagActivity.class.getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schoolbag);
        setupActionbar();
    }

    private void setupActionbar() {
        ((TextView) findViewById(R.id.title_txt)).setText("我的书包");
        findViewById(R.id.action_close).setOnClickListener(new SchoolbagCloseListener(this));
        findViewById(R.id.action_btn).setVisibility(View.GONE);
    }

    private void setupViews() {

    }


}
