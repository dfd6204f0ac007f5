/*
 * Rebuilds the message center's list each time its adapter reports a change. A first pass flags
 * which of types 1, 3 and 4 occur. Then one pass per present type appends a header bean (type -3,
 * -2 or -1) followed by that type's messages. The result replaces activity.messages and is saved
 * to preferences.
 */
package com.talvador.gonamecard;

import android.database.DataSetObserver;

import java.util.ArrayList;

// 按消息类型重新分组，并为每组添加标题项。
final class MessageAdapterObserver extends DataSetObserver {
	final MessageCenterActivity activity;
	MessageAdapterObserver(MessageCenterActivity activity) {
		this.activity = activity;
	}

	/**
	 * ElementState's checked, dirty and locked flags stand here for the presence of types 1, 3 and
	 * 4 respectively.
	 */
	private ElementState countMessageTypes() {
		ElementState state = new ElementState(this);
		for (PollMsgInfoBean msg : activity.messages) {
			if (msg.mMsgType == 1) {
				state.checked = true;
			} else if (msg.mMsgType == 3) {
				state.dirty = true;
			} else if (msg.mMsgType == 4) {
				state.locked = true;
			}
		}
		return state;
	}

	@Override
	public void onChanged() {
		if (activity.messages != null) {
			ElementState state = countMessageTypes();
			ArrayList<PollMsgInfoBean> list = new ArrayList<PollMsgInfoBean>();					
			if (state.checked) {
				PollMsgInfoBean header = new PollMsgInfoBean();
				header.mMsgType = -3;
				list.add(header);
				for (PollMsgInfoBean msg : activity.messages) {
					if (msg.mMsgType == 1) {
						list.add(msg);
					}
				}
			}
			
			if (state.dirty) {
				PollMsgInfoBean header = new PollMsgInfoBean();
				header.mMsgType = -2;
				list.add(header);
				for (PollMsgInfoBean msg : activity.messages) {
					if (msg.mMsgType == 3) {
						list.add(msg);
					}
				}
			}
			
			if (state.locked) {
				PollMsgInfoBean header = new PollMsgInfoBean();
				header.mMsgType = -1;
				list.add(header);
				for (PollMsgInfoBean msg : activity.messages) {
					if (msg.mMsgType == 4) {
						list.add(msg);
					}
				}
			}
			// Every other type is left out, including headers from an earlier rebuild, so headers
			// never stack. For example, types [4, 1, 4] become [-3, 1, -1, 4, 4].
			activity.messages.clear();
			activity.messages = list;
			GoNamecardService.saveMessageToPreference(activity.messages, activity);
		}
	}

	@Override
	public void onInvalidated() {
	}
}
