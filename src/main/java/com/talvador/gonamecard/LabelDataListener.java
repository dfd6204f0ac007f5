/*
 * Parses the label-history reply and reports to the label screen's handler. Sub-function 0 sends
 * 105. Sub-function 1 stores the page count and page index on the activity and sends the trimmed
 * labels as message 102. Any read failure or network error sends 103, and any other sub-function
 * sends nothing.
 */
package com.talvador.gonamecard;

import com.talvador.gonamecard.protocol.NetProtocol;
import com.talvador.net.ResponseListener;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

final class LabelDataListener implements ResponseListener {
	final LabelActivity activity;
	LabelDataListener(LabelActivity activity){
		this.activity = activity;
	}

	@Override
	public void handleData(DataInputStream dis) {

		boolean b = false;
		try {
			// Here a bad header is thrown as an IOException, so it ends in message 103 like any
			// other read failure.
			b = NetProtocol.analysisHeader(dis);
			if (!b) {
				throw new IOException();
			}

			dis.readInt();// 平台
			dis.readInt();// 版本
			int subfunid = dis.readInt();// 子功能
			dis.readUTF();// msg

			switch (subfunid) {
			case 0:
				if (activity.handler != null) {
					activity.handler.sendEmptyMessage(105);
				}
				break;
			case 1:
				activity.pageCount = dis.readInt();// 总页数
				dis.readInt();// 总记录数
				activity.pageIndex = dis.readInt();// 当前页
				// itemCount drives the loop, so a count of 3 reads exactly three strings. A count
				// of zero still sends an empty list.
				int itemCount = dis.readInt();// 当前页的数量
				List<String> historyLables = new ArrayList<String>();
				for (int i = 0; i < itemCount; i++) {
					String label = dis.readUTF();// 标签
					historyLables.add(label.trim());
				}
				if (activity.handler != null) {
					activity.handler.obtainMessage(102,
							historyLables).sendToTarget();
				}
				break;
			}

			if (!NetProtocol.analysisEnder(dis)) {
			}
		} catch (IOException e) {
			e.printStackTrace();
			activity.handler.obtainMessage(103).sendToTarget();
		}
	}

	@Override
	public void handleException(Exception e) {
		activity.handler.obtainMessage(103).sendToTarget();
	}

}
