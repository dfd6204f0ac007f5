/*
 * Runs the crop screen the way its two callers start it and checks the size of the PNG it saves.
 * The first part goes through ImportInfoActivity: the pick-image click starts a picker, the test
 * answers it with a 300x200 file, takes the crop Intent the activity then starts, runs it, and
 * hands the result back so the avatar shows it. The second part builds a background-style Intent
 * by hand with a 4:1 aspect and no output size. crop expects the screen to finish during setup,
 * and assertSize decodes the file whose Uri the result carries as its action.
 */
package com.talvador.gonamecard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import com.jiubang.app.cropImage.CropImageActivity;
import com.talvador.gonamecard.card.CardManager;
import com.talvador.gonamecard.util.Util;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The crop as its two callers start it: ImportInfoActivity's square avatar and DiyNameCardActivity's card-shaped background. */
@RunWith(RobolectricTestRunner.class)
public class CropImageTest {

	@Test
	public void bothCallersGetTheirCroppedPngBack() throws Exception {
		// the device: external storage mounted and MainActivity's folder made
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Util.MkDirs(CardManager.getResFolder());
		File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
		FileOutputStream out = new FileOutputStream(picked);
		// a blank ARGB picture: only its 300x200 size matters for the checks
		Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		// ImportInfoActivity: picked image -> 1:1 crop, twice the avatar view's height -> the avatar
		Intent start = new Intent().putExtra(ImportInfoActivity.KEY_TEMP_CONFNAME, "temp_business_0_conf.xml");
		ImportInfoActivity info = Robolectric.buildActivity(ImportInfoActivity.class, start).setup().get();
		info.findViewById(R.id.info_pick_image).performClick();
		// answering the picker with the file's Uri is what makes the activity start the crop
		shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		Intent crop = shadowOf(info).getNextStartedActivity();
		Intent result = crop(crop);
		// the expected square follows from the view: an avatar 120 px high gives a 240x240 crop
		int side = info.avatarImage.getHeight() * 2;
		assertSize(side, side, result);
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, result);
		// the avatar's drawable is the returned image, at the crop's width
		assertEquals(side, info.avatarImage.getDrawable().getIntrinsicWidth());

		// DiyNameCardActivity's background: the card element's shape (4:1 here), no output size
		Intent whole = new Intent(info, CropImageActivity.class).setData(Uri.fromFile(picked))
				.putExtra("output", Uri.fromFile(new File(picked.getParent(), "whole.png"))).putExtra("aspectX", 400).putExtra("aspectY", 100);
		// the 4:1 aspect keeps the picture's full width of 300, and the height follows as 300 / 4
		// = 75
		assertSize(300, 75, crop(whole));
	}

	/** Runs the crop screen with the caller's Intent; it answers RESULT_OK with the saved PNG's Uri as the action. */
	static Intent crop(Intent intent) {
		Activity crop = Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();
		// RESULT_OK right after setup shows the crop saved and finished with no user input
		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
		return shadowOf(crop).getResultIntent();
	}

	static void assertSize(int width, int height, Intent result) {
		Bitmap png = BitmapFactory.decodeFile(Uri.parse(result.getAction()).getPath());
		// comparing "WxH" strings makes a failure show both dimensions at once
		assertEquals(width + "x" + height, png.getWidth() + "x" + png.getHeight());
	}
}
