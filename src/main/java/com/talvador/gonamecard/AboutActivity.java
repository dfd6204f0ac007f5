package com.talvador.gonamecard;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

public class AboutActivity extends Activity
{
	ImageView logoImage=null;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.about);
		// findViewById gives null if the about layout lacks logo_image, and the next line would
		// then throw.
		logoImage=(ImageView)this.findViewById(R.id.logo_image);
		logoImage.setOnClickListener(new AboutFinishClickListener(this));
	}
}
