/*
 * Splash screen. onCreate creates BackgroundImageHandler, starts WelcomePictureLoader on the
 * thread pool, and sets the layout. It creates a launcher shortcut once, requests service info
 * through BanbantongApi with WelcomeInfoCallback, and schedules WelcomeNavigator after 1500 ms.
 * The welcome-picture downloading flag lives in UserPreferences, so the static setter, the
 * instance setter and the getter all share one stored value.
 */
package com.ralretec.banbantong.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.renvovan.BanbantongApp;
import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.BanbantongApi;
import com.ralretec.banbantong.common.AppUtils;
import com.ralretec.banbantong.task.ThreadPoolManager;
import com.ralretec.banbantong.storage.local.AppPreferences;
import com.ralretec.banbantong.storage.local.UserPreferences;
import com.ralretec.banbantong.ui.base.BaseActivity;

public class WelcomeActivity extends BaseActivity {

  BackgroundImageHandler backgroundImageHandler;

  /**
   * Static, so it can be called without an activity instance; it writes the same preference as
   * setWelcomePictureDownloading.
   */
  static void markWelcomePictureDownloading(boolean welcomeDownloading) {
    UserPreferences.getInstance().setWelcomePicIsDownloading(welcomeDownloading);
  }

  /**
   * 是否正在下载欢迎界面
   */
  final boolean isWelcomePictureDownloading() {
    return UserPreferences.getInstance().isWelcomePicDownloading();
  }

  /**
   * 设置下载欢迎界面
   */
  private void setWelcomePictureDownloading(final boolean welcomeDownloading) {
    UserPreferences.getInstance().setWelcomePicIsDownloading(welcomeDownloading);
  }

  @Override
  protected String getTAG() {
    return WelcomeActivity.class.getSimpleName();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must come before setContentView, since Android rejects window features requested after
    // content is set.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    backgroundImageHandler = new BackgroundImageHandler(this);
    // The picture loader starts before the layout is inflated and runs off the main thread.
    ThreadPoolManager.getInstance().execute(new WelcomePictureLoader(this));
    setContentView(R.layout.welcome_activity);
    // 友盟统计
    com.umeng.analytics.b_2.a();
    // 创建快速启动图标
    if (!AppPreferences.getInstance().getIsCreateShortCut()) {
      // add shortcut
      try {
        Context mContext = getApplicationContext();
        boolean isLaunchShortcut = AppUtils.hasLauncherShortcut(mContext);

        // 判断 是否已存在快捷图标
        if (!isLaunchShortcut) {
          // The install is requested by broadcasting to the launcher rather than through a direct
          // API.
          Intent shortCutIntent = new Intent(
              "com.android.launcher.action.INSTALL_SHORTCUT");
          shortCutIntent.putExtra(
              Intent.EXTRA_SHORTCUT_INTENT,
              mContext.getPackageManager().getLaunchIntentForPackage(
                  mContext.getPackageName()));
          try {
            final PackageManager pm = mContext.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(
                mContext.getPackageName(),
                PackageManager.GET_META_DATA);
            pm.getApplicationLabel(ai).toString();
          } catch (Exception e) {

          }
          // 快捷方式的名称
          shortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, mContext.getString(R.string.app_name));
          shortCutIntent.putExtra("duplicate", false);// 不允许重复创建
          // 点击快捷图片，运行程序的
          shortCutIntent.putExtra(
              Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
              Intent.ShortcutIconResource.fromContext(mContext,
                  R.drawable.app_icon));
          mContext.sendBroadcast(shortCutIntent);
        }
      } catch (Exception e) {
        // Failures are logged and swallowed so the splash flow continues.
        e.printStackTrace();
      }
      AppPreferences.getInstance().markShortCutCreated();
    }

    BanbantongApp app = BanbantongApp.getInstance();
    BanbantongApi.getServicesInfo(app, AppPreferences.getInstance().getLoginName(), "1", "1", new WelcomeInfoCallback(this, app));

    // Navigation is scheduled at a fixed 1.5 seconds, whether or not the services callback has
    // returned.
    new Handler().postDelayed(new WelcomeNavigator(this), 1500);
  }

}
