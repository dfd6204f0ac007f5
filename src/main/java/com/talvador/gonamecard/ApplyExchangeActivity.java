package com.talvador.gonamecard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvador.gonamecard.card.CardManager;
import com.talvador.gonamecard.selfdefui.CustomAdapterView.OnItemSelectedListener;
import com.talvador.gonamecard.selfdefui.CustomGallery;
import com.talvador.net.CardHttp;
import com.talvador.net.ResponseListener;

/**
 * Lets the user pick one of their own cards to exchange for the card whose id arrives in
 * EXCHANGE_CARD_ID.
 */
public class ApplyExchangeActivity extends Activity
{
	public static final String EXCHANGE_CARD_ID = "EXCHANGE_CARD_ID";
	
	private CustomGallery cardGallery;	//名片列表
	Button applyButton;//申请按钮
	Button cancelButton;//取消按钮
	ImageView closeButton;//关闭按钮
	EditText messageEdit;//申请文本
	TextView hintText;//提示字符
	private CardSnapshotCursorAdapter cardAdapter;
	private String remark="";	

	CardHttp cardHttp = null;
	long selectedCardId = 0;

	String exchangeMessage = "";// 交换消息
	long exchangeCardId = 0;// 交换名片ID
	Dialog exchangeDialog = null;// 交换框	
	private ResponseListener responseListener = new ApplyExchangeResponseHandler(this);	
	Handler handler = new ApplyExchangeHandler(this);
	/**
	 * 创建名片交换申请输入对话框
	 * 
	 * @return
	 */
	private Dialog createInputDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(
				ApplyExchangeActivity.this);
		LayoutInflater layoutFactory = LayoutInflater
				.from(ApplyExchangeActivity.this);
		View v = layoutFactory.inflate(R.layout.apply_exchange_dialog, null);
		builder.setView(v);
		// This local shadows the field; onCreateDialog stores the result in the field.
		Dialog exchangeDialog = builder.create();
		return exchangeDialog;
	}
	private OnItemSelectedListener itemSelectedListener = new CardIdSelectionListener(this);
	
	private TextWatcher textWatcher = new RemainingCountWatcher(this);
	
	/**
	 * 查询名片列表
	 */
	private void initGallery()
	{
		this.cardGallery = (CustomGallery)findViewById(R.id.exchange_card_list);
		CardManager cardManager = CardManager.getInstance();
		Cursor cardCursor = cardManager.querySelfCard();
		// The adapter holds the cursor, which is released through clearCursor in onDestroy.
		cardAdapter = new CardSnapshotCursorAdapter(this,this,cardCursor);
		cardGallery.setAdapter(cardAdapter);	
	}
	/**
	 * 创建完成提示
	 */
	private Dialog createNoticeDialog()
	{		
		return new AlertDialog.Builder(ApplyExchangeActivity.this).setTitle(R.string.exchange_tips)
				// 标题
				.setMessage(R.string.exchange_success)
				// 提示
				.setPositiveButton(R.string.exchange_ok,
						new ApplyExchangeFinishListener(ApplyExchangeActivity.this)).create();
	}
	
	/**
	 * 创建名片丢失提示
	 */
	private Dialog createMissingCardDialog()
	{
		return new AlertDialog.Builder(ApplyExchangeActivity.this).setTitle(R.string.exchange_tips)
				// 标题
				.setMessage(R.string.exchange_unsuccess)
				// 提示
				.setPositiveButton(R.string.exchange_ok,
						new ApplyExchangeFinishListener(ApplyExchangeActivity.this)).create();
	}
	
	/**
	 * 创建确认对话框
	 */
	private Dialog createConfirmExchangeDialog()
	{
		return new AlertDialog.Builder(ApplyExchangeActivity.this).setTitle(R.string.dialog_title_action)
				// 标题
				.setMessage(R.string.confirm_apply_exchange_msg)
				// 提示
				.setPositiveButton(R.string.dialog_confirm,new ApplyExchangeConfirmListener(ApplyExchangeActivity.this)).create();
	}
	private Dialog createWarningDialog()
	{
		return new AlertDialog.Builder(ApplyExchangeActivity.this).setTitle(R.string.dialog_title_action)
				.setMessage(R.string.exceed_remain_hint)
				.setPositiveButton(R.string.dialog_confirm,
						new IgnoreDialogClickListener(ApplyExchangeActivity.this)).create();
	}	
	
	private Dialog createInfoDialog()
	{
		return new AlertDialog.Builder(ApplyExchangeActivity.this).setTitle(R.string.dialog_title_action)
				.setMessage(R.string.go_register_login_hint)
				.setPositiveButton(R.string.dialog_confirm,
						new KeepDialogClickListener(ApplyExchangeActivity.this)).create();
	}

	
	final long getSelectedCardId()
	{
		// Valid only after initGallery has assigned cardGallery in onCreate.
		return cardGallery.getSelectedItemId();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apply_exchange);
		
		cardHttp = new CardHttp(ApplyExchangeActivity.this, responseListener);
		// A missing extra leaves exchangeCardId at 0.
		exchangeCardId = getIntent().getLongExtra(EXCHANGE_CARD_ID, 0);
		applyButton=(Button)findViewById(R.id.apply_button);
		cancelButton=(Button)findViewById(R.id.cancel_button);
		closeButton = (ImageView) findViewById(R.id.apply_exchange_ctl);
		messageEdit=(EditText)findViewById(R.id.apply_message_edit);
		hintText=(TextView)findViewById(R.id.hint_text);
		messageEdit.addTextChangedListener(textWatcher);	
		// clickListener is declared further down, but all field initializers run before onCreate,
		// so it is already set here.
		closeButton.setOnClickListener(clickListener);
		applyButton.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);			
		initGallery();
		// Must follow initGallery, which assigns cardGallery.
		cardGallery.setOnItemSelectedListener(itemSelectedListener);
	}	
	
	@Override
	protected Dialog onCreateDialog(int id)
	{
		
		Dialog dialog = null;
		// Ids 1 to 6 map to the dialogs below. Any other id returns the last input dialog, or null
		// if none was created.
		switch (id)
		{			
		case 1:
			// Kept in the field so the default branch can return the same dialog.
			exchangeDialog = createInputDialog();
			dialog = exchangeDialog;
			break;
		case 2:// 提示创建完成
			dialog= createNoticeDialog();
			break;
		case 3:// 丢失名片提示创建
			dialog=createMissingCardDialog();
			break;
		case 4:	//确认交换
			dialog=createConfirmExchangeDialog();
			break;
		case 5:
			dialog = createWarningDialog();
			break;
		case 6:
			dialog=createInfoDialog();
			break;
			
		default:
			dialog = exchangeDialog;
		}

		return dialog;
	}
	
	/**
	 * 点击对话框的事件处理
	 */
	private View.OnClickListener clickListener = new ApplyExchangeClickListener(this); 

	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The adapter is null if onCreate failed before initGallery.
		if (cardAdapter != null)
		{
			cardAdapter.clearCursor();
		}
	}
}
