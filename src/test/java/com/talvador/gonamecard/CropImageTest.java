package com.talvador.gonamecard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.jiubang.app.cropImage.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The crop as its two callers start it: ImportInfoActivity's square avatar and DiyNameCardActivity's card-shaped background. */
@RunWith(RobolectricTestRunner.class)
public class CropImageTest {

	@Test
	public void bothCallersGetTheirCroppedPngBack() throws Exception {
		File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
		FileOutputStream out = new FileOutputStream(picked);
		Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		// ImportInfoActivity: picked image -> 1:1 crop, twice the avatar view's height -> the avatar
		Intent start = new Intent().putExtra(ImportInfoActivity.KEY_TEMP_CONFNAME, "temp_business_0_conf.xml");
		ImportInfoActivity info = Robolectric.buildActivity(ImportInfoActivity.class, start).setup().get();
		info.findViewById(R.id.info_pick_image).performClick();
		shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		Intent crop = shadowOf(info).getNextStartedActivity();
		Bitmap png = cropped(crop, Activity.RESULT_OK);
		int side = info.avatarImage.getHeight() * 2;
		assertEquals(side + "x" + side, png.getWidth() + "x" + png.getHeight());
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, shadowOf(Robolectric.buildActivity(CropImageActivity.class, crop).setup().get()).getResultIntent());
		assertEquals(side, info.avatarImage.getDrawable().getIntrinsicWidth());

		// DiyNameCardActivity's background: the card element's shape (4:1 here), no output size
		Intent whole = new Intent(info, CropImageActivity.class).setData(Uri.fromFile(picked))
				.putExtra("output", Uri.fromFile(new File(picked.getParent(), "whole.png"))).putExtra("aspectX", 400).putExtra("aspectY", 100);
		png = cropped(whole, Activity.RESULT_OK);
		assertEquals("300x75", png.getWidth() + "x" + png.getHeight());
	}

	/** Runs the crop screen with the caller's Intent; the result's action is the saved PNG's Uri. */
	static Bitmap cropped(Intent intent, int resultCode) {
		Activity crop = Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();
		assertEquals(resultCode, shadowOf(crop).getResultCode());
		return BitmapFactory.decodeFile(Uri.parse(shadowOf(crop).getResultIntent().getAction()).getPath());
	}
}
