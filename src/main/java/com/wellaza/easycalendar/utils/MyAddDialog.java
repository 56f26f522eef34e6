/*
 * Builds one reusable number-input dialog whose title and allowed input depend on the type code
 * given at construction. show clears the field before each display. OK trims the text, rejects
 * empty input, range-checks hours and minutes, passes the result to the callback set by
 * setDialogCallback, and then closes. Cancel only closes, without calling back.
 */
package com.wellaza.easycalendar.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.wellaza.easycalendar.R;

/**
 * 自定义数值输入框。type：52 公里，53 跑步分钟，54 小时(1-12)，55 分钟(0-59)。
 * 点击确定后把输入的数字(不带单位)交给Dialogcallback。
 */
public class MyAddDialog {

	private Context context;
	private int type;
	private Dialog dialog;
	private EditText editText;// 输入框
	/**
	 * Must be set before the user presses OK, as doOk calls it without a null check.
	 */
	private Dialogcallback dialogcallback;

	public interface Dialogcallback {
		public void dialogdo(String string);
	}

	public MyAddDialog(Context context, int type) {
		this.context = context;
		this.type = type;
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.my_add_dialog);

		TextView titleText = (TextView) dialog.findViewById(R.id.my_add_dialog_title);
		editText = (EditText) dialog.findViewById(R.id.my_add_dialog_edit);
		Button okBtn = (Button) dialog.findViewById(R.id.my_add_dialog_ok);
		Button cancelBtn = (Button) dialog.findViewById(R.id.my_add_dialog_cancel);

		// An unknown type leaves the layout's own title and gets no range check.
		switch (type) {
		case 52:
			titleText.setText("请输入公里数");
			// Only the kilometre type allows a decimal point; the others keep the layout's own
			// input type.
			editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			break;
		case 53:
			titleText.setText("请输入分钟数");
			break;
		case 54:
			titleText.setText("请输入小时(1-12)");
			break;
		case 55:
			titleText.setText("请输入分钟(0-59)");
			break;
		}

		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doOk();
			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	public void setDialogCallback(Dialogcallback dialogcallback) {
		this.dialogcallback = dialogcallback;
	}

	public void show() {
		// Clearing here means a reused dialog never shows the last entry.
		editText.setText("");
		dialog.show();
	}

	private void doOk() {
		String string = editText.getText().toString().trim();
		// Text made only of spaces is trimmed to empty and rejected here.
		if (string.length() == 0) {
			Toast.makeText(context, "输入为空", Toast.LENGTH_SHORT).show();
			return;
		}
		// The schedule screen feeds the hour and minute to Integer.parseInt, so both must be plain
		// integers in range.
		if (type == 54 || type == 55) {
			int min = type == 54 ? 1 : 0;
			int max = type == 54 ? 12 : 59;
			// Starts at -1, so text that is not an integer, such as "7.5", falls below both
			// minimums and gets the range toast.
			int num = -1;
			try {
				num = Integer.parseInt(string);
			} catch (NumberFormatException e) {
			}
			if (num < min || num > max) {
				Toast.makeText(context, "请输入" + min + "-" + max + "之间的数字", Toast.LENGTH_SHORT).show();
				return;
			}
			// Normalizes the text, so "07" reaches the callback as "7".
			string = String.valueOf(num);
		}
		// Kilometre and run-minute text passes through with no check beyond being non-empty. Every
		// early return above leaves the dialog open for another try.
		dialogcallback.dialogdo(string);
		dialog.dismiss();
	}
}
