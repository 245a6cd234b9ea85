package com.cynovia.zxing;

import android.content.Intent;
import android.view.View;

/**
 * Holds the activity so the scan result is delivered back to it.
 */
final class ScanClickListener implements View.OnClickListener {
    final MainActivity activity;

    ScanClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // call the scan interface after the scan button is clicked
        Intent intent = new Intent("com.cynovia.zxing.SCAN");
        // Request code 2 is what MainActivity.onActivityResult checks to recognise the scan reply.
        activity.startActivityForResult(intent, 2);
    }
}
