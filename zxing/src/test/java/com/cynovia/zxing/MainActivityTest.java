/*
 * Robolectric test of MainActivity's scan flow: clicking the scan button must start the scan
 * action for a result, an OK reply must show its format and content in the result view, and a
 * later cancelled reply must leave that text as it was.
 */
package com.cynovia.zxing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void scanShowsFormatAndContentOfTheReply() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(ViewIds.scanButtonId).performClick();

        // The action and request code 2 are both asserted, so the reply below is delivered under
        // the same intent the activity itself started.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.cynovia.zxing.SCAN", started.intent.getAction());
        assertEquals(2, started.requestCode);

        Intent reply = new Intent().putExtra("SCAN_RESULT_FORMAT", "QR_CODE").putExtra("SCAN_RESULT", "hello");
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, reply);
        TextView resultView = activity.findViewById(ViewIds.resultViewId);
        assertEquals("格式: QR_CODE\n内容: hello", resultView.getText().toString());

        // A cancelled reply carries no extras (null data), so the activity has to ignore it rather
        // than read the format and content again.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertEquals("格式: QR_CODE\n内容: hello", resultView.getText().toString());
    }
}
