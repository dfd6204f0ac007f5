/*
 * Checks the old, new and confirmation password fields of ChangePasswordActivity in that order
 * when submit is clicked, and only when all pass shows progress and calls submitPassword. The
 * first failing check shows a toast and returns, so a click produces at most one message.
 */
package com.talvador.gonamecard;

import android.view.View;

import com.talvador.gonamecard.card.CardInfoValidator;
import com.talvador.gonamecard.util.Util;

final class ChangePasswordSubmitListener implements View.OnClickListener {

	final ChangePasswordActivity activity;

	ChangePasswordSubmitListener(ChangePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		// 检查旧密码
		String oldPassword = activity.oldPasswordInput.getText().toString();
		if (oldPassword == null || oldPassword.equals("")) {
			Util.showToast(activity, R.string.change_password_input_old_passwd_empty);
			return;
		} else if (!CardInfoValidator.validatePassword(oldPassword)) {
			Util.showToast(activity, R.string.password_input_illegal);
			return;
		}

		// 检查新密码
		String newPassword = activity.newPasswordInput.getText().toString();
		if (newPassword == null || newPassword.equals("")) {
			Util.showToast(activity, R.string.change_password_input_old_passwd_empty);
			return;
		} else if (!CardInfoValidator.validatePassword(newPassword)) {
			Util.showToast(activity, R.string.password_input_illegal);
			return;
		}

		// 检查确认密码
		String confirmPassword = activity.confirmPasswordInput.getText().toString();
		// The confirmation is only compared with the new password; it needs no validatePassword
		// call because it must equal a value that already passed.
		if (confirmPassword == null || confirmPassword.equals("") || !confirmPassword.equals(newPassword)) {
			Util.showToast(activity, R.string.change_password_input_two_passwd_diff);
			return;
		}

		// 修改密码
		activity.showProgress();
		activity.submitPassword(oldPassword, newPassword);
	}
}
