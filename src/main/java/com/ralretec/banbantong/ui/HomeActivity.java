/*
 * Main screen after login: a four-tab host (message, contact, desk, me) with badge dots, a title
 * bar, and a counter row whose buttons differ between teacher and parent builds. onCreate first
 * runs checkPlatformSwitch, which can log the user out and stop setup. It then may show an arrears
 * prompt, builds tabs and the counter row, defers further setup through a posted HomeInitRunnable,
 * and may prompt a password change. The tab tag strings tie setupTabs, updateTabIcons and
 * showBadge/hideBadge together. The message receiver is registered in onResume and removed in
 * onPause.
 */
package com.ralretec.banbantong.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvovan.BanbantongApp;
import com.ralretec.banbantong.AppManager;
import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.request.AccountManager;
import com.ralretec.banbantong.common.AppUpdateHelper;
import com.ralretec.banbantong.common.AppUtils;
import com.ralretec.banbantong.common.MenuCountHelper;
import com.ralretec.banbantong.common.ObjectUtils;
import com.ralretec.banbantong.storage.db.ApplyMessageDao;
import com.ralretec.banbantong.storage.db.BoardDatabase;
import com.ralretec.banbantong.storage.local.AppPreferences;
import com.ralretec.banbantong.storage.local.UserPreferences;
import com.ralretec.banbantong.ui.base.BaseFragmentActivity;
import com.ralretec.banbantong.ui.home.ContactsFragment;
import com.ralretec.banbantong.ui.home.DeskBadgeListener;
import com.ralretec.banbantong.ui.home.DiscoveryFragment;
import com.ralretec.banbantong.ui.home.MeFragment;
import com.ralretec.banbantong.ui.home.MessageListFragment;
import com.ralretec.banbantong.ui.widget.ConfirmDialogBuilder;
import com.ralretec.banbantong.ui.widget.CustomDialog;
import com.ralretec.banbantong.ui.widget.CustomFragmentTabHost;
import com.ralretec.banbantong.xmpp.XmppConnectionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面
 */
public class HomeActivity extends BaseFragmentActivity implements DeskBadgeListener {

    /**
     * tabHost
     */
    CustomFragmentTabHost tabHost;

    /**
     * 标题文本
     */
    TextView titleText;

    /**
     * Dot on the desk tab. It is shown when DiscoveryFragment reports a positive count or when
     * showBadge("desk") is called.
     */
    View deskBadge;

    /**
     * Non-null only between onResume and onPause. The null checks in both methods keep it
     * registered at most once.
     */
    private HomeMessageReceiver receiver;

    private View messageTab;

    private View messageBadge;

    private View contactTab;

    private View deskTab;

    private View meTab;

    private View meBadge;

    /**
     * Created in onCreate and bound to the counter row together with the views collected for long
     * clicks.
     */
    MenuCountHelper menuCountHelper;

    /**
     * 更新Tab按钮的样式.
     */
    final void updateTabIcons() {
        // Needs a current tab to be set, as setupTabs does before calling this. Each of the four
        // blocks gives its tab the checked icon and selected colour only when its tag matches, so
        // only the current tab looks selected.
        final String current_tag_name = tabHost.getCurrentTabTag();
        if (current_tag_name.equals("message")) {
            setTabShow(messageTab, R.drawable.icon_message_check, R.color.tab_selected);
        } else {
            setTabShow(messageTab, R.drawable.icon_message, R.color.tab_unselected);
        }
        if (current_tag_name.equals("contact")) {
            setTabShow(contactTab, R.drawable.icon_contacts_check, R.color.tab_selected);
        } else {
            setTabShow(contactTab, R.drawable.icon_contacts, R.color.tab_unselected);
        }
        if (current_tag_name.equals("desk")) {
            setTabShow(deskTab,  R.drawable.icon_discover_check, R.color.tab_selected);
        } else {
            setTabShow(deskTab, R.drawable.icon_discover, R.color.tab_unselected);
        }
        if (current_tag_name.equals("me")) {
            setTabShow(meTab,  R.drawable.icon_me_check, R.color.tab_selected);
        } else {
            setTabShow(meTab, R.drawable.icon_me, R.color.tab_unselected);
        }
    }

    /**
     * Broadcasts ACTION_MESSAGE_RECV with the given type. This activity's receiver gets it only
     * while registered between onResume and onPause.
     */
    public static void sendMessageBroadcast(Context context, int type2) {
        Intent intent = new Intent("com.ralretec.banbantong.ui.ACTION_MESSAGE_RECV");
        intent.putExtra("type", type2);
        context.sendBroadcast(intent);
    }

    /**
     * 打开发送通知/公告页
     */
    static void startSendBulletin(HomeActivity activity, int type, String activityName) {
        // activity_name is put only when non-null; otherwise the extra is absent from the intent.
        Intent intent = new Intent(activity, SendBulletinActivity.class);
        intent.putExtra("type", type);
        if (activityName != null) {
            intent.putExtra("activity_name", activityName);
        }
        activity.startActivity(intent);
    }

    /**
     * 检测平台切换时前端需要做的事情
     */
    private void checkPlatformSwitch(boolean isNormalDoubleType) {
        // Acts only when all of these hold: the previous platform type differs from the current
        // one, the current one is not -1, more than one info fetch has happened, and either the
        // caller asks for the normal check or the last info did not come from getMe. Example:
        // previous 1, current 2, fetch count 2 and isFromGetMe true. Called from onCreate with
        // false, this does nothing. The same state through recheckPlatformSwitch logs out.
        AppPreferences preference = AppPreferences.getInstance();
        int preInterPlatformType = preference.getPreInterPlatformType();
        int currentInterPlatformType = preference.getInterPlatformType();
        if (preInterPlatformType != currentInterPlatformType && currentInterPlatformType != -1
                && preference.getGetInfoCount() > 1 && (isNormalDoubleType || !preference.isFromGetMe())) {
            // Tears the session down in this order: dual-type data, the XMPP link, the login flag,
            // the access token and in-memory session. It then marks the next login as a first
            // login and the next offline load as coming from login.
            AppPreferences.getInstance().disableDoubleType();
            AppPreferences.getInstance().clearDoubleTypeData();
            AppPreferences.getInstance().setXmppConflictNotified(true);
            XmppConnectionManager.getInstance(this).disconnect();
            AppPreferences.getInstance().setLoginComplete(false);
            AppPreferences.getInstance().clearAccessToken();
            BanbantongApp.getInstance().clearUserSession();
            UserPreferences.getInstance().setIsFirstLogin(true);
            //app从登陆拉的离线的时候置为true
            AppPreferences.getInstance().setIsFromLoginForLoadOfflineMessage(true);
            // Finishes every tracked activity before starting login in a new task, then finishes
            // this one, so home does not remain behind login.
            AppManager.getAppManager().finishAll();
            Intent intent = new Intent(this, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            startActivity(intent);

            if (this instanceof Activity) {
                ((Activity) this).finish();
            }
            finish();
        }
    }

    final void updateBadges(){
        // Counts are read lazily. The board count is read only when no update notice applies. The
        // apply count is read only for the teacher version when there is no unread board. Example:
        // an update is pending and its settings item has not been seen yet, so neither database is
        // queried and the me badge shows.
        BadgeState state = new BadgeState();
        state.discoveryCount = DiscoveryFragment.getDiscoveryBadgeCount();
        state.showUpdate = AppUpdateHelper.isUpdate(this) && !AppPreferences.getInstance().isMeFragmentSettingItemShown();
        if(!state.showUpdate){
            state.boardCount = BoardDatabase.getInstance(this).getUnreadBoardCount();
            if(state.boardCount <= 0 && BanbantongApp.isTeacherVersion()){
                state.applyCount = ApplyMessageDao.getInstance(this).getUnreadApplyMessageCount();
            }
        }
        // The desk badge depends only on the discovery count, not on any of the me checks above.
        if(state.discoveryCount > 0){
            deskBadge.setVisibility(View.VISIBLE);
        } else {
            deskBadge.setVisibility(View.INVISIBLE);
        }
        if(state.showUpdate || state.boardCount > 0 || state.applyCount > 0){
            meBadge.setVisibility(View.VISIBLE);
        } else {
            meBadge.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Entry point for callers outside onCreate. Passing true lets a switch count even when the
     * last info came from getMe.
     */
    static void recheckPlatformSwitch(HomeActivity activity) {
        activity.checkPlatformSwitch(true);
    }

    /**
     * Each tab view must contain tab_img and tab_text children. The icon is set as the background,
     * not as the image source.
     */
    private void setTabShow(View tab, int imgId, int colorId) {
        ImageView tabImg = (ImageView) tab.findViewById(R.id.tab_img);
        TextView tabText = (TextView) tab.findViewById(R.id.tab_text);
        tabImg.setBackgroundResource(imgId);
        tabText.setTextColor(getResources().getColor(colorId));
    }

    /**
     * 设置title栏
     */
    private void setupActionbar() {
        findViewById(R.id.actionbar_btn_left).setVisibility(View.GONE);
        findViewById(R.id.actionbar_btn_right).setVisibility(View.GONE);
        titleText = (TextView) findViewById(R.id.actionbar_text);
        titleText.setText("知了");
    }

    /**
     * 设置tab
     */
    private void setupTabs() {
        // The tags added here are the strings that updateTabIcons, showBadge, hideBadge and
        // onResume compare against. Renaming one means changing all of them.
        tabHost = (CustomFragmentTabHost) findViewById(R.id.tabhost);
        tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        String current_tag_name = "message";
        tabHost.addTab(tabHost.newTabSpec(current_tag_name).setIndicator(current_tag_name), MessageListFragment.class);

        current_tag_name = "contact";
        tabHost.addTab(tabHost.newTabSpec(current_tag_name).setIndicator(current_tag_name),
                ContactsFragment.class);
        current_tag_name = "desk";
        tabHost.addTab(tabHost.newTabSpec(current_tag_name).setIndicator(current_tag_name),
                DiscoveryFragment.class);
        current_tag_name = "me";
        tabHost.addTab(tabHost.newTabSpec(current_tag_name).setIndicator(current_tag_name), MeFragment.class);

        // Message is the starting tab, and the updateTabIcons call at the end styles it as
        // selected.
        tabHost.setCurrentTabByTag("message");

        // The clickable tab views come from the layout, not from the tab host's indicators, which
        // carry only the tag text. Each gets its own listener holding this activity.
        messageTab = findViewById(R.id.tab_message);
        contactTab = findViewById(R.id.tab_contacts);
        deskTab = findViewById(R.id.tab_desk);
        meTab = findViewById(R.id.tab_me);

        messageBadge = messageTab.findViewById(R.id.message_badge);
        deskBadge = deskTab.findViewById(R.id.desk_badge);
        meBadge = meTab.findViewById(R.id.me_badge);

        ((TextView) messageTab.findViewById(R.id.tab_text)).setText("消息");
        ((TextView) contactTab.findViewById(R.id.tab_text)).setText("联系人");
        ((TextView) deskTab.findViewById(R.id.tab_text)).setText("校园");
        ((TextView) meTab.findViewById(R.id.tab_text)).setText("我");

        messageTab.setOnClickListener(new MessageTabClickListener(this));
        contactTab.setOnClickListener(new ContactTabClickListener(this));
        deskTab.setOnClickListener(new DeskTabClickListener(this));
        meTab.setOnClickListener(new MeTabClickListener(this));
        updateTabIcons();
    }

    @Override
    public final void showBadge(String tag){
        // Tags are compared null-safely. A null tag, "contact" or any other tag changes nothing,
        // since only message, desk and me have badge views.
        if(ObjectUtils.equalsNullSafe("message", tag)){
            messageBadge.setVisibility(View.VISIBLE);
        } else if(ObjectUtils.equalsNullSafe("desk", tag)){
            deskBadge.setVisibility(View.VISIBLE);
        } else if(ObjectUtils.equalsNullSafe("me", tag)){
            meBadge.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void hideBadge(String tag){
        // Mirrors showBadge but uses INVISIBLE, so the badge keeps its space in the tab layout.
        if(ObjectUtils.equalsNullSafe("message", tag)){
            messageBadge.setVisibility(View.INVISIBLE);
        } else if(ObjectUtils.equalsNullSafe("desk", tag)){
            deskBadge.setVisibility(View.INVISIBLE);
        } else if(ObjectUtils.equalsNullSafe("me", tag)){
            meBadge.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected String getTAG() {
        return HomeActivity.class.getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // Runs before any other setup, so a platform switch sends the user to login and finishes
        // home before tabs or dialogs are built.
        checkPlatformSwitch(false);
        if (isFinishing()) {
            return;
        }
        // Arrears prompt. Right after a login that set the first-show flag, the flag is only
        // cleared and no dialog appears. On any other entry, a non-empty stored arrears JSON is
        // shown with HomeStatusCallback.
        UserPreferences pref = UserPreferences.getInstance();
        if(pref.getUserArrearsIsFirstShow() && pref.getUserArrearsFromLogin()){
            pref.setUserArrearsIsFirstShow(false);
        } else if(!TextUtils.isEmpty(pref.getUserArrearsJson())){
            //欠费弹框
            AppUtils.showPromptDialog(this, pref.getUserArrearsJson(), new HomeStatusCallback(this));
        }
        // The app and AppManager learn of this activity before the tabs are built, so a later
        // finishAll also closes home.
        BanbantongApp.getInstance().onHomeCreated();
        AppManager.getAppManager().pushActivity(this);
        setupTabs();
        setupActionbar();
        View countLayout = findViewById(R.id.home_count_layout);
        menuCountHelper = new MenuCountHelper();
        findViewById(R.id.tab_center_btn).setOnClickListener(new HomeRefreshListener(this));
        // Single-platform mode changes the teacher labels and the type passed to the second
        // button. Single mode gives 发送通知 and 发送公告 with type 1; otherwise the labels are 通知公告 and
        // 布置作业 with type 0.
        final boolean isSingleInter = AppPreferences.isSingleInterPlatformType();
        List<View> longClickList = new ArrayList<View>();
        TextView countView1 = null;
        TextView countView2 = null;
        if(BanbantongApp.isTeacherVersion()){
            View teacherLayout = countLayout.findViewById(R.id.teacher_count_layout);
            teacherLayout.setVisibility(View.VISIBLE);

            countView1 = (TextView) teacherLayout.findViewById(R.id.icon1_count);
            TextView text1 = (TextView)teacherLayout.findViewById(R.id.teacher_icon1_text);
            TextView text2 =(TextView)teacherLayout.findViewById(R.id.teacher_icon2_text);

            countView2 = (TextView) teacherLayout.findViewById(R.id.icon2_count);

            longClickList.add(text1);
            longClickList.add(text2);
            String item1Text = isSingleInter ? "发送通知" : "通知公告";
            String item2Text = isSingleInter ? "发送公告" : "布置作业";
            int item2Type = isSingleInter ? 1 : 0;
            text1.setText(item1Text);
            text1.setOnClickListener(new HomeNoticeListener(this, item1Text));
            text2.setText(item2Text);
            text2.setOnClickListener(new HomeActionListener(this, item2Type, item2Text));
        } else {
            // The parent version makes only the second label clickable, wired to
            // HomeWriteMomentListener.
            View parentLayout = countLayout.findViewById(R.id.parent_count_layout);
            parentLayout.setVisibility(View.VISIBLE);
            countView1 = (TextView) parentLayout.findViewById(R.id.icon1_count);

            countView2 = (TextView) parentLayout.findViewById(R.id.icon2_count);
            View text2 = parentLayout.findViewById(R.id.parent_icon2_text);
            longClickList.add(text2);
            text2.setOnClickListener(new HomeWriteMomentListener(this));
        }

        // The count views from either branch get the same two listeners and join the long-click
        // list handed to menuCountHelper.
        if(countView1 != null){
            longClickList.add(countView1);
            countView1.setOnClickListener(new HomeAddTeacherListener(this));
        }
        if(countView2 != null){
            longClickList.add(countView2);
            countView2.setOnClickListener(new HomeDismissListener(this));
        }
        menuCountHelper.bind(countLayout, longClickList);
        // The Handler is created on the main thread, so HomeInitRunnable runs there after onCreate
        // and the current message finish.
        Handler handler = new Handler();
        handler.post(new HomeInitRunnable(this));

        // Compares the stored password with a fixed value and, on a match, offers to open password
        // change. The negative button and cancelling only dismiss the dialog, so the prompt
        // appears again on the next create.
        if("111111".equalsIgnoreCase(AppPreferences.getInstance().getUserPassword())){
            CustomDialog confirmDialog = new ConfirmDialogBuilder(this)
                    .setMessage("尊敬的用户，为了您的信息安全，请尽快修改您的初始密码并妥善保管。")
                    .setPositiveButton("确定", new ModifyPasswordPromptListener(this))
                    .setNegativeButton("下次提示", new DialogDismissClickListener())
                    .create();
            confirmDialog.setCanceledOnTouchOutside(true);
            confirmDialog.setOnCancelListener(new DialogDismissCancelListener());
            confirmDialog.show();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering and clearing the field lets onResume register a fresh receiver. Pausing
        // with no receiver does nothing.
        if(receiver != null){
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Badges are recomputed on every resume, so counts changed on other screens show on
        // return.
        updateBadges();
        // The message list gets an update broadcast, with false as its flag, only when the message
        // tab is current.
        if(ObjectUtils.equalsNullSafe("message", tabHost.getCurrentTabTag())){
            MessageListFragment.sendUpdateBroadcast(this, false);
        }

        if(receiver == null){
            receiver = new HomeMessageReceiver(this);
            IntentFilter filter=new IntentFilter();
            filter.addAction("com.ralretec.banbantong.ui.ACTION_MESSAGE_RECV");
            filter.addAction("com.ralretec.banbantong.ui.ACTION_XJ_ROLE_CHANGE");
            registerReceiver(receiver, filter);
        }
        // Called on every resume, not only the first.
        AccountManager.syncDailyLogin(this);

    }

}
