package com.talvador.gonamecard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talvador.gonamecard.account.AccountCache;
import com.talvador.gonamecard.account.CardDomain;
import com.talvador.gonamecard.account.GoNamecardAccount;
import com.talvador.gonamecard.card.CardManager;
import com.talvador.net.CardHttp;
import com.talvador.net.ResponseListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shows the current account's avatar, type, name and domain. The receiver stays registered from
 * onCreate to onDestroy.
 */
public class AccountManagementActivity extends Activity
{
	public static String ACTION_CHANGE_DOMAIN_SUCCESS = "ACTION_CHANGE_DOMAIN_SUCCESS";
	public static String ACTION_CHANGE_DOMAIN_FAIL = "ACTION_CHANGE_DOMAIN_FAIL";
	public static String ACTION_GET_DOMAIN_SUCCESS = "ACTION_GET_DOMAIN_SUCCESS";
	public static String ACTION_GET_DOMAIN_FAIL = "ACTION_GET_DOMAIN_FAIL";
	
	private Button upgradeButton; // 修改账号
	private ImageView headEditIcon; // 头像修改图标
	private Button actionButton = null; // 退出按钮
	private Button domainEditButton = null; // 域名修改按钮
	private ImageView accountTypeIcon = null; // 账号类型图标
	private TextView accountTypeText = null;// 账号类型文本
	private TextView accountNameText = null;// 账号名
	private TextView domainText = null;// 域名文本
	
	ImageView avatarImage = null;// 头像图片	
	private ImageView cardHeadImage = null;// 名片头像图标
	private ImageView editIcon = null;// 名片编辑图标
	private ProgressBar domainProgress = null;// 域名加载进度条
	private ProgressBar avatarProgress = null;// 头像加载进度条
	GoNamecardAccount account = null;// 账号对象
	File avatarFile = null;// 头像文件
	Bitmap avatarBitmap = null;// 头像图片
	private View.OnClickListener clickListener = null;// 点击接口
	private DomainChangeReceiver accountReceiver = null;// 帐号变更接收器
	private final int domainChangeSuccessCode = 4353;// 域名修改成功码
	private final int domainChangeFailCode = 4354;// 域名修改失败码
	private final int domainGetSuccessCode = 4355; // 域名获取成功码
	private final int domainGetFailCode = 4356;// 域名获取失败码
	
	private final int avatarSaveSuccessCode = 4357;// 头像保存成功码
	private final int avatarSaveFailCode = 4358;// 头像保存失败码
	
	private final int labelSuccessCode = 4359;	// 标签成功码
	private final int labelFailCode = 4360;// 标签失败码	
	private final int labelRequestCode = 4361; // 标签请求码
	
	/**
	 * 获取头像目录
	 * @return
	 */
	private File getAvatarDirectory()
	{
		File avatarDirectory = null;
		// Returns null when external storage is not mounted, so the avatar file is null too.
		if (!Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState()))
		{
			return avatarDirectory;
		}
		else
		{
			// The path is <external storage>/GONamecard/third_avatar.
			avatarDirectory = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ "/GONamecard/", "third_avatar");
			if (!avatarDirectory.exists())
			{
				try
				{
					// Only a thrown exception nulls the result. If mkdirs returns false, the
					// directory object is still returned.
					avatarDirectory.mkdirs();
				} catch (Exception e)
				{
					e.printStackTrace();
					avatarDirectory = null;
				}
			}

			return avatarDirectory;
		}

	}

	/**
	 * 获取头像文件
	 * @param account
	 * @return
	 */
	private File getAvatarFile(GoNamecardAccount account)
	{
		// 头像文件名规则：accountType_GGId
		String fileName = account.mAccountType + "_" + account.mGGId;
		File avatarDirectory = getAvatarDirectory();
		File avatarFile = null;
		if (avatarDirectory == null)
		{
			return avatarFile;
		}
		else
		{
			// For example, account type 104 with GGId 5 gives third_avatar/104_5.
			avatarFile = new File(avatarDirectory, fileName);
		}
		return avatarFile;
	}

	/**
	 * 显示确认对话框
	 */
	final void showConfirmDialog()
	{
		// 创建一个确定退出对话框
		new AlertDialog.Builder(this)
				.setIcon(R.drawable.icon)
				.setTitle(R.string.dialog_title_action)
				.setMessage(R.string.dialog_message_logout)
				.setPositiveButton(R.string.dialog_positive_logout,
						new OpenLabelDialogListener(AccountManagementActivity.this))
				.setNegativeButton(R.string.dialog_negtive_logout,
						new AccountDismissDialogListener(AccountManagementActivity.this))
				.show();
	}
	/**
	 * 没有设置标签时提示去设置标签
	 */
	final void onNoTipsTags()
	{
		showConfirmDialog();
	}
	/**
	 * 从文件里加载头像
	 * @return
	 */
	private boolean loadAvatarFromFile()
	{
		// Any exception, including a null avatarFile or a missing file, is caught and gives false,
		// so loadAvatar falls back to the server.
		boolean imageLoad = false;
		try
		{
			// 先从文件里取出图像
			InputStream is = getContentResolver().openInputStream(
					Uri.fromFile(avatarFile));
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			if (bitmap != null)
			{
				imageLoad = true;
				Log.d("GoNamecard", "LoadAvatarFromFile");
				avatarImage.setImageBitmap(bitmap);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		return imageLoad;
	}

	/**
	 * 保存头像文件
	 * @param file
	 * @param bitmap
	 * @return
	 */
	final boolean saveAvatarFile(File file, Bitmap bitmap)
	{
		boolean result = false;
		// A null file or bitmap returns false without touching storage.
		if (file == null || bitmap == null)
		{
			return result;
		}
		OutputStream os = null;
		try
		{
			// The return value is ignored. An existing file is overwritten through the output
			// stream.
			file.createNewFile();
			os = getContentResolver().openOutputStream(Uri.fromFile(file));
			// PNG is lossless, so the quality value of 100 is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
			result = true;		
		} catch (Exception e)
		{			
			e.printStackTrace();
		}
		finally
		{
			if(os!=null)
			{
				try
				{
					os.close();
				} catch (IOException e)
				{					
					e.printStackTrace();
				}
			}			
		}

		return result;

	}
	
	private void initViews()
	{
		// Must run first because the setOnClickListener calls below pass clickListener.
		initClickListener();
		
		// account is dereferenced below without a null check, so the cache must supply one here.
		account = AccountCache.getAccount(this);// 从缓存中获取当前账号对象
		
		avatarImage = (ImageView) findViewById(R.id.account_avatar);// 头像图片控件
		avatarProgress = (ProgressBar) findViewById(R.id.account_avatar_loading);// 头像加载条
		domainProgress = (ProgressBar) findViewById(R.id.domain_loading);// 域名加载条
				
		// Null when external storage is unavailable.
		avatarFile = getAvatarFile(account);// 获取到头像文件
		domainText = (TextView) findViewById(R.id.account_domain_text);// 域名文本控件
		domainEditButton = (Button) findViewById(R.id.account_domain_edit_button);// 域名修改按钮
		cardHeadImage = (ImageView) findViewById(R.id.card_head_icon);// 名片头像图片
		headEditIcon = (ImageView) findViewById(R.id.head_edit_icon);// 头像编辑图标
		headEditIcon.setOnClickListener(clickListener);
		editIcon = (ImageView) findViewById(R.id.account_card_edit_icon);// 名片编辑图标
		editIcon.setOnClickListener(clickListener);
		upgradeButton = (Button) findViewById(R.id.account_upgrade_button);// 修改账号按钮
		upgradeButton.setOnClickListener(clickListener);
		accountTypeIcon = (ImageView) findViewById(R.id.account_type_icon);
		accountTypeText = (TextView) findViewById(R.id.account_type_text);
		accountNameText = (TextView) findViewById(R.id.account_name_text);
		actionButton = (Button) findViewById(R.id.account_action_button);
		actionButton.setOnClickListener(clickListener);
		
		// These read account and the views assigned above, so they must come last.
		loadAvatar();
		updateAccountView();
	}
	
	/**
	 * 删除头像文件
	 */
	final boolean deleteAvatarFile()
	{
		boolean isDeleted=false;
		// Only types 101, 102, 104 and 105 keep a file avatar, matching loadAvatar. Other types
		// never delete anything.
		if ((account.mAccountType == 104
				|| account.mAccountType == 105
				|| account.mAccountType == 102 || account.mAccountType == 101)
				&& avatarFile != null && avatarFile.exists())
		{
			try
			{
				isDeleted=avatarFile.delete();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return isDeleted;
	}
 
	
	/**
	 * 初始化点击接口
	 */
	private void initClickListener(){
		
		clickListener = new AccountMenuClickListener(this);
	}
	/**
	 * 更新账号界面
	 */
	private void updateAccountView()
	{
		// 更新域名视图
		if (AccountCache.isExistDomain(this))// 已有域名
		{
			// Without a cached domain, the spinner stays visible until updateDomainView hides it.
			updateDomainView();
		} else
		{
			domainProgress.setVisibility(View.VISIBLE);
		}
		
		// 只有默认账号才显示升级按钮
		if (account.mAccountType != 3)
		{
			upgradeButton.setVisibility(View.GONE);// 非默认账号
		}
		// 设置对应账号类型图标
		if (account.mAccountType == 104)
		{
			accountTypeIcon.setImageResource(R.drawable.login_weibo);
			accountTypeIcon.setVisibility(View.VISIBLE);
		} else if (account.mAccountType == 105)
		{
			accountTypeIcon.setImageResource(R.drawable.login_qq);
			accountTypeIcon.setVisibility(View.VISIBLE);
		} else if (account.mAccountType == 101)
		{
			accountTypeIcon.setImageResource(R.drawable.facebook_large);
			accountTypeIcon.setVisibility(View.VISIBLE);
		} else if (account.mAccountType == 102)
		{
			accountTypeIcon.setImageResource(R.drawable.twitter_large);
			accountTypeIcon.setVisibility(View.VISIBLE);
		} else
		{
			accountTypeIcon.setVisibility(View.INVISIBLE);
		}
		// 设置对应账号名称
		if (account.mAccountType == 104)
		{
			accountTypeText.setText(R.string.gn_login_account_type);
			accountTypeText.setVisibility(View.VISIBLE);
		} else if (account.mAccountType == 105)
		{
			accountTypeText.setText(R.string.gn_register_account_type);
			accountTypeText.setVisibility(View.VISIBLE);
		} else if (account.mAccountType == 101)
		{
			accountTypeText.setText(R.string.go_login_account_type);
			accountTypeText.setVisibility(View.VISIBLE);
		} else if (account.mAccountType == 102)
		{
			accountTypeText.setText(R.string.go_register_account_type);
			accountTypeText.setVisibility(View.VISIBLE);
		} else
		{
			accountTypeText.setVisibility(View.INVISIBLE);
		}
		// 账号名
		accountNameText.setText(account.mAccountName);
	}
	
	/**
	 * 更新头像
	 */
	private void loadAvatar(){
		// 账号界面头像加载
		
		// 对于第三方的账号头像需要从文件里取头像
		if (account.mAccountType == 104
				|| account.mAccountType == 105
				|| account.mAccountType == 101
				|| account.mAccountType == 102)
		{
			// Same account types that deleteAvatarFile treats as file-backed.
			if (!loadAvatarFromFile())
			{
				// 如果文件不存在则去服务器上取头像
				new Thread(new AvatarLoadTask(this)).start();
			}
		} 
		else
		{	
			// 否则，使用默认的名片头像
			setDefaultCardAvatar();			
		}
	}
	
	
	
	
	/**
	 * 更新域名视图
	 */
	final void updateDomainView()
	{
		// The null check allows a call before initViews assigns the progress bar.
		if (domainProgress != null)
		{
			domainProgress.setVisibility(View.GONE);
		}
		// 显示域名文本
		CardDomain domain = AccountCache
				.getDomain(AccountManagementActivity.this);
		// domain is used without a null check, so a domain must be cached whenever this is called.
		if (domain.mIsDefaultDomain) // 当前域名是缺省域名，显示域名编辑按钮
		{
			domainEditButton.setVisibility(View.VISIBLE);
			// The click listener is attached only while the default domain is shown.
			domainEditButton.setOnClickListener(clickListener);
		} else
		// 否则已经保存了，不能再保存了，所以修改按钮不可见
		{
			domainEditButton.setVisibility(View.GONE);
		}
		// 显示域名文本
		domainText.setVisibility(View.VISIBLE);
		// mDomain is parsed as HTML along with the underline tags.
		domainText.setText(Html.fromHtml("<u>" + domain.mDomain + "</u>"));// 设置文本可点击
		domainText.setOnClickListener(clickListener);
	}

	/**
	 * 显示头像加载进度
	 */
	final void showAvatarLoading()
	{
		avatarProgress.setVisibility(View.VISIBLE);
		avatarImage.setVisibility(View.INVISIBLE);
	}	

	/**
	 * 隐藏头像加载进度
	 */
	final void hideAvatarLoading()
	{
		avatarProgress.setVisibility(View.INVISIBLE);
		avatarImage.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置默认缺省头像
	 */
	final void setDefaultCardAvatar()
	{
		CardManager cardManager = CardManager.getInstance();
		// Initialises the manager again before the query, as onCreate also does.
		cardManager.init(getApplicationContext());
		long defaultCardId = cardManager
				.getDefaultCardIdInCurrentAccount();
		// 如果当前账号下的默认名片ID为-1，那么当前账号下就没有名片数据
		if (defaultCardId == -1)
		{
			avatarImage.setImageResource(R.drawable.card_head_default_white);
		} else
		{
			Bitmap avatar = cardManager.getCardHeadIcon(defaultCardId);
			if (avatar == null)
			{
				avatarImage.setImageResource(R.drawable.card_head_default_white);
			} else
			{
				avatarImage.setImageBitmap(avatar);
			}
		}
	}
	
	/**
	 * Field initializers run before onCreate, so both exist before CardHttp receives
	 * responseListener.
	 */
	private ResponseListener responseListener=new AccountResponseListener(this);
	Handler handler = new AccountManagementHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);		
		
		setContentView(R.layout.account);
		// Initialised before initViews, whose setDefaultCardAvatar path queries the manager.
		CardManager.getInstance().init(getApplicationContext());
		// 注册广播
		accountReceiver = new DomainChangeReceiver(AccountManagementActivity.this);
		IntentFilter filter = accountReceiver.buildFilter();
		// Paired with unregisterReceiver in onDestroy. Removing either one breaks the pairing.
		registerReceiver(accountReceiver, filter);
		
		initViews();//初始化视图
		
		// 未设置过标签时获取用户标签
		PreferenceManage.getInstance().setPreference(getApplicationContext());
		
		// For example, the prefix "abc" gives the key HAS_SETTED_LABEL_abc. Labels are fetched
		// only while that key is false or unset.
		if(!PreferenceManage.getInstance().getBoolean("HAS_SETTED_LABEL_"+AccountCache.getGGIdSavePrefix(AccountManagementActivity.this),false))
		{
			CardHttp cardHttp=new CardHttp(AccountManagementActivity.this, responseListener);
			cardHttp.getUserLabel();		
		}		
	}
	

	
	@Override
	protected void onDestroy()
	{
		// Unregistered before super.onDestroy, mirroring the registration in onCreate.
		unregisterReceiver(accountReceiver);
		super.onDestroy();
	}
}
