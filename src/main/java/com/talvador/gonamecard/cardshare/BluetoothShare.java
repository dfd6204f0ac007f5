/*
 * Lets the user pick a nearby Bluetooth device to exchange a card with. onCreate loads the
 * device-list preference screen, reads the card id, brings up the adapter and starts an
 * AcceptThread, while discovery broadcasts fill the list with BluetoothPreference rows. Tapping a
 * named device starts a BluetoothConnectThread, and tapping the scan row clears the list and
 * rescans. dispatchMessage swaps the single shared dialog field between the waiting, connecting
 * and error dialogs. onDestroy turns the adapter off, unregisters the receiver and stops the
 * accept and connected threads.
 */
package com.talvador.gonamecard.cardshare;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.talvador.gonamecard.CardPreviewActivity;
import com.talvador.gonamecard.R;
import com.talvador.gonamecard.protocol.BluetoothProtocol;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.UUID;

public class BluetoothShare extends PreferenceActivity {

    public static final String PREFS_NAME = "Bluetooth_Preference";
    public static final String KEY_IS_DISCOVERABLE = "key_is_discoverable";
    public static final String KEY_TIME_LEFT = "key_time_left";
    /**
     * Seconds of discoverability asked for when Bluetooth is off; the same 120 comes back as the
     * result code that onActivityResult checks.
     */
    public static final int DISCOVERABLE_DURATION = 120;
    private int discoverableDuration = DISCOVERABLE_DURATION; 
    BluetoothAdapter bluetoothAdapter = null;
    private BluetoothDevice selectedDevice = null;
    ProgressCategory deviceList = null;
    private AcceptThread serverThread = null;
    ConnectedThread connectionTask = null;
    long cardId = 0;
    /**
     * Intent extra holding the card id; onCreate reads it with 0 as the default and treats 0 as no
     * card.
     */
    public static String KEY_BLUETOOTH_CARD_ID = "Key_Bluetooth_Card_Id";
    
    //Dialog Processing
    private final int msgShowWaiting = 1;
    /**
     * Codes dispatchMessage understands; for msgShowConnecting Message.obj must be a Long and for
     * msgShowError a String, or the casts there throw ClassCastException.
     */
    private final int msgShowConnecting = 2;
    private final int msgShowError = 3;
    private int state = 0;
    private final int stateReady = 1;
    private final int stateDone = 2;
    /**
     * The one dialog on screen at a time; each show method dismisses it before replacing it,
     * except that showConnectingDialog does nothing for a zero total.
     */
    Dialog dialog = null;
    
    boolean paused = false;
    boolean cancelled = false;
    boolean errorOccurred = false;
    Object lock = new Object();
    boolean finished = false;
    Handler handler = new ShareMessageHandler(this);
    //One UUID for RFCOMM Service
    static final UUID sppUuid = UUID.fromString("fa87c0d0-afac-11de-8a39-0800200c9a66");
    //The Card Data that is to be transported;
    String cardData;
    
    
    /**
     * Opens the card preview with cardData, then finishes this screen so Back from the preview
     * does not return to the device list.
     */
    final void launchCardPreview(){
        Intent intent = new Intent(this, CardPreviewActivity.class);
        intent.putExtra("key_card_type", 4101);
        intent.putExtra("key_card_data", cardData);
        startActivity(intent);
        finish();
    }
    /**
     * Routes a message code to the matching dialog; once the activity is finishing nothing is
     * shown, so no dialog opens on a closing window, and unknown codes are ignored.
     */
    final void dispatchMessage(int aMessage, Message aInfo) {
        if (this.isFinishing()) {
            Log.i("TEST", "BluetoothShare Activity is Finishing");
        } else {
            switch (aMessage) {
                case msgShowWaiting:
                    showWaitingDialog();
                    break;
                
                case msgShowConnecting:
                    showConnectingDialog((Long)aInfo.obj);
                    break;

                case msgShowError:
                    showErrorDialog((String)aInfo.obj);
            }
        }
    }
    /**
     * With a zero total the previous dialog stays up; otherwise the connecting dialog replaces it,
     * with its back key and cancel button handled by BackKeyListener and EmptyClickListener.
     */
    private void showConnectingDialog(long aTotal) {
        if (aTotal != 0) {
            dismissDialog();
            dialog = new Dialog(this, R.style.SyncDialog);
            dialog.setContentView(R.layout.dialog_connecting);
            dialog.setOnKeyListener(new BackKeyListener(this));
            Button button = (Button) dialog.findViewById(R.id.btn_connect_cancel); 
            button.setOnClickListener(new EmptyClickListener(this));
            dialog.show();
        }
    }
    /**
     * Posts the exception text in obj, or the key Exception_Type_Unkow when the text is null,
     * which showErrorDialog maps to the generic error string; errorOccurred is set only after
     * posting.
     */
    void sendExceptionMessage(Exception e) {
        Message message = new Message();
        message.what = 10;
        String eMsg = e.getMessage();
        message.obj = (eMsg == null) ? "Exception_Type_Unkow" : eMsg;
        handler.sendMessage(message);
        errorOccurred = true;
    }
    /**
     * Maps an error key to a user-facing string, e.g. Exception_Type_Connect_Failed gives
     * comm_error_info_8, while null, Exception_Type_Unkow and any unrecognised text give
     * comm_error_info_9. Cancelling with Back and pressing close both end the activity.
     */
    private void showErrorDialog(String eMsg) {
        dismissDialog();
        dialog = new Dialog(this, R.style.SyncDialog);
        dialog.setContentView(R.layout.dialog_connecterror);
        dialog.setCancelable(true);
        dialog.setOnCancelListener(new ScanCancelListener(this));
        Log.e("TEST", "eMsg = " + eMsg);
        TextView showText = (TextView) dialog.findViewById(R.id.eMsg);
        if (eMsg == null) {
            showText.setText(R.string.comm_error_info_9);
        }
        else if (eMsg.equals("Exception_Type_Connect_Failed")) {
            showText.setText(R.string.comm_error_info_8);
        }else if(eMsg.equals("Exception_Type_Connect_Interrupt")){
            showText.setText(R.string.comm_error_info_9);
        }else if(eMsg.equals("Exception_Type_Save_Card_Failed")){
            showText.setText(R.string.comm_error_info_10);
       }else if(eMsg.equals("Exception_Type_Unkow")){
            showText.setText(R.string.comm_error_info_9);
       }else if(eMsg.equals("Exception_Type_Card_Version_Need_Update")){
    	   showText.setText(R.string.import_card_data_version_error);
       }
        else {
            showText.setText(R.string.comm_error_info_9);
        }
        Button button = (Button) dialog.findViewById(R.id.btn_connect_close);
        button.setOnClickListener(new DismissAndFinishClickListener(this));
        dialog.show();
    }
    /**
     * Does nothing when no dialog exists or it is already hidden; the field still holds the old
     * dialog afterwards.
     */
    final void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
    
    /**
     * As an inner class it ignores its argument and finishes the enclosing activity, so backing
     * out of the error dialog leaves the screen.
     */
    private final class ScanCancelListener implements DialogInterface.OnCancelListener {
        
        public ScanCancelListener(BluetoothShare aParent) {}
        
        public void onCancel(DialogInterface aDialog) {
            finish();
        }
    }
    private final class DismissAndFinishClickListener implements View.OnClickListener {
        
        public DismissAndFinishClickListener(BluetoothShare aParent) {}
        
        public void onClick(View view) {
            dismissDialog();
            finish();
        }
    }
    /**
     * Static forwarder to sendExceptionMessage for callers holding only a reference to the
     * activity.
     */
    static void access$2900(BluetoothShare aParent,Exception e){
    	aParent.sendExceptionMessage(e);
    }
    /**
     * Not cancellable, so Back cannot close it; it stays until another show method or
     * dismissDialog replaces it.
     */
    private void showWaitingDialog(){
        dismissDialog();
        dialog = new Dialog(this,R.style.SyncDialog);
        dialog.setContentView(R.layout.dialog_connect);
        dialog.setCancelable(false);
        dialog.show();
        
    }
    /**
     * Takes one of three paths: no adapter closes the screen, a disabled adapter triggers a
     * discoverable request answered in onActivityResult, and an enabled one registers
     * discoveryReceiver and scans at once.
     */
    private void initBluetooth() {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        if (bluetoothAdapter == null) {
            // Device does not support Bluetooth
            Toast.makeText(this, R.string.bluetooth_unsupported,
                    Toast.LENGTH_LONG).show();
            // finish() only schedules closing, so return here and let onCreate see the null
            // adapter and skip starting the accept thread.
            this.finish();
            return;
        }
        // The discoverable request also asks the user to turn Bluetooth on, so it serves to enable
        // the adapter; request code 1 is what onActivityResult matches.
        if (!bluetoothAdapter.isEnabled()) {
            Intent intent = new Intent(
                    BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
            intent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION,
                    DISCOVERABLE_DURATION);
            startActivityForResult(intent, 1);
        } else {
            // Only this path also listens for bond-state, scan-mode and Action_Exchange_Finish
            // broadcasts; the onActivityResult path registers just the found and discovery start
            // and finish actions.
            IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            filter
                    .addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            filter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
            filter.addAction("Action_Exchange_Finish");
            registerReceiver(discoveryReceiver, filter);
            startDiscovery();
        }
    }

    /**
     * Cancelling a running scan first lets a scan-row tap restart discovery from the beginning
     * after the list is cleared.
     */
    private void startDiscovery() {
        if (bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
        Log.i("TEST","start Discovery");
        bluetoothAdapter.startDiscovery();
    }

    /**
     * Finds a public no-argument method named getDiscoverableTimeout on the given class by
     * reflection and invokes it on the given adapter; a missing method or failing call surfaces as
     * the declared checked exceptions.
     */
    public static int getDiscoverableTimeout(Class aAdapter,
            BluetoothAdapter aBluetooth) throws IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        Method getTimeoutMethod = aAdapter
                .getMethod("getDiscoverableTimeout");
        return ((Integer) getTimeoutMethod.invoke(aBluetooth)).intValue();
    }

    @Override
    protected void onActivityResult(int aRequestCode, int aResultCode, Intent aIntent) {

        super.onActivityResult(aRequestCode, aResultCode, aIntent);

        Log.i("TEST", "requestCode = " + aRequestCode + " resultCode = "
                + aResultCode);
        // The discoverable request reports the granted duration as the result code, so a grant of
        // DISCOVERABLE_DURATION arrives as 120 rather than RESULT_OK; both register the receiver
        // and scan, while a refusal only logs and leaves the list empty.
        switch (aRequestCode) {
        case 1:
            if (aResultCode == RESULT_OK) {
                Log.i("TEST","resultCode == RESULT_OK");
                IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
                filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
                filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
                registerReceiver(discoveryReceiver, filter);
                startDiscovery();
                deviceList = (ProgressCategory) findPreference("bt_device_list");
            } else if (aResultCode == RESULT_CANCELED) {
                Log.i("TEST","resultCode == RESULT_CANCLED");
            } else if (aResultCode == 120) {
                IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
                filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
                filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
                registerReceiver(discoveryReceiver, filter);
                startDiscovery();
                deviceList = (ProgressCategory) findPreference("bt_device_list");
            }
            break;
        }
    }
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        addPreferencesFromResource(R.xml.bluetooth_preference);
        cardId = getIntent().getLongExtra(KEY_BLUETOOTH_CARD_ID, 0);
        // finish() only schedules closing; the setup below still runs for a zero card id.
        if(cardId == 0){
            finish();
        }
        // Stores this activity in a static field of BluetoothProtocol, which keeps the reference
        // after this call returns.
        BluetoothProtocol.mCtx = this;
        deviceList = (ProgressCategory) findPreference("bt_device_list");
        initBluetooth();
        if (bluetoothAdapter == null)
            return;
        serverThread = new AcceptThread(this);
        serverThread.start();
        
    }

    
    /**
     * Tears down in this order: adapter off, receiver unregistered, accept thread stopped, open
     * connection closed; each thread step checks for null because its field may never have been
     * set.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("TEST","BluetoothShare onDestroy");
        if (bluetoothAdapter != null)
            bluetoothAdapter.disable();
        try {
            unregisterReceiver(discoveryReceiver);
        } catch (IllegalArgumentException e) {
            // The receiver is not registered when Bluetooth was never turned on.
        }
        if (serverThread != null)
            serverThread.stopAccepting();
        if(connectionTask != null)
            connectionTask.close();
    }
    /**
     * A device row with a null or empty name is refused with false and no connection, while a
     * named one gets a new BluetoothConnectThread. The scan row empties the list and rescans, and
     * the discoverable row has no action here.
     */
    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen aPreferenceScreen,
            Preference aPeference) {
        if (aPeference instanceof BluetoothPreference) {
            BluetoothDevice device = ((BluetoothPreference) aPeference)
                    .getBluetoothDevice();
            if(device.getName() == null || device.getName().equals("")){
                return false;
            }
            else{
                BluetoothConnectThread connect = new BluetoothConnectThread(this, device);
                connect.start();
            }
        } else if (aPeference.getKey().equals("bluetooth_scan")) {
            Log.i("TEST","BLUE_SCAN");
            if (deviceList.getPreferenceCount() > 0) {
                deviceList.removeAll();
            }
            startDiscovery();
        } else if (aPeference.getKey().equals("bluetooth_discoverable")) {
        }

        return super.onPreferenceTreeClick(aPreferenceScreen, aPeference);
    }

    private final BroadcastReceiver discoveryReceiver = new BluetoothReceiver(this);

    // The first form of the receiver; BluetoothReceiver, which discoveryReceiver is, does the whole exchange.
    private final BroadcastReceiver inlineReceiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(BluetoothDevice.ACTION_FOUND)) {
                Log.i("TEST","Found New Device ");
                BluetoothDevice device = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                BluetoothPreference preference = new BluetoothPreference(context, device);
               
                // Each found broadcast adds a new row, so a device reported twice appears twice
                // until the scan row clears the list.
                deviceList.addPreference(preference);
            } else if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_STARTED)) {
                Log.i("TEST","Discovery Started");
                deviceList.setProgress(true);
            } else if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) {
                Log.i("TEST","Discovery Finished");
                deviceList.setProgress(false);
            } else if (action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
                
                BluetoothDevice deviceChanged = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if(deviceChanged == null)
                    return;
                if (deviceChanged.getName().equals("") || deviceChanged.getName().equals("")) {
                    return;
                }
                // Looks for the row whose key is the device address and applies the same
                // bond-state mapping as BluetoothPreference; with no such row nothing changes.
                BluetoothPreference otherPreference = (BluetoothPreference) deviceList.findPreference(deviceChanged.getAddress());
                if (otherPreference != null) {
                    switch(deviceChanged.getBondState()){
                        case BluetoothDevice.BOND_NONE:
                            otherPreference.setSummary(R.string.bd_none);
                            break;
                        case BluetoothDevice.BOND_BONDING:
                            otherPreference.setSummary(R.string.bd_bonding);
                            break;
                        case BluetoothDevice.BOND_BONDED:
                            otherPreference.setSummary(R.string.bd_bonded);
                            break;
                        default:
                            break;
                    }
                }

            } else if (action
                    .equals(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED)) {
                int mode = intent.getIntExtra(
                        BluetoothAdapter.EXTRA_SCAN_MODE, -1);
                // All three known scan modes reapply the current preference screen and log the
                // mode; other values, including the -1 default, do nothing.
                switch (mode) {
                case BluetoothAdapter.SCAN_MODE_NONE: {
                    setPreferenceScreen(getPreferenceScreen());
                    Log.i("TEST","The Mode is None");
                    break;
                }
                case BluetoothAdapter.SCAN_MODE_CONNECTABLE: {
                    setPreferenceScreen(getPreferenceScreen());
                    Log.i("TEST","The Mode is Connectable");
                    break;
                }
                case BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE: {
                    setPreferenceScreen(getPreferenceScreen());
                    
                    Log.i("TEST","The Mode is Discoverable");
                    break;
                }
                }

            } else if (action.equals("Action_Exchange_Finish")) {
                Log.i("TEST","Receive Exchange Finish ");
                /* Exchange finished: disconnect the receiver */
                unregisterReceiver(discoveryReceiver);
                // Once the receiver is unregistered here, the later unregister in onDestroy throws
                // IllegalArgumentException, which its catch absorbs.
                BluetoothShare.this.setResult(0);
                /* finish current activity */
                finish();
            }
        }

    };
    
    
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
