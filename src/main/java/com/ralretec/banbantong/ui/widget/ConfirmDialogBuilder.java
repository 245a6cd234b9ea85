/*
 * Builds a CustomDialog with an optional message and up to two buttons from the dialog_confirm
 * layout. Setters record text, listeners and flags on the builder and return it for chaining, and
 * create() inflates the layout, hides each button whose text was never set and wires the rest. The
 * click listeners it attaches keep a reference to this builder and read positiveListener,
 * negativeListener and dismissOnPositive only when clicked, which is why those three fields are
 * package-visible.
 */
package com.ralretec.banbantong.ui.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralretec.banbantong.R;

/**
 * 带确认、取消button的dialog
 */
public final class ConfirmDialogBuilder {
	/**
	 * Defaults to true, so the back key cancels the dialog unless setCancelable(false) is called
	 * before create().
	 */
	private boolean cancelable = true;
	private Context context;
	private CharSequence message;
	private DialogInterface.OnCancelListener cancelListener;
	private String positiveText;
	private String negativeText;
	DialogInterface.OnClickListener positiveListener;
	DialogInterface.OnClickListener negativeListener;
	/**
	 * Read by PositiveClickListener, and false keeps the dialog open after the positive callback
	 * has run.
	 */
	boolean dismissOnPositive = true;

	public ConfirmDialogBuilder(Context context) {
		this.context = context;
	}

	public final CustomDialog create() {
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService( 
		Context.LAYOUT_INFLATER_SERVICE);
		/**
		 * 设置内容部分
		 */
		final CustomDialog dialog = new CustomDialog(context);
		View view = layoutInflater.inflate(
				R.layout.dialog_confirm, null);
		dialog.addContentView(view, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		/**
		 * 设置确定button
		 */
		if (positiveText != null) {
			Button positiveButton = (Button) view
					.findViewById(R.id.positiveButton);
			positiveButton.setText(positiveText);
			// A click listener is attached only when one was given. A button with text but no
			// listener is shown, but this code gives it no click action, so it does not dismiss
			// the dialog either.
			if (positiveListener != null) {
				positiveButton.setOnClickListener(new PositiveClickListener(this, dialog));
			}
			if (negativeText == null) {// 如果没有跟着设置取消button,则修改背景图
				positiveButton.setBackgroundResource(R.drawable.dialog_button_bg); 
			}
		} else {
			// GONE rather than INVISIBLE, so the hidden button also gives up its space in the
			// layout.
			view.findViewById(R.id.positiveButton).setVisibility(View.GONE);
		}

		/**
		 * 设置取消button
		 */
		if (negativeText != null) {
			Button negativeButton = (Button) view
					.findViewById(R.id.negativeButton);
			negativeButton.setText(negativeText);
			if (negativeListener != null) {
				// Unlike the positive side, NegativeClickListener always dismisses after calling
				// the listener.
				negativeButton.setOnClickListener(new NegativeClickListener(this, dialog));
			}
			if (positiveText == null) {// 如果没有跟着设置确定button,则修改背景图
				negativeButton.setBackgroundResource(R.drawable.dialog_button_bg); 
			}
		} else {
			view.findViewById(R.id.negativeButton).setVisibility(View.GONE);
		}

		/**
		 * message有值时才设置
		 */
		if (message != null) {
			((TextView) view.findViewById(R.id.message)).setText(message);
		}

		dialog.setContentView(view);
		// Applied after the content is set, and a null cancelListener leaves the dialog with no
		// cancel callback.
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);

		return dialog;
	}

	public final ConfirmDialogBuilder setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
		return this;
	}

	public final ConfirmDialogBuilder setMessage(int messageId) {
		this.message = (String) context.getText(messageId);
		return this;
	}

	public final ConfirmDialogBuilder setMessage(CharSequence msgObject) {
		message = msgObject;
		return this;
	}

	public final ConfirmDialogBuilder setNegativeButton(int negativeMsgId, DialogInterface.OnClickListener listener) {
		negativeText = (String) context.getText(negativeMsgId);
		negativeListener = listener;
		return this;
	}

	public final ConfirmDialogBuilder setNegativeButton(String negativeMsgObj, DialogInterface.OnClickListener listener) {
		negativeText = negativeMsgObj;
		negativeListener = listener;
		return this;
	}

	public final ConfirmDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
		cancelListener = listener;
		return this;
	}

	public final ConfirmDialogBuilder setPositiveButton(int positiveMsgId, DialogInterface.OnClickListener listener) {
		positiveText = (String) context.getText(positiveMsgId);
		positiveListener = listener;
		
		return this;
	}

	public final ConfirmDialogBuilder setPositiveButton(String positiveMsgObj, DialogInterface.OnClickListener listener) {
		positiveText = positiveMsgObj;
		positiveListener = listener;
		return this;
	}

	/**
	 * Takes effect even on a dialog already created, because PositiveClickListener reads the flag
	 * at click time.
	 */
	public final ConfirmDialogBuilder setPositiveDismiss(boolean bPositiveDismiss) {
		dismissOnPositive = bPositiveDismiss;
		return this;
	}

}
