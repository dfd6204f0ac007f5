package com.talvador.gonamecard;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;

import com.talvador.net.FileDownload;

/**
 * Downloads a card file in the background with a cancellable progress dialog. It succeeds only if
 * the card was parsed and saved.
 */
class DownloadCardFileTask extends AsyncTask {

    private Context context;
    boolean saving;
    ProgressDialog progressDialog;
    boolean downloadSucceeded;

	final CardDownloadActivity activity;

    public DownloadCardFileTask(CardDownloadActivity activity, Context context) {
        super();
        this.activity = activity;
        // A context is needed for the dialog and the download, so null fails at construction.
        if (context == null) {
            throw new IllegalArgumentException("DownloadCardFileTask needs instance of context!");
        } else {
            this.context = context;
        }
    }

    private ProgressDialog createProgressDialog() {
        ProgressDialog progressdialog = new ProgressDialog(context);
        progressdialog.setProgressStyle(1);
        progressdialog.setTitle(R.string.msg_title_download);
        progressdialog.setMessage(activity.getString(R.string.label_loading));
        progressdialog.setIndeterminate(false);
        progressdialog.setCancelable(true);
        progressdialog.setOnCancelListener(new DownloadCancelListener(this));
        // The maximum is 100, so reported progress is read against that scale.
        progressdialog.setMax(100);
        // The cancel button defers to DownloadDialogClickListener, which refuses while a save is
        // in progress.
        progressdialog.setButton(activity.getString(R.string.btn_cancel),
                new DownloadDialogClickListener(this));
        return progressdialog;
    }

    final void dismissProgressDialog() {
        if(progressDialog != null)
            progressDialog.dismiss();
    }

    // lets the download listener post progress, publishProgress is protected
    final void reportProgress(Integer... values) {
        publishProgress(values);
    }

    /**
     * The flags are reset first. The result reflects only what the listeners set before setRequest
     * returns.
     */
    protected Boolean downloadCard(String... param) {
        downloadSucceeded = false;
        saving  = false;
        FileDownload fileDownload = new FileDownload(context, param[0],
                new CardDownloadListener(this));
        fileDownload.setAsynListener(new DownloadOperateListener(this));
        fileDownload.setRequest();
        return Boolean.valueOf(downloadSucceeded);
    }

    protected void onDownloadFinished(Boolean succeeded) {
        dismissProgressDialog();
        // The activity closes only on success. On failure it stays open with the dialog dismissed.
        if(succeeded.booleanValue())
            activity.finish();
    }

    protected void updateDownloadProgress(Integer... param) {
        if(progressDialog != null)
            progressDialog.setProgress(param[0].intValue());
    }

    /**
     * Requires both a successful save and the task having finished.
     */
    public boolean isDownloadComplete() {
        return downloadSucceeded && getStatus() == android.os.AsyncTask.Status.FINISHED;
    }

    protected Object doInBackground(Object params[])
    {
        return downloadCard((String[])params);
    }

    protected void onCancelled()
    {
        // Cancellation is reported as message 4103 with arg1 R.string.card_download_cancel_msg.
        Message.obtain(activity.handler, 4103, R.string.card_download_cancel_msg, -1).sendToTarget();
    }

    protected void onPostExecute(Object result)
    {
        onDownloadFinished((Boolean)result);
    }

    protected void onPreExecute()
    {
        // The dialog is created here rather than in the constructor, so progressDialog stays null
        // until execution starts.
        progressDialog = createProgressDialog();
        progressDialog.show();
    }

    protected void onProgressUpdate(Object params[])
    {
        updateDownloadProgress((Integer[])params);
    }
}
