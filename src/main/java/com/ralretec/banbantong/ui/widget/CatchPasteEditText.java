/*
 * Intercepts the paste menu action so that clipboard text of the form "big:small", naming image
 * files, opens a JPEG preview dialog, and other clipboard text goes to the hosting chat activity's
 * insertExpression. onTextContextMenuItem parses the clipboard and checks the files with isJpg
 * before calling showPreview. showPreview decodes a downsampled bitmap and hands it, the dialog
 * and the files to the send and dismiss listeners. Text that splits into other than two parts
 * falls through to the normal paste.
 */
package com.ralretec.banbantong.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.renvovan.BanbantongApp;
import com.ralretec.banbantong.R;
import com.ralretec.banbantong.common.AppUtils;
import com.ralretec.banbantong.common.ClipboardUtils;
import com.ralretec.banbantong.ui.ChatBaseActivity;

import java.io.File;

public class CatchPasteEditText extends EditText {

	static final String TAG = CatchPasteEditText.class.getSimpleName();

	public CatchPasteEditText(Context context) {
		super(context);
	}

	public CatchPasteEditText(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.editTextStyle);
	}

	public CatchPasteEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Called only after fileBig has passed the existing-JPEG check; fileSmall is null when the
	 * second file is missing or not a JPEG.
	 */
	private void showPreview(final File fileBig, final File fileSmall) {
		// 预览
		// 加载预览图片dialog
		Dialog dialog = new Dialog(getContext(), R.style.animation_dialog_style);
		View previewView = LayoutInflater.from(getContext()).inflate(R.layout.preview_comment, null);
		// 设置布局
		dialog.setContentView(previewView);
		String pathBig = fileBig.getPath();
		BitmapFactory.Options options = new BitmapFactory.Options();
		// 如果指定了inJustDecodeBounds，decodeFile 将不会返回bitmap
		options.inJustDecodeBounds = true;
		// 获取这个图片的宽和高
		BitmapFactory.decodeFile(pathBig, options);
		// 根据传入的高或者宽 确定采样率
		int scale = 1;
		int requestWidth = 220; // 预览宽高定义
		int requestHeight = 220;
		// The longer side sets the sample size, rounded up so the decoded image fits within 220
		// pixels: a 1000x600 image gives ceil(1000/220) = 5.
		if (options.outWidth > options.outHeight) {
			scale = (int) Math.ceil(1.0 * options.outWidth / requestWidth);
		} else {
			scale = (int) Math.ceil(1.0 * options.outHeight / requestHeight);
		}
		// If bounds decoding fails the sizes are -1, so the division rounds to 0, and this clamps
		// it to 1.
		if (scale <= 0) {
			scale = 1;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = scale;
		options.inInputShareable = true; // 设置图片可以被回收
		options.inPurgeable = true;
		Bitmap newBitmap = BitmapFactory.decodeFile(pathBig, options);
		ImageView img = (ImageView) previewView.findViewById(R.id.img_show);
		img.setImageBitmap(newBitmap);
		previewView.findViewById(R.id.img_send).setOnClickListener(
				new PreviewSendListener(this, newBitmap, dialog, fileBig, fileSmall));
		// The back button and dialog cancel, including touches outside, use the same listener type
		// with the same bitmap and dialog.
		previewView.findViewById(R.id.img_back).setOnClickListener(
				new BitmapDismissListener(this, newBitmap, dialog));
		dialog.setCanceledOnTouchOutside(true);
		dialog.setOnCancelListener(new BitmapDismissListener(this, newBitmap, dialog));
		AppUtils.setDialogWidth(dialog, 0.9f);
		dialog.show();
	}

	private boolean isJpg(String filePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// 如果指定了inJustDecodeBounds，decodeFile 将不会返回bitmap
		options.inJustDecodeBounds = true;
		// 获取这个图片的宽和高
		BitmapFactory.decodeFile(filePath, options);
		// outMimeType stays null when the file cannot be decoded as an image, so such a file
		// counts as not JPEG.
		if (options.outMimeType == null) {
			return false;
		}
		String pic_type = options.outMimeType.toLowerCase();
		if (pic_type.equals("image/jpeg") || pic_type.equals("image/jpg")) {
			return true;
		}
		return false;
	}

	@Override
	public void addTextChangedListener(TextWatcher watcher) {
		super.addTextChangedListener(watcher);
	}

	@Override
	public boolean onTextContextMenuItem(int id) {
		switch (id) {
			case android.R.id.paste:
				// The host context must be a ChatBaseActivity, since both text branches cast it.
				CharSequence sourceStr = ClipboardUtils.getClipboardText(getContext());
				Log.d(TAG, "paste..." + sourceStr);
				// An empty clipboard consumes the paste with no change to the text.
				if (TextUtils.isEmpty(sourceStr)) {
					return true;
				}
				// 不是图片，直接显示字符表情
				if (!sourceStr.toString().contains(":")) {
					((ChatBaseActivity) getContext()).insertExpression(sourceStr);
					return true;
				}
				// String.split drops trailing empty parts, so "a:" yields one part and "a:b:c"
				// yields three; both skip this block and reach the default paste. With
				// "big.jpg:small.jpg", both names resolve under the app image directory.
				String[] files = sourceStr.toString().split(":");
				if (files != null && files.length == 2) {
					final File fileBig = new File(BanbantongApp.getInstance().getImageDir(), files[0]);
					final File fileSmall = new File(BanbantongApp.getInstance().getImageDir(), files[1]);
					// If the first name is not an existing JPEG file, the whole clipboard text is
					// inserted as an expression instead.
					if (!fileBig.exists() || !fileBig.isFile() || !isJpg(fileBig.getPath())) {
						((ChatBaseActivity) getContext()).insertExpression(sourceStr);
						return true;
					}
					if (fileSmall.exists() && fileSmall.isFile() && isJpg(fileSmall.getPath())) {
						showPreview(fileBig, fileSmall);
					} else {
						showPreview(fileBig, null);
					}
					return true;
				}
				break;
			default:
				break;
		}
		return super.onTextContextMenuItem(id);
	}
}
