/*
 * Single click handler for ImportInfoActivity that branches on the clicked view's id. Back asks
 * through exitDialog only when avatarChanged is set, and save finishes only if validateName
 * accepts tempName. Reset refills every template field from PreferenceManage values keyed by the
 * activity's ggIdPrefix and reloads the saved avatar file. The photo views open a content chooser
 * whose result comes back with request code 100.
 */
package com.talvador.gonamecard;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.talvador.gonamecard.card.CardInfoValidator;
import com.talvador.gonamecard.resource.TemplateConf;

final class ImportInfoClickListener implements View.OnClickListener {

	final ImportInfoActivity activity;

	ImportInfoClickListener(ImportInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();

		if (id == R.id.info_leave_btn_continue) {
			activity.exitDialog.cancel();
		} else if (id == R.id.info_leave_btn_leave) {
			activity.exitDialog.cancel();
			activity.finishWithResult(false);
		} else if (id == R.id.btn_back) {
			if (activity.avatarChanged) {
				activity.exitDialog.show();
			} else {
				activity.finishWithResult(false);
			}
		} else if (id == R.id.info_save) {
			if (CardInfoValidator.validateName(activity.tempName)) {
				activity.finishWithResult(true);
			} else {
				Toast.makeText(activity, R.string.require_fullname_illegal_txt,
						Toast.LENGTH_SHORT).show();
			}
		} else if (id == R.id.info_reset) {
			PreferenceManage preferenceManage = PreferenceManage.getInstance();
			for (int i = 0; i < activity.fields.size(); i++) {
				TemplateConf.Field field = (TemplateConf.Field) activity.fields.get(i);

				int fieldType = field.mType;
				EditText editText = field.mEditText;

				String value = "";
				// 如果是社交关系，需要特殊处理
				if (fieldType == 216) {
					value = preferenceManage.getString("CARDINFO_"
							+ activity.ggIdPrefix + "SOCIAL_"
							+ field.mSocialType, "");
				} else {
					value = preferenceManage.getString("CARDINFO_"
							+ activity.ggIdPrefix + field.mType, "");
				}

				// An empty stored value leaves the field's current text alone; restored text gets
				// the cursor placed after its last character.
				if (!value.equals("")) {
					editText.setText(value);
					editText.setSelection(value.length());
				}
			}

			// 头像
			if (activity.avatarSaved) {

				Uri uri = null;
				Bitmap oldBitmap = null;
				try {
					uri = Uri.fromFile(activity.getAvatarFile());
					oldBitmap = BitmapFactory
							.decodeStream(activity.getContentResolver()
									.openInputStream(uri));
				} catch (Exception e) {
					e.printStackTrace();
				}

				// The avatar is restored only when the file decoded and avatarFieldId is not -1;
				// needsAvatarSave is cleared since the image is the one already saved.
				if (oldBitmap != null && uri != null
						&& activity.avatarFieldId != -1) {
					activity.avatarImage.setImageBitmap(oldBitmap);
					activity.avatarChanged = true;
					activity.avatarUri = uri;
					activity.needsAvatarSave = false;
				}
			}

		} else if (id == R.id.info_photo || id == R.id.info_pick_image) {
			
			Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
			photoPickerIntent.setType("image/*");
			activity.startActivityForResult(photoPickerIntent, 100);
		}
	}

}
