/*
 * Drives BluetoothShare under Robolectric's Bluetooth shadows. Each test opens the screen for an
 * own card, reports a device through an ACTION_FOUND broadcast and taps it. The test then acts as
 * the remote phone, writing into the shadow socket's input feeder and reading its output sink.
 * Frames on both sides are built and parsed with BluetoothProtocol. The cases cover the normal
 * swap ending in Finish strings, a card large enough for two writes, a peer that ends wrongly, a
 * truncated frame and a phone without Bluetooth. The database is closed after every test.
 */
package com.talvador.gonamecard.cardshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.widget.TextView;

import com.talvador.gonamecard.CardPreviewActivity;
import com.talvador.gonamecard.R;
import com.talvador.gonamecard.TestSupport;
import com.talvador.gonamecard.card.Card;
import com.talvador.gonamecard.card.CardManager;
import com.talvador.gonamecard.protocol.BluetoothProtocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Exchange over Bluetooth with a device found by discovery; the peer's side is the test, framing with BluetoothProtocol. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothShareTest {
	Application app;
	BluetoothAdapter adapter;
	ActivityController<BluetoothShare> controller;
	BluetoothShare share;
	DataOutputStream toApp;
	DataInputStream fromApp;

	@Before
	public void bluetoothOn() {
		app = RuntimeEnvironment.getApplication();
		adapter = BluetoothAdapter.getDefaultAdapter();
		// Bluetooth starts switched on; swapsCardsWithAFoundDevice checks that the screen turns it
		// off again on exit.
		shadowOf(adapter).setEnabled(true);
	}

	@After
	public void closeDatabase() {
		TestSupport.closeDatabase(app);
	}

	/** opens the share screen for an own card, lets discovery find the peer's phone and taps it */
	void connect(String ownName) throws Exception {
		Card mine = TestSupport.ownCard(app, ownName, "13800000099");
		controller = Robolectric.buildActivity(BluetoothShare.class,
				new Intent(app, BluetoothShare.class).putExtra(BluetoothShare.KEY_BLUETOOTH_CARD_ID, mine.getId()));
		share = controller.setup().get();
		BluetoothDevice phone = adapter.getRemoteDevice("00:11:22:33:44:55");
		shadowOf(phone).setName("Pat's phone");
		// Discovery is simulated by broadcasting ACTION_FOUND for the device; the screen's list
		// must hold exactly one entry before it is tapped.
		app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, phone));
		TestSupport.waitUntil(() -> share.deviceList.getPreferenceCount() == 1);
		share.onPreferenceTreeClick(share.getPreferenceScreen(), share.deviceList.getPreference(0));
		// The connection task appears only after the tap, so its socket can be read only after
		// this wait.
		TestSupport.waitUntil(() -> share.connectionTask != null);
		// The socket is read by reflection from ConnectedThread's socket field, so connectionTask
		// must be a ConnectedThread. Bytes written to its shadow's feeder are what the app reads;
		// the sink holds what the app writes.
		Field f = ConnectedThread.class.getDeclaredField("socket");
		f.setAccessible(true);
		BluetoothSocket socket = (BluetoothSocket) f.get(share.connectionTask);
		toApp = new DataOutputStream(shadowOf(socket).getInputStreamFeeder());
		fromApp = new DataInputStream(shadowOf(socket).getOutputStreamSink());
	}

	/** the own card as the peer reads it */
	byte[] readCardFrame() {
		// Fails unless a header and an ender enclose the card data, and returns the card file
		// bytes between them.
		assertTrue(BluetoothProtocol.analysisBluetoothHeader(fromApp));
		byte[] file = BluetoothProtocol.analysisBluetoothCardData(fromApp);
		assertTrue(BluetoothProtocol.analysisBluetoothEnder(fromApp));
		return file;
	}

	void sendCardFrame(Card card) throws Exception {
		// Header, info, file and ender go in the order readCardFrame parses; flush pushes the
		// bytes into the app's input.
		BluetoothProtocol.buildHeader(toApp);
		BluetoothProtocol.buildInfo(toApp, card);
		BluetoothProtocol.buildFile(toApp, card);
		BluetoothProtocol.buildEnder(toApp);
		toApp.flush();
	}

	String errorShown() throws InterruptedException {
		TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.eMsg) != null);
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.eMsg)).getText().toString();
	}

	@Test
	public void swapsCardsWithAFoundDevice() throws Exception {
		connect("Me Myself");
		Card theirs = TestSupport.buildCard(app, "Pat Kim", "13800000044");
		sendCardFrame(theirs);
		toApp.writeUTF("Finish");
		// The app sends its own card frame; it is parsed back through CardManager to check the
		// name.
		assertEquals("Me Myself", CardManager.getInstance().getCard(readCardFrame()).getName());
		TestSupport.waitUntil(() -> share.cancelled); // the card is saved, after the app's own Finish
		assertEquals("Finish", fromApp.readUTF());
		TestSupport.waitUntil(share::isFinishing);
		Intent preview = shadowOf(share).getNextStartedActivity();
		assertEquals(CardPreviewActivity.class.getName(), preview.getComponent().getClassName());
		// The received card reaches the preview with type 4101 and a path to its file. Saving from
		// the preview then records it as type 4099.
		assertEquals(4101, preview.getIntExtra("key_card_type", 0));
		byte[] received = Files.readAllBytes(Paths.get(preview.getStringExtra("key_card_data")));
		assertEquals("Pat Kim", CardManager.getInstance().getCard(received).getName());
		CardPreviewActivity shown = Robolectric.buildActivity(CardPreviewActivity.class, preview).setup().get();
		shown.findViewById(R.id.btnBack).performClick(); // save
		TestSupport.waitUntil(shown::isFinishing);
		assertEquals(4099, CardManager.getInstance().queryCardType(theirs.getId()));
		controller.pause().stop().destroy();
		assertFalse(adapter.isEnabled()); // Bluetooth is switched off on exit
	}

	@Test
	public void aCardOverTwoChunksArrivesWhole() throws Exception {
		char[] longName = new char[40000]; // the card file passes 32 KB: it goes in two writes
		Arrays.fill(longName, 'x');
		connect(new String(longName));
		byte[] sent = readCardFrame();
		// More than 32 * 1024 bytes proves the two-write case was reached. The bytes must equal
		// the file CardManager stores for the parsed card's id.
		assertTrue(sent.length > 32 * 1024);
		assertTrue(Arrays.equals(Files.readAllBytes(Paths.get(CardManager.getCardFilePath(
				CardManager.getInstance().getCard(sent).getId()))), sent));
	}

	@Test
	public void aPeerThatDoesNotFinishIsAnInterruption() throws Exception {
		connect("Me Myself");
		sendCardFrame(TestSupport.buildCard(app, "Pat Kim", "13800000044"));
		// A string other than Finish after the peer's card must bring up comm_error_info_9 and
		// start no preview.
		toApp.writeUTF("Bye");
		assertEquals(app.getString(R.string.comm_error_info_9), errorShown());
		assertNull(shadowOf(share).getNextStartedActivity());
	}

	@Test
	public void aShortCardFrameFailsTheConnection() throws Exception {
		connect("Me Myself");
		// A hand-built frame follows: a header, a long, an int and four empty strings, then a
		// length of 1000 backed by only 10 bytes. Closing the stream then ends the input early.
		BluetoothProtocol.buildHeader(toApp);
		toApp.writeLong(1);
		toApp.writeInt(1);
		for (int i = 0; i < 4; i++) toApp.writeUTF("");
		toApp.writeInt(1000); // announced, but only 10 bytes follow before the peer hangs up
		toApp.write(new byte[10]);
		toApp.close();
		errorShown();
		// Every shown dialog with an eMsg is collected because a later error may cover the first.
		// The first must be comm_error_info_8, and the screen stays open.
		List<String> errors = new ArrayList<String>();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.findViewById(R.id.eMsg) != null) errors.add(((TextView) d.findViewById(R.id.eMsg)).getText().toString());
		}
		assertEquals(app.getString(R.string.comm_error_info_8), errors.get(0)); // the card could not be read
		assertFalse(share.isFinishing());
	}

	@Test
	public void withoutBluetoothTheScreenSaysSoAndCloses() {
		// With the adapter marked unsupported, setup must finish the activity and show the
		// bluetooth_unsupported toast.
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		Card mine = TestSupport.ownCard(app, "Me Myself", "13800000099");
		controller = Robolectric.buildActivity(BluetoothShare.class,
				new Intent(app, BluetoothShare.class).putExtra(BluetoothShare.KEY_BLUETOOTH_CARD_ID, mine.getId()));
		assertTrue(controller.setup().get().isFinishing());
		assertEquals(app.getString(R.string.bluetooth_unsupported), ShadowToast.getTextOfLatestToast());
		controller.destroy();
	}
}
