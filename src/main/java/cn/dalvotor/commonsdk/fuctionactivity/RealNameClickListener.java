/*
 * Checks the real-name form on click, showing a toast for the first problem: empty name, empty ID
 * number, or an ID that fails Utils.idNumberValidation. Only when all checks pass does it send
 * message 0 to the activity's handler.
 */
package cn.dalvotor.commonsdk.fuctionactivity;

import android.text.TextUtils;
import android.view.View;

import cn.dalvotor.commonsdk.util.Utils;

class RealNameClickListener implements View.OnClickListener {

    final DalvotorRealNameActivity activity;

    RealNameClickListener(DalvotorRealNameActivity activity) {
    this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		if (TextUtils.isEmpty(activity.nameEdit.getText().toString())) {
			activity.showToast("姓名不能为空");
		} else if (TextUtils.isEmpty(activity.idNumberEdit.getText().toString())) {
			activity.showToast("身份证号不能为空");
		} else {
			
			if (!Utils.idNumberValidation(activity.idNumberEdit.getText().toString())) {
				activity.showToast("身份证号不正确");
			} else {
				activity.handler.sendEmptyMessage(0);
			}
		}
	}
	
}
