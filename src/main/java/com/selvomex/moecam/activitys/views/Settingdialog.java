/*
 * Builds a dialog with the settingDialog theme through a chained Builder. Callers set the title,
 * the body and the button texts with their listeners, then Create inflates the dialog1 layout,
 * fills it in and returns the dialog without showing it. A button is set up only when its text was
 * given. Its listener receives the dialog together with the matching DialogInterface button
 * constant.
 */
package com.selvomex.moecam.activitys.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvomex.moecam.R;

public class Settingdialog extends Dialog {

	public Settingdialog(Context context) {
		// Every instance gets the settingDialog theme.
		super(context, R.style.settingDialog);

	}

	/**
	 * The setters only store values and return this, so they can be chained in any order. Create
	 * reads them all at once.
	 */
	public static class Builder {
		private Context context;
		private String title;
		private String content;
		private View contentView;
		private String submit;
		private String cancle;

		private RelativeLayout layoutDoubleBtn;
		private RelativeLayout layoutSingleBtn;
		private TextView space_line;
		private TextView dialogTitle;
		private TextView dialogContent;
		private Button dialogSubmit;
		private Button dialogCancle;
		private Button dialogCustom;
		OnClickListener positiveButtonClickListener;
		OnClickListener negativeButtonClickListener;

		public static final int SINGLEBUTTON = 1;

		public static final int NOTBUTTON = 2;

		public static final int NOTTITLE = 3;

		public static final int DOUBLEBUTTON = 0;
		private View.OnClickListener listener;
		private int index;
		boolean isShow=false;

		// 设置全局上下文
		public Builder(Context context) {
			this.context = context;
		}

		// 设置标题文本
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		// 设置正文
		public Builder setContent(String content) {
			this.content = content;
			return this;
		}

		// 提交文本及事件
		public Builder setPositiveButton(String positiveButtonText,
				OnClickListener listener) {
			this.submit = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		// 设置第二个按钮的文本及事件
		public Builder setNegativeButton(String negativeButtonText,
				OnClickListener listener) {
			this.cancle = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder setSpaceLine(boolean isShow) {
			this.isShow=isShow;
			return this;
		}

		public Builder setSumbit() {
			return this;
		}

		/**
		 * Each call inflates a fresh layout and makes a new dialog. Showing it is left to the
		 * caller. The dialog is also set so that touching outside it does not dismiss it.
		 */
		public Settingdialog Create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final Settingdialog dialog = new Settingdialog(context);
			//设置触摸响应
			dialog.setCanceledOnTouchOutside(false);
			// The layout is inflated without a parent, then attached with fixed layout parameters
			// of 200 by 150 pixels.
			View layout = inflater.inflate(R.layout.dialog1, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(200, 150));
			
			dialogTitle=(TextView) layout.findViewById(R.id.tv_dialog_title);
			// The title and content are made visible even when unset, in which case they show
			// empty text.
			dialogTitle.setVisibility(View.VISIBLE);
			dialogTitle.setText(title);
			
			dialogContent=(TextView) layout.findViewById(R.id.tv_dialog_content);
			dialogContent.setVisibility(View.VISIBLE);
			dialogContent.setText(content);

			// 设置确定按钮
			if(submit != null) {
			// This is reached only when a positive text was given.
			dialogSubmit = (Button) layout.findViewById(R.id.dialog_button_submit);
			dialogSubmit.setText(submit);
			dialogSubmit.setVisibility(View.VISIBLE);
			if (positiveButtonClickListener != null) {
				// The click only forwards to the listener with BUTTON_POSITIVE. It does not
				// dismiss the dialog, so the listener must do that when needed.
				dialogSubmit.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						positiveButtonClickListener.onClick(dialog,
								DialogInterface.BUTTON_POSITIVE);
					}
				});
			
			}
			}

			// 设置取消按钮
			if (cancle != null) {
				// The same rules as the submit button apply, with BUTTON_NEGATIVE reported.
				dialogCancle = (Button) layout.findViewById(R.id.dialog_button_cancel);
				dialogCancle.setText(cancle);
				dialogCancle.setVisibility(View.VISIBLE);
				if (negativeButtonClickListener != null) {
					dialogCancle.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							negativeButtonClickListener.onClick(dialog,
									DialogInterface.BUTTON_NEGATIVE);
						}
					});

				}

			}

			// Sets the same inflated layout as the content view before returning the dialog.
			dialog.setContentView(layout);
			return dialog;
		}
	}

}
