/*
 * Parses the first search response, whose first int after the header must be 24 and which must
 * carry a nonzero snapshot id. It stores that id on the fragment and posts 8194, so
 * SquareSearchHandler resets paging and starts loading. Transport errors post 12289, and any parse
 * failure posts 12290.
 */
package com.talvador.gonamecard;

import com.talvador.gonamecard.protocol.NetProtocol;
import com.talvador.net.ResponseListener;

import java.io.DataInputStream;
import java.io.IOException;

final class SquareSearchCountListener implements ResponseListener {
    final SquareSearchFragment fragment;
    
    SquareSearchCountListener(SquareSearchFragment f) {
        fragment = f;
    }


    public void handleException(Exception e) {
        fragment.handler.sendEmptyMessage(12289);
    }

    public void handleData(DataInputStream dis) {
        try {
            if (!NetProtocol.analysisHeader(dis)) {
                throw new IOException();
            }
            if (dis.readInt() != 24) {
                throw new IOException();
            }
            dis.readInt();
            dis.readInt(); // 状态码
            dis.readUTF(); // 错误信息
            long l_blogid = dis.readLong(); // snapshot_id
            // A zero id counts as a parse failure and ends in 12290 with snapshotId unchanged.
            if (l_blogid == 0) {
                throw new IOException();
            }
            // The id is stored before the ender check, so a bad ender still leaves it set even
            // though 8194 is never sent.
            fragment.snapshotId = l_blogid;
            if (!NetProtocol.analysisEnder(dis)) {
                throw new IOException();
            }
            fragment.handler.sendEmptyMessage(8194);

        } catch (IOException e) {
            e.printStackTrace();
            fragment.handler.sendEmptyMessage(12290);
        }
    }
}
