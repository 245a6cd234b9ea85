/*
 * Single-field editor whose field is chosen by the "edit_type" extra. Types 1, 2 and 3 edit a
 * UserProfile's name, phone or address, and type 4 edits a ChildInfo's name. onCreate reads the
 * extras, and setupViews presets the text, length filter and keyboard. submitEdit validates the
 * trimmed text per type, writes it into the model, and posts it. Profile edits go through
 * submitUserProfile with NameEditCallback; child edits go through postGenericRequest with
 * ContentEditCallback.
 */
package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.BanbantongApi;
import com.ralretec.banbantong.common.ToastUtil;
import com.ralretec.banbantong.task.RequestParams;
import com.ralretec.banbantong.ui.base.BaseActivity;
import com.ralretec.banbantong.ui.widget.LoadingDialog;
import com.ralretec.banbantong.ui.widget.LoadingDialogBuilder;

public class TextEditActivity extends BaseActivity {

    /**
     * Defaults to -1 when absent, which matches no case, so nothing is validated or submitted.
     */
    int editType;

    EditText editText;

    private ImageView closeView;

    String content;

    /**
     * Set only for types 1 to 3; childInfo is set only for type 4, and the unused one stays null.
     */
    UserProfile userProfile;

    ChildInfo childInfo;

    LoadingDialog loadingDialog;

    /**
     * 提交信息
     */
    final void submitUserProfile() {
        // Sends every profile field, not just the edited one. isFemale is "1" when getGender() is
        // false and "0" when it is true.
        loadingDialog = new LoadingDialogBuilder(this).create();
        RequestParams params = new RequestParams();
        params.put("userName", userProfile.getName());
        params.put("isFemale", !userProfile.getGender() ? "1" : "0");
        params.put("phoneNumber", userProfile.getPhone());
        params.put("homeAddress", userProfile.getAddress());
        BanbantongApi.postRequest(this, params, new NameEditCallback(this));
    }

    /**
     * 校验并提交编辑内容
     */
    static void submitEdit(TextEditActivity activity) {
        // Names must be 1 to 5 trimmed characters. For example, "abc" is submitted, "" shows the
        // empty prompt, and six characters show the limit toast.
        switch (activity.editType) {
            case 1:
                if (activity.getEditString(activity.editText).length() < 6) {
                    if (activity.getEditString(activity.editText).length() == 0) {
                        ToastUtil.show(activity, "请输入名字");
                        break;
                    }
                    activity.userProfile.setName(activity.getEditString(activity.editText));
                    activity.submitUserProfile();
                    break;
                }
                ToastUtil.show(activity, "姓名限5个字");
                break;
            case 2:
                // Phone is only checked for being non-empty.
                if (activity.getEditString(activity.editText).length() == 0) {
                    ToastUtil.show(activity, "电话不能为空");
                    break;
                }
                activity.userProfile.setPhone(activity.getEditString(activity.editText));
                activity.submitUserProfile();
                break;
            case 3:
                // Address has no check, so an empty value is submitted as-is.
                activity.userProfile.setAddress(activity.getEditString(activity.editText));
                activity.submitUserProfile();
                break;
            case 4:
                if (activity.getEditString(activity.editText).length() < 6) {
                    if (activity.getEditString(activity.editText).length() == 0) {
                        ToastUtil.show(activity, "请输入孩子姓名");
                        break;
                    }
                    activity.childInfo.setName(activity.getEditString(activity.editText));
                    activity.loadingDialog = new LoadingDialogBuilder(activity).create();
                    RequestParams params = new RequestParams();
                    params.put("id", String.valueOf(activity.childInfo.getId()));
                    params.put("name", activity.childInfo.getName());
                    // isMale true sends isFemale "0", false sends "1".
                    params.put("isFemale", activity.childInfo.isMale() ? "0" : "1");
                    BanbantongApi.postGenericRequest(activity, params, new ContentEditCallback(activity));
                    break;
                }
                ToastUtil.show(activity, "姓名限5个字");
                break;
            default:
                break;
        }
    }

    /**
     * 获取编辑字符串
     */
    final String getEditString(EditText editText) {
        // Trimming makes whitespace-only input count as empty in submitEdit.
        return editText.getText().toString().trim();
    }

    /**
     * 设置ActionBar
     */
    private void setupActionbar(String actionTitle) {
        // Hides the action bar's done view and shows a text button labelled 完成 in its place, which
        // triggers the submission.
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(actionTitle);
        View backView = findViewById(R.id.back);
        backView.setOnClickListener(new TextEditBackListener(this));
        View doneView = findViewById(R.id.done);
        doneView.setVisibility(View.GONE);
        TextView done = (TextView) findViewById(R.id.actionbar_text_submit);
        done.setVisibility(View.VISIBLE);
        done.setText("完成");
        done.setOnClickListener(new TextEditDoneListener(this));
    }

    /**
     * 设置界面
     */
    private void setupViews() {
        editText = (EditText) findViewById(R.id.edit);
        editText.setText(content);
        // Limits are 5 characters for both name types, 18 for phone and 40 for address. setFilters
        // replaces any filters the EditText already had.
        int maxLength = -1;
        switch (editType) {
            case 4:
                maxLength = 5;
                break;
            case 1:
                maxLength = 5;
                break;
            case 2:
                maxLength = 18;
                editText.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            case 3:
                maxLength = 40;
                break;
            default:
                break;
        }
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});

        closeView = (ImageView) findViewById(R.id.close);
        closeView.setOnClickListener(new ClearTextListener(this));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i = getIntent();
        String actionTitle = i.getStringExtra("title");
        editType = i.getIntExtra("edit_type", -1);
        content = i.getStringExtra("content");
        // The "object" extra is cast to the model that matches the edit type.
        if (editType == 1 || editType == 2 || editType == 3) {
            userProfile = (UserProfile) i.getSerializableExtra("object");
        } else if (editType == 4) {
            childInfo = (ChildInfo) i.getSerializableExtra("object");
        }
        // The layout is set after reading the extras and before the setup methods, which rely on
        // findViewById.
        setContentView(R.layout.name_edit_activity);
        setupActionbar(actionTitle);
        setupViews();
    }

}
