/*
 * Parses one page of search results, whose first int after the header must be 18, into the
 * fragment's paging fields and pendingCards. It then posts 8196 so SquareSearchHandler appends
 * them. Each card is read as a long id, an int type and six UTF strings, in a fixed order.
 * Transport errors post 12289 and parse failures post 12290.
 */
package com.talvador.gonamecard;

import com.talvador.gonamecard.card.CardInfoBean;
import com.talvador.gonamecard.protocol.NetProtocol;
import com.talvador.net.ResponseListener;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;

final class SquareSearchListListener implements ResponseListener {
    final SquareSearchFragment fragment;
    
    SquareSearchListListener(SquareSearchFragment f) {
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
            if (dis.readInt() != 18) {
                throw new IOException();
            }
            dis.readInt();
            dis.readInt(); // 状态码
            dis.readUTF(); // 错误信息

            fragment.loadedPages = dis.readInt(); // 已加载页码
            fragment.totalPages = dis.readInt(); // 总页码
            fragment.pageIndex = dis.readInt(); // 当前页码
            int count = dis.readInt(); // 条数
            // pageCount adds up each response's count: pages of 10 and then 7 give 17.
            // loadedPages, totalPages and pageIndex are overwritten each time.
            fragment.pageCount += count;
            // pendingCards is reused across responses and cleared first, so it holds only the
            // cards of the latest parsed response.
            if (fragment.pendingCards == null) {
                fragment.pendingCards = new ArrayList<CardInfoBean>();
            } else {
                fragment.pendingCards.clear();
            }
            CardInfoBean bean;
            // A count of zero or less skips the loop entirely. A negative count still lowers
            // pageCount.
            for (int i = 0; i < count; ++i) {
                bean = new CardInfoBean();
                bean.mId = dis.readLong(); // card id
                bean.mType = dis.readInt(); // card type
                bean.mCardName = dis.readUTF(); // card name
                bean.mCardJobTitle = dis.readUTF(); //jobtitle
                bean.mSnapshotSmallUrl = dis.readUTF(); // snapshot small size url
                bean.mSnapshotMiddleUrl = dis.readUTF(); // snapshot middle size url
                bean.mSnapshotLargeUrl = dis.readUTF(); // snapshot large size url
                bean.mPerUrl = dis.readUTF(); // per url
                fragment.pendingCards.add(bean);
            }
            // The fragment's fields are already updated when the ender is checked, so a bad ender
            // posts 12290 with the new paging values and cards in place.
            if (!NetProtocol.analysisEnder(dis)) {
                throw new IOException();
            }
            fragment.handler.sendEmptyMessage(8196);

        } catch (IOException e) {
            e.printStackTrace();
            fragment.handler.sendEmptyMessage(12290);
        }
    }
}
