/*
 * Shows a titled list dialog and passes the index of the tapped item to alertDo. Its negative
 * button is labelled exit, or "取消" when exit is null, and only closes the dialog.
 */
package com.selmerix.Activity.share.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 列表选择对话框：点中第几项就回调几。
 */
public class MMAlert {

	public interface OnAlertSelectId {
		void onClick(int whichButton);
	}

	public static AlertDialog showAlert(Context context, String title, String[] items, String exit,
			final OnAlertSelectId alertDo) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title)
				.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						alertDo.onClick(which);
					}
				});
		builder.setNegativeButton(exit != null ? exit : "取消", null);
		return builder.show();
	}
}
