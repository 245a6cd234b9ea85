/*
 * Lists the classes passed in through the intent's 'classList' extra and lets the user pick one.
 * Item clicks and the back button are handled by separate listener classes, each given this
 * activity.
 */
package com.ralretec.banbantong.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.ui.base.BaseActivity;

import java.util.ArrayList;

public class NewChooseClassActivity extends BaseActivity {

    private ListView listView;
    ClassListAdapter adapter;

    @Override
    protected String getTAG() {
        // Returns the simple name of ChooseClassActivity rather than the name of this class.
        return ChooseClassActivity.class.getSimpleName();
    }

    private void setupActionbar() {
        ((TextView) findViewById(R.id.txt_top_text)).setText("选择班级");
        findViewById(R.id.top_left_button).setOnClickListener(new NewChooseClassBackListener(this));
        findViewById(R.id.top_right_button).setVisibility(View.GONE);
    }

    private void setupViews() {
        listView = (ListView) findViewById(R.id.listview_area);
        listView.setOnItemClickListener(new ChooseClassItemClickListener(this));
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_class);
        setupActionbar();
        setupViews();
        // setupViews must run first so that listView exists. The extra is cast to a raw ArrayList,
        // which is why onCreate suppresses unchecked warnings.
        adapter = new ClassListAdapter(this, (ArrayList) getIntent().getSerializableExtra("classList"));
        listView.setAdapter(adapter);
    }
}
