package com.talvador.gonamecard.cardshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Vibrator;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.talvador.gonamecard.CardPreviewActivity;
import com.talvador.gonamecard.LoginActivity;
import com.talvador.gonamecard.NewCardActivity;
import com.talvador.gonamecard.R;
import com.talvador.gonamecard.TestSupport;
import com.talvador.gonamecard.account.AccountCache;
import com.talvador.gonamecard.card.Card;
import com.talvador.gonamecard.card.CardManager;
import com.talvador.gonamecard.protocol.NetProtocol;
import com.talvador.location.BumpLocation;
import com.talvador.net.BumpHttp;
import com.talvador.net.ResponseListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

/** The share tab: two phones bump and swap cards through the replacement server; the peer is a second client. */
@RunWith(RobolectricTestRunner.class)
public class BumpModifyActivityTest {
	static final String HERE = "113.3_23.1";
	Application app;
	SensorManager sensors;
	Sensor accelerometer;

	@BeforeClass
	public static void server() throws Exception {
		TestSupport.startServer();
	}

	@AfterClass
	public static void stopServer() {
		TestSupport.stopServer();
	}

	@Before
	public void phone() {
		app = RuntimeEnvironment.getApplication();
		CardManager.getInstance().init(app);
		sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		BumpLocation.Postion = HERE;
	}

	@After
	public void closeDatabase() {
		TestSupport.closeDatabase(app);
	}

	@Test
	public void aFixFromTheProvidersReplacesTheOldPositionInMemory() {
		// the refresh asks the providers when the saved position is stale and no cell lookup answers
		LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		BumpLocation.locationNetwork(app);
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLongitude(116.4);
		fix.setLatitude(39.9);
		shadowOf(locations).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("116.4_39.9", BumpLocation.Postion);
	}

	/** a shake: a resting sample, then a jolt of 3 g on x */
	void bump() {
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setTimestamp(TestSupport.sensorTime(2000)).setValues(new float[] {0, 0, 9.8f}).build());
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setTimestamp(TestSupport.sensorTime(20)).setValues(new float[] {29.4f, 0, 9.8f}).build());
	}

	/** the peer's side: replies to its BumpHttp requests, read as the app's listeners read them */
	static class PeerReply extends TestSupport.Listener {
		int responseType, status;
		String peer, cardName;

		@Override
		protected void read(DataInputStream in) throws IOException {
			NetProtocol.analysisHeader(in);
			in.skipBytes(8);
			in.readLong();
			in.readInt();
			responseType = in.readInt();
			if (responseType == 1) {
				status = in.readInt();
				in.readUTF();
				peer = in.readUTF();
			} else if (responseType == 2) {
				in.readUTF();
				in.skipBytes(16);
				cardName = in.readUTF();
			}
		}

		PeerReply await() throws InterruptedException {
			assertTrue(await(15));
			return this;
		}
	}

	BumpHttp peer;
	Card theirs;
	final long peerSession = 42;

	/** this phone and the peer's bump together: the server pairs them and the app shows the peer's name */
	BumpModifyActivity matched() throws Exception {
		TestSupport.login(app, "me");
		Card mine = TestSupport.ownCard(app, "Me Myself", "13800000099");
		TestSupport.send(app, http -> http.uploadCard(mine, 0));
		theirs = TestSupport.peerWithCard(app, "pat", "Pat Kim", "13800000044", HERE, false);
		peer = new BumpHttp(TestSupport.peer(app, "pat"));
		peer.requestBump(theirs.getId(), "", 0, new PeerReply()); // its bump session

		BumpModifyActivity a = Robolectric.buildActivity(BumpModifyActivity.class).setup().get();
		TestSupport.waitUntil(() -> a.bumpReady);
		PeerReply peerPoll = new PeerReply();
		peer.pollBump(theirs.getId(), "", peerSession, peerPoll);
		bump();
		TestSupport.waitUntil(() -> !a.toUserId.equals(""));
		assertEquals(1, peerPoll.await().status);
		assertEquals(AccountCache.getAccount(app).mGGId, peerPoll.peer);
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		TestSupport.waitUntil(() -> shadowOf(vibrator).getMilliseconds() == 200);
		assertEquals("Pat Kim", a.dialogMessage);
		return a;
	}

	@Test
	public void bumpedPhonesSwapCards() throws Exception {
		BumpModifyActivity a = matched();
		PeerReply peerExchange = new PeerReply();
		peer.requestBump(theirs.getId(), AccountCache.getAccount(app).mGGId, peerSession, peerExchange);
		ShadowDialog.getLatestDialog().findViewById(R.id.previewbutton).performClick();
		TestSupport.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent preview = shadowOf(a).getNextStartedActivity();
		assertEquals(CardPreviewActivity.class.getName(), preview.getComponent().getClassName());
		assertEquals(4101, preview.getIntExtra("key_card_type", 0));
		byte[] received = Files.readAllBytes(Paths.get(preview.getStringExtra("key_card_data")));
		assertEquals("Pat Kim", CardManager.getInstance().getCard(received).getName());
		assertEquals("Me Myself", peerExchange.await().cardName);
		CardPreviewActivity shown = Robolectric.buildActivity(CardPreviewActivity.class, preview).setup().get();
		shown.findViewById(R.id.btnBack).performClick(); // save
		TestSupport.waitUntil(shown::isFinishing);
		assertEquals(4099, CardManager.getInstance().queryCardType(theirs.getId()));
	}

	@Test
	public void theSessionIsKeptAliveEveryFiveSecondsAndClosedOnPause() throws Exception {
		TestSupport.login(app, "me");
		TestSupport.ownCard(app, "Me Myself", null);
		ActivityController<BumpModifyActivity> screen = Robolectric.buildActivity(BumpModifyActivity.class).setup();
		List<Long> keepAlives = new ArrayList<Long>();
		int[] closes = { 0 };
		screen.get().bumpHttp = new BumpHttp(screen.get()) { // the app's own requests, counted
			@Override
			public void doConnect(ResponseListener listener) {
				keepAlives.add(System.currentTimeMillis());
				super.doConnect(listener);
			}

			@Override
			public void doClose(ResponseListener listener) {
				closes[0]++;
				super.doClose(listener);
			}
		};
		TestSupport.waitUntil(() -> keepAlives.size() == 2);
		assertTrue(keepAlives.get(1) - keepAlives.get(0) > 4000);
		screen.pause();
		assertEquals(1, closes[0]);
	}

	@Test
	public void cancelAfterTheMatchReleasesThePeer() throws Exception {
		BumpModifyActivity a = matched();
		PeerReply peerExchange = new PeerReply();
		peer.requestBump(theirs.getId(), AccountCache.getAccount(app).mGGId, peerSession, peerExchange);
		ShadowDialog.getLatestDialog().findViewById(R.id.cancelbutton).performClick();
		assertEquals(1, peerExchange.await().responseType);
		assertEquals(2, peerExchange.status); // the exchange is off
		assertTrue(!a.bumping);
	}

	@Test
	public void asksForACardThenForAnAccount() throws Exception {
		BumpModifyActivity a = Robolectric.buildActivity(BumpModifyActivity.class).setup().get();
		Button setting = (Button) a.findViewById(R.id.setting_button);
		assertEquals(a.getString(R.string.BtnAddCard), setting.getText().toString());
		setting.performClick();
		assertEquals(NewCardActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		TestSupport.ownCard(app, "Me Myself", null);
		Robolectric.buildActivity(BumpModifyActivity.class).setup().get();
		a = Robolectric.buildActivity(BumpModifyActivity.class).setup().get();
		setting = (Button) a.findViewById(R.id.setting_button);
		assertEquals(a.getString(R.string.BtnRegister), setting.getText().toString());
		setting.performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	interface Body {
		void write(DataOutputStream out) throws IOException;
	}

	/** a reply of the protocol as the server frames it */
	static DataInputStream reply(Body body) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		for (String s : new String[] {"Begin", "ExampleCompany", "GT0", "GoNamecard"}) out.writeUTF(s);
		out.writeInt(100);
		body.write(out);
		return new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
	}

	/** a bump reply of function 4 with a status (service 1 init, 3 poll or exchange) */
	static DataInputStream bumpReply(long session, int service, int status, String peer) throws IOException {
		return reply(out -> {
			out.writeInt(4);
			out.writeInt(0);
			out.writeLong(session);
			out.writeInt(service);
			out.writeInt(1);
			out.writeInt(status);
			out.writeUTF("Pat Kim");
			out.writeUTF(peer);
			out.writeUTF("End");
		});
	}

	String dialogText() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tx_message)).getText().toString();
	}

	@Test
	public void repliesByStatusAndSession() throws Exception {
		BumpModifyActivity a = Robolectric.buildActivity(BumpModifyActivity.class).setup().get();
		a.sessionId = 7;
		PollMatchListener poll = new PollMatchListener(new PollBumpRunnable(a));
		poll.handleData(bumpReply(7, 3, 0, "")); // nobody bumped at the same time
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(a.getString(R.string.MsgNoCard), dialogText());
		poll.handleData(bumpReply(7, 3, 1, "p1"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("p1", a.toUserId);
		assertEquals("Pat Kim", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
		RequestExchangeListener exchange = new RequestExchangeListener(a);
		exchange.handleData(bumpReply(7, 3, 2, "")); // the peer cancelled
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(a.getString(R.string.MsgSearchTimeout), dialogText());
		new InitFinishListener(a).handleData(bumpReply(0, 1, 0, "")); // init refused
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(a.getString(R.string.MsgTimeout), dialogText());
		// a stale session, in a poll or an exchange reply, or one the server lost, starts a new init
		poll.handleData(bumpReply(8, 3, 1, "p1"));
		assertEquals("Exception_Type_Net_Seesion_Timeout", lastError(a));
		poll.handleData(bumpReply(7, 3, 5, ""));
		assertEquals("Exception_Type_Net_Seesion_Timeout", lastError(a));
		exchange.handleData(bumpReply(9, 3, 2, ""));
		assertEquals("Exception_Type_Net_Seesion_Timeout", lastError(a));
	}

	static String lastError(BumpModifyActivity a) {
		a.lastErrorType = "";
		shadowOf(Looper.getMainLooper()).idle();
		return a.lastErrorType;
	}
}
