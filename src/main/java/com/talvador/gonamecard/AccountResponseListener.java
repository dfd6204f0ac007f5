/*
 * Parses a network response for the account screen: the header, then version, body length, status
 * code and message, then four ints about tips on success. Its only effect is posting 4361 to the
 * activity's handler when the tag count is zero or less, which leads to onNoTipsTags on the UI
 * thread. A bad header, or a failed read before the tag count, ends as a printed IOException with
 * nothing posted.
 */
package com.talvador.gonamecard;

import com.talvador.gonamecard.protocol.NetProtocol;
import com.talvador.net.ResponseListener;

import java.io.DataInputStream;
import java.io.IOException;

final class AccountResponseListener implements ResponseListener {
    final AccountManagementActivity activity;
    
    AccountResponseListener(AccountManagementActivity act) {
    activity = act;
    }

    @Override
    public void handleData(DataInputStream dis) {
        try {
            if(!NetProtocol.analysisHeader(dis)) {
                throw new IOException();
            }
            dis.readInt(); // Card接口版本
            dis.readInt(); // 包体长度
            int sc = dis.readInt(); // 状态码
            dis.readUTF(); // 错误消息
            switch (sc) {
                case 0: // 拉取失败, 不需要做其他处理
                    break;
                case 1: // 拉取成功
                    int nTipsMaxId = dis.readInt(); // tips最大id
                    int nTipsLatestId = dis.readInt();
                    int nTipsMinId = dis.readInt();
                    int nTipsTagsNum = dis.readInt();
                    // Only a count of zero or less posts 4361; a positive count posts nothing
                    // here.
                    if (nTipsTagsNum <= 0) {
                        activity.handler
                                .obtainMessage(4361)
                                .sendToTarget();
                        break;
                    }
                    break;
            }
            // The ender is checked after 4361 may already have been posted, so a bad ender does
            // not withdraw that message.
            if (!NetProtocol.analysisEnder(dis)) {
                throw new IOException();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleException(Exception e) {
    }
    
}
