package com.talvador.gonamecard;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the share layout only; it has no logic of its own.
 */
public class ShareActivity extends Activity {

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share);
    }

}
