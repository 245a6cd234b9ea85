/*
 * Shows the areas under one city as a list and passes the user's later pick back to the screen
 * that opened it. onCreate reads cityId and childData from the launching intent and then asks the
 * API for the city's areas, which reach the list through setAreaList. An OK result for request
 * code 1 is returned to the caller with childData attached, and this screen closes.
 */
package com.ralretec.banbantong.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.BanbantongApi;
import com.ralretec.banbantong.api.model.UserInfo;
import com.ralretec.banbantong.ui.adapter.AreaAdapter;
import com.ralretec.banbantong.ui.base.BaseActivity;

import java.util.List;

public class NewChooseAreaActiivty extends BaseActivity {

    private int cityId;
    private final int pickRequestCode = 1;
    private UserInfo childData;

    AreaAdapter adapter;
    ListView listView;

    /**
     * 第一次加载时创建适配器，之后只更新数据
     */
    static void setAreaList(NewChooseAreaActiivty activity, List list) {
        // The adapter is created and bound only on the first load. Later loads reuse it and only
        // swap its data.
        if (activity.adapter == null) {
            activity.adapter = new AreaAdapter(activity, list);
            activity.listView.setAdapter(activity.adapter);
        } else {
            activity.adapter.setData(list);
        }
    }

    /**
     * 获取从上一个界面传来的值
     */
    private void getIntentValue(){
        Intent intent = getIntent();
        if(intent != null){
            // Without the extra, cityId falls back to 34, and childData stays null when its extra
            // is absent.
            cityId = intent.getIntExtra("cityId", 34);
            childData = (UserInfo) intent.getSerializableExtra("childData");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case pickRequestCode:
                    // Adds the data received from the caller, so the screen that opened this one
                    // gets it back together with the child screen's result.
                    data.putExtra("originData", childData);
                    setResult(resultCode, data);
                    finish();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_area);
        getIntentValue();
        findViewById(R.id.top_left_button).setOnClickListener(new BackClickListener(this));

        listView = (ListView) findViewById(R.id.listview_area);
        listView.setOnItemClickListener(new AreaItemClickListener(this));
        // getIntentValue must run before this line, because the area request uses cityId.
        BanbantongApi.getAllChildArea(this, cityId, new AreaLoadCallback(this));
    }
}
