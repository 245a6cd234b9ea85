/*
 * Lets the user take a photo or pick one from the gallery, starting the matching activity for
 * result on the hosting screen. Two front ends lead to the same setCameraPhoto and setLocalPhoto
 * calls: showMenuDialog through a MenuDialog, and showPopupMenu followed by showPopupWindow
 * through a popup over a mask view. Camera shots are written to a fixed file in the cache
 * directory. Results come back with request code 2 for the camera and 1 for the gallery. sendImage
 * separately passes a file path, recipient and session type to FileUtils.convertImage.
 */
package com.ralretec.banbantong.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.ui.ChatBaseActivity;
import com.ralretec.banbantong.ui.ImageFileDirListActivity;
import com.ralretec.banbantong.ui.MeInfoActivity;
import com.ralretec.banbantong.ui.SendBulletinActivity;
import com.ralretec.banbantong.ui.WriteMomentActivity;
import com.ralretec.banbantong.ui.widget.MenuDialog;

import java.io.File;
import java.io.IOException;

public class ImageCaptureHelper {

	private String cacheDir;
	private File photoFile = null;
	private LayoutInflater inflater;
	private Animation slideInAnimation;
	/**
	 * Package-visible so PhotoMenuClickListener and other classes in this package can reach the
	 * popup, mask, context and animation.
	 */
	Animation slideOutAnimation;
	PopupWindow menuWindow;
	LinearLayout menuLayout;
	private View anchorView;
	/**
	 * Optional extras set by setParams and forwarded only to the picker opened for
	 * WriteMomentActivity.
	 */
	private Bundle extras;
	Context context;

	public ImageCaptureHelper(Context context, String cacheDir) {
		this.cacheDir = cacheDir;
		this.context = context;

		inflater = LayoutInflater.from(context);
		slideInAnimation = AnimationUtils.loadAnimation(context,
				R.anim.popup_slide_in);
		slideOutAnimation = AnimationUtils.loadAnimation(context,
				R.anim.popup_slide_out);
	}

	public static void sendImage(Activity activity, String filePath,
			String toAccount, int sesstionType) {
		FileUtils.convertImage(activity, filePath, new UploadCallback(activity,
				toAccount, sesstionType));
	}

	final void setCameraPhoto(Context context) {
		if (DeviceUtils.isSdAvailable()) {
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			// The same file path is reused on every capture, so a new shot overwrites the previous
			// one.
			photoFile = new File(getImagePath());
			try {
				photoFile.createNewFile();
				// If the file cannot be created, the error is only printed and the camera is
				// started without an output location.
				intent.putExtra("output", Uri.fromFile(photoFile));
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				// Only these four activity types start the camera; any other context does nothing.
				if (context instanceof MeInfoActivity) {
					((MeInfoActivity) context).startActivityForResult(
							intent, 2);
				} else if (context instanceof SendBulletinActivity) {
					((SendBulletinActivity) context).startActivityForResult(
							intent, 2);
				} else if (context instanceof ChatBaseActivity) {
					((ChatBaseActivity) context).startActivityForResult(
							intent, 2);
				} else if (context instanceof WriteMomentActivity) {
					((WriteMomentActivity) context).startActivityForResult(
							intent, 2);
				}
			} catch (ActivityNotFoundException e) {
				ToastUtil.show(context, "对不起, 没有照相机可用.");
			}
		} else {
			ToastUtil.show(context, "没有SD卡");
		}
	}

	final void setLocalPhoto(Context context) {
		if (DeviceUtils.isSdAvailable()) {
			Intent intent = null;
			try {
				intent = new Intent("android.intent.action.PICK", null);
				intent.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				if (context instanceof MeInfoActivity) {
					((MeInfoActivity) context).startActivityForResult(intent,
							1);
				} else if (context instanceof SendBulletinActivity) {
					((SendBulletinActivity) context).startActivityForResult(
							intent, 1);
				} else if (context instanceof ChatBaseActivity) {
					ChatBaseActivity activity = (ChatBaseActivity) context;
					activity.startActivityForResult(intent, 1);
				} else if (context instanceof WriteMomentActivity) {
					// WriteMomentActivity gets the app's own directory-based picker instead of the
					// system gallery intent.
					Intent intent2 = new Intent(context,
							ImageFileDirListActivity.class);
					WriteMomentActivity activity = (WriteMomentActivity) context;
					if (extras != null) {
						intent2.putExtras(extras);
					}
					activity.startActivityForResult(intent2, 1);
				}
			} catch (ActivityNotFoundException e) {
				ToastUtil.show(context, "对不起, 没有图库.");
				return;
			}
		} else {
			ToastUtil.show(context, "无sd卡,不能使用该功能.");
		}
	}

	public final void showMenuDialog() {
		String[] menuItems = new String[] {
				this.context.getString(R.string.photo_take),
				this.context.getString(R.string.photo_pick) };

		MenuDialog dialog = new MenuDialog(this.context);
		dialog.setMenuTitle("选择图片");
		dialog.setMenuItems(menuItems, new PhotoSourceListener(this));
		dialog.show();
	}

	public final void showPopupMenu(View anchorView) {
		this.anchorView = anchorView;

		View menuView = inflater.inflate(R.layout.photo_popup_menu, null);
		if (menuWindow == null) {
			menuWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
		}
		// A background drawable is set so the popup can be dismissed by touches outside it.
		menuWindow.setBackgroundDrawable(new BitmapDrawable());
		menuWindow.setOutsideTouchable(true);
		menuWindow.setAnimationStyle(R.style.PopupAnimation);

		menuLayout = (LinearLayout) inflater.inflate(
				R.layout.photo_popup_mask, null);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		menuLayout.setLayoutParams(layoutParams);
		((ViewGroup) this.anchorView).addView(menuLayout);
		menuLayout.setVisibility(View.GONE);

		menuWindow.setOnDismissListener(new MenuDismissListener(this));

		Button btnCamera = (Button) menuView.findViewById(R.id.btn_camera);
		Button btnLocal = (Button) menuView.findViewById(R.id.btn_local);
		Button btnCancel = (Button) menuView.findViewById(R.id.btn_cancel);

		btnCamera
				.setOnClickListener(new PhotoMenuClickListener(this, 2));
		btnLocal.setOnClickListener(new PhotoMenuClickListener(this, 1));
		// Action 5 matches no case in PhotoMenuClickListener, so Cancel only dismisses the popup.
		btnCancel.setOnClickListener(new PhotoMenuClickListener(this, 5));
	}

	/**
	 * Must follow showPopupMenu, which sets the window, mask and anchor used here.
	 */
	public final void showPopupWindow() {
		menuWindow.getContentView().measure(0, 0);
		int height = menuWindow.getContentView().getMeasuredHeight();

		// After measuring with unspecified bounds, the popup is shifted up by its height minus
		// one. At 300 px the offset is -299, so the popup ends 1 px below the anchor's bottom
		// edge.
		menuWindow.showAsDropDown(anchorView, 0, -(height - 1));
		menuWindow.update();

		menuLayout.setVisibility(View.VISIBLE);
		menuLayout.startAnimation(slideInAnimation);
	}

	/**
	 * Plain concatenation, so cacheDir must end with a separator: "cache/" yields
	 * "cache/tmp_image.jpg".
	 */
	public String getImagePath() {
		return this.cacheDir + "tmp_image.jpg";
	}

	public void setParams(Bundle bundle){
		extras = bundle;
	}

}
