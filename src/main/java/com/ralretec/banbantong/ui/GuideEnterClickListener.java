/*
 * Runs when the enter button on the last guide page is tapped. It records that the guide was
 * shown, then opens the home screen for a user who has finished login, or the login screen
 * otherwise, and closes the guide.
 */
package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.view.View;

import com.renvovan.BanbantongApp;
import com.ralretec.banbantong.storage.local.AppPreferences;
import com.ralretec.banbantong.xmpp.XmppConnectionManager;

final class GuideEnterClickListener
    implements android.view.View.OnClickListener
{
    final GuidePagerAdapter adapter;

    GuideEnterClickListener(GuidePagerAdapter adapter)
    {
        this.adapter = adapter;
    }

    public final void onClick(View view)
    {
        AppPreferences appPreferences = AppPreferences.getInstance();
        appPreferences.setIsGuideShow("guide_app", true);
        Class targetClass;
        if (appPreferences.isLoginComplete())
        {
            // For a logged-in user, the messaging connection and app setup are started before the
            // home screen opens.
            XmppConnectionManager.getInstance(this.adapter.activity).connect();
            BanbantongApp.initApp(this.adapter.activity);
            targetClass = HomeActivity.class;
        }
        else
        {
            targetClass = LoginActivity.class;
        }
        Intent intent = new Intent(this.adapter.activity, targetClass);
        this.adapter.activity.startActivity(intent);
        // Finishing removes the guide from the back stack, so pressing back on the next screen
        // does not return here.
        this.adapter.activity.finish();
    }
}
