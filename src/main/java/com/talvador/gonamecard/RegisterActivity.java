package com.talvador.gonamecard;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talvador.gonamecard.card.CardInfoValidator;
import com.talvador.gonamecard.util.Util;
import com.talvador.net.NetUtil;

import java.net.SocketException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Registration screen. It checks the account, password and captcha inputs, fetches the captcha and
 * sends the registration on background threads. Errors come back through messageHandler.
 */
public class RegisterActivity extends Activity {
    /** A text input used to input account */
    EditText accountInput = null;
    /** A text input for inputting password */
    EditText passwordInput = null;
    /** A text input for confirming password */
    EditText confirmPasswordInput = null;
    /** A text input used to input security code */
    EditText securityCodeInput = null;
    private Button registerButton = null;
    /** A image view to display captcha image */
    ImageView captchaImage = null;
    /** A progress bar indicate captcha is loading */
    ProgressBar progressBar = null;
    private TextView agreementText = null;
    private Button submitButton = null;
    private ImageView avatarImage;

    private Dialog messageDialog = null;
    private TextView agreementLink = null;

    private final int MSG_SHOW_ERROR = 100;
    private final int MSG_STATUS_400 = 400;
    private final int MSG_STATUS_401 = 401;
    private final int MSG_STATUS_402 = 402;
    private final int MSG_STATUS_403 = 403;
    private final int MSG_STATUS_404 = 404;
    private final int MSG_STATUS_405 = 405;
    private final int MSG_STATUS_406 = 406;
    private final int MSG_CONNECT_FAILED = 100;
    private final int MSG_SHOW_RESULT = 101;
    private final int MSG_STATUS_102 = 102;
    private final int MSG_NO_NETWORK = 103;

    /* store captcha responsed by the server, use it to draw captcha image */
    Drawable captchaDrawable = null;
    /* A handler useed to communicate with ui thread */
    Handler messageHandler = new RegisterHandler(this);

    /**
     * create a OnClickListener instance used to register all buttons handling
     * events
     * 
     * @return a OnClickListener
     */
    private View.OnClickListener createClickListener() {
        return new RegisterClickListener(this);
    }

    /**
     * initialize all views in this activity, used for attach data binding and
     * click events to those views
     */
    private void initViews() {
        // One listener instance serves every clickable view here, so it must tell clicks apart by
        // the view it receives.
        View.OnClickListener l = createClickListener();

        avatarImage = (ImageView) findViewById(R.id.register_input_avatar);
        avatarImage.setOnClickListener(l);
        /* set create name button click listener */
        submitButton = (Button) findViewById(R.id.button_create_nickname);
        submitButton.setOnClickListener(l);

        accountInput = (EditText) findViewById(R.id.register_email_input);
        passwordInput = (EditText) findViewById(R.id.register_password_input);
        confirmPasswordInput = (EditText) findViewById(R.id.register_password_again_input);
        securityCodeInput = (EditText) findViewById(R.id.register_security_input);
        registerButton = (Button) findViewById(R.id.register_button);
        registerButton.setOnClickListener(l);
        captchaImage = (ImageView) findViewById(R.id.security_code_img);
        captchaImage.setOnClickListener(l);
        agreementText = (TextView) findViewById(R.id.register_agreement_text);
        progressBar = (ProgressBar) findViewById(R.id.load_code_progress);
        agreementLink = (TextView) findViewById(R.id.register_agreement_text);
        agreementLink.setOnClickListener(l);

        // Needs progressBar and captchaImage assigned above, because loadCaptchaImage toggles
        // their visibility straight away.
        loadCaptchaImage();
    }

    /**
     * send error message to handler when exception occurred.
     * 
     * @param e
     * Exception instance occurred
     */
    void reportException(Exception e) {
        // Starts from the exception's own message. Known network failures and a null message are
        // replaced by fixed keys that showErrorDialog turns into localized text. The result is
        // therefore never null.
        String exception = e.getMessage();
        // Connect timeouts from either Apache HTTP client library are reported the same way.
        if (e instanceof ConnectTimeoutException
                || e instanceof org.apache.commons.httpclient.ConnectTimeoutException) {
            exception = "Exception_Type_Connect_Server_Timeout";
        } else if (e instanceof SocketTimeoutException) {
            exception = "Exception_Type_SOCKET_Timeout";
        } else if (e instanceof SocketException) {
            exception = "Exception_Type_Connect_Server_Failed";
        } else if (exception == null) {
            exception = "Exception_Type_Connect_Server_Failed";
        }

        // The error reaches the screen only through the handler; this method builds no dialog
        // itself.
        Message message = new Message();
        message.what = MSG_CONNECT_FAILED;
        message.obj = exception;
        messageHandler.sendMessage(message);
    }

    /**
     * show error dialog window with a error description.
     */
    void showErrorDialog(String str) {
        // Only one dialog is kept at a time, so a loading dialog still showing is closed first.
        dismissDialog();
        messageDialog = new Dialog(RegisterActivity.this, R.style.full_screen_dialog);
        messageDialog.setContentView(R.layout.dialog_close);
        View okButton = messageDialog.findViewById(R.id.btn_dialog_ok);
        okButton.setOnClickListener(new RegisterButtonClickListener(this));

        /* if the description string equals special values, get its detail from resource */
        if (str.equals("Exception_Type_Connect_Server_Failed")) {
            str = getString(R.string.exception_connect_server_failed);
        } else if (str.equals("Exception_Type_Connect_Server_Timeout")) {
            str = getString(R.string.exception_connect_server_timeout);
        } else if (str.equals("Exception_Type_SOCKET_Timeout")) {
            str = getString(R.string.exception_connect_server_timeout);
        } else if (str.equals("Exception_Type_Net_Not_Connected")) {
            str = getString(R.string.no_net);
        }

        ((TextView) messageDialog.findViewById(R.id.dialog_message)).setText(str);
        messageDialog.show();
    }

    /**
     * send http request to register user using special account, password and nickname asynchronous.
     * @param account
     * new account to register
     * @param password
     * password
     * @param nickname
     * specific nickname
     */
    final void startRegistration(final String account, final String password,
            final String nickname) {
        // The loading dialog cannot be cancelled by the user; it stays until dismissDialog is
        // called.
        showLoadingDialog();
        RegisterErrorListener callback = new RegisterErrorListener(this);
        // The request runs off the UI thread; its outcome goes to the callback.
        new Thread(new RegisterRunnable(this, account, password, nickname, callback)).start();
    }

    /**
     * Checks run in a fixed order, and only the first failure is toasted before returning false. A
     * null field and an empty field get the same message.
     */
    final boolean validateInputs(final String account, final String password,
            final String rePassword, final String codeStr) {
        if (account == null || "".equals(account)) {
            Util.showToast(this, R.string.account_not_input);
            return false;
        }

        if (!CardInfoValidator.validateAccount(account)) {
            Util.showToast(this, R.string.account_input_invalid);
            return false;
        }

        if (password == null || "".equals(password)) {
            Util.showToast(this, R.string.password_not_input);
            return false;
        }

        if (!CardInfoValidator.validatePassword(password)) {
            Util.showToast(this, R.string.contact_pwd_error);
            return false;
        }

        // An empty confirmation counts as a mismatch. The comparison is exact, so "abc" and "abc "
        // differ.
        if (rePassword == null || "".equals(rePassword) || !password.equals(rePassword)) {
            Util.showToast(this, R.string.password_inconsistency);
            return false;
        }

        if (codeStr == null || "".equals(codeStr)) {
            Util.showToast(this, R.string.safe_code_not_input);
            return false;
        }

        if (!CardInfoValidator.validateSecurityCode(codeStr)) {
            Util.showToast(this, R.string.contact_code_error);
            return false;
        }

        return true;
    }

    /**
     * send http request to server in order to get captcha from server
     * asynchronous.
     */
    final void loadCaptchaImage() {
        // A type of -1 from getNetType is treated as no connection. The captcha is then not
        // requested at all.
        if (NetUtil.getNetType(this) == -1) {
            Util.showToast(this, R.string.no_net);
            messageHandler.sendEmptyMessage(MSG_NO_NETWORK);
        } else {
            // The spinner takes the image's place until the load task changes them back.
            progressBar.setVisibility(View.VISIBLE);
            captchaImage.setVisibility(View.GONE);
            new Thread(new SecurityCodeLoader(this)).start();
        }
    }

    /**
     * show loading dialog window to tell user that the register request
     * is being sent to server.
     */
    private void showLoadingDialog() {
        dismissDialog();
        messageDialog = new Dialog(RegisterActivity.this, R.style.full_screen_dialog);
        messageDialog.setContentView(R.layout.dialog_panding);
        messageDialog.setCancelable(false);
        TextView string = (TextView) messageDialog.findViewById(R.id.dialog_message);
        string.setText(R.string.account_register_ing);
        messageDialog.show();
    }

    /**
     * dismiss those dialog window which is showing presently.
     */
    final void dismissDialog() {
        // Does nothing when no dialog was created or it is already hidden.
        if (messageDialog != null && messageDialog.isShowing())
            messageDialog.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.register);
        // Preferences are bound to the application context rather than this activity before the
        // views are built.
        PreferenceManage.getInstance().setPreference(getApplicationContext());

        initViews();
    }
}
