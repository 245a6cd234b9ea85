/*
 * Shows the members and actions of one discussion group, identified by the talk id read from the
 * launching intent. On creation it fills the title, teacher grid and parent list from locally
 * cached members, then refreshes them from the server; with no cached members it loads from the
 * server with a loading dialog instead. Rename and quit go through dialogs whose listeners and
 * callbacks receive this activity and call back into its package-visible methods. Displayed
 * members, minus the current account, are also registered with SelectedMemberManager, which is
 * cleared before the cached lists are shown and again when the activity is destroyed.
 */
package com.ralretec.banbantong.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralretec.banbantong.R;
import com.ralretec.banbantong.SelectedMemberManager;
import com.ralretec.banbantong.api.model.ChatContact;
import com.ralretec.banbantong.api.model.Member;
import com.ralretec.banbantong.api.request.TalkRequests;
import com.ralretec.banbantong.common.AppUtils;
import com.ralretec.banbantong.common.ImageLoaderHelper;
import com.ralretec.banbantong.common.StringUtils;
import com.ralretec.banbantong.common.ToastUtil;
import com.ralretec.banbantong.storage.db.TalkMemberDao;
import com.ralretec.banbantong.storage.db.TalkStore;
import com.ralretec.banbantong.storage.local.AppPreferences;
import com.ralretec.banbantong.ui.adapter.OnDeleteTalkMemberListener;
import com.ralretec.banbantong.ui.adapter.TalkMemberAdapter;
import com.ralretec.banbantong.ui.adapter.TalkParentAdapter;
import com.ralretec.banbantong.ui.base.BaseActivity;
import com.ralretec.banbantong.ui.widget.ConfirmDialogBuilder;
import com.ralretec.banbantong.ui.widget.FixedGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 讨论组详细信息
 *
 */
public class TalkInfoActivity extends BaseActivity {

    private TextView titleView;
    private FixedGridView teacherGrid;
    private ListView memberList;

    /**
     * Each adapter is created on the first call of its show method and reused through setData
     * afterwards, so it stays null until member data arrives.
     */
    private TalkMemberAdapter teacherAdapter;

    private TalkParentAdapter parentAdapter;

    private ImageLoader imageLoader;

    private DisplayImageOptions teacherDisplayOptions;


    private DisplayImageOptions parentDisplayOptions;

    /**
     * Set once in onCreate from the intent, before any store lookup or request; server requests
     * send it as a string, while local store calls use the int.
     */
    int talkId;

    /**
     * 底部布局
     */
    private View bottomView;


    /**
     * Field initializers run before onCreate, so these listeners are bound to this activity before
     * any view exists; this one instance is handed to both the teacher and parent adapters.
     */
    private OnDeleteTalkMemberListener deleteMemberListener = new TalkInfoLoadListener(this);


    /**
     * Shared by the back button, the rename row, the settings row and the delete button.
     */
    private View.OnClickListener clickListener = new TalkInfoClickListener(this);

    /**
     * 显示底部控件
     */
    final void showBottomView() {
        bottomView.setVisibility(View.VISIBLE);
    }

    /**
     * 校验并提交新的讨论组名称
     */
    void renameTalk(Dialog dialog, String name) {
        // A null or empty name and a whitespace-only name get different messages; for example "
        // Math " passes both checks and is sent as "Math".
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(this, "讨论组名称不能为空");
        } else {
            String trimmed = name.trim();
            if (TextUtils.isEmpty(trimmed)) {
                ToastUtil.show(this, "讨论组名称不能为空格字符串");
            } else {
                // Only the request argument is encoded; the callback gets the plain trimmed name
                // together with the dialog.
                TalkRequests.renameGroup(this, String.valueOf(talkId), StringUtils.encode(trimmed),
                        new TalkInfoRenameCallback(this, dialog, trimmed));
            }
        }
    }

    /**
     * 保存新名称并返回结果
     */
    void onTalkRenamed(String name) {
        // The local record is updated before the result is set; the activity is not finished here,
        // so the caller only receives RESULT_OK with type 2 once this screen closes.
        TalkStore.getInstance(this).updateTalkName(talkId, name);
        Intent intent = new Intent();
        intent.putExtra("type", 2);
        setResult(RESULT_OK, intent);
    }

    private void getIntentValue() {
        Intent intent=getIntent();
        // The id may arrive as a long or an int extra: the long is read first with -1 as the
        // "absent" marker, and only then is the int extra read, defaulting to 0.
        long id=intent.getLongExtra("talk_id",-1);
        if(id==-1){
            talkId=intent.getIntExtra("talk_id",0);
        }else{
            talkId=(int)id;
        }
    }

    final void setTitleWithCount(List<ChatContact> results) {
        // For example, 5 contacts give the title with "(5人)" appended; an empty list leaves the
        // plain title.
        if (results.size() > 0) {
            titleView.setText("讨论组" + "(" + results.size() + "人" + ")");
        } else {
            titleView.setText("讨论组");
        }
    }

    /**
     * 获取讨论组成员信息
     */
    private void loadTalkInfo(boolean showDialog) {
        // showDialog only decides whether a loading dialog is shown; the response is handled by
        // TalkInfoLoadCallback, which holds this activity.
        TalkRequests.getTalkInfo(this, String.valueOf(talkId), showDialog, new TalkInfoLoadCallback(this));
    }

    //将本账号从成员列表移除
    private static List<Member> removeCurrentAccount(List<Member> members) {

        // Only the first entry with the current account id is removed, and the passed list itself
        // is changed and returned; with no match it comes back unchanged.
        int accountId = AppPreferences.getInstance().getAccountId();
        for (int i = 0; i < members.size(); i++) {
            if (accountId == members.get(i).getAccountId()) {
                members.remove(i);
                break;
            }
        }
        return members;
    }

    /**
     * 显示修改讨论组名称的对话框
     */
    void showRenameDialog() {
        // The edit field is prefilled with the name from the local store, not with the title shown
        // on screen.
        String name = TalkStore.getInstance(this).getNameById(talkId);
        Dialog dialog = new Dialog(this, R.style.CustomDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_rename, null);
        dialog.setContentView(view);
        EditText nameEdit = (EditText) view.findViewById(R.id.dialog_name_edit);
        nameEdit.setText(name);
        view.findViewById(R.id.dialog_edit_area).setVisibility(View.VISIBLE);
        Button confirmButton = (Button) view.findViewById(R.id.dialog_confirm_button);
        Button cancelButton = (Button) view.findViewById(R.id.dialog_cancel_button);
        confirmButton.setOnClickListener(new TalkInfoRenameClickListener(this, dialog, nameEdit));
        cancelButton.setOnClickListener(new TalkInfoDismissClickListener(this, dialog));
        // Outside touches are ignored, so the dialog closes only through its buttons' listeners,
        // which are both given the dialog.
        dialog.setCanceledOnTouchOutside(false);
        // Dialog width is set to 90% before show().
        AppUtils.setDialogWidth(dialog, 0.9F);
        dialog.show();
    }

    /**
     * 显示退出讨论组的确认对话框
     */
    void showQuitDialog() {
        // The positive button's listener receives this activity; nothing here sends the quit
        // request directly.
        new ConfirmDialogBuilder(this)
                .setMessage("退出后不再接收该讨论组的消息")
                .setPositiveButton("确定", new TalkInfoDeleteConfirmListener(this))
                .setNegativeButton("取消", new TalkInfoCancelListener(this))
                .create().show();
    }

    void quitTalk() {
        TalkRequests.quitGroup(this, String.valueOf(talkId), new TalkInfoQuitCallback(this));
    }

    final void setParentsShow(List<Member> members) {
        // The current account is removed before members are registered or shown, so the user never
        // appears in their own member list.
        members = removeCurrentAccount(members);
        // Adds to whatever the manager already holds; onCreate clears it before the teacher and
        // parent lists so both are collected together.
        SelectedMemberManager.getInstance().addMembers(TalkInfoActivity.this, members);
        if (parentAdapter == null) {
            parentAdapter = new TalkParentAdapter(TalkInfoActivity.this, members, imageLoader,
                    parentDisplayOptions, talkId);
            parentAdapter.setOnDeleteTalkMemberListener(deleteMemberListener);
            memberList.setAdapter(parentAdapter);
        } else {
            parentAdapter.setData(members);
        }
        // Height is recomputed from the children after the adapter or its data changes, so this
        // call must follow setAdapter or setData.
        AppUtils.setListViewHeightBasedOnChildren(memberList);
    }

    final void setTeachersShow(List<Member> members) {
        members = removeCurrentAccount(members);
        SelectedMemberManager.getInstance().addMembers(TalkInfoActivity.this, members);
        if (teacherAdapter == null) {
            teacherAdapter = new TalkMemberAdapter(TalkInfoActivity.this, members, imageLoader,
                    teacherDisplayOptions, talkId);
            teacherAdapter.setOnDeleteTalkMemberListener(deleteMemberListener);
            teacherGrid.setAdapter(teacherAdapter);
        } else {
            teacherAdapter.setData(members);
        }
    }

    @Override
    protected String getTAG() {
        return TalkInfoActivity.class.getSimpleName();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with RESULT_OK reloads, without a dialog; all other results are
        // ignored, and super is always called.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    loadTalkInfo(false);
                    break;

                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_talk_info);
        getIntentValue();


        this.imageLoader = ImageLoaderHelper.initImageLoader(this, ImageLoaderHelper.headDir);
        // Round avatars with one placeholder image for every state
        teacherDisplayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(500))
                .showImageForEmptyUri(R.drawable.im_default_teacher_head)
                .showImageOnFail(R.drawable.im_default_teacher_head)
                .showImageOnLoading(R.drawable.im_default_teacher_head).build();
        parentDisplayOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(500))
                .showImageForEmptyUri(R.drawable.im_default_parent_head)
                .showImageOnFail(R.drawable.im_default_parent_head)
                .showImageOnLoading(R.drawable.im_default_parent_head).build();

        findViewById(R.id.titlebar_back).setOnClickListener(clickListener);

        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("讨论组");

        findViewById(R.id.rl_modifyname_intro).setOnClickListener(clickListener);
        findViewById(R.id.rl_seting_intro).setOnClickListener(clickListener);

        teacherGrid = (FixedGridView) findViewById(R.id.grid);
        memberList = (ListView) findViewById(R.id.member_list);
        // The footer is added before setParentsShow attaches an adapter, since older Android
        // ListViews accept footers only before setAdapter.
        memberList.addFooterView(View.inflate(this, R.layout.item_listview_bottom, null));
        bottomView = findViewById(R.id.bottom);

        View deleteBtn = findViewById(R.id.delete_btn);
        deleteBtn.setOnClickListener(clickListener);

        com.ralretec.banbantong.storage.db.model.ChatContact record = TalkStore.getInstance(this).getTalkById(talkId);

        // The bottom view is shown only when the talk has a record in the local store.
        if (record != null) {
            record.getType();
            showBottomView();
        }

        // Cached members make the screen usable right away; the server load that follows runs
        // without a dialog because content is already visible.
        List<ChatContact> contacts = TalkMemberDao.getInstance(this).queryByTalkId(talkId);
        if (contacts != null && !contacts.isEmpty()) {
            setTitleWithCount(contacts);
            ArrayList<ChatContact> teacherList = TalkMemberDao.getInstance(this).queryByTalkIdAndType(talkId, 1);
            ArrayList<ChatContact> parentList = TalkMemberDao.getInstance(this).queryByTalkIdAndType(talkId, 2);

            // Cleared first so the teachers and parents added by the two calls below start from an
            // empty selection.
            SelectedMemberManager.getInstance().clear();
            setTeachersShow(teacherList != null ? Member.fromChatContacts(teacherList) : new ArrayList<Member>());
            setParentsShow(parentList != null ? Member.fromChatContacts(parentList) : new ArrayList<Member>());
            loadTalkInfo(false);
        } else {
            // Nothing cached, so the first server load shows a loading dialog.
            loadTalkInfo(true);
        }
    }


    @Override
    protected void onDestroy() {
        // Cleared here so selected members do not carry over to the next screen that uses the
        // shared manager.
        SelectedMemberManager.getInstance().clear();
        super.onDestroy();
    }

}
