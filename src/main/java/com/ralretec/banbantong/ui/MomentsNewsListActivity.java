/*
 * Lists the pushed moment news held in UserPreferences, one row per item. While the screen is
 * resumed, a MomentsNewsReceiver forwards incoming news to a MomentsNewsListForwarder built for
 * this activity. The receiver is dropped in onPause and rebuilt in onResume.
 */
package com.ralretec.banbantong.ui;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.model.MomentsPushNews;
import com.ralretec.banbantong.storage.local.UserPreferences;
import com.ralretec.banbantong.ui.adapter.MomentsPushAdapter;
import com.ralretec.banbantong.ui.base.BaseActivity;

import java.util.List;

/**
 * 校园圈消息列表
 */
public class MomentsNewsListActivity extends BaseActivity {

    private MomentsNewsReceiver newsReceiver;
    /**
     * Shared by each receiver created in onResume.
     */
    private NewsListener newsListener = new MomentsNewsListForwarder(this);

    /**
     * 初始化UI
     */
    private void setupActionbar() {
        TextView actionbar_title = (TextView) findViewById(R.id.actionbar_title);
        actionbar_title.setText("消息");
        findViewById(R.id.actionbar_back).setOnClickListener(new MomentsNewsListFinishClickListener(this));
        findViewById(R.id.actionbar_right).setVisibility(View.GONE);
    }
    /**
     * Stays null when no news list is stored.
     */
    MomentsPushAdapter newsAdapter;
    private void setupViews() {
        ListView momentsNews = (ListView) findViewById(R.id.lv_moment_news);
        List<MomentsPushNews> newsList = UserPreferences.getInstance().getMomentsNews();
        // A null list leaves the ListView without an adapter and without a click listener.
        if (newsList != null) {
            newsAdapter = new MomentsPushAdapter(this, newsList);
            momentsNews.setAdapter(newsAdapter);
            momentsNews.setOnItemClickListener(new MomentsNewsListItemClickListener(this));
        }
    }

    @Override
    protected String getTAG() {
        return MomentsNewsListActivity.class.getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moments_push_list);

        setupActionbar();
        setupViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (newsReceiver != null) {
            unregisterReceiver(newsReceiver);
            // Cleared so onResume registers a new receiver next time.
            newsReceiver = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The action string must match the one MomentsNewsReceiver uses.
        if (newsReceiver == null) {
            newsReceiver = new MomentsNewsReceiver();
            newsReceiver.setOnMomentsNewsRecvListener(newsListener);
            IntentFilter filter = new IntentFilter("com.ralretec.banbantong.ui.ACTION_MOMENTS_NEWS_RECV");
            registerReceiver(newsReceiver, filter);
        }
    }
}
