/*
 * Shows and edits the user's profile: avatar, name, gender, phone, address and, for the teacher
 * version, a list of taught classes. onCreate builds the image loader and its round display
 * options, inflates the layout, fills each row from values cached in AppPreferences, then posts
 * UserInfoLoadTask to the main thread. showUserInfo writes a UserInfo2 into the same views.
 * onActivityResult takes avatar picks (gallery, camera, then crop and upload) and single-field
 * edits by request code. The shared male flag drives both the gender label and the upload, and
 * markInfoChanged sets the flag that onKeyDown turns into result code 1 on back.
 */
package com.ralretec.banbantong.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.renvovan.BanbantongApp;
import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.BanbantongApi;
import com.ralretec.banbantong.api.model.CourseItem;
import com.ralretec.banbantong.api.model.UserInfo2;
import com.ralretec.banbantong.common.AppUtils;
import com.ralretec.banbantong.common.FileUtils;
import com.ralretec.banbantong.common.ImageCaptureHelper;
import com.ralretec.banbantong.common.ImageLoaderHelper;
import com.ralretec.banbantong.common.ToastUtil;
import com.ralretec.banbantong.task.RequestParams;
import com.ralretec.banbantong.storage.local.AppPreferences;
import com.ralretec.banbantong.ui.base.BaseActivity;
import com.ralretec.banbantong.ui.widget.LoadingDialog;
import com.ralretec.banbantong.ui.widget.LoadingDialogBuilder;

import java.io.File;
import java.util.List;

/**
 * 个人信息
 */
public class MeInfoActivity extends BaseActivity {
	
	/***************Load Image****************/
	com.nostra13.universalimageloader.core.ImageLoader imageLoader;
	DisplayImageOptions displayOptions;
	
	ImageView largeAvatarView;
	ImageView smallAvatarView;
	TextView nameView;
	TextView genderView;
	TextView phoneView;
	TextView addressView;
	
	boolean male = true;
	
	ImageCaptureHelper imageCaptureHelper;
	LoadingDialog progressDialog;
	
	boolean infoChanged = false;
	
	//显示获取到的用户信息
	static void showUserInfo(MeInfoActivity activity, UserInfo2 userInfo){
		//头像
		activity.imageLoader.displayImage(userInfo.getAvatar()+"!200.jpg",activity.largeAvatarView,activity.displayOptions);
		// Both avatar views load the same base URL with their own suffix, "!200.jpg" for the large
		// view and "!100.jpg" for the small one. They share displayOptions, so an empty URI, a
		// failed load or a load in progress shows bg_default_image.
		activity.imageLoader.displayImage(userInfo.getAvatar()+"!100.jpg",activity.smallAvatarView,activity.displayOptions);
		//姓名
		activity.nameView.setText(userInfo.getName());
		//性别
		if(userInfo.getGender()==0){
			// Gender 0 maps to male and any other value to female; the same flag is later sent as
			// isFemale "0" or "1".
			activity.male = true;
		}else{
			activity.male = false;
		}
		activity.genderView.setText(activity.male?"男":"女");
		//授课
		if(BanbantongApp.isTeacherVersion()){
			List<CourseItem> courses = userInfo.getCourses();
			// With an empty course list the faculty row keeps whatever setupViews put there.
			if(courses.size()>0){
				StringBuilder builder = new StringBuilder();
				// Entries are joined by "\n" with no trailing newline, and an empty course name
				// leaves only the class name. For example, (一班, 语文) and (二班, "") give "一班-语文\n二班".
				for(int i=0;i<courses.size();i++){
					if(TextUtils.isEmpty(courses.get(i).getCourseName())){
						builder.append(courses.get(i).getClassesName());
					}else{
						builder.append(courses.get(i).getClassesName()).append("-")
						.append(courses.get(i).getCourseName());
					}
					if(i+1<courses.size()){
						builder.append("\n");
					}
				}
				activity.setItemContent(activity.findViewById(R.id.common_edit_faculty),"授课",builder.toString(),false);
				// This must follow setItemContent, which always makes the divider VISIBLE. In the
				// single-platform case the row itself stays GONE, because setItemContent never
				// changes the row's own visibility.
				activity.findViewById(R.id.common_edit_faculty).findViewById(R.id.common_line_one).setVisibility(View.INVISIBLE);
			}
		}
		//电话
		activity.phoneView.setText(userInfo.getPhoneNumber());
		//地址
		activity.addressView.setText(userInfo.getAddress());
	}
	
	/**
	 * Only sets the flag; onKeyDown reads it when back is pressed.
	 */
	static void markInfoChanged(MeInfoActivity activity){
		activity.infoChanged = true;
	}
	
	/**
	 * Snapshots what the rows currently show; gender comes from the male flag, not from the label
	 * text.
	 */
	final UserProfile getUserInfo(){
		UserProfile userProfile = new UserProfile();
		userProfile.setName(nameView.getText().toString());
		userProfile.setGender(male);
		userProfile.setPhone(phoneView.getText().toString());
		userProfile.setAddress(addressView.getText().toString());
		return userProfile;
	}
	
	/**
	 * With hints true the content becomes the hint and any existing text is kept; otherwise it
	 * replaces the text. The divider is always made visible, so a caller that wants it hidden must
	 * do that afterwards.
	 */
	final void setItemContent(View view,String title,String content,boolean hints){
		TextView titleView = (TextView) view.findViewById(R.id.common_edit_submit_title);
		TextView contentView = (TextView) view.findViewById(R.id.common_edit_submit_content);
		view.findViewById(R.id.common_line_one).setVisibility(View.VISIBLE);
		titleView.setText(title);
		if(hints){
			contentView.setHint(content);
		}else{
			contentView.setText(content);
		}
	}
	
	private void setupActionbar(){
		TextView actionTitle = (TextView) findViewById(R.id.actionbar_text_title);
		actionTitle.setText("个人信息");
        //设置返回
        View backView = findViewById(R.id.actionbar_imgbtn_back);
        backView.setOnClickListener(new MeInfoBackListener(this));
        //设置图标
        findViewById(R.id.actionbar_imgbtn_logo).setVisibility(View.GONE);
	}

	private void setupViews(){
		//头像
		largeAvatarView = (ImageView) findViewById(R.id.common_image_large_avatar);
		// The first avatar comes from the URL cached in AppPreferences, with the same size
		// suffixes that showUserInfo uses.
		imageLoader.displayImage(AppPreferences.getInstance().getAccountAvatar()+"!200.jpg",largeAvatarView,displayOptions);
		
		View smallAvatarLayout = findViewById(R.id.common_folded_small_avatar);
		// The folded layout reuses the id common_image_large_avatar, so the search must start from
		// smallAvatarLayout. findViewById on the activity returns the first match, which is the
		// large view found above.
		smallAvatarView = (ImageView) smallAvatarLayout.findViewById(R.id.common_image_large_avatar);
		imageLoader.displayImage(AppPreferences.getInstance().getAccountAvatar()+"!100.jpg",smallAvatarView,displayOptions);
		smallAvatarLayout.setOnClickListener(new AvatarPickListener(this));
		
		//姓名
		setItemContent(findViewById(R.id.common_edit_name),"姓名",AppPreferences.getInstance().getAccountName(),false);
		View nameLayout = findViewById(R.id.common_edit_name);
		// Only the name row is seeded from cached data; gender, phone and address start empty.
		nameView = (TextView) nameLayout.findViewById(R.id.common_edit_submit_content);
		nameLayout.setOnClickListener(new NameEditListener(this));
		
		//性别
		setItemContent(findViewById(R.id.common_edit_gender),"性别","",false);
		View genderLayout = findViewById(R.id.common_edit_gender);
		genderView = (TextView) genderLayout.findViewById(R.id.common_edit_submit_content);
		genderLayout.setOnClickListener(new GenderEditListener(this));
		
		//电话
		setItemContent(findViewById(R.id.common_edit_phone),"电话","",false);
		View phoneLayout = findViewById(R.id.common_edit_phone);
		phoneView = (TextView) phoneLayout.findViewById(R.id.common_edit_submit_content);
		phoneLayout.setOnClickListener(new PhoneEditListener(this));
		
		//地址
		setItemContent(findViewById(R.id.common_edit_address),"地址","",false);
		View addressLayout = findViewById(R.id.common_edit_address);
		// The address row hides its divider with GONE, removing its space, while the faculty row
		// uses INVISIBLE, which keeps it.
		addressLayout.findViewById(R.id.common_line_one).setVisibility(View.GONE);
		addressView = (TextView) addressLayout.findViewById(R.id.common_edit_submit_content);
		addressLayout.setOnClickListener(new AddressEditListener(this));
		
		if(BanbantongApp.isTeacherVersion()){
			// The faculty row is kept only for the teacher version on a non-single platform type;
			// every other case removes it with GONE.
			if(!AppPreferences.isSingleInterPlatformType()){//非单个接口主体
				//授课
				setItemContent(findViewById(R.id.common_edit_faculty),"授课","",false);
				findViewById(R.id.common_edit_faculty).findViewById(R.id.common_line_one).setVisibility(View.INVISIBLE);
			}else{//单个接口主体
				findViewById(R.id.common_edit_faculty).setVisibility(View.GONE);
			}
		}else{
			findViewById(R.id.common_edit_faculty).setVisibility(View.GONE);
		}
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loader and displayOptions must exist before setupViews, which calls displayImage
        // with both.
        imageLoader = ImageLoaderHelper.initImageLoader(this, ImageLoaderHelper.headDir);
        //显示选项
        displayOptions = new DisplayImageOptions.Builder()
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .showImageForEmptyUri(R.drawable.bg_default_image)
        .showImageOnFail(R.drawable.bg_default_image)
        .showImageOnLoading(R.drawable.bg_default_image)
        .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(500))
        .build();
        // The layout must be set before setupActionbar and setupViews, because both look views up
        // by id.
        setContentView(R.layout.activity_me_info);
        
        setupActionbar();
        
        setupViews();
        
        // Built here and shown only in the crop-upload branch of onActivityResult.
        progressDialog = new LoadingDialogBuilder(this).build();
        
        //初始化信息
        Handler handler = new Handler();
        // A Handler made with no looper uses the current thread's looper, here the main thread, so
        // the task runs on the UI thread after onCreate returns.
        handler.post(new UserInfoLoadTask(this));
    }

	/**
	 * Concatenates the image dir, "avatar_image", the current millis and ".jpg" with no separator
	 * added. For a dir "/img/" and millis 1000 it gives "/img/avatar_image1000.jpg", so each call
	 * yields a fresh name.
	 */
	final String getImagePath(){
		StringBuilder builder = new StringBuilder();
		builder.append(BanbantongApp.getInstance().getImageDir());
		builder.append("avatar_image");
		builder.append(System.currentTimeMillis());
		builder.append(".jpg");
		return builder.toString();
	}
	
	@Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
		// Results other than RESULT_OK are ignored, and any unlisted request code falls through
		// the switch doing nothing.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			//从相册选取
			case 1:
				Uri mImageCaptureUri = data.getData();
                String url = mImageCaptureUri.getScheme();
                String imagePath = String.valueOf(mImageCaptureUri);
                // The path is resolved by scheme: "file" gives the URI path, "content" gives the
                // MediaStore DATA column of the first row, and any other scheme keeps the whole
                // URI string.
                if (url.equalsIgnoreCase("file")){
                    imagePath = mImageCaptureUri.getPath();
                } else if (url.equalsIgnoreCase("content")) {
                    String[] proj = {MediaStore.Images.Media.DATA};
                    CursorLoader loader = new CursorLoader(this, mImageCaptureUri, proj, null, null, null);
                    // loadInBackground is called directly, so the query runs on the calling UI
                    // thread.
                    Cursor cursor = loader.loadInBackground();
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    imagePath = cursor.getString(column_index);
                }
                getImagePath();
                //保存
                FileUtils.convertImage(this, imagePath, new MeInfoImageCallback(this, this));
				break;
			//拍照选取
			case 2:
				// The camera file goes to CropImageActivity with a fresh destination path, a long
				// side of 300 and quality 100; its result returns as request code 4.
				String srcPath = imageCaptureHelper.getImagePath();
				//裁剪
				Intent intent = new Intent(this,CropImageActivity.class);
				intent.putExtra("src_file_path", srcPath);
				intent.putExtra("dest_file_path", getImagePath());
				intent.putExtra("is_camera", true);
				intent.putExtra("long_side_length", 300);
				intent.putExtra("quality", 100);
				startActivityForResult(intent,4);
				break;
			//裁剪返回
			case 4:
				String cropImagePath = data.getStringExtra("output_file_path");
				//显示图片
				int sizePx = AppUtils.dipToPx(this, 100);
				Bitmap bitmap = FileUtils.getBitmapFromFile(cropImagePath, sizePx, sizePx);
				if(null!=bitmap){
					largeAvatarView.setImageBitmap(bitmap);
					smallAvatarView.setImageBitmap(bitmap);
					//上传图片
					File imageFile = new File(cropImagePath);
					//显示等待图标
					progressDialog.show();
					RequestParams requestParams = new RequestParams();
					requestParams.put("userName", nameView.getText().toString());
					// The upload carries the currently displayed fields with the image; isFemale
					// is the inverse of male, so "0" means male, matching gender 0 in
					// showUserInfo.
					requestParams.put("isFemale", male?"0":"1");
					requestParams.put("phoneNumber", phoneView.getText().toString());
					requestParams.put("homeAddress", addressView.getText().toString());
					BanbantongApi.postRequestWithFiles(this, requestParams, new File[]{imageFile}, new MeInfoRequestCallback(this));
				}else{
					// When decoding fails, only the toast is shown and nothing is uploaded.
					ToastUtil.show(this, "获取图片失败");
				}
				break;
			// 修改姓名
			case 5:
				// Edit results 5, 7 and 8 each read a serialized UserProfile under "content", and
				// each applies one field only.
				UserProfile editUserInfo = (UserProfile) data.getSerializableExtra("content");
				nameView.setText(editUserInfo.getName());
				break;
				
			// 设置性别
			case 6:
				// A missing extra defaults to male.
				male = data.getBooleanExtra("isMale", true);
				genderView.setText(male?"男":"女");
				break;
				
			// 电话
			case 7:
				editUserInfo = (UserProfile) data.getSerializableExtra("content");
				phoneView.setText(editUserInfo.getPhone());
				break;
				
			// 地址
			case 8:
				editUserInfo = (UserProfile) data.getSerializableExtra("content");
				addressView.setText(editUserInfo.getAddress());
				break;
			}
		}
	}

	@Override
	protected String getTAG() {
		return MeInfoActivity.class.getSimpleName();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && infoChanged) {
			// Without a change no result is set here, so the caller gets the default
			// RESULT_CANCELED.
			setResult(1);
		}
		return super.onKeyDown(keyCode, event);
	}
}
