/*
 * A test screen that starts a scan and shows its result. onCreate sets mainLayout, wires the scan
 * button to ScanClickListener and caches the result TextView. The listener starts the scan with
 * request code 2. onActivityResult then writes the format and contents extras into that TextView.
 */
package com.cynovia.zxing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

/**
 * 测试扫描的activity.
 * 
 */
public class MainActivity extends Activity {
    /** 扫描结果显示. */
    private TextView resultView;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.d(MainActivity.class.getSimpleName(), "entering onActivityResult");
        // 处理扫描结果（在界面上显示）
        if (resultCode == RESULT_OK) {
            // Only request code 2, the code ScanClickListener sends, is handled; any other code
            // falls to default.
            switch (requestCode) {
                // 扫描请求
                case 2:
                    Log.d(MainActivity.class.getSimpleName(), "解析二维码成功.");
                    String contents = intent.getStringExtra("SCAN_RESULT");
                    String format = intent.getStringExtra("SCAN_RESULT_FORMAT");

                    // For example, format QR_CODE and contents hello give two lines: "格式: QR_CODE"
                    // and "内容: hello".
                    StringBuilder sb = new StringBuilder();
                    sb.append("格式: " + format).append("\n");
                    sb.append("内容: " + contents).trimToSize();
                    resultView.setText(sb);
                    break;
                default:
                    break;
            }
        } else {
            Log.d(MainActivity.class.getSimpleName(), "解析二维码失败.");
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.mainLayout);
        
        findViewById(ViewIds.scanButtonId).setOnClickListener(new ScanClickListener(this));
        
        // resultView must be set here, because onActivityResult calls setText on it.
        resultView = (TextView) findViewById(ViewIds.resultViewId);
    }
    
}
