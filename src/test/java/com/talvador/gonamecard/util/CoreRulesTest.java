/*
 * Robolectric checks of small shared rules: Util's temp files, its type-name and colour
 * conversions and its list copying; MsgCache's delete-card retry list; AccountCache's save and
 * clear with their broadcasts; and PreferenceManage once it is bound to a context. Each test
 * stands alone on the test application.
 */
package com.talvador.gonamecard.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.talvador.gonamecard.PreferenceManage;
import com.talvador.gonamecard.account.AccountCache;
import com.talvador.gonamecard.account.GoNamecardAccount;
import com.talvador.gonamecard.msgcache.MsgCache;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

	@Test
	public void tempFilesKeepTheirNameAndAreReplacedWhenSavedAgain() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		File file = Util.getTempFile(app, "key");
		// The same key gives an equal File, and asking for it creates nothing on disk.
		assertEquals(file, Util.getTempFile(app, "key"));
		assertFalse(file.exists());
		assertTrue(Util.getTempFileDir(null).isDirectory());
		assertTrue(Util.saveDataToTempFile(app, file, new byte[] {1, 2, 3}));
		// A second save replaces the content: reading back gives {4}, not {1, 2, 3, 4}.
		assertTrue(Util.saveDataToTempFile(app, file, new byte[] {4}));
		assertArrayEquals(new byte[] {4}, Util.readFileData(file.getPath()));
		Util.clearTempFileDir(app);
		assertFalse(file.exists());
	}

	@Test
	public void typeNamesRoundTripAndColoursKeepTheirAlpha() {
		// Every code from 201 to 218 maps to a name and back again, except 208, which has no name.
		for (int type = 201; type <= 218; type++) {
			String name = Util.TransTypeToString(String.valueOf(type));
			if (type == 208) {
				assertNull(name);
			} else {
				assertEquals(String.valueOf(type), Util.TransStringToType(name));
			}
		}
		assertNull(Util.TransStringToType("unknown"));
		// Integer.toHexString(0xff336699) is "ff336699", so the string keeps the alpha byte ff;
		// "#zz" falls back to the given default.
		assertEquals(0xff336699, Util.StringToInt("#" + Integer.toHexString(0xff336699), 0xffffffff));
		assertEquals(0xffffffff, Util.StringToInt("#zz", 0xffffffff));
		List<String> list = new ArrayList<String>();
		// An empty list gives null, not an empty array, and the copy is unaffected when the list
		// is cleared afterwards.
		assertNull(Util.ListToArray(list));
		list.add("a");
		String[] copy = Util.ListToArray(list);
		list.clear();
		assertArrayEquals(new String[] {"a"}, copy);
	}

	@Test
	public void retryListsTellApartIdsWhoseDigitsOverlap() {
		Application app = RuntimeEnvironment.getApplication();
		// 112 and 12 share the digits "12", so removing 12 must leave 112 untouched; the ids come
		// back in the order they were cached.
		MsgCache.cacheDeleteCard(app, 112);
		MsgCache.cacheDeleteCard(app, 12);
		assertArrayEquals(new long[] {112, 12}, MsgCache.getDeleteCardCache(app));
		MsgCache.deleteCacheDeleteCard(app, 12);
		assertArrayEquals(new long[] {112}, MsgCache.getDeleteCardCache(app));
		assertFalse(MsgCache.isExistDeleteCardCache(app, 12));
	}

	@Test
	public void accountSaveAndClearTellTheReceivers() {
		Application app = RuntimeEnvironment.getApplication();
		GoNamecardAccount account = new GoNamecardAccount();
		account.mAccount = "alice";
		account.mAccountType = 3;
		account.mGGId = "42";
		AccountCache.saveAccount(app, account);
		assertTrue(AccountCache.isExistAccount(app));
		assertEquals("42", AccountCache.getAccount(app).mGGId);
		// The prefix is the ggid plus "_", and it becomes null once no account is saved, while
		// getAccount still returns an object.
		assertEquals("42_", AccountCache.getGGIdSavePrefix(app));
		AccountCache.clearAccout(app);
		assertFalse(AccountCache.isExistAccount(app));
		assertNotNull(AccountCache.getAccount(app));
		assertNull(AccountCache.getGGIdSavePrefix(app));
		// The last two broadcasts must be the login from saveAccount and then the logout from
		// clearAccout.
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		assertEquals("Action_Login_Success", sent.get(sent.size() - 2).getAction());
		assertEquals("Action_Login_Out", sent.get(sent.size() - 1).getAction());
	}

	@Test
	public void preferencesRoundTripOnceBound() {
		PreferenceManage prefs = PreferenceManage.getInstance();
		// Binds to a context first; the puts and gets below come after it.
		prefs.setPreference(RuntimeEnvironment.getApplication());
		prefs.putBoolean("b", true);
		prefs.putString("s", "text");
		prefs.putLong("l", 7L);
		assertTrue(prefs.getBoolean("b", false));
		assertEquals("text", prefs.getString("s", null));
		assertEquals(7L, prefs.getLong("l", 0L));
		assertEquals("none", prefs.getString("missing", "none"));
	}
}
