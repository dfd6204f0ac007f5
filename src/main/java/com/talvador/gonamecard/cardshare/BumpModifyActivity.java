/*
 * Runs the bump-to-exchange screen: an accelerometer listener reports bumps, and the activity asks
 * the BumpHttp server to match this device with another and then exchanges the card picked in the
 * gallery. onResume builds a fresh BumpHttp, syncs queued card uploads and deletions, and starts
 * matching; onPause and onDestroy close the session and stop the sensor. Network callbacks and
 * runnables report back through statusHandler and share state via package-private fields such as
 * bumping, bumpReady, toUserId, sessionId and cardData. Received card bytes are parsed directly
 * or, when short, cached and completed by a ranged download, then saved to a temp file for
 * preview.
 */
package com.talvador.gonamecard.cardshare;

import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvador.bump.AccelService;
import com.talvador.bump.AccelService.AccelListener;
import com.talvador.gonamecard.CardPreviewActivity;
import com.talvador.gonamecard.PreferenceManage;
import com.talvador.gonamecard.R;
import com.talvador.gonamecard.account.AccountCache;
import com.talvador.gonamecard.card.Card;
import com.talvador.gonamecard.card.CardManager;
import com.talvador.gonamecard.msgcache.MsgCache;
import com.talvador.gonamecard.protocol.DataCache;
import com.talvador.gonamecard.selfdefui.CustomGallery;
import com.talvador.gonamecard.util.Util;
import com.talvador.location.BumpLocation;
import com.talvador.net.BumpHttp;
import com.talvador.net.CardHttp;
import com.talvador.net.IOUtil;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Random;
import java.util.Timer;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;

public class BumpModifyActivity extends Activity implements
		AccelListener {

	public static final String KEY_BUMP_CARD_ID = "Key_Bump_Card_Id";

	public static final String KEY_SHOW_CARDS_GALLERY = "key_show_cards_gallery";

	/**
	 * Both images are animated on every bump and again when the views are first set up.
	 */
	private ImageView leftImageView = null;
	private ImageView rightImageView = null;

	/**
	 * Shown in the step-three message dialog; when empty, createMessageDialog falls back to the
	 * default share-success text.
	 */
	String dialogMessage = "";
	/**
	 * Peer chosen by the server; it is cleared before each match request, and requestExchange does
	 * nothing while it is empty.
	 */
	String toUserId = "";

	long selectedCardId = 0;
	String tempCardPath;

	private AccelService accelService;
	private SensorManager sensorManager;
	private Sensor sensor;
	private CustomGallery cardGallery;
	CardCursorAdapter galleryAdapter;
	Vibrator vibrator;
	private Timer bumpTimer;

	/**
	 * Delay before resetStatusTask runs after a transient status is shown.
	 */
	private final long retryDelayMs = 1000;
	private final long timeoutMs = 5000;
	
	/**
	 * True while a bump exchange is in progress; onBump ignores new bumps until saveCardData,
	 * resetSession or cancelBump clears it.
	 */
	boolean exchangeReady = false;
	
	boolean bumping = false;
	
	private final int stateBumpWait = 1;
	private final int stateBumpFound = 2;
	private final int stateBumpMatch = 3;
	private final int stateBumpDone = 4;
	private final int dialogError = 10;
  private final int dialogSearching = 5;
	private final int dialogNoCard = 6;
	private final int dialogNoNet = 7;
	private final int dialogTimeout = 8;
	private final int dialogOther = 9;
	/**
	 * Used as the Message.what value that handleError sends to statusHandler, with the error type
	 * string in obj.
	 */
	private final int statusOk = 100;

	private final int cardTypeCode = 4097;

	private final int modeSend = 1;
	private final int modeReceive = 2;
	private final int modeBoth = 3;

	/**
	 * Set false by requestMatch; onBump starts an exchange only once it is true again, and
	 * otherwise re-requests matching.
	 */
	boolean bumpReady = false;

	BumpHttp bumpHttp = null;

	boolean active = false;

	boolean cancelled = false;

	/**
	 * Counted in seconds: scheduleBumpTimers multiplies it by 1000, so the poll task fires 1000 ms
	 * after a bump.
	 */
	private final long bumpTimeoutMs = 1;
	Thread workerThread = null;

	private long bumpStartTime = 0;

	String lastErrorType = "";

	private LoginStateReceiver initReceiver = null;
	
  private Runnable resetStatusTask = new HideViewRunnable(this);

	Runnable bumpStartTask = new PollBumpRunnable(this);
	
  private Runnable bumpStopTask = new ConnectRunnable(this);

  Handler statusHandler = new BumpMessageHandler(this);

  private final int dialogStepOne = 1;
  private final int dialogStepTwo = 2;
  private final int dialogStepThree = 3;
  private final int dialogStepFive = 5;
  private final int dialogStepSix = 6;
  private final int dialogStepSeven = 7;
  private final int dialogStepEight = 8;
  private final int dialogStepTen = 10;
  /**
   * Id of the dialog most recently prepared; 0 means none has been shown yet.
   */
  private int currentDialog = 0;
  /**
   * Identifies the exchange to the server; replaced with a new random-offset value after each
   * cancel or reset, so later requests do not reuse it.
   */
  long sessionId = 0;

  /**
   * Maps the four error types that need a dialog to their message strings; every other type
   * returns -1, and showErrorResult then shows a status line instead.
   */
  private int getErrorDialogId() {
    int errorDialogId = -1;

    if (lastErrorType.equals("Exception_Type_Net_Not_Connected")) {
      errorDialogId = R.string.MsgNetNotConnected;
    } else if (lastErrorType.equals("Exception_Type_Location_Time")) {
      errorDialogId = R.string.MsgForbitLocation;
    } else if (lastErrorType.equals("Exception_Type_Save_Card_Failed")) {
      errorDialogId = R.string.MsgSaveCardFailed;
    } else if (lastErrorType.equals("Exception_Type_Card_Version_Need_Update")) {
      errorDialogId = R.string.MsgVersionNeedUpdate;
    }
    return errorDialogId;
  }

  /**
   * With exactly one card the gallery's only item is used; otherwise the gallery selection is used
   * unless the intent turns the gallery off (the extra defaults to true), in which case the
   * intent's card id is used, defaulting to -1.
   */
  private long getSelectedCardId() {
    long cardId;
    if (cardGallery.getAdapter().getCount() == 1) {
      cardId = cardGallery.getAdapter().getItemId(0);
    } else {
      Intent intent = getIntent();
      if (intent == null) {
        cardId = cardGallery.getSelectedItemId();
      } else {
        cardId = (intent.getBooleanExtra(KEY_SHOW_CARDS_GALLERY, true) ? cardGallery
            .getSelectedItemId() : intent.getLongExtra(KEY_BUMP_CARD_ID, -1));
      }
    }
    return cardId;
  }

  private Dialog createSearchDialog() {
    Dialog dialog = new Dialog(this, R.style.MyDialog);
    dialog.setContentView(R.layout.searchdialog);
    dialog.setCancelable(true);
    dialog.setOnCancelListener(new ExitCancelListener(this));
    return dialog;
  }

  /**
   * Reads one card record from the stream and returns the parsed Card, or null when the stream is
   * null, the length is not positive, the data is short or an IOException occurs.
   */
  Card readCard(DataInputStream dataInputStream) {
    Card card = null;
    long cardId;
    int cardDataLength;

    if (dataInputStream != null) {
      try {
        cardId = dataInputStream.readLong();
        // The two ints and eight UTF strings are read only to move the stream past them; their
        // values are discarded, but the order must match the sender's record layout.
        dataInputStream.readInt();
        dataInputStream.readInt();
        dataInputStream.readUTF();
        dataInputStream.readUTF();
        dataInputStream.readUTF();
        dataInputStream.readUTF();
        dataInputStream.readUTF();
        dataInputStream.readUTF();
        dataInputStream.readUTF();
        dataInputStream.readUTF();

        dataInputStream.readInt();
        // The int read just before this is skipped; this one is the byte count of the card payload
        // that follows.
        cardDataLength = dataInputStream.readInt();
        if (cardDataLength > 0) {
          byte[] cardData = IOUtil.readAll(dataInputStream, cardDataLength);

          // A complete payload is kept in cardData and parsed at once. If, for example, 5000 bytes
          // are announced but 3000 arrive, the 3000 are cached and resumeCardDownload(cardId,
          // 3000, 5000) fetches the rest, so this call returns null.
          if (cardData.length == cardDataLength) {
            this.cardData = cardData;
            CardManager cardManager = CardManager.getInstance();
            card = cardManager.getCard(cardData);
          } else if (cardData.length < cardDataLength) {
            // incomplete data: cache what arrived and fetch the rest
            DataCache.addCacheData(this, 1L, cardData);
            resumeCardDownload(cardId, cardData.length, cardDataLength);
          }
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return card;

  }

  /**
   * The thread is only created here; the caller must start it.
   */
  final Thread createWorkerThread() {
    return new Thread(new PollConnectRunnable(this));
  }

  byte[] cardData;

  /**
   * Re-queries this account's own cards so the gallery reflects cards added or removed while the
   * activity was away.
   */
  final void refreshGallery() {

    if (galleryAdapter != null) {
      CardManager cardManager = CardManager.getInstance();
      Cursor cursor = cardManager.querySelfCard();
      galleryAdapter.changeCursor(cursor);
    }
  }

  /**
   * 101 stays on screen; 102 and the error codes 201 to 206 post resetStatusTask 1000 ms later.
   * Unknown codes only make the view visible and leave its text unchanged.
   */
  void showStatus(int status) {
    TextView tv = (TextView) findViewById(R.id.status);
    tv.setVisibility(View.VISIBLE);
    switch (status) {
      case 101:
        tv.setText(R.string.MsgReadyToBump);
        tv.setTextColor(0xffffff00);
        break;
      case 102:
        tv.setText(R.string.bump_inited);
        tv.setTextColor(0xff00ff00);
        statusHandler.postDelayed(resetStatusTask, retryDelayMs);
        break;
      case 201:
        tv.setText(R.string.exception_type_net_data_transmit);
        tv.setTextColor(0xffff0000);
        statusHandler.postDelayed(resetStatusTask, retryDelayMs);
        break;
      case 202:
        tv.setText(R.string.exception_type_connect_server_failed);
        tv.setTextColor(0xffff0000);
        statusHandler.postDelayed(resetStatusTask, retryDelayMs);
        break;
      case 203:
        tv.setText(R.string.exception_type_connect_server_timeout);
        tv.setTextColor(0xffff0000);
        statusHandler.postDelayed(resetStatusTask, retryDelayMs);
        break;
      case 204:
        tv.setText(R.string.exception_type_socket_timeout);
        tv.setTextColor(0xffff0000);
        statusHandler.postDelayed(resetStatusTask, retryDelayMs);
        break;
      case 205:
        tv.setText(R.string.exception_type_connect_interrupt);
        tv.setTextColor(0xffff0000);
        statusHandler.postDelayed(resetStatusTask, retryDelayMs);
        break;
      case 206:
        tv.setText(R.string.exception_type_net_session_timeout);
        tv.setTextColor(0xffff0000);
        statusHandler.postDelayed(resetStatusTask, retryDelayMs);
        break;
      default:
        break;
    }

  }

  /**
   * The listener gets the total size and the offset already received, so it can combine the ranged
   * download with the cached prefix.
   */
  private void resumeCardDownload(long cardId, int rangeStart, int fileSize) {
    CardHttp http = new CardHttp(this, new CardDataResponseListener(this, fileSize, rangeStart));
    Log.i("TEST", "resumeDown rangeStart = " + rangeStart + " fileSize = " + fileSize);
    http.resumeDownload(cardId, rangeStart);
  }

  /**
   * Writes the card bytes to a temp file named after the card id; any missing data, missing file
   * or failed write is reported as "Exception_Type_Save_Card_Failed", which getErrorDialogId maps
   * to the save-failed dialog.
   */
  final void saveCardData(long cardId, byte[] data) {

    if (data != null) {
      File file = Util.getTempFile(this, cardId + "_temp");
      if (file != null) {
        if (!Util.saveDataToTempFile(this, file, data)) {
          handleError(new Exception("Exception_Type_Save_Card_Failed"));
          return;
        }
      } else {
        handleError(new Exception("Exception_Type_Save_Card_Failed"));
        return;
      }

      toUserId = "";
      // tempCardPath is what showCardPreview later passes to the preview screen.
      tempCardPath = file.getAbsolutePath();

      // Message 3 goes to statusHandler only after the path is stored, and bumping is cleared so
      // the next bump can start a new exchange.
      statusHandler.sendEmptyMessage(3);
      bumping = false;
    } else {
      handleError(new Exception("Exception_Type_Save_Card_Failed"));

    }

  }

  void uploadCard2(Card card) {
    CardManager cardManager = CardManager.getInstance();
    cardManager.uploadCard(card);
  }

  /**
   * Turns an exception into an error-type string for statusHandler: timeout and socket exceptions
   * get fixed types, other exceptions keep their message, and a null message becomes
   * "Exception_Type_Connect_Server_Failed".
   */
  void handleError(Exception e) {
    String errorType = e.getMessage();

    if (e instanceof ConnectTimeoutException || e instanceof org.apache.commons.httpclient.ConnectTimeoutException) {
      errorType = "Exception_Type_Connect_Server_Timeout";
    } else if (e instanceof SocketTimeoutException) {
      errorType = "Exception_Type_SOCKET_Timeout";
    } else if (e instanceof SocketException) {
      errorType = "Exception_Type_Connect_Server_Failed";
    } else if (e instanceof ClientProtocolException) {
      requestMatch();
      return;
    }

    if (errorType == null) {
      errorType = "Exception_Type_Connect_Server_Failed";
    }
    Message msg = new Message();
    msg.what = statusOk;
    msg.obj = errorType;
    statusHandler.sendMessage(msg);
  }

  /**
   * Chooses the status code for showStatus from lastErrorType; any type not listed, including an
   * empty one, falls through to 205.
   */
  private int getStatusCodeForError() {
    return lastErrorType.equals("Exception_Type_Net_Data_Transmit") ? 201
        : lastErrorType.equals("Exception_Type_Net_Seesion_Timeout") ? 206
            : lastErrorType.equals("Exception_Type_Connect_Server_Failed") ? 202
                : lastErrorType.equals("Exception_Type_Connect_Server_Timeout") ? 203
                    : lastErrorType.equals("Exception_Type_SOCKET_Timeout") ? 204
                        : 205;
  }

  /**
   * Current time in milliseconds plus a random 0 to 9,999,999, so two ids made in the same
   * millisecond are unlikely to collide.
   */
  final long newSessionId() {
    Random rand = new Random();
    return System.currentTimeMillis() + rand.nextInt(10000000);
  }

  /**
   * The preview and cancel buttons get listeners holding this dialog, so they can act on it
   * themselves.
   */
  private Dialog createMessageDialog() {
    Dialog dialog = new Dialog(BumpModifyActivity.this, R.style.MyDialog);
    dialog.setContentView(R.layout.messagedialog);
    dialog.setCancelable(true);
    dialog.setOnCancelListener(new DismissCancelListener(this));

    Button previewButton = (Button) dialog.findViewById(R.id.previewbutton);
    previewButton.setOnClickListener(new DialogConfirmClickListener(this, dialog));
    Button cancelButton = (Button) dialog.findViewById(R.id.cancelbutton);
    cancelButton.setOnClickListener(new DialogCancelClickListener(this, dialog));

    TextView message = (TextView) dialog.findViewById(R.id.message);
    if (!dialogMessage.equals("")) {
      message.setText(dialogMessage);
    } else {
      message.setText(R.string.MsgShareSucess);
    }
    return dialog;
  }

  /**
   * Must run before onResume, because registerSensor and unregisterSensor use the sensorManager
   * and sensor fetched here, and bumps reported by accelService are delivered to this activity's
   * onBump.
   */
  private void initViewsAndSensor() {
    leftImageView = (ImageView) findViewById(R.id.leftimage);
    rightImageView = (ImageView) findViewById(R.id.rightimage);
    startAnimations();
    vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
    sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
    sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    accelService = new AccelService();
    accelService.setAccelListener(this);

    toUserId = "";

    View settingButton = findViewById(R.id.setting_button);
    settingButton.setOnClickListener(new CardEntryClickListener(this));

  }

  private Dialog createCloseDialog() {
    Dialog closeDialog = new Dialog(this, R.style.MyDialog);
    closeDialog.setContentView(R.layout.messagedialog3);
    View okButton = closeDialog.findViewById(R.id.button1);
    okButton.setOnClickListener(new DismissDialogClickListener(this, closeDialog));
    return closeDialog;
  }

  /**
   * Called from onResume once the account and cards are in place; active is set here and cleared
   * in onPause and onDestroy.
   */
  private void startBumpFlow() {

    showStatus(101);
    active = true;
    // With an empty BumpLocation.Postion a location thread is started instead of matching;
    // otherwise matching is requested and the stored position is updated.
    if (BumpLocation.Postion.equals("")) {
      startLocationThread();
    } else {
      requestMatch();
      BumpLocation.updatePositon(this);
    }
  }

  private void initGallery() {
    cardGallery = (CustomGallery) findViewById(R.id.bumpgallery);
    Cursor cursor = CardManager.getInstance().querySelfCard();
    galleryAdapter = new CardCursorAdapter(this, this, cursor);
    cardGallery.setAdapter(galleryAdapter);
  }

  /**
   * Scans the gallery cursor for the account's default card id and selects that position; nothing
   * changes when there is no default (-1), no adapter or no match.
   */
  private void selectDefaultCard() {

    long defaultCardId = CardManager.getInstance().getDefaultCardIdInCurrentAccount();
    if (defaultCardId != -1 && galleryAdapter != null) {
      Cursor cursor = galleryAdapter.getCursor();
      if (cursor != null) {
        cursor.moveToFirst();
        int defaultCardPos = -1;
        do {
          long currentCardId = -1;
          try {
            // If reading the row fails, currentCardId stays -1, which can never equal
            // defaultCardId because -1 was excluded above, so the scan moves on.
            currentCardId = cursor.getLong(cursor.getColumnIndex("card_id"));
          } catch (Exception e) {
            e.printStackTrace();
          }

          if (currentCardId == defaultCardId) {
            defaultCardPos = cursor.getPosition();
            break;
          }
        } while (cursor.moveToNext());

        if (defaultCardPos != -1 && cardGallery != null) {
          cardGallery.setSelection(defaultCardPos);
        }

      }
    }
  }

  /**
   * The gallery is visible only when the intent allows it (default true) and there is more than
   * one card to choose from.
   */
  private void updateGalleryVisibility() {

    Intent intent = getIntent();
    boolean showGallery = intent != null ? intent.getBooleanExtra(KEY_SHOW_CARDS_GALLERY, true) : true;

    if (showGallery) {

      if (cardGallery.getAdapter().getCount() <= 1) {
        cardGallery.setVisibility(View.GONE);
      } else {
        cardGallery.setVisibility(View.VISIBLE);

      }

    } else {
      cardGallery.setVisibility(View.GONE);

    }

  }

  private void startAnimations() {
    Animation leftAnim = AnimationUtils.loadAnimation(this, R.anim.bump_left);
    leftAnim.setFillAfter(true);

    Animation rightAnim = AnimationUtils.loadAnimation(this, R.anim.bump_right);
    rightAnim.setFillAfter(true);
    leftImageView.startAnimation(leftAnim);
    rightImageView.startAnimation(rightAnim);
  }

  /**
   * Requests a match with no peer and session 0; toUserId and bumpReady are reset first so no
   * earlier match result is reused.
   */
  final void requestMatch() {
    bumpReady = false;
    InitFinishListener initFinishListener = new InitFinishListener(this);
    
    toUserId = "";
    Log.d("TEST", "request Match");
    bumpHttp.requestBump(selectedCardId, "", 0, initFinishListener);
  }

  /**
   * Sends the exchange request for the matched peer under the current sessionId.
   */
  final void requestExchange() {
    if (toUserId.equals("")) {
      Log.i("TEST", "toUserId is null");
    } else {

      RequestExchangeListener exchangeListener = new RequestExchangeListener(this);
      Log.i("TEST", "Begin requestExchange");

      bumpHttp.requestBump(selectedCardId, toUserId, sessionId, exchangeListener);

    }

  }

  /**
   * Removing before posting keeps at most one pending copy of the task in the handler queue.
   */
  private void postBumpStartTask() {
    statusHandler.removeCallbacks(bumpStartTask);
    statusHandler.post(bumpStartTask);
  }

  final void postBumpStopTask() {
    statusHandler.removeCallbacks(bumpStopTask);
    statusHandler.post(bumpStopTask);
  }

  /**
   * The cancel request carries the old sessionId; only afterwards is a new one made, so the server
   * cancels the right exchange.
   */
  final void cancelBump() {

    LoginResponseListener cancelBumpListener = new LoginResponseListener(this);
    dismissCurrentDialog();

    bumpHttp.cancelBump(selectedCardId, toUserId, sessionId, cancelBumpListener);
    sessionId = newSessionId();
    bumping = false;

  }

  final void resetSession() {
    sessionId = newSessionId();
    bumping = false;
  }

  final void showCardPreview() {
    Intent intent = new Intent(this, CardPreviewActivity.class);
    intent.putExtra("key_card_type", 4101);
    intent.putExtra("key_card_data", tempCardPath);
    startActivity(intent);
  }

  /**
   * Activity.dismissDialog throws IllegalArgumentException for an id never shown, for example when
   * currentDialog is still 0; that is caught and logged.
   */
  final void dismissCurrentDialog() {
    try {
      dismissDialog(currentDialog);
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    }
  }

  /**
   * Errors with a dialog string show the close dialog and hide the status line; all others close
   * the current dialog and show a coloured status code.
   */
  final void showErrorResult() {
    if (getErrorDialogId() != -1) {
      showDialog(dialogError);
      findViewById(R.id.status).setVisibility(View.GONE);
    } else {
      dismissCurrentDialog();
      showStatus(getStatusCodeForError());
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    switch (requestCode) {
      case 1:
        if (resultCode == 0) {
          if (Settings.Secure.getString(this.getContentResolver(),
              Settings.Secure.LOCATION_PROVIDERS_ALLOWED) != null) {

          } else {

          }
        }
        break;

      default:
        break;
    }
  }

  @Override
  public void onBackPressed() {
    // Leaving mid-exchange replaces the session id and clears bumping, so a stale exchange is not
    // continued.
    super.onBackPressed();
    if (bumping == true) {
      resetSession();
    }
  }

  @Override
  public void onBump(long renderDelay) {

    if (bumping == false) {

      if (isScreenLocked() == true) {
        return;
      }

      startAnimations();
      if (bumpReady) {
        bumping = true;
        showDialog(dialogStepOne);
        selectedCardId = getSelectedCardId();
        postBumpStartTask();
        scheduleBumpTimers();
      } else {
        showStatus(101);
        if (BumpLocation.Postion.equals("")) {
          startLocationThread();
        } else {
          requestMatch();
        }
      }
    }

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    long cardId;
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_bump);
    // The singletons are initialised before initGallery, which queries cards through CardManager.
    CardManager.getInstance().init(getApplicationContext());
    PreferenceManage.getInstance().setPreference(getApplicationContext());

    cardId = getIntent().getLongExtra(KEY_BUMP_CARD_ID, -1);

    selectedCardId = cardId;

    initGallery();

    initViewsAndSensor();
    
    new IntentFilter("Action_Init_Finish");
    initReceiver = new LoginStateReceiver(this);
    
    // The receiver registered here is unregistered in onDestroy.
    registerReceiver(initReceiver, initReceiver.buildFilter());
    selectDefaultCard();
  }

  /**
   * Several ids share a layout: 1, 2 and 5 use the search dialog, 3 the message dialog, and 6 to
   * 10 the close dialog; any other id returns null.
   */
  @Override
  protected Dialog onCreateDialog(int id) {
    Dialog dialog = null;
    switch (id) {
      case dialogStepOne:
      case dialogStepTwo:
      case dialogSearching:
        dialog = createSearchDialog();
        break;
      case dialogStepThree:
        dialog = createMessageDialog();
        break;
      case dialogNoCard:
      case dialogNoNet:
      case dialogTimeout:
      case dialogError:
        dialog = createCloseDialog();
        break;
    }
    return dialog;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    unregisterSensor();
    closeBumpSession();
    active = false;
    bumping = false;
    if (galleryAdapter != null) {
      galleryAdapter.clearCursor();
    }
    unregisterReceiver(initReceiver);
    
  }

  /**
   * When the gallery flag is true (the default), release of the back key returns false without
   * calling the superclass method.
   */
  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {

    Intent intent = getIntent();
    boolean showMyCard = intent.getBooleanExtra(KEY_SHOW_CARDS_GALLERY, true);
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (showMyCard) {
        return false;
      }
    }

    return super.onKeyUp(keyCode, event);
  }

  final void closeBumpSession() {
    HeartbeatListener listener = new HeartbeatListener(this);
    Log.d("TEST", "Bump do close");
    bumpHttp.doClose(listener);

  }

  /**
   * Stores the new intent so later getIntent calls in getSelectedCardId, updateGalleryVisibility
   * and onKeyUp read its extras.
   */
  @Override
  protected void onNewIntent(Intent intent) {
    if (intent != null) {
      super.onNewIntent(intent);
      setIntent(intent);
    }

  }

  /**
   * Stops bump detection and closes the server session; onResume builds a new BumpHttp and starts
   * again.
   */
  @Override
  protected void onPause() {
    super.onPause();
    unregisterSensor();
    active = false;
    closeBumpSession();

  }

  @Override
  protected void onPrepareDialog(int id, Dialog dialog) {
    super.onPrepareDialog(id, dialog);
    // Closes the previous dialog first, so at most one of the tracked dialogs is on screen.
    if (currentDialog != 0) {
      try {
        dismissDialog(currentDialog);
      } catch (IllegalArgumentException e) {
        e.printStackTrace();
      }

    }
    currentDialog = id;

    switch (id) {
      case dialogStepOne:
        TextView textMessage = (TextView) dialog.findViewById(R.id.tx_message);
        textMessage.setText(R.string.MsgPreparing);
        break;
      case dialogStepTwo:
        TextView tx_message = (TextView) dialog.findViewById(R.id.tx_message);
        tx_message.setText(R.string.MsgInitializeFailed);
        break;
      case dialogSearching:
        TextView searchMessage = (TextView) dialog.findViewById(R.id.tx_message);
        searchMessage.setText(R.string.MsgConnecting);
        break;
      case dialogStepThree:
        TextView confirmText = (TextView) dialog.findViewById(R.id.message);
        confirmText.setText(dialogMessage);
        break;
      case dialogNoCard:
        TextView tx_message1 = (TextView) dialog.findViewById(R.id.tx_message);
        tx_message1.setText(R.string.MsgNoCard);
        break;
      case dialogNoNet:
        TextView tx_message2 = (TextView) dialog.findViewById(R.id.tx_message);
        tx_message2.setText(R.string.MsgSearchTimeout);
        break;
      case dialogTimeout:
        TextView tx_message3 = (TextView) dialog.findViewById(R.id.tx_message);
        tx_message3.setText(R.string.MsgTimeout);
        break;
      // showErrorResult shows this dialog only when getErrorDialogId is not -1, so a valid string
      // id is set here.
      case dialogError:
        TextView tx_message_error = (TextView) dialog.findViewById(R.id.tx_message);
        tx_message_error.setText(getErrorDialogId());
        break;
    }
  }

  @Override
  protected void onResume() {
    super.onResume();

    refreshGallery();
    // A fresh BumpHttp is created on every resume, before startBumpFlow uses it and before onPause
    // closes it.
    bumpHttp = new BumpHttp(this);

    syncPendingCards();
    updateGalleryVisibility();

    selectedCardId = getSelectedCardId();

    // A stored card id that no longer exists is replaced by the default shared card, and the
    // gallery selection follows.
    if (!CardManager.getInstance().exist(selectedCardId)) {
      selectedCardId = CardManager.getInstance().getDefaultShardCard();
      selectDefaultCard();
    }

    // Bumping is enabled only when there is at least one card and an account exists; otherwise a
    // warning asks the user to register or add a card, and the sensor stays off.
    if (galleryAdapter.getCount() > 0) {
      if (!AccountCache.isExistAccount(this)) {

        this.findViewById(R.id.Layout_WarningInfo).setVisibility(View.VISIBLE);
        this.findViewById(R.id.layoutButtons).setVisibility(View.GONE);

        TextView textView = (TextView) this.findViewById(R.id.txMessage);
        textView.setText(R.string.MsgRegister);

        Button button = (Button) this.findViewById(R.id.setting_button);
        button.setText(R.string.BtnRegister);

      } else {
        this.findViewById(R.id.Layout_WarningInfo).setVisibility(View.GONE);
        this.findViewById(R.id.layoutButtons).setVisibility(View.VISIBLE);
        registerSensor();
        startBumpFlow();
      }
    } else {
      this.findViewById(R.id.Layout_WarningInfo).setVisibility(View.VISIBLE);
      this.findViewById(R.id.layoutButtons).setVisibility(View.GONE);
      TextView textView = (TextView) this.findViewById(R.id.txMessage);
      textView.setText(R.string.MsgFirstAddCard);

      Button button = (Button) this.findViewById(R.id.setting_button);
      button.setText(R.string.BtnAddCard);
    }

  }

  final void registerSensor() {
    // Uses the fastest sampling rate the sensor allows.
    sensorManager.registerListener(accelService, sensor, SensorManager.SENSOR_DELAY_FASTEST);

  }

  private void unregisterSensor() {
    sensorManager.unregisterListener(accelService, sensor);
  }

  /**
   * Synchronized so two bumps cannot interleave timer setup. The sensor is unregistered so no new
   * bumps arrive during the exchange; the vibrate task runs after 30 ms and the poll task after
   * 1000 ms on a separate Timer.
   */
  private synchronized void scheduleBumpTimers() {
    if (bumpTimer != null) {
      bumpTimer.cancel();
    }
    unregisterSensor();

    bumpTimer = new Timer();
    VibrateTask vibrateTask = new VibrateTask(this);
    bumpTimer.schedule(vibrateTask, 30);

    PollTimerTask pollTask = new PollTimerTask(this);
    Timer pollTimer = new Timer();
    pollTimer.schedule(pollTask, bumpTimeoutMs * 1000);
  }

  private void startLocationThread() {
    Thread getLocation = new Thread(new LocationRunnable(this));

    getLocation.start();

  }

  /**
   * Retries work queued in MsgCache: cached uploads are sent again, ids whose card no longer
   * exists are removed from the cache, and every cached deletion is sent to the server.
   */
  private void syncPendingCards() {
    long[] uploadCardIds;
    long[] deleteCardIds;

    CardManager cardManager = CardManager.getInstance();

    uploadCardIds = MsgCache.getUploadCardCache(this);

    if (uploadCardIds != null) {

      for (int i = 0; i < uploadCardIds.length; i++) {
        Card card = cardManager.getCard(uploadCardIds[i]);
        if (card == null) {
          MsgCache.deleteCacheUploadCard(this, uploadCardIds[i]);
        } else {
          cardManager.uploadCard(card);
        }
      }

    }

    deleteCardIds = MsgCache.getDeleteCardCache(this);

    if (deleteCardIds != null) {
      for (int i = 0; i < deleteCardIds.length; i++) {
        cardManager.deleteCardFromServer(deleteCardIds[i]);
      }
    }
  }

  /**
   * Uses the keyguard's restricted-input mode, so bumps are ignored while the lock screen is
   * showing.
   */
  public boolean isScreenLocked() {
    KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
    return keyguardManager.inKeyguardRestrictedInputMode();
  }

}
