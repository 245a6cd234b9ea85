/*
 * Lists the discussion groups stored locally and offers a title bar action to start a new one. The
 * list is rebuilt from the local store on every resume, while an extra task posted from onCreate
 * uses the loading dialog kept in a package-visible field.
 */
package com.ralretec.banbantong.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.model.UserBrief;
import com.ralretec.banbantong.storage.db.TalkStore;
import com.ralretec.banbantong.ui.adapter.NameAdapter;
import com.ralretec.banbantong.ui.base.BaseActivity;
import com.ralretec.banbantong.ui.widget.LoadingDialog;
import com.ralretec.banbantong.ui.widget.LoadingDialogBuilder;

import java.util.List;

/**
 * 讨论组列表
 *
 */
public class TalkListActivity extends BaseActivity {

    private ListView listView;

    LoadingDialog progressDialog;

    @Override
    protected String getTAG() {
        return TalkListActivity.class.getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talk_list);
        setupActionbar();
        setupViews();
        progressDialog = new LoadingDialogBuilder(this).create();
        // The Handler is created on the main thread, so the task runs on it after onCreate returns
        // and the views are set up.
        new Handler().post(new TalkListRunnable(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reread from the local store on every resume, so groups changed on other screens appear
        // on return; each call builds a new adapter, and a null result leaves the current list as
        // is.
        List<UserBrief> briefs = UserBrief.fromRecords(TalkStore.getInstance(this).getAllTalks());
        if (briefs != null) {
            showTalkList(briefs);
        }
    }

    final void showTalkList(List<UserBrief> briefs) {
        NameAdapter adapter = new NameAdapter(this, briefs);
        listView.setAdapter(adapter);
    }

    private void setupActionbar() {
        ((TextView) findViewById(R.id.tv_title)).setText("讨论组");
        findViewById(R.id.titlebar_back).setOnClickListener(new TalkListBackClickListener(this));

        findViewById(R.id.titlebar_other).setVisibility(View.GONE);

        TextView addTv = ((TextView) findViewById(R.id.titlebar_other_tv));
        addTv.setVisibility(View.VISIBLE);
        addTv.setText("发起");
        addTv.setOnClickListener(new TalkListAddClickListener(this));
    }

    private void setupViews() {
        listView = (ListView) findViewById(R.id.talklist_listview);
        listView.setOnItemClickListener(new TalkListItemClickListener(this));
    }


}
