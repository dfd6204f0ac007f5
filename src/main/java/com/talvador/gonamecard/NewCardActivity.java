/*
 * Lets the user pick a card template from a gallery built from the XML configurations in the
 * temp_conf assets, with thumbnails loaded from temp_snapshot. Tapping the centred template opens
 * ImportInfoActivity under request code 100. When that returns RESULT_OK with data, the chosen
 * template's conf name, type 4097 and any key_cardinfo_data bundle go on to CardPreviewActivity.
 * selectedTemplateIndex links the click to the later result, so it must stay set across that round
 * trip.
 */
package com.talvador.gonamecard;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.talvador.gonamecard.resource.ConfXmlParser;
import com.talvador.gonamecard.resource.TemplateConf;
import com.talvador.gonamecard.selfdefui.CustomAdapterView;
import com.talvador.gonamecard.selfdefui.NewcardGalleryFlow;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 新建名片时选择模版的界面
 */

public class NewCardActivity extends Activity {
	
	/** 返回按钮 */
	private ImageView backButton;
	/** 模版滑动列表 */
	private NewcardGalleryFlow templateGallery;
	/** 模版列表适配器 */
	private NewCardGridAdapter templateAdapter;
	/** 模版总数*/
	private int templateCount;
	/** 当前被选中模版的位置索引 */
	private int selectedTemplateIndex;
	/** 所有的conf信息集 */
	ArrayList templateConfs;
	
	/**
	 * 从asstes/temp_snapshot/中加载对应位置的模版缩略图
	 * @param index 当前模版缩略图的位置
	 * @return
	 */
	Bitmap loadSnapshot(int index) {
		Bitmap bitmap = null;

		// An index outside 0..size-1, or a template without a snapshot name, returns null. With 5
		// configurations, index 5 gives null.
		if (!(index < 0 || index > templateConfs.size() - 1)) {
			TemplateConf conf = (TemplateConf) templateConfs.get(index);
			String snapshotname = conf.getSnapShotName();
			if (snapshotname != null) {
				String filename = "temp_snapshot/" + snapshotname;
				bitmap = loadBitmapFromAssets(filename);
			}
		}

		return bitmap;
	}
	
	/**
	 * 根据文件名取得图片
	 * @param filePathAndName 图片文件的路径和名字
	 * @return
	 */
	private Bitmap loadBitmapFromAssets(String filePathAndName) {
		
		InputStream is;
		Bitmap bitmap = null;
		
		if (filePathAndName == null) {
			Log.d("NewCardActivity", "loadBitmapFromAssets: filePathAndName == null");
		} else {
			AssetManager assetManager = this.getAssets();
			// If the asset cannot be opened, null is returned at once.
			try {
				is = assetManager.open(filePathAndName);
			} catch (Exception e) {
				e.printStackTrace();
				return bitmap;
			}
			
			try {
				
				BitmapFactory.Options opt = new BitmapFactory.Options();
				opt.inSampleSize = 2;
				
				// An OutOfMemoryError while decoding is caught and leaves bitmap null, and the
				// stream is still closed below.
				bitmap = BitmapFactory.decodeStream(is);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				System.gc();
			}
			
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return bitmap;
	}
	
	private void loadTemplateConfs() {
		templateConfs = new ArrayList();
		AssetManager am = NewCardActivity.this.getAssets();
		String[] vConfNames = null;

		try {
			// If listing fails, templateConfs stays empty and templateCount is 0.
			vConfNames = am.list("temp_conf");
		} catch (IOException e) {
			templateCount = 0;
			e.printStackTrace();
			return;
		}

		if (vConfNames != null && vConfNames.length > 0) {
			
			for (String confName : vConfNames) {

				// Empty names are skipped, and so are configurations that fail to parse, so
				// templateCount can be lower than the number of files.
				if (confName.equals("")) {
					continue;
				}
				/* temp_cute_0_conf.xml 不存入数据集中 */
				if (confName.equals("temp_cute_0_conf.xml")) {
					continue;
				}
				
				TemplateConf conf;
				conf = ConfXmlParser.Parser(this, confName);

				if (conf != null) {
					templateConfs.add(conf);
				}
			}
		}
		// templateCount counts only accepted configurations, kept in listing order.
		templateCount = templateConfs.size();
	}

	private void openCardPreview(Intent data) {
		Intent intent = new Intent();
		intent.putExtra("key_card_name",
				((TemplateConf) templateConfs.get(selectedTemplateIndex)).getTempConfName());
		// 4097 is the template card type, the same value MyCardManageActivity calls
		// cardTypeTemplate.
		intent.putExtra("key_card_type", 4097);
		if(data != null)
		{
			Bundle bundle = data.getBundleExtra("key_cardinfo_data");
			if (null != bundle) {
				intent.putExtra("key_cardinfo_data", bundle);
			}
		}
		intent.setClass(this, CardPreviewActivity.class);
		startActivity(intent);
		
	}


	/**
	 * 当用户点击模版时会触发的动作：
	 * 
	 * 点击的是当前（居中）模版时，记录其位置并跳转到导入信息页面。
	 * 
	 * @param position
	 */
	final void onTemplateClick(CustomAdapterView parent, View view,
			int position, long id) {
		if (templateGallery.getSelectedItemPosition() == position) {
			// The index is stored because openCardPreview reads it when the result comes back.
			selectedTemplateIndex = position;
			Intent i = new Intent();
			i.setClass(NewCardActivity.this, ImportInfoActivity.class);
			i.putExtra("key_temp_confname",
					((TemplateConf) templateConfs.get(selectedTemplateIndex)).getTempConfName());
			startActivityForResult(i, 100);
		}
		
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK with non-null data continues to the preview. A cancel is only logged, and
		// other request codes are ignored.
		if (requestCode == 100) {
			if (resultCode == Activity.RESULT_OK) {
				Log.d("NewCardActivity", "requestCode = " + requestCode + ", resultCode = " + resultCode);
				if(null != data)
				{
					openCardPreview(data);
				}
			}else if (resultCode == Activity.RESULT_CANCELED) {
				Log.d("NewCardActivity", "requestCode = " + requestCode + ", resultCode = " + resultCode);
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_newcard);

		// Configurations are loaded first, so templateConfs and templateCount are filled before
		// the adapter, which receives this activity, is attached to the gallery.
		loadTemplateConfs();

		backButton = (ImageView) findViewById(R.id.img_newcard_back);
		backButton.setOnClickListener(new NewCardFinishClickListener(this));

		templateGallery = (NewcardGalleryFlow) findViewById(R.id.gallery_newcard_template);
		templateGallery.setOnItemClickListener(new NewCardItemClickListener(this));

		templateAdapter = new NewCardGridAdapter(this, this);

		templateGallery.setAdapter(templateAdapter);

		
		/**
		 * 获取被选中的模版
		 */
		selectedTemplateIndex = templateGallery.getSelectedItemPosition();

	}
}
