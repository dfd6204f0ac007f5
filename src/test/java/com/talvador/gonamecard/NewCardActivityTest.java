package com.talvador.gonamecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvador.gonamecard.card.Card;
import com.talvador.gonamecard.card.CardManager;
import com.talvador.gonamecard.msgcache.MsgCache;
import com.talvador.gonamecard.selfdefui.NewcardGalleryFlow;
import com.talvador.gonamecard.ui.ImageElement;
import com.jiubang.app.cropImage.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewCardActivityTest {

	@Before
	public void freshStore() {
		CardManager.getInstance().releaseDatabase();
	}

	@Test
	public void templateToImportInfoToPreviewSavesANewOwnCard() throws Exception {
		ActivityController<?>[] screens = AppStart.open();
		MyCardManageActivity me = (MyCardManageActivity) screens[1].get();
		me.findViewById(R.id.button_my_card_add).performClick();
		Intent next = shadowOf(me).getNextStartedActivity();
		NewCardActivity newCard = Robolectric.buildActivity(NewCardActivity.class, next).setup().get();

		NewcardGalleryFlow gallery = (NewcardGalleryFlow) newCard.findViewById(R.id.gallery_newcard_template);
		assertEquals(3, gallery.getAdapter().getCount());
		View first = gallery.getAdapter().getView(0, null, gallery);
		ImageView thumb = (ImageView) first.findViewById(R.id.template_image);
		Bitmap firstSnapshot = ((BitmapDrawable) thumb.getDrawable()).getBitmap();
		assertNotNull(firstSnapshot);
		// a cell the gallery hands back for the next template shows that template's snapshot
		gallery.getAdapter().getView(1, first, gallery);
		assertNotSame(firstSnapshot, ((BitmapDrawable) thumb.getDrawable()).getBitmap());
		int centre = gallery.getSelectedItemPosition();
		gallery.performItemClick(gallery.getSelectedView(), centre, centre);
		next = shadowOf(newCard).getNextStartedActivity();
		assertEquals(ImportInfoActivity.class.getName(), next.getComponent().getClassName());

		ImportInfoActivity info = Robolectric.buildActivity(ImportInfoActivity.class, next).setup().get();
		// the avatar: picked from the gallery, then cut square by the crop screen onto the SD card
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		info.findViewById(R.id.info_photo).performClick();
		Intent pick = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		File photo = new File(info.getCacheDir(), "photo.png");
		Bitmap green = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		green.eraseColor(Color.GREEN);
		green.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(photo));
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		Intent crop = shadowOf(info).getNextStartedActivity();
		Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
		shadowOf(info).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
		// with a new avatar, Back asks first; "continue" stays on the form
		info.onBackPressed();
		assertTrue(info.exitDialog.isShowing());
		info.exitDialog.findViewById(R.id.info_leave_btn_continue).performClick();
		assertFalse(info.exitDialog.isShowing() || info.isFinishing());
		// the fields are labelled by their type; the name must be filled before going on
		assertEquals(info.getString(R.string.info_name) + ":", ((TextView) info.findViewById(R.id.first_des)).getText().toString());
		info.findViewById(R.id.info_save).performClick();
		assertFalse(info.isFinishing());
		((EditText) info.findViewById(R.id.first_input)).setText("Ann Lee");
		((EditText) info.findViewById(R.id.second_input)).setText("5550101");
		info.findViewById(R.id.info_save).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());

		shadowOf(newCard).receiveResult(next, Activity.RESULT_OK, shadowOf(info).getResultIntent());
		next = shadowOf(newCard).getNextStartedActivity();
		CardPreviewActivity preview = Robolectric.buildActivity(CardPreviewActivity.class, next).setup().get();
		preview.findViewById(R.id.btnBack).performClick();
		TestSupport.waitUntil(preview::isFinishing);

		// the me tab lists the new card, made from the typed values, and selects it
		Intent back = shadowOf(preview).getNextStartedActivity();
		assertEquals("me", back.getStringExtra(MainActivity.KEY_TAB_TAG));
		((MainActivity) screens[0].get()).onNewIntent(back);
		AppStart.settle();
		assertEquals(1, ((ListView) me.findViewById(R.id.my_card_list)).getCount());
		long id = ((ListView) me.findViewById(R.id.my_card_list)).getItemIdAtPosition(0);
		assertEquals(id, back.getBundleExtra(MainActivity.EXTRA_BROADCAST_DATA).getLong(CardSelectedReceiver.onCardSelectedListener.SELECTED_CARD_ID));
		Card card = CardManager.getInstance().getCard(id);
		assertEquals("Ann Lee", card.getName());
		assertEquals("5550101", card.getCardInfo(TestSupport.MOBILE)[0]);
		assertTrue(new File(CardManager.getCardFilePath(id)).exists());
		assertTrue(new File(CardManager.getCardSnapshotFilePath(id)).exists());
		Bitmap avatar = ((BitmapDrawable) ((ImageElement) card.getElementByType(215)).getDrawable()).getBitmap();
		assertEquals(avatar.getWidth(), avatar.getHeight());
		assertEquals(Color.GREEN, avatar.getPixel(avatar.getWidth() / 2, avatar.getHeight() / 2));
		// without an account the upload waits in the queue
		assertTrue(MsgCache.isExistUploadCardCache(me, id));
	}
}
