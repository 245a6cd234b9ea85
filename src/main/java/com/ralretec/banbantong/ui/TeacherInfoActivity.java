/*
 * Shows a teacher's profile screen. onCreate sets up the image loader and avatar options, inflates
 * the layout, and fills each labelled row from the launching intent through setupViews. It then
 * posts TeacherDetailTask to run after onCreate returns. showTeacherDetail takes a UserInfo2 and
 * rewrites the rows, applying the other user's privacy flags to phone and address and wiring the
 * contact buttons. Remark edits start at the name row's button, go through
 * TeacherRemarkClickListener, and reach saveRemarkName, which stores the remark locally and queues
 * TeacherRemarkSaveTask. updateAccountRemark rewrites the cached teacher list to match.
 */
package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.model.BaseAccount;
import com.ralretec.banbantong.api.model.ClassDetail;
import com.ralretec.banbantong.api.model.CourseItem;
import com.ralretec.banbantong.api.model.UserInfo2;
import com.ralretec.banbantong.common.ImageLoaderHelper;
import com.ralretec.banbantong.task.ThreadPoolManager;
import com.ralretec.banbantong.storage.local.AppPreferences;
import com.ralretec.banbantong.storage.local.UserPreferences;
import com.ralretec.banbantong.ui.base.BaseActivity;
import com.ralretec.banbantong.ui.widget.LoadingDialog;
import com.ralretec.banbantong.ui.widget.LoadingDialogBuilder;

import java.util.List;

public class TeacherInfoActivity extends BaseActivity {

    /**
     * Id of the shown user, read from the "id" extra as either a long or an int. It is compared
     * with the own account id to suppress remark buttons and privacy handling.
     */
    int userId;

    String userName;

    /**
     * Held as an empty string instead of null, so getNameString falls back to the plain name.
     */
    String remarkName;

    com.nostra13.universalimageloader.core.ImageLoader imageLoader;

    DisplayImageOptions displayOptions;

    ImageView avatarView;

    LoadingDialog loadingDialog;

    /**
     * Read once in onCreate; when true, showTeacherDetail hides the subjects row.
     */
    boolean isInterPlatformUser;

    /**
     * 1 shows phone and address, 0 replaces them with a blocked hint. It stays 1 unless
     * showTeacherDetail reads a privacy object for another user while the own account type is not
     * 1.
     */
    int pubSelfInfoSetting = 1;

    int acceptParentSetting = 1;

    /**
     * Searches every class in the cached teacher list for the first account with this id and
     * rewrites its display name and remark. It then serializes the whole list with fastjson back
     * into UserPreferences and returns. No match means nothing is saved. Example: name "Li" with
     * no remark and remark "Mr" becomes "Mr(Li)"; "Old(Li)" with a remark also becomes "Mr(Li)".
     */
    public static void updateAccountRemark(int id, String remark) {
        List<ClassDetail> teacherList = UserPreferences.getInstance().getTeacherList();
        if (teacherList != null) {
            for (int i = 0; i < teacherList.size(); i++) {
                ClassDetail c = teacherList.get(i);
                List<BaseAccount> accounts = c.getAccounts();
                for (int j = 0; j < accounts.size(); j++) {
                    BaseAccount account = accounts.get(j);
                    if (account.getId().intValue() == id) {
                        if (account.getAnotherName() != null && !account.getAnotherName().equals("")) {
                            String name = account.getName();
                            // Keeps the part from the first "(" on, the bracketed original name,
                            // and drops the old remark prefix.
                            name = name.substring(name.indexOf("("));
                            account.setName(remark + name);
                            account.setAnotherName(remark);
                        } else {
                            account.setName(remark + "(" + account.getName() + ")");
                        }
                        account.setAnotherName(remark);
                        // The list is serialized after its element was changed in place, so the
                        // saved JSON carries the new name and remark.
                        String newTeacherJson = com.alibaba.fastjson.JSON.toJSONString(teacherList);
                        UserPreferences.getInstance().setTeacherListJson(newTeacherJson);
                        return;
                    }
                }
            }
        }
    }

    /**
     * 显示教师详细信息
     */
    static void showTeacherDetail(TeacherInfoActivity activity, UserInfo2 detail) {
        // Load failures and empty URLs fall back to default_head through displayOptions.
        activity.imageLoader.displayImage(detail.getAvatar() + "!200.jpg", activity.avatarView, activity.displayOptions);
        activity.userName = detail.getName() != null ? detail.getName() : "";
        activity.remarkName = detail.getAnotherName() != null ? detail.getAnotherName() : "";
        // The name row is the only row passed remark=true, so it is the only one that can show the
        // remark button.
        activity.setItemContent(activity.findViewById(R.id.row_name), "姓名:",
                activity.getNameString(activity.remarkName, activity.userName), false, true);
        activity.setItemContent(activity.findViewById(R.id.row_gender), "性别:",
                detail.getGender() == 0 ? "男" : "女", false, false);
        if (activity.isInterPlatformUser) {
            activity.findViewById(R.id.row_subjects).setVisibility(View.GONE);
        } else {
            View subjectsView = activity.findViewById(R.id.row_subjects);
            subjectsView.setVisibility(View.VISIBLE);
            List<CourseItem> courses = detail.getCourses();
            // With no courses, the row keeps the empty content that setupViews gave it.
            if (courses.size() > 0) {
                StringBuilder builder = new StringBuilder();
                // Each course becomes "class-course", or just the class when the course name is
                // empty, joined by newlines with no trailing one. For example, two courses give
                // "C1-Math\nC2".
                for (int i = 0; i < courses.size(); i++) {
                    if (TextUtils.isEmpty(courses.get(i).getCourseName())) {
                        builder.append(courses.get(i).getClassesName());
                    } else {
                        builder.append(courses.get(i).getClassesName()).append("-")
                                .append(courses.get(i).getCourseName());
                    }
                    if (i + 1 < courses.size()) {
                        builder.append("\n");
                    }
                }
                activity.setItemContent(subjectsView, "授课:", builder.toString(), false, false);
            }
        }
        // On one's own profile the blocked layout is hidden and the privacy flags stay 1, so phone
        // and address show when present.
        int accountId = AppPreferences.getInstance().getAccountId();
        if (activity.userId != accountId) {
            // 非老师账号时按对方的隐私设置显示
            if (AppPreferences.getInstance().getAccountType() != 1 && detail.getUserPrivacyDto() != null) {
                activity.pubSelfInfoSetting = detail.getUserPrivacyDto().getIsPubSelfInfo();
                activity.acceptParentSetting = detail.getUserPrivacyDto().getIsAcceptParent();
            }
            // Either flag at 0 shows the blocked banner. Both click listeners are attached even
            // when the banner stays hidden.
            if (activity.pubSelfInfoSetting == 0 || activity.acceptParentSetting == 0) {
                activity.findViewById(R.id.blocked_info_layout).setVisibility(View.VISIBLE);
            }
            activity.findViewById(R.id.blocked_info_button).setOnClickListener(new TeacherContactClickListener(activity));
            activity.findViewById(R.id.teacher_contact_button).setOnClickListener(new ChatClickListener(activity, detail));
        } else {
            activity.findViewById(R.id.blocked_info_layout).setVisibility(View.GONE);
        }
        // The blocked text is set with setHint, so it shows over the empty content set in
        // setupViews. With setting 0 the hint appears whether or not a number exists. Any value
        // other than 0 or 1 leaves the row untouched.
        if (!TextUtils.isEmpty(detail.getPhoneNumber())) {
            if (activity.pubSelfInfoSetting == 0) {
                activity.setItemContent(activity.findViewById(R.id.row_phone), "电话:", "对方已屏蔽", true, false);
            } else if (1 == activity.pubSelfInfoSetting) {
                activity.setItemContent(activity.findViewById(R.id.row_phone), "电话:", detail.getPhoneNumber(),
                        false, false);
            }
        } else if (activity.pubSelfInfoSetting == 0) {
            activity.setItemContent(activity.findViewById(R.id.row_phone), "电话:", "对方已屏蔽", true, false);
        }
        // The address row follows the same rule as the phone row above.
        if (!TextUtils.isEmpty(detail.getAddress())) {
            if (activity.pubSelfInfoSetting == 0) {
                activity.setItemContent(activity.findViewById(R.id.row_address), "地址:", "对方已屏蔽", true, false);
            } else if (1 == activity.pubSelfInfoSetting) {
                activity.setItemContent(activity.findViewById(R.id.row_address), "地址:", detail.getAddress(),
                        false, false);
            }
        } else if (activity.pubSelfInfoSetting == 0) {
            activity.setItemContent(activity.findViewById(R.id.row_address), "地址:", "对方已屏蔽", true, false);
        }
    }

    /**
     * 保存备注名
     */
    static void saveRemarkName(TeacherInfoActivity activity, String remark) {
        // Both preference writes happen on the calling thread before TeacherRemarkSaveTask is
        // queued on the shared thread pool.
        AppPreferences.getInstance().setIsRemarkName(true);
        AppPreferences.getInstance().setRemarkFriendIdandNikename(activity.userId, remark);
        ThreadPoolManager.getInstance().execute(new TeacherRemarkSaveTask(activity, remark));
    }

    /**
     * 拨打电话
     */
    static void dialPhone(TeacherInfoActivity activity) {
        // The number is read back from the phone row's displayed text. When the row shows the
        // blocked hint, the text is still empty, so nothing is dialled.
        String phone = ((TextView) activity.findViewById(R.id.row_phone).findViewById(R.id.member_content))
                .getText().toString();
        if (!TextUtils.isEmpty(phone)) {
            // ACTION_DIAL opens the dialer with the number filled in; it does not place the call
            // itself.
            activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
        }
    }

    /**
     * 获得教师名字
     */
    final String getNameString(String anotherName, String name) {
        // ("Mr", "Li") gives "Mr(Li)"; an empty or null remark gives "Li".
        if (!TextUtils.isEmpty(anotherName)) {
            return anotherName + "(" + name + ")";
        } else {
            return name;
        }
    }

    /**
     * 初始化界面
     *
     * @param title  成员名
     * @param value  成员值
     * @param hint   是否hint
     * @param remark 是否有备注
     */
    final void setItemContent(View view, String title, String value, boolean hint, boolean remark) {
        // The view must be a row layout that holds member_name, member_content and btn_right.
        TextView name = (TextView) view.findViewById(R.id.member_name);
        TextView content = (TextView) view.findViewById(R.id.member_content);
        name.setText(title);
        if (hint) {
            //设置成员值
            content.setHint(value);
        } else {
            content.setText(value);
        }
        // 如果是自己或不可备注，不显示备注修改
        if (userId == AppPreferences.getInstance().getAccountId() || !remark) {
            return;
        } else {
            Button rightBtn = (Button) view.findViewById(R.id.btn_right);
            rightBtn.setVisibility(View.VISIBLE);
            // "(" is the marker getNameString adds with a remark, so its presence picks the label
            // 修改备注 over 添加备注.
            if (value.contains("(")) {
                rightBtn.setText("修改备注");
            } else {
                rightBtn.setText("添加备注");
            }
            // The listener receives the content view and the button so it can update both after an
            // edit.
            rightBtn.setOnClickListener(new TeacherRemarkClickListener(this, content, rightBtn));
        }
    }

    private void setupActionbar() {
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("个人信息");
        View backView = findViewById(R.id.back);
        // The shared action bar's done view is hidden here; only back is active.
        backView.setOnClickListener(new TeacherInfoBackListener(this));
        View doneView = findViewById(R.id.done);
        doneView.setVisibility(View.GONE);
    }

    private void setupViews() {
        Intent i = getIntent();
        String avatar = i.getStringExtra("avatar");
        userName = i.getStringExtra("name") != null ? i.getStringExtra("name") : "";
        remarkName = i.getStringExtra("remarkName") != null ? i.getStringExtra("remarkName") : "";
        // getLongExtra returns -1 when the extra is missing or stored as an int, and then the int
        // form is read. Both missing leaves userId at -1.
        long longUserId = i.getLongExtra("id", -1);
        if (longUserId == -1) {
            userId = i.getIntExtra("id", -1);
        } else {
            // Converts the long to an int through its decimal string.
            userId = Integer.parseInt(String.valueOf(longUserId));
        }
        avatarView = (ImageView) findViewById(R.id.avatar);

        // The intent's avatar shows at once; showTeacherDetail later replaces it with the detail
        // avatar.
        imageLoader.displayImage(avatar, avatarView, displayOptions);
        setItemContent(findViewById(R.id.row_name), "姓名:", userName, false, true);
        // These rows start empty until detail data arrives.
        setItemContent(findViewById(R.id.row_gender), "性别:", "", false, false);
        setItemContent(findViewById(R.id.row_subjects), "授课:", "", false, false);
        setItemContent(findViewById(R.id.row_phone), "电话:", "", false, false);
        setItemContent(findViewById(R.id.row_address), "地址:", "", false, false);
    }

    @Override
    protected String getTAG() {
        return TeacherInfoActivity.class.getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here: imageLoader and displayOptions must exist before setupViews uses
        // them, and setContentView must run before any findViewById.
        isInterPlatformUser = AppPreferences.isInterPlatformUser();
        imageLoader = ImageLoaderHelper.initImageLoader(this, ImageLoaderHelper.headDir);
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageForEmptyUri(R.drawable.default_head)
                .showImageOnFail(R.drawable.default_head)
                .showImageOnLoading(R.drawable.default_head)
                .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(ImageLoaderHelper.imageSize)).displayer(
                        new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(7))
                .build();
        setContentView(R.layout.teacher_info_activity);
        setupActionbar();
        setupViews();
        // The dialog is built before TeacherDetailTask is posted.
        loadingDialog = new LoadingDialogBuilder(this).create();
        // post defers the task until onCreate has finished and the rows are filled.
        new Handler().post(new TeacherDetailTask(this));
    }

}
