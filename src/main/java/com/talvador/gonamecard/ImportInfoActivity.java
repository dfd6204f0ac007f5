/*
 * Collects a user's business-card details for a chosen template and returns them to the caller,
 * with an optional square-cropped avatar. onCreate parses the template named in the intent, pulls
 * type 215 fields out of the list into the photo container, and hands the remaining fields to an
 * adapter that builds the rows through bindField. Picking an image starts a crop activity, and its
 * decoded result becomes the avatar. finishWithResult packs each field's value into a Bundle keyed
 * by field id and stores non-empty values in preferences under the account prefix. Preferences
 * also hold per-account saved flags that decide whether the reset button is shown.
 */
package com.talvador.gonamecard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvador.gonamecard.account.AccountCache;
import com.talvador.gonamecard.resource.ConfXmlParser;
import com.talvador.gonamecard.resource.TemplateConf;
import com.talvador.gonamecard.selfdefui.ImportInfoLinearLayout;
import com.talvador.gonamecard.ui.SocialElement.SocialType;
import com.talvador.gonamecard.util.Util;
import com.jiubang.app.cropImage.CropImageActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class ImportInfoActivity extends Activity
{
	// KEY:  intent key-cardinfo 模板配置文件的名称
	public static final String KEY_TEMP_CONFNAME = "key_temp_confname";

	// KEY: intent key-cardinfo 对应的使用的模板key
	public static final String KEY_MODLE_INDEX = "key_model_index";

	// KEY: intent key-cardinfo 名片所属账户账户
	public static final String KEY_ACCOUNT_ID = "key_account_id";

	// KEY: intent extra key-返回的结果值
	public static final String KEY_RESULT_VALUES = "key_result_values";

	// KEY: intent key-cardinfo 保存的cardinfo数据
	public static final String KEY_CARDINFO_DATA = "key_cardinfo_data";

	// preference中保存CARDINFI的关键前缀KEY，每个ggid都有一个自己的前缀，用来区分是那个ggid的值
	public static final String mSavePrefix = "CARDINFO_";

	// preference中保存社交领域值的KEY前缀
	public static final String mSaveSocial = "SOCIAL_";

	/**
	 * Preference key fragments below are joined with ggIdPrefix, so each account prefix gets its
	 * own set of stored values and flags.
	 */
	private final String tag = "ImportInfoActivity";
	private ImportInfoAdapter fieldAdapter = null;
	private TemplateConf template;
	private ImportInfoLinearLayout fieldLayout;
	private Button resetButton;
	private Button submitButton;

	private ImageView pickAvatarView;
	/**
	 * Request codes that onActivityResult matches to tell the image-pick result from the crop
	 * result.
	 */
	private final int requestPickImage = 100;
	private final int requestCrop = 101;
	/**
	 * Combined with ggIdPrefix to name the saved avatar file, giving one avatar file per account
	 * prefix.
	 */
	private final String avatarFilePrefix = "IMPORT_INFO_AVATAR";

	int pendingResult = 0;

	/**
	 * Account-specific fragment loaded in onCreate and inserted into every preference key and the
	 * avatar file name.
	 */
	String ggIdPrefix;

	// 导入信息活动的用户ID
	private String accountId;

	String tempName = "";
	// 是否编辑过字段
	boolean responseListener = false;

	// 退出对话框
	Dialog exitDialog = null;
	// 头像是否被改变了
	boolean avatarChanged = false;
	// 头像显示图片
	ImageView avatarImage = null;
	// 设置头像图片的容器
	private RelativeLayout photoLayout = null;
	// 头像URI
	Uri avatarUri = null;
	// 头像对应的领域ID
	int avatarFieldId = -1;
	// 头像是否需要保存
	boolean needsAvatarSave = true;
	/**
	 * Template fields after prepareFields has run, so avatar-type fields are no longer in it;
	 * finishWithResult iterates it in this order.
	 */
	ArrayList fields;
	// 是否有保存卡片信息
	private Boolean cardInfoSaved;
	// 保存标示，是否保存过头像
	Boolean avatarSaved;
	// 保存名片关键字
	private final String cardInfoSavedKey = "CARDINFO_SAVED";
	/**
	 * Both saved flags are loaded as Boolean in onCreate and unboxed later, so they must be set
	 * before finishWithResult runs.
	 */
	private final String avatarSavedKey = "CARDAVATAR_SAVED";

	private View.OnClickListener createClickListener()
	{
		return new ImportInfoClickListener(this);
	}

	// 获取头像保存目录，外部存储不可用或目录创建失败时返回null
	private File getAvatarDir()
	{
		// Stays null when external storage is not mounted, and callers treat null as "no place to
		// write the avatar".
		File avatarDir = null;
		File path = null;
		String dirName = "import_avatar";
		if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
		{
			path = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/GONamecard/");
			avatarDir = new File(path, dirName);
			if(!avatarDir.exists())
			{
				try
				{
					// mkdirs can return false when the directory already exists, so isDirectory is
					// checked before giving up.
					if(!avatarDir.mkdirs() && !avatarDir.isDirectory())
					{
						return null;
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
					return null;
				}
			}
		}
		return avatarDir;
	}

	// 清空字段值，并将头像字段从列表中取出
	private void prepareFields()
	{
		// Needs photoLayout assigned first, because finding an avatar field makes that container
		// visible.
		if(fields != null && fields.size() > 0)
		{
			for(int i = 0; i < fields.size(); i++)
			{
				TemplateConf.Field f = (TemplateConf.Field) fields.get(i);
				// Removing at i shifts the next field into slot i, so i-- makes the loop look at
				// that slot again; the removed field still has its value cleared below.
				if(f.mType == 215)
				{
					// 头像字段不在列表中显示，改为显示头像容器
					photoLayout.setVisibility(View.VISIBLE);
					avatarFieldId = f.mId;
					fields.remove(i);
					i--;
				}
				f.mValue = "";
			}
		}
	}

	// 绑定数据到列表上
	final void bindField(TemplateConf.Field f, Context context, TextView tv, EditText et)
	{
		// The field keeps a reference to its EditText so its value can be read from the row later.
		f.mEditText = et;
		switch (f.mType)
		{
			case 201:
				tv.setText(context.getString(R.string.info_mobile) + ":");
				et.setInputType(InputType.TYPE_CLASS_PHONE);
				break;
			case 202:
				tv.setText(context.getString(R.string.info_telephone) + ":");
				et.setInputType(InputType.TYPE_CLASS_PHONE);
				break;
			case 203:
				tv.setText(context.getString(R.string.info_address) + ":");
				break;
			case 204:
				tv.setText(context.getString(R.string.info_name) + ":");
				break;
			case 205:
				tv.setText(context.getString(R.string.info_email) + ":");
				break;
			case 207:
				tv.setText(context.getString(R.string.info_job) + ":");
				break;
			case 218:
				tv.setText(context.getString(R.string.info_company) + ":");
				break;
			// Social fields share one type, so the label comes from the social type, and unmatched
			// types get the default name.
			case 216:
			{
				SocialType st = f.mSocialType;
				String name = "";
				switch (st)
				{
				case SINAWEIBO:
					name = context.getString(R.string.info_sinaweibo);
					break;
				case TENCENTWEIBO:
					name = context.getString(R.string.info_tencentweibo);
					break;
				case NETEASEWEIBO:
					name = context.getString(R.string.info_neteaseweibo);
					break;
				case SOHUWEIBO:
					name = context.getString(R.string.info_sohuweibo);
					break;
				case QZONE:
					name = context.getString(R.string.info_qq_zone);
					break;
				case RENREN:
					name = context.getString(R.string.info_renren);
					break;
				case DOUBAN:
					name = context.getString(R.string.info_douban);
					break;
				case KAIXIN:
					name = context.getString(R.string.info_kaixin);
					break;
				case BLOG:
					name = context.getString(R.string.info_blog);
					break;
				case FLICKR:
					name = context.getString(R.string.info_flickr);
					break;
				case GOOGLEPLUS:
					name = context.getString(R.string.info_google_plus);
					break;
				case TUMBLR:
					name = context.getString(R.string.info_tumblr);
					break;
				case FACEBOOK:
					name = context.getString(R.string.info_facebook);
					break;
				case TWITTER:
					name = context.getString(R.string.info_twitter);
					break;
				case LINKEDIN:
					name = context.getString(R.string.info_linked_in);
					break;
				default:
					name = context.getString(R.string.default_name);
					break;
				}
				tv.setText(name + ":");
				break;
			}
			default:
				int democratic = R.string.info_other;
				tv.setText(context.getString(democratic) + ":");
				break;
		}
	}

	/**
	 * With ok false, only RESULT_CANCELED is set and nothing is saved.
	 */
	final void finishWithResult(boolean ok)
	{
		if(ok)
		{
			PreferenceManage pm = PreferenceManage.getInstance();
			Intent data = new Intent();
			Bundle info = new Bundle();
			TemplateConf.Field f;
			int type;
			String key;
			int fid;
			SocialType st;
			for(int i = 0, fieldsize = fields.size(); i < fieldsize; i++)
			{
				f = (TemplateConf.Field) fields.get(i);
				if(f != null)
				{
					fid = f.mId;
					type = f.mType;
					// 名片TEMPLATECONF的字段ID到VALUE的键值对
					key = String.valueOf(fid);
					// Every field goes into the Bundle, empty ones included, but only non-empty
					// values are written to preferences below.
					info.putString(key, f.mValue);

					// 保存结果信息到preference
					if(!(f.mValue == null || f.mValue.equals("")))
					{
						// Social values are stored under the social type name, so several social
						// fields can coexist. Other values are stored under the numeric type, so
						// two fields of the same type write to the same key and the later one
						// wins.
						if(type == 216)
						{
							st = f.mSocialType;
							pm.putString((mSavePrefix + ggIdPrefix + mSaveSocial + st), f.mValue);
						}
						else
						{
							pm.putString((mSavePrefix + ggIdPrefix + String.valueOf(type)), f.mValue);
						}
					}
				}
			}
			// The avatar is only returned when a crop succeeded (avatarUri set) and the template
			// had an avatar field.
			if(avatarUri != null && avatarFieldId != -1)
			{
				info.putParcelable(String.valueOf(avatarFieldId), avatarUri);
				if(needsAvatarSave)
				{
					// The shown ImageView is captured through its drawing cache and written as PNG
					// to the per-account avatar file; the cache is turned off again afterwards.
					avatarImage.setDrawingCacheEnabled(true);
					Bitmap image = avatarImage.getDrawingCache();
					saveBitmap(getAvatarFile(), image);
					avatarImage.setDrawingCacheEnabled(false);
				}
				if(!avatarSaved)
				{
					pm.putBoolean(avatarSavedKey + ggIdPrefix, true);
				}
			}
			// The flags are written only on the first save, so a later onCreate shows the reset
			// button.
			if(!cardInfoSaved)
			{
				pm.putBoolean(cardInfoSavedKey + ggIdPrefix, true);
			}
			data.putExtra(KEY_CARDINFO_DATA, info);
			data.putExtra(KEY_ACCOUNT_ID, accountId);
			setResult(Activity.RESULT_OK, data);
		}
		else
		{
			setResult(Activity.RESULT_CANCELED);
		}
		finish();
	}

	/**
	 * Returns false if either argument is null or any step throws, otherwise true; the stream is
	 * closed in finally in both cases.
	 */
	private boolean saveBitmap(File to, Bitmap bitmap)
	{
		boolean ok = false;
		if(to != null && bitmap != null)
		{
			ok = true;
			OutputStream os = null;
			try
			{
				to.createNewFile();
				os = getContentResolver().openOutputStream(Uri.fromFile(to));
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
			}
			catch (Exception e)
			{
				ok = false;
				e.printStackTrace();
			}
			finally
			{
				if(os != null)
				{
					try
					{
						os.close();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		return ok;
	}

	final File getAvatarFile()
	{
		// Returns null when the avatar directory cannot be had, and saveBitmap then returns false
		// without writing.
		String avatarName = avatarFilePrefix + ggIdPrefix;
		File dir = getAvatarDir();
		File avatar = null;
		if(dir != null)
		{
			avatar = new File(dir, avatarName);
		}
		return avatar;
	}

	private File getTempFile()
	{
		File dir = getAvatarDir();
		File temp = null;
		if(dir != null)
		{
			// Every crop writes to the same temp file name, so each crop replaces the previous
			// output.
			temp = new File(dir, "temp.x");
		}
		return temp;
	}

	/**
	 * Results other than RESULT_OK are ignored, leaving the current avatar unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if(resultCode == RESULT_OK)
		{
			if(requestCode == requestPickImage)
			{
				if(data != null)
				{
					// The temp file has to exist before cropping because its Uri is passed as the
					// crop output.
					File temp = getTempFile();
					if(temp == null)
					{ // 外部存储还没就绪呢！
						Util.showToast(this, R.string.msg_avatar_crop_failed); // 裁剪头像失败
					}
					else
					{
						Uri tempUri = Uri.fromFile(temp);
						Uri source = data.getData();
						Intent intent = new Intent(this, CropImageActivity.class);
						intent.setData(source);

						intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
						intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
						intent.putExtra("scale", true);
						intent.putExtra("aspectX", 1);
						intent.putExtra("aspectY", 1);

						// Asks for a 1:1 crop at twice the avatar view's height, e.g. a 60px-high
						// view gives a 120x120 output.
						intent.putExtra("outputX", avatarImage.getHeight() * 2);
						intent.putExtra("outputY", avatarImage.getHeight() * 2);
						startActivityForResult(intent, requestCrop);
					}
				}
			}
			else if(requestCode == requestCrop)
			{
				Bitmap newImage = null;
				Uri uri = null;
				if(data != null)
				{
					// The crop activity reports the result location in the intent's action string,
					// which is parsed as a Uri here.
					uri = Uri.parse(data.getAction());
					InputStream is = null;
					try
					{
						is = getContentResolver().openInputStream(uri);
						newImage = BitmapFactory.decodeStream(is);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				if(newImage != null)
				{
					avatarImage.setImageBitmap(newImage);
					avatarChanged = true;
					avatarUri = uri;
					needsAvatarSave = true;
				}
				else
				{
					// A failed decode clears avatarUri, so finishWithResult leaves the avatar out
					// of the result.
					avatarUri = null;
				}
			}
		}
	}

	@Override
	public void onBackPressed()
	{

		// exitDialog is built in onCreate, so this relies on onCreate having completed.
		if(avatarChanged) // 头像改变，需要先询问是否退出
		{
			exitDialog.show();
		}
		else
		{
			setResult(RESULT_CANCELED);
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if(intent == null)
		{
			throw new IllegalArgumentException("intent 不能为null");
		}
		int layoutResId = R.layout.info_activity;
		setContentView(layoutResId);
		View.OnClickListener ol = createClickListener();

		// The prefix and preference context are set up before any key is read, since every saved
		// flag key includes the prefix.
		ggIdPrefix = AccountCache.getGGIdSavePrefix(this);
		PreferenceManage pm = PreferenceManage.getInstance();
		pm.setPreference(this.getApplicationContext());
		cardInfoSaved = pm.getBoolean(cardInfoSavedKey + ggIdPrefix, false);
		avatarSaved = pm.getBoolean(avatarSavedKey + ggIdPrefix, false);

		int avatarResId = R.id.info_avatar;
		avatarImage = (ImageView) findViewById(avatarResId);

		avatarResId = R.id.info_photo;
		photoLayout = (RelativeLayout) findViewById(avatarResId);
		photoLayout.setOnClickListener(ol);

		String name = intent.getStringExtra(KEY_TEMP_CONFNAME);
		template = ConfXmlParser.Parser(this, name);
		accountId = intent.getStringExtra(KEY_ACCOUNT_ID);
		fields = template.getFields();
		// Runs before the adapter is created, so the adapter only sees the non-avatar fields with
		// cleared values.
		prepareFields();

		int fieldListResId = R.id.info_field_list;
		fieldLayout = (ImportInfoLinearLayout) findViewById(fieldListResId);
		fieldAdapter = new ImportInfoAdapter(this, getApplicationContext());
		fieldLayout.setAdapter(fieldAdapter);
		fieldAdapter.notifyDataSetChanged();
		fieldLayout.fill();

		int submitButtonResId = R.id.info_save;
		submitButton = (Button) findViewById(submitButtonResId);
		submitButton.setOnClickListener(ol);

		int resetButtonResId = R.id.info_reset;
		resetButton = (Button) findViewById(resetButtonResId);
		// The reset button stays hidden until card info or an avatar has been saved for this
		// account.
		if(cardInfoSaved || avatarSaved)
		{
			resetButton.setOnClickListener(ol);
		}
		else
		{
			resetButton.setVisibility(View.GONE);
		}
		int photoImageResId = R.id.info_pick_image;
		pickAvatarView = (ImageView) findViewById(photoImageResId);
		pickAvatarView.setOnClickListener(ol);

		// Not cancelable, so the user has to leave through one of its two buttons, both routed to
		// the shared click listener.
		exitDialog = new Dialog(this, R.style.GNDialog);
		exitDialog.setCancelable(false);
		exitDialog.setContentView(R.layout.info_leave);
		int continuedButtonResId = R.id.info_leave_btn_continue;
		int leaveButtonResId = R.id.info_leave_btn_leave;

		Button buttonContinue, buttonLeave;
		buttonContinue = (Button) exitDialog.findViewById(continuedButtonResId);
		buttonLeave = (Button) exitDialog.findViewById(leaveButtonResId);
		buttonContinue.setOnClickListener(ol);
		buttonLeave.setOnClickListener(ol);
	}
}
