/*
 * Manages a user's labels: it shows the labels already saved and suggested interest labels, and
 * lets the user add typed ones and save the set. Network calls go through CardHttp with listener
 * objects, and updates are posted to a Handler by message code. Added labels become chip views in
 * labelFlow, and their TextViews are kept in labelViews, which collectLabels reads when saving.
 * Before a batch is added, validateLabels removes duplicates and labels already shown, and
 * enforces the count and length limits.
 */
package com.talvador.gonamecard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talvador.gonamecard.selfdefui.FlowLayout;
import com.talvador.gonamecard.util.Util;
import com.talvador.net.CardHttp;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class LabelActivity extends Activity
{
	public static final int MAX_LABEL_NUM = 10; /* 最大标签数量 */

	/** 标签容器-已经存在标签 */
	private FlowLayout labelFlow = null;

	FlowLayout historyFlow = null;
	private ImageView backView = null;
	/** 加载更多 意向标签 按钮 */
	private Button moreButton = null;
	/** 保存标签按钮 */
	Button saveButton = null;
	/** 确认添加标签按钮 */
	private Button confirmButton = null;
	/** 取消添加标签按钮 */
	private Button cancelButton = null;
	ProgressBar loadingBar = null;
	EditText labelInput = null;
	View.OnClickListener clickListener = null;
	LayoutInflater inflater = null;
	ViewGroup.LayoutParams chipLayoutParams = null;
	ScrollView scrollView = null;
	/**
	 * TextViews of the chips in labelFlow, in insertion order; collectLabels reads the save
	 * payload from here.
	 */
	List labelViews = null;

	private ProgressDialog progressDialog = null;

	/**
	 * Paging state for interest labels; loadInterestLabels uses it to pick the next page.
	 */
	int pageIndex = 0; // 意向标签已经获取到的页面索引
	int pageCount = 0; // 服务端意向标签页数
	boolean interestLoading = false;

	/**
	 * Message codes handled by LabelMessageHandler.
	 */
	private final int msgInit = 100;
	private final int msgInterestLoaded = 101;
	private final int msgLabelAdded = 102;
	private final int msgLabelSaved = 103;
	private final int msgLabelFailed = 104;
	private final int msgLabelRemoved = 105;
	private final int msgNoLabels = 106;
	private final int msgUserLabels = 107;
	private final int msgRetry = 108;

	Handler handler = new LabelMessageHandler(this);

	/** 得到标签列表 */
	private ArrayList collectLabels()
	{
		// Never returns null; blank chip texts are skipped, so an all-blank set produces an empty
		// list.
		ArrayList label = new ArrayList();
		if (labelViews != null)
		{
			String text;
			for (Object tv : labelViews)
			{
				text = ((TextView) tv).getText().toString();
				if(text != null && !text.equals(""))
				{
					label.add(text);
				}
			}
		}
		return label;
	}

	final void loadInterestLabels()
	{
		LabelDataListener ll = new LabelDataListener(this);
		int pageNum, pageSize;
		pageSize = 10;
		if(pageCount == 0)
		{
			pageNum = 1;
		}
		else
		{
			// Equals pageIndex % pageCount + 1, which cycles through the pages: with pageCount 3,
			// pageIndex 1 gives page 2 and pageIndex 3 wraps to page 1.
			pageNum = (pageIndex - 1 + 1) % pageCount + 1;
		}
		CardHttp http = new CardHttp(this, ll);
		http.getInterestLabel(pageNum, pageSize);
		// Posted right after the request is issued, not when the response arrives.
		handler.obtainMessage(msgInterestLoaded).sendToTarget();
	}

	private boolean highlightExistingLabel(String text)
	{
		boolean existed = false;
		TextView tv;
		// Only the first matching chip is highlighted, and its index is handed to a background
		// thread.
		for (int i = 0; i < labelViews.size(); i++)
		{
			tv = (TextView) labelViews.get(i);
			if (tv.getText().toString().equals(text))
			{
				// 将已经存在的标签高亮
				tv.setTextColor(-16745268);
				Thread thread = new Thread(new DelayedIndexRunnable(this, i));
				thread.start();
				existed = true;
				break;
			}
		}
		return existed;
	}

	boolean addLabels(List labels)
	{
		// validateLabels changes the list in place, so only new, non-duplicate labels reach the
		// loop.
		boolean ok = validateLabels(labels);
		if (ok == false)
		{
			return false;
		}
		String label;
		View chip;
		TextView tv;
		for (Object l : labels)
		{
			label = (String) l;
			chip = inflater.inflate(R.layout.labelchip, null);
			tv = (TextView) chip.findViewById(R.id.title);
			if (tv != null)
			{
				tv.setText(label);
			}
			chip.setOnClickListener(clickListener);
			labelFlow.addView(chip, chipLayoutParams);
			// The TextView, not the chip, is recorded, since collectLabels and
			// highlightExistingLabel read text from it.
			labelViews.add(tv);
		}
		// Posted so the scroll happens after the new chips have been laid out.
		scrollView.post(new ScrollToBottomRunnable(this));
		return true;
	}

	final void saveLabels()
	{
		ArrayList labels = collectLabels();
		if (labels == null)
		{
			if (handler != null)
			{
				handler.sendEmptyMessage(msgUserLabels);
			}
		}
		else
		{
			LabelStatusListener ll = new LabelStatusListener(this);
			CardHttp http = new CardHttp(this, ll);
			// An empty collection clears the labels on the server instead of sending an empty set.
			if (labels.size() > 0)
			{
				http.setLabel(labels);
			}
			else
			{
				http.clearLabel();
			}
		}
	}

	private boolean validateLabels(List labels)
	{
		// 删除重复标签
		HashSet labelSet = new HashSet(labels);
		// Going through a HashSet removes duplicates but does not keep the input order.
		labels.clear();
		labels.addAll(labelSet);
		for (int i = 0; i < labels.size(); i++)
		{
			// As a side effect, each label that is already shown is highlighted before it is
			// dropped.
			if (highlightExistingLabel((String) labels.get(i)))
			{
				labels.remove(i);
				i--;
			}
		}
		// 总数不能超过MAX_LABEL_NUM个
		int total = labelFlow.getChildCount() + labels.size();
		if (total > MAX_LABEL_NUM)
		{
			Util.showToast(this, R.string.limited_max_label_num_10);
			return false;
		}
		// 限制标签字数不能超过7个汉字或14个英文字母
		int lenght;
		for (Object l : labels)
		{
			lenght = 0;
			for (int i = 0; i < ((String) l).length(); i++)
			{
				char c = ((String) l).charAt(i);
				// ASCII letters and digits count 1 and characters in the U+4E00–U+9FA5 ideograph
				// range count 2, so "名片ab" counts 6. Any other character, including spaces,
				// rejects the batch.
				if (c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z')
				{
					lenght++;
				}
				else if (c >= 0x4e00 && c <= 0x9FA5)
				{
					lenght += 2;
				}
				else
				{
					Util.showToast(this, R.string.label_filter_ch);
					return false;
				}
			}
			if (lenght > 14)
			{
				Util.showToast(this, R.string.limited_max_label_length);
				return false;
			}
		}
		return true;
	}

	/** 加载已有标签 */
	private void loadUserLabels()
	{
		LabelListResponseHandler handler = new LabelListResponseHandler(this);
		CardHttp http = new CardHttp(this, handler);
		http.getUserLabel();
	}

	private void initClickListener()
	{
		clickListener = new LabelClickListener(this);
	}

	private void initProgressDialog()
	{
		if (progressDialog == null)
		{
			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage(getString(R.string.progress_miescard));
		}
	}

	final void showProgress()
	{
		if (!isFinishing() && progressDialog != null)
		{
			progressDialog.show();
		}
	}

	final void hideProgress()
	{
		if (progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		int layoutResId = R.layout.label_activity;
		setContentView(layoutResId);
		PreferenceManage preference = PreferenceManage.getInstance();
		preference.setPreference(getApplicationContext());
		// labelViews, inflater, layout params and the click listener are created before any view
		// or load uses them.
		labelViews = new ArrayList();
		inflater = LayoutInflater.from(this);
		chipLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		initClickListener();
		scrollView = (ScrollView) findViewById(R.id.label_scroll);
		int backViewResId = R.id.back;
		backView = (ImageView) findViewById(backViewResId);
		backView.setOnClickListener(clickListener);

		labelFlow = (FlowLayout) findViewById(R.id.label_label_container);

		historyFlow = (FlowLayout) findViewById(R.id.label_history_container);
		// 将已有标签传递给需要使用的地方，以检查标签是不是添加过了
		historyFlow.setTag(labelFlow);

		int moreButtonResId = R.id.label_more;
		moreButton = (Button) findViewById(moreButtonResId);
		moreButton.setOnClickListener(clickListener);
		saveButton = (Button) findViewById(R.id.title_right);
		saveButton.setOnClickListener(clickListener);

		int loadingResId = R.id.loading_bar;
		loadingBar = (ProgressBar) findViewById(loadingResId);

		labelInput = (EditText) findViewById(R.id.label_input);

		confirmButton = (Button) findViewById(R.id.label_button_confirm);
		confirmButton.setOnClickListener(clickListener);
		cancelButton = (Button) findViewById(R.id.label_button_cancel);
		cancelButton.setOnClickListener(clickListener);
		loadInterestLabels();
		loadUserLabels();
		// Created after the loads start; showProgress does nothing while progressDialog is still
		// null.
		initProgressDialog();
	}
}
