// Small working replacement for the outside crop library's screen (cannot be had), as DiyNameCardActivity and
// ImportInfoActivity start it: it reads the image of the Intent's data Uri, cuts the largest centred part of
// aspect aspectX:aspectY (the whole image without them), scales it to outputX x outputY when given, writes it as
// PNG to the "output" Uri and returns RESULT_OK with that Uri as the result Intent's action.
package com.jiubang.app.cropImage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		Uri output = intent.getParcelableExtra("output");
		Bitmap source = null;
		try {
			InputStream in = getContentResolver().openInputStream(intent.getData());
			source = BitmapFactory.decodeStream(in);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (source == null || output == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}

		int width = source.getWidth();
		int height = source.getHeight();
		long aspectX = intent.getIntExtra("aspectX", 0);
		long aspectY = intent.getIntExtra("aspectY", 0);
		if (aspectX > 0 && aspectY > 0) {
			if (width * aspectY > height * aspectX) {
				width = (int) (height * aspectX / aspectY);
			} else {
				height = (int) (width * aspectY / aspectX);
			}
		}
		Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
				(source.getHeight() - height) / 2, Math.max(width, 1), Math.max(height, 1));
		int outputX = intent.getIntExtra("outputX", 0);
		int outputY = intent.getIntExtra("outputY", 0);
		if (outputX > 0 && outputY > 0) {
			cropped = Bitmap.createScaledBitmap(cropped, outputX, outputY, true);
		}

		try {
			OutputStream out = getContentResolver().openOutputStream(output);
			cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			setResult(RESULT_OK, new Intent(output.toString()));
		} catch (Exception e) {
			e.printStackTrace();
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
