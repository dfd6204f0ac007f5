/*
 * Stores, loads and syncs name cards, using a card table with one row per card and a data table
 * with one row per field value. Cards are saved as files under the resource folder on external
 * storage, and their rows are written inside one database transaction. When no account exists,
 * uploads are parked in MsgCache, and operateCacheCard replays them later. Ids found in the card
 * table are read from the database; other ids are sent to ContactOperater as phone contacts. init
 * must be called before any method that touches the database or the Context.
 */
package com.talvador.gonamecard.card;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.ContactsContract;
import android.util.Log;

import com.talvador.gonamecard.AsynOperateListener;
import com.talvador.gonamecard.PreferenceManage;
import com.talvador.gonamecard.account.AccountCache;
import com.talvador.gonamecard.account.GoNamecardAccount;
import com.talvador.gonamecard.contact.ContactCardTemplate;
import com.talvador.gonamecard.contact.ContactOperater;
import com.talvador.gonamecard.data.BaseNamecardInfo;
import com.talvador.gonamecard.data.CardDataObject;
import com.talvador.gonamecard.data.CardObject;
import com.talvador.gonamecard.data.CardTableObject;
import com.talvador.gonamecard.data.ContactInfo;
import com.talvador.gonamecard.data.NamecardInfo;
import com.talvador.gonamecard.msgcache.MsgCache;
import com.talvador.gonamecard.resource.ConfXmlParser;
import com.talvador.gonamecard.resource.DatabaseHelper;
import com.talvador.gonamecard.resource.ResourceProvider;
import com.talvador.gonamecard.resource.TemplateConf;
import com.talvador.gonamecard.resource.XmlParser;
import com.talvador.gonamecard.ui.CardElement;
import com.talvador.gonamecard.ui.SocialElement.SocialType;
import com.talvador.gonamecard.util.Loger;
import com.talvador.gonamecard.util.StringUtil;
import com.talvador.gonamecard.util.Util;
import com.talvador.net.CardHttp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

/**
 * 用于管理名片的增、删、改、查操作
 */
public class CardManager {

    public static final int FUNCTION_SHOW_DETAIL = 8193;
    public static final int FUNCTION_DELETE = 8194;
    public static final int FUNCTION_SHARE = 8195;
    public static final int FUNCTION_EDIT = 8196;

    /**
     * The single instance is built when the class loads, with no Context and no helper, so every
     * method that queries or writes fails until init has run.
     */
    private static final CardManager sInstance = new CardManager();

    /**
     * Set by init and replaced by ensureDatabaseValid; every read and write in this class goes
     * through this one helper, and the transaction calls in the save and remove paths depend on it
     * staying the same object.
     */
    DatabaseHelper databaseHelper;
    Context context;

    /**
     * 获得Card管理操作类的唯一实例
     */
    public static CardManager getInstance() {
        return sInstance;
    }

    private CardManager() {

    }

    /**
     * Keeps the given Context for asset reads, content queries, broadcasts and HTTP helpers, then
     * gets the database helper for it; calling init again swaps both.
     */
    public void init(Context cxt) {
        context = cxt;
        this.databaseHelper = DatabaseHelper.getInstance(context);
    }

    /**
     * 生成名片ID
     */
    public long buildId() {
        Random rand = new Random();
        // The id is the current time in milliseconds plus a random offset from 0 to 9,999,999; for
        // example, a clock of 1,000,000 and an offset of 42 give 1,000,042.
        long id = System.currentTimeMillis() + rand.nextInt(10000000);
        return id;
    }

    /**
     * Looks up a photo in the contacts provider by treating the card id as a Data row _ID;
     * getCardHeadIcon uses this as its fallback when the card has no icon file.
     */
    private Bitmap getContactPhoto(long cardId) {
        byte[] data = null;
        Bitmap bm = null;

        String[] projection = new String[]{ContactsContract.CommonDataKinds.Photo.PHOTO};
        String where = ContactsContract.Data._ID + " = " + String.valueOf(cardId);

        Cursor cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, projection, where, null, null);
        // Only the first matching row's PHOTO blob is read; if there is no row, or no cursor, data
        // stays null and null is returned.
        if (null != cursor && cursor.getCount() > 0) {
            cursor.moveToFirst();
            data = cursor.getBlob(0);
        }

        if (null != data) {
            try {
                bm = BitmapFactory.decodeByteArray(data, 0, data.length);
            } catch (java.lang.OutOfMemoryError error) {
                error.printStackTrace();
                System.gc();
            }
        }

        // The cursor is closed only after the blob has been decoded, whether or not a row was
        // found.
        if (null != cursor)
            cursor.close();

        return bm;
    }

    /**
     * 获得名片文件的路径
     */
    public static String getNamecardRootPath() {
        // Both paths are built on Util.getSDPath; card files, snapshots and icons all live under
        // getResFolder, one level below this root.
        return Util.getSDPath() + "/GONamecard/";
    }

    /**
     * 获得名片资源文件夹位置信息
     */
    public static String getResFolder() {
        return Util.getSDPath() + "/GONamecard/.ResFolder/";
    }

    /**
     * 获得名片快照文件位置信息
     */
    public static String getCardSnapshotFilePath(long id) {
        // For id 123 this gives the resource folder followed by 123.snap, the file the snapshot
        // getters read and reGenerateSnapshot rewrites.
        return getResFolder() + getCardSnapshotFileName(id);
    }

    public static String getCardDefaultHeadiconFilePath(long id) {
        return getResFolder() + getCardDefaultHeadiconFileName(id);
    }

    /**
     * 获得名片快照文件名
     */
    public static String getCardSnapshotFileName(long id) {
        return String.valueOf(id) + ".snap";
    }

    public static String getCardDefaultHeadiconFileName(long id) {
        return String.valueOf(id) + ".icon";
    }

    /**
     * 获得名片(.per)文件路径信息
     */
    public static String getCardFilePath(long id) {
        return getResFolder() + getCardFileName(id);
    }

    /**
     * 获得名片文件名
     */
    public static String getCardFileName(long id) {
        // The .per, .snap and .icon files share the card id as their base name, which lets
        // createCardSync and removeCard delete all three from the id alone.
        return String.valueOf(id) + ".per";
    }

    /**
     * 加载名片文件中的名片数据
     *
     * @param context
     * @param path     名片文件的路径。注：对于模板名片使用模板名称代替它的路径
     * @param cardType 名片类型。值为4097、4098或4099
     * @return 返回生成的名片实体。如果生成失败，名片实体为null
     */
    private Card loadCardFromFile(Context context, String path, int cardType) {

        // Null input returns null instead of throwing, so callers only need to check the returned
        // card.
        if (context == null || path == null) {
            return null;
        }
        // Any type other than 4097, 4098 and 4099 is rejected, including 4100, which getCard(long)
        // handles on its own before reaching here.
        if (cardType != 4097 && cardType != 4098 && cardType != 4099) {
            return null;
        }
        ResourceProvider provider = new ResourceProvider(context);
        Card card = null;

        //加载模板名片
        if (cardType != 4098 && cardType != 4099) {
            card = loadTemplateCard(path);
        } //加载用户自定义的名片
        else if (provider.loadCardFile(path)) {

            byte[] data = provider.getXmlData();
            if (null != data) {
                card = XmlParser.parser(context, provider, data);
            }
        }
        return card;
    }

    /**
     * Does what the 4098 and 4099 branch of loadCardFromFile does, but takes the card file's bytes
     * in memory instead of a path.
     */
    private Card parseCard(Context context, byte[] data) {
        Card card = null;

        if (context == null || data == null) {
            return null;
        }
        ResourceProvider provider = new ResourceProvider(context);

        if (provider.loadCardFile(data)) {
            byte[] xmlData = provider.getXmlData();
            if (null != xmlData) {
                card = XmlParser.parser(context, provider, xmlData);
            }
        }

        return card;
    }

    /**
     * Builds a template card from assets: ConfXmlParser maps the template name to a layout XML
     * name and a list of image resources, and all of these are read from the temp_res asset
     * folder.
     */
    private Card loadTemplateCard(String path) {

        Card card = null;
        if (path != null) {
            TemplateConf tempConf = ConfXmlParser.Parser(context, path);
            if (null != tempConf) {
                ResourceProvider provider = new ResourceProvider(context);
                // Asset names in the template config are relative, so the temp_res/ prefix is
                // added here and again for each image resource.
                byte[] data = readAssetFile("temp_res/" + tempConf.getXmlName());

                //加载布局文件
                if (null != data) {
                    // The layout XML is registered first, then each image under its configured id
                    // and type, and the parser runs only after every resource has been added so
                    // that references in the XML resolve.
                    provider.addXmlResource(data);

                    //加载资源文件
                    ArrayList list = tempConf.getRess();
                    if (null != list) {

                        int size = list.size();
                        // An image that cannot be read is skipped and the card is still built; a
                        // missing layout XML instead leaves card null.
                        for (int i = 0; i < size; ++i) {
                            TemplateConf.Res res = (TemplateConf.Res) list.get(i);
                            byte[] resData = readAssetFile("temp_res/" + res.mResName);
                            if (null != resData) {
                                provider.addImageResource(resData, res.mId, res.mResType);
                            }
                        }
                    }
                    //生成名片实体
                    card = XmlParser.parser(context, provider, data);
                }
            }
        }
        return card;
    }

    /**
     * 从Assets文件夹中读取模板名片资源文件
     */
    private byte[] readAssetFile(String fileName) {

        if (null == fileName) {
            return null;
        }
        byte[] data = null;
        AssetManager am = context.getAssets();
        try {
            InputStream ins = am.open(fileName);
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            while (true) {
                int ret = -1;
                ret = ins.read(buf);
                // read returns -1 only at end of stream, and each pass writes only the ret bytes
                // it read, so a short last chunk is copied exactly.
                if (ret == -1) {
                    break;
                }
                outStream.write(buf, 0, ret);
            }
            data = outStream.toByteArray();
            ins.close();
            outStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 根据名片ID生成名片实体
     */
    public Card getCard(long id) {
        // The card type decides the source: 4100 builds a card from contact data, and any other
        // value, -1 included, goes through the file loader, where types outside 4097 to 4099 give
        // null.
        int cardType = queryCardType(id);

        Card card = null;
        // A contact with no info returns null before the template is touched, so no half-filled
        // contact card is returned.
        if (cardType == 4100) {
            ContactInfo info = ContactOperater.getInstance(context).getContactInfo(id);
            if (info == null) return null;
            ContactCardTemplate conTemplate = new ContactCardTemplate(context);
            // Social elements are removed from the template before it is filled from the contact
            // info, and the card id is set to the contact id.
            conTemplate.removeSocialElement();
            conTemplate.setContactCardId(id);
            conTemplate.getContactCard(info);
            card = conTemplate.getContactCard();
        } else {
            // Only the bare file name, such as 123.per, is passed down;
            // ResourceProvider.loadCardFile resolves it.
            String filePath = getCardFileName(id);
            card = getCard(filePath, cardType);
        }
        return card;
    }

    /**
     * Public entry to the file loader; the path has the meaning the card type gives it, a template
     * name for 4097 and a card file for 4098 and 4099.
     */
    public Card getCard(String filePath, int cardType) {

        if (filePath == null) {
            return null;
        }

        Card card = loadCardFromFile(context, filePath, cardType);
        return card;
    }

    /**
     * 从byte[]中获取名片
     *
     * @param xml xml的byte[]数据
     * @return 名片数据
     */
    public Card getCard(byte[] xml) {

        // Null bytes return null; otherwise the bytes are parsed like a card file by parseCard.
        if (xml == null) {
            return null;
        }

        Card card = parseCard(context, xml);
        return card;
    }

    public BaseNamecardInfo getCardInfo(long id) {
        BaseNamecardInfo info = null;
        // The card table is checked first, so an id that is both a stored card and a contact id is
        // read as a card; an id that is neither returns null.
        if (isCardId(id)) {
            info = queryNamecardInfo(id);
        } else if (isContactId(id)) {
            info = ContactOperater.getInstance(context).getContactInfo(id);
        }
        return info;
    }

    /**
     * 获得名片大快照位图
     */
    public Bitmap getCardSnapshotLarge(long cardId) {
        Bitmap bitmap = null;

        String fileName = getCardSnapshotFilePath(cardId);
        File file = new File(fileName);
        if (!file.exists()) {
            // reGenerateSnapshot can fail, for example when the card cannot be loaded; decodeFile
            // then finds no file and the method returns null.
            reGenerateSnapshot(cardId);
        }

        try {
            bitmap = BitmapFactory.decodeFile(fileName);
        } catch (OutOfMemoryError error) {
            System.gc();
            error.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * 获得名片小快照位图
     */
    public Bitmap getCardSnapshotSmall(long cardId) {
        // inSampleSize 2 halves each side while decoding, so an 800 by 480 snapshot comes back as
        // 400 by 240, using a quarter of the memory.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 2;
        Bitmap bitmap = null;

        String path = getCardSnapshotFilePath(cardId);
        File file = new File(path);
        if (!file.exists()) {
            reGenerateSnapshot(cardId);
        }

        try {
            bitmap = BitmapFactory.decodeFile(path, opts);
        } catch (java.lang.OutOfMemoryError error) {
            Loger.e("CardManager", "CardManage:getCardSnapshotSmall: outofMemoryError");
            System.gc();
            error.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Prefers the card's .icon file and falls back to a contacts-provider photo with the same id;
     * an out-of-memory error while decoding the icon returns null at once, with no fallback.
     */
    public Bitmap getCardHeadIcon(long cardId) {
        Bitmap bitmap = null;

        String path = getCardDefaultHeadiconFilePath(cardId);

        try {
            bitmap = BitmapFactory.decodeFile(path);
            // decodeFile returns null when the icon file is absent or cannot be decoded, which is
            // what lets control reach the contact-photo fallback.
            if (bitmap != null) return bitmap;
        } catch (java.lang.OutOfMemoryError error) {
            System.gc();
            error.printStackTrace();
            bitmap = null;
            return bitmap;
        }

        bitmap = getContactPhoto(cardId);

        return bitmap;

    }

    /***
     * 设置默认名片
     */
    public void setPublicCard(long id) {
        SetPublicCardListener listener = new SetPublicCardListener(this, id);
        CardHttp http = new CardHttp(context, listener);
        http.setPublicCard(id, "");
    }

    /**
     * 在线操作缓存的名片消息
     */
    public void operateCacheCard() {

        long[] ids = MsgCache.getUploadCardCache(context);
        if (null != ids) {
            for (int i = 0; i < ids.length; ++i) {
                Card card = getCard(ids[i]);
                // A queued id whose card can no longer be loaded is dropped from the upload queue,
                // since there is nothing left to send.
                if (null == card) {//名片不存在
                    MsgCache.deleteCacheUploadCard(context, ids[i]);
                } else {
                    // uploadCardInfo queues the id again when there is still no account, so
                    // calling this while signed out keeps the queue as it is.
                    uploadCardInfo(card);
                }
            }
        }

        long[] ids2 = MsgCache.getUploadSnapshotCache(context);
        if (null != ids2) {
            for (int i = 0; i < ids2.length; ++i) {

                Card card = getCard(ids2[i]);
                if (null == card) {//名片不存在
                    MsgCache.deleteCacheUploadSnapshot(context, ids2[i]);
                } else {
                    uploadCardSnapshot(card);
                }
            }
        }

        // Queued ids are not removed here; deleteCardFromServer sends nothing when no account
        // exists.
        long[] ids3 = MsgCache.getDeleteCardCache(context);
        if (null != ids3) {
            for (int i = 0; i < ids3.length; ++i) {
                deleteCardFromServer(ids3[i]);
            }
        }

        long[] ids4 = MsgCache.getPublicCardCache(context);
        if (null != ids4) {
            for (int i = 0; i < ids4.length; ++i) {
                setPublicCard(ids4[i]);
            }
        }
    }

    /**
     * Writes the card file synchronously first, then inserts the card row and its data rows in a
     * single transaction, so a failed insert leaves no partial rows.
     */
    private boolean createCardSync(Card card, int cardType) {
        if (null == card)
            return false;

        boolean result = false;

        // When the save to storage fails, all three files for the id are deleted so that nothing
        // is left half-written; the database is not touched on this path.
        if (card.saveCardToSdSynchronization()) {
            databaseHelper.beginTransaction();
            // setTransactionSuccessful is reached only when every insert succeeded; endTransaction
            // then commits, and otherwise it rolls back.
            if (insertCardRecords(card, cardType)) {
                databaseHelper.setTransactionSuccessful();
                result = true;
            }
            databaseHelper.endTransaction();
        } else {
            deleteFile(getCardFilePath(card.getId()));
            deleteFile(getCardSnapshotFilePath(card.getId()));
            deleteFile(getCardDefaultHeadiconFilePath(card.getId()));
        }

        // The ADDCARD broadcast carries the card type and id and is sent only after the commit, so
        // listeners that query the database find the new rows.
        if (result) {
            // 发送广播，通知创建成功
            Intent intent = new Intent();
            intent.setAction("com.talvador.gonamecard.ADDCARD");
            intent.putExtra("cardType", cardType);
            intent.putExtra("cardId", card.getId());
            context.sendBroadcast(intent);
        }

        return result;
    }

    /**
     * 创建名片(.per)文件，并将该卡片信息插入到数据库中
     */
    private void createCardAsync(Card card, int cardType, AsynOperateListener listener) {
        if (null == card || null == listener) {
            // Unlike the synchronous path, a null card or listener throws instead of returning
            // false.
            throw new IllegalArgumentException("输入参数为null");
        }

        listener.onStart(null, null);

        card.saveCardToSd(new AddCardListener(this, card, cardType, listener));
    }

    /**
     * 上传名片信息及快照
     */
    public void uploadCard(long id) {
        uploadCardById(id);
        uploadCardSnapshotById(id);
    }

    public void uploadCard(Card card) {
        uploadCardInfo(card);
        uploadCardSnapshot(card);
    }

    private void uploadCardById(long id) {
        Card card = getCard(id);
        uploadCardInfo(card);
    }

    /**
     * A null card is ignored; with no account the id is queued for operateCacheCard, otherwise the
     * card is sent at once with UploadCardListener handling the reply.
     */
    private void uploadCardInfo(Card card) {

        if (card == null) return;

        if (!AccountCache.isExistAccount(context)) {
            MsgCache.cacheUploadCard(context, card.getId());
        } else {
            CardHttp http = new CardHttp(context, new UploadCardListener(this, card));
            http.uploadCard(card, 0);
        }
    }


    private void uploadCardSnapshotById(long id) {
        Card card = getCard(id);
        uploadCardSnapshot(card);
    }

    /**
     * Queues the id when no account exists; otherwise builds a CardSnapshot from the card and its
     * snapshot file and sends it, with UploadSnapshotListener handling the reply.
     */
    private void uploadCardSnapshot(Card card) {

        if (card == null) return;
        long id = card.getId();

        if (!AccountCache.isExistAccount(context)) {
            //缓存上传任务
            MsgCache.cacheUploadSnapshot(context, id);
        } else {
            // This call may rebuild the snapshot file; if no bitmap can be obtained, nothing is
            // sent and nothing is queued.
            Bitmap bm = getCardSnapshotLarge(id);
            if (null != bm) {
                CardSnapshot info = new CardSnapshot();
                info.mCardId = id;
                info.mSnapshotName = card.getSnapShotName();
                // Key 207 is the job title key used in insertCardData, and its values are joined
                // into one string for the upload.
                String[] str = card.getCardInfo(207);
                info.mJobtitle = StringUtil.combineStrings(str);
                info.mSnapshotFormat = 1;
                // Width and height come from the decoded bitmap, while the buffer is read again
                // from the file, so the raw file bytes are sent, not a re-encoded bitmap.
                info.mWidth = bm.getWidth();
                info.mHeight = bm.getHeight();
                info.mSnapshotBuffer = Util.readFileData(getCardSnapshotFilePath(id));
                UploadSnapshotListener listener = new UploadSnapshotListener(this, id);
                CardHttp http = new CardHttp(context, listener);
                http.uploadSnapshot(info);
            }
        }
    }

    /**
     * Same flow as createCardAsync, but the listener that continues the work after the storage
     * save is UpdateCardListener.
     */
    private void updateCardAsync(Card card, int cardType, AsynOperateListener listener) {
        if (null == card || null == listener) {
            throw new IllegalArgumentException("输入参数为null");
        }

        listener.onStart(null, null);

        card.saveCardToSd(new UpdateCardListener(this, card, cardType, listener));
    }

    /**
     * Saves the file, then rewrites the card row and replaces its data rows inside one
     * transaction; unlike createCardSync, a failed save deletes no files.
     */
    private boolean updateCardSync(Card card, int cardType) {

        if (null == card)
            return false;

        boolean result = false;
        if (card.saveCardToSdSynchronization()) {
            databaseHelper.beginTransaction();
            if (updateCardRecords(card, cardType)) {
                databaseHelper.setTransactionSuccessful();
                result = true;
            }
            databaseHelper.endTransaction();

            // The UPDATECARD broadcast is sent only after a committed update, with the same extras
            // as the add broadcast.
            if (result) {
                // 发送广播，通知更新成功
                Intent intent = new Intent();
                intent.setAction("com.talvador.gonamecard.UPDATECARD");
                intent.putExtra("cardType", cardType);
                intent.putExtra("cardId", card.getId());
                context.sendBroadcast(intent);
                Log.d("CardManager", "updateCard : sendbroast : cardId = " + card.getId());
            }

        }
        return result;
    }

    /**
     * 保存名片到SD card。会自动判断是添加名片还是更新名片。该过程为异步的，处理结果通过AsynOperateListener的接口返回
     */
    public synchronized void saveCard(Card card, int cardType, AsynOperateListener listener) {
        if (null == card || null == listener) {
            throw new IllegalArgumentException("输入参数为null");
        }

        Log.d("CardManager", "saveCard : cardId = " + card.getId());
        // The check covers only the database, so a card whose file exists but whose row does not
        // is treated as new.
        if (exist(card.getId())) {
            Log.d("CardManager", "saveCard : updateCard : cardId = " + card.getId());
            updateCardAsync(card, cardType, listener);
        } else {
            Log.d("CardManager", "saveCard : createCard : cardId = " + card.getId());
            createCardAsync(card, cardType, listener);
        }
    }

    /**
     * 保存名片到SD card。会自动判断是添加名片还是更新名片。该过程为同步的
     */
    public synchronized boolean saveCardSynchronized(Card card, int cardType) {
        if (null == card)
            return false;

        boolean result = false;
        Log.d("CardManager", "saveCard : cardId = " + card.getId());
        if (exist(card.getId())) {
            Log.d("CardManager", "saveCard : updateCard : cardId = " + card.getId());
            result = updateCardSync(card, cardType);
        } else {
            Log.d("CardManager", "saveCard : createCard : cardId = " + card.getId());
            result = createCardSync(card, cardType);
        }
        return result;
    }

    /**
     * Inserts the card row and then the data rows; returns true only when both succeed, and relies
     * on the caller's transaction to discard a card row whose data insert failed.
     */
    final boolean insertCardRecords(Card card, int cardType) {
        boolean result = false;

        if (card != null) {
            ContentValues cv = new ContentValues();
            fillCardValues(card, cardType, cv);

            if (databaseHelper.insert("card", cv) != -1) {
                if (insertCardData(card))
                    result = true;
            }
        }
        return result;
    }

    /**
     * Requires an existing row; the card row is updated in place, then every data row for the id
     * is deleted and written again from the card, so fields the card dropped disappear.
     */
    final boolean updateCardRecords(Card card, int cardType) {
        boolean result = false;

        if (card != null && exist(card.getId())) {
            ContentValues cv = new ContentValues();
            fillCardValues(card, cardType, cv);

            String where = "card_id=" + card.getId();
            databaseHelper.update("card", cv, where, null);
            cv.clear();

            where = "card_id=" + card.getId();
            // Delete-then-insert is used instead of matching rows one by one, since one field can
            // have several values; the caller's transaction makes the swap atomic.
            databaseHelper.delete("data", where, null);

            if (insertCardData(card)) {
                result = true;
            }
        }

        return result;
    }

    /**
     * 填充Card表的字段
     */
    private void fillCardValues(Card card, int cardType, ContentValues cv) {
        if (card != null) {
            cv.put("card_id", card.getId());
            cv.put("card_type", cardType);
            cv.put("version", 1);
            // The account columns are filled only when an account exists; otherwise they are left
            // out, and the unbound queries select those rows with account_ggid IS NULL.
            if (AccountCache.isExistAccount(context)) {
                GoNamecardAccount account = AccountCache.getAccount(context);
                cv.put("account_type", account.mAccountType);
                cv.put("account_name", account.mAccount);
                cv.put("account_ggid", account.mGGId);
            }
            cv.put("isfavorites", 0);
            cv.put("name", card.getName());
            cv.put("spellFamilyName", "");
        }
    }

    /**
     * 将参数Card中的名片数据插入数据库
     */
    private boolean insertCardData(Card card) {

        if (card == null) {
            return false;
        }

        long cardId = card.getId();
        ContentValues cv = new ContentValues();

        //姓名
        String name = card.getName();
        String spellName = "";
        // A card with no name writes no rows at all, which also makes insertCardRecords and the
        // save fail.
        if (null == name) {
            return false;
        }
        cv.put("card_id", cardId);
        cv.put("mimetype", 1);
        cv.put("isprivate", 0);
        cv.put("data1", name);
        // spellName is always the empty string here, so data2 of the name row is written as an
        // empty string, never left null.
        if (null != spellName) {
            cv.put("data2", spellName);
        }
        long rowId = databaseHelper.insert("data", cv);
        if (rowId == -1) {
            return false;
        }

        //email
        String emails[] = card.getCardInfo(205);
        if (emails != null && emails.length > 0) {
            for (String str : emails) {
                // cv is cleared before each row because the same ContentValues is reused, so no
                // column from the previous row, such as the phone type in data2, leaks into the
                // next.
                cv.clear();
                cv.put("card_id", cardId);
                cv.put("mimetype", 2);
                cv.put("isprivate", 0);
                cv.put("data1", str);
                rowId = databaseHelper.insert("data", cv);
                if (rowId == -1) {
                    return false;
                }
            }
        }

        //mobile
        String mobiles[] = card.getCardInfo(201);
        if (mobiles != null && mobiles.length > 0) {
            for (String str : mobiles) {
                cv.clear();
                cv.put("card_id", cardId);
                cv.put("mimetype", 3);
                cv.put("isprivate", 0);
                cv.put("data1", str);
                // Mobiles and landlines share mimetype 3 and differ only by data2, 2 here and 7
                // below; queryMobile and queryLandline filter on those strings, and the info
                // readers parse data2 as the phone type.
                cv.put("data2", "2");
                rowId = databaseHelper.insert("data", cv);
                if (rowId == -1) {
                    return false;
                }
            }
        }

        //固定电话
        String landlines[] = card.getCardInfo(202);
        if (landlines != null && landlines.length > 0) {
            for (String str : landlines) {
                cv.clear();
                cv.put("card_id", cardId);
                cv.put("mimetype", 3);
                cv.put("isprivate", 0);
                cv.put("data1", str);
                cv.put("data2", "7");
                rowId = databaseHelper.insert("data", cv);
                if (rowId == -1) {
                    return false;
                }
            }
        }

        //地址
        String addrs[] = card.getCardInfo(203);
        if (addrs != null && addrs.length > 0) {
            for (String str : addrs) {
                cv.clear();
                cv.put("card_id", cardId);
                cv.put("mimetype", 7);
                cv.put("isprivate", 0);
                cv.put("data1", str);
                rowId = databaseHelper.insert("data", cv);
                if (rowId == -1) {
                    return false;
                }
            }
        }

        //Im
        String ims[] = card.getCardInfo(210);
        if (ims != null && ims.length > 0) {
            for (String str : ims) {
                cv.clear();
                cv.put("card_id", cardId);
                cv.put("mimetype", 4);
                cv.put("isprivate", 0);
                cv.put("data1", str);
                rowId = databaseHelper.insert("data", cv);
                if (rowId == -1) {
                    return false;
                }
            }
        }

        //website
        String honePages[] = card.getCardInfo(211);
        if (honePages != null && honePages.length > 0) {
            for (String str : honePages) {
                cv.clear();
                cv.put("card_id", cardId);
                cv.put("mimetype", 10);
                cv.put("isprivate", 0);
                cv.put("data1", str);
                rowId = databaseHelper.insert("data", cv);
                if (rowId == -1) {
                    return false;
                }
            }
        }

        //jobTitle
        String titles[] = card.getCardInfo(207);
        if (titles != null && titles.length > 0) {
            for (String str : titles) {
                cv.clear();
                cv.put("card_id", cardId);
                cv.put("mimetype", 11);
                cv.put("isprivate", 0);
                cv.put("data1", str);
                rowId = databaseHelper.insert("data", cv);
                if (rowId == -1) {
                    return false;
                }
            }
        }

        //text
        String texts[] = card.getCardInfo(213);
        if (texts != null && texts.length > 0) {
            for (String str : texts) {
                cv.clear();
                cv.put("card_id", cardId);
                cv.put("mimetype", 12);
                cv.put("isprivate", 0);
                cv.put("data1", str);
                rowId = databaseHelper.insert("data", cv);
                if (rowId == -1) {
                    return false;
                }
            }
        }

        //extrainfo
        String extrainfo[] = card.getCardInfo(212);
        if (extrainfo != null && extrainfo.length > 0) {
            for (String str : extrainfo) {
                cv.clear();
                cv.put("card_id", cardId);
                cv.put("mimetype", 6);
                cv.put("isprivate", 0);
                cv.put("data1", str);
                rowId = databaseHelper.insert("data", cv);
                if (rowId == -1) {
                    return false;
                }
            }
        }

        //socialInfo
        ArrayList<SocialStruct> socials = card.getAllSocialInfo();
        if (socials != null && socials.size() > 0) {
            for (SocialStruct social : socials) {
                cv.clear();
                cv.put("card_id", cardId);
                cv.put("mimetype", 5);
                cv.put("isprivate", 0);
                cv.put("data1", social.mLinked);
                // The social type is stored by enum name, so querySocialInfo and querySocialType
                // can turn it back with SocialType.valueOf, and renaming a constant breaks reading
                // of rows already stored.
                cv.put("data2", social.mSocialType.name());
                cv.put("data3", social.mAccessToken);
                cv.put("data4", social.mAccessTokenSecret);

                rowId = databaseHelper.insert("data", cv);
                if (rowId == -1) {
                    return false;
                }
            }
        }

        //ActionInfo
        //拨打电话
        if ((mobiles != null && mobiles.length > 0) || (landlines != null && landlines.length > 0)) {
            cv.clear();
            cv.put("card_id", cardId);
            cv.put("mimetype", 8);
            cv.put("isprivate", 0);
            cv.put("data1", String.valueOf(4097));
            rowId = databaseHelper.insert("data", cv);
            if (rowId == -1) {
                return false;
            }
        }

        //短信
        if (mobiles != null && mobiles.length > 0) {
            cv.clear();
            cv.put("card_id", cardId);
            cv.put("mimetype", 8);
            cv.put("isprivate", 0);
            cv.put("data1", String.valueOf(4098));
            rowId = databaseHelper.insert("data", cv);
            if (rowId == -1) {
                return false;
            }
        }

        // The remaining action codes are each written once when their category has at least one
        // value: 4101 for emails, 4100 for home pages, 4099 for addresses and 4102 for social
        // entries.
        if (emails != null && emails.length > 0) {
            cv.clear();
            cv.put("card_id", cardId);
            cv.put("mimetype", 8);
            cv.put("isprivate", 0);
            cv.put("data1", String.valueOf(4101));
            rowId = databaseHelper.insert("data", cv);
            if (rowId == -1) {
                return false;
            }
        }

        if (honePages != null && honePages.length > 0) {
            cv.clear();
            cv.put("card_id", cardId);
            cv.put("mimetype", 8);
            cv.put("isprivate", 0);
            cv.put("data1", String.valueOf(4100));
            rowId = databaseHelper.insert("data", cv);
            if (rowId == -1) {
                return false;
            }
        }

        if (addrs != null && addrs.length > 0) {
            cv.clear();
            cv.put("card_id", cardId);
            cv.put("mimetype", 8);
            cv.put("isprivate", 0);
            cv.put("data1", String.valueOf(4099));
            rowId = databaseHelper.insert("data", cv);
            if (rowId == -1) {
                return false;
            }
        }

        if (socials != null && socials.size() > 0) {
            cv.clear();
            cv.put("card_id", cardId);
            cv.put("mimetype", 8);
            cv.put("isprivate", 0);
            cv.put("data1", String.valueOf(4102));
            rowId = databaseHelper.insert("data", cv);
            if (rowId == -1) {
                return false;
            }
        }

        //公司信息
        String companys[] = card.getCardInfo(218);
        if (companys != null && companys.length > 0) {
            for (String str : companys) {
                cv.clear();
                cv.put("card_id", cardId);
                cv.put("mimetype", 14);
                cv.put("isprivate", 0);
                cv.put("data1", str);
                rowId = databaseHelper.insert("data", cv);
                if (rowId == -1) {
                    return false;
                }
            }
        }

        //邮编
        String zipcodes[] = card.getCardInfo(217);
        if (zipcodes != null && zipcodes.length > 0) {
            for (String str : zipcodes) {
                cv.clear();
                cv.put("card_id", cardId);
                cv.put("mimetype", 13);
                cv.put("isprivate", 0);
                cv.put("data1", str);
                rowId = databaseHelper.insert("data", cv);
                if (rowId == -1) {
                    return false;
                }
            }
        }
        cv.clear();

        // Reaching the end means every insert returned a row id; an empty category just writes no
        // rows for it.
        return true;
    }

    /**
     * Unbound means a null account_ggid, which fillCardValues leaves when no account existed at
     * save time; the caller must close the returned cursor.
     */
    public Cursor queryAllUnbindCard() {
        String where = "account_ggid IS NULL";
        Cursor cursor = databaseHelper.query("card", null, where, null, null);
        return cursor;
    }

    /**
     * Same as queryAllUnbindCard, limited to type 4098; queryUnbindReceiveCard below does the same
     * for 4099.
     */
    public Cursor queryUnbindSelfCard() {
        String where = "card_type=4098";
        where += " AND account_ggid IS NULL";

        Cursor cursor = databaseHelper.query("card",
                null,
                where,
                null,
                null);
        return cursor;
    }

    public Cursor queryUnbindReceiveCard() {
        String where = "card_type=4099";
        where += " AND account_ggid IS NULL";

        Cursor cursor = databaseHelper.query("card",
                null,
                where,
                null,
                null);
        return cursor;
    }

    /**
     * With no account only unbound 4098 cards match; with an account, cards bound to its id and
     * cards bound to no account both match, so cards made while signed out stay visible after
     * sign-in.
     */
    public Cursor querySelfCard() {
        String where = "";

        if (!AccountCache.isExistAccount(context)) {
            where = "card_type=4098";
            where += " AND account_ggid IS NULL";
        } else {
            GoNamecardAccount cardAccount = AccountCache.getAccount(context);
            where = "card_type=4098";
            where += " AND (account_ggid ='" + cardAccount.mGGId;
            where += "' OR account_ggid IS NULL)";
        }
        Log.d("MyCardManageActivity", "querySelfCard");


        Cursor cursor = databaseHelper.query("card",
                null,
                where,
                null,
                null);
        return cursor;
    }

    public Cursor queryReceiveCard() {

        String where = "";
        if (!AccountCache.isExistAccount(context)) {
            where = "card_type=4099";
            where += " AND account_ggid IS NULL";
        } else {
            GoNamecardAccount cardAccount = AccountCache.getAccount(context);
            where = "card_type=4099";
            where += " AND (account_ggid ='" + cardAccount.mGGId;
            where += "' OR account_ggid IS NULL)";
        }

        Cursor cursor = databaseHelper.query("card",
                null,
                where,
                null,
                null);
        return cursor;
    }

    /**
     * Counts the rows of querySelfCard and closes the cursor, so the count follows the same
     * account rules.
     */
    public int querySelfCardCount() {
        int count = 0;

        Cursor cursor = querySelfCard();
        if (cursor != null) {
            count = cursor.getCount();
            cursor.close();
        }
        return count;
    }

    /**
     * Appends one NamecardInfo per type 4099 card to the caller's list, using the same account
     * filter as queryReceiveCard.
     */
    public void getAllReceiveCardInfos(ArrayList infos) {
        if (null == infos) {
            infos = new ArrayList();
        }
        String where = "";
        if (!AccountCache.isExistAccount(context)) {
            where = "card_type=4099";
            where += " AND account_ggid IS NULL";
        } else {
            GoNamecardAccount cardAccount = AccountCache.getAccount(context);
            where = "card_type=4099";
            where += " AND (account_ggid ='" + cardAccount.mGGId;
            where += "' OR account_ggid IS NULL)";
        }

        long preCardId = -1;
        NamecardInfo namecardInfo = null;
        Cursor cursor = null;

        // The left outer join returns one row per data row, and a single row with null data
        // columns for a card that has no data rows.
        String table = "card LEFT OUTER JOIN data ON (card.card_id = data.card_id)";

        String[] columns = new String[]{
                "data.card_id as card_id",
                "card_type",
                "mimetype",
                "isprivate",
                "data1",
                "data2"};
        // Ordering by data.card_id keeps each card's rows together, which the grouping below
        // depends on.
        cursor = databaseHelper.query(table,
                columns,
                where,
                null,
                "data.card_id");


        if (null != cursor) {
            if (cursor.getCount() == 0) {
                cursor.close();
            } else {
                cursor.moveToFirst();
                do {
                    long currCardId = cursor.getLong(0);
                    int currCardType = cursor.getInt(1);

                    int currMimeType = cursor.getInt(2);

                    // A card with no data rows has a null data.card_id, which getLong reads as 0,
                    // so such cards are skipped and never added.
                    boolean isValied = (currCardId <= 0) ? false : true;
                    if (isValied) {
                        // A new NamecardInfo is started whenever the card id changes; for rows of
                        // ids 5, 5, 7 this builds two entries, the second starting at the third
                        // row.
                        if (currCardId != preCardId) {
                            namecardInfo = new NamecardInfo();
                            namecardInfo.mCardId = currCardId;
                            namecardInfo.mCardType = currCardType;
                            infos.add(namecardInfo);
                            preCardId = currCardId;
                        }

                        // Only name, phone and email rows are copied; other mimetypes are read and
                        // ignored.
                        switch (currMimeType) {
                            case 1:
                                String personName = cursor.getString(4);
                                namecardInfo.mName = personName;
                                namecardInfo.mHeadIconId = currCardId;
                                break;
                            case 3:
                                String num = cursor.getString(4);
                                boolean isPrivate = cursor.getInt(3) == 1;
                                // The phone type is read from data2, which insertCardData stores
                                // as the text 2 or 7 and getInt parses as a number.
                                int type = cursor.getInt(5);
                                namecardInfo.addPhone(type, num, isPrivate);
                                break;
                            case 2:
                                String email = cursor.getString(4);
                                namecardInfo.addEmail(email);
                                break;
                        }
                    }
                } while (cursor.moveToNext());
                cursor.close();
            }
        }
    }

    /**
     * The name is wrapped in % signs and passed through sqlEscapeString, so a search for Li
     * becomes name like '%Li%' with any quote inside escaped.
     */
    public Cursor queryFuzzyCardName(String name, int cardType) {
        String where = "name like " + DatabaseUtils.sqlEscapeString("%" + name + "%");
        where += " and card_type=" + cardType;

        Cursor cursor = databaseHelper.query("card",
                new String[]{"card_id", "name"},
                where,
                null,
                null);
        return cursor;
    }

    /**
     * 根据查询条件，查询所有满足条件的名片信息
     */
    private NamecardInfo queryNamecardInfo(long cardId) {

        NamecardInfo info = null;
        String where = "";
        if (!AccountCache.isExistAccount(context)) {
            where = "account_ggid IS NULL";
        } else {
            GoNamecardAccount account = AccountCache.getAccount(context);
            where = "(account_ggid='" + account.mGGId + "'";
            where += " OR account_ggid IS NULL)";
        }
        where += " AND card.card_id=" + cardId;
        where += " AND (card_type=4099";
        where += " OR card_type=4098)";

        // The account condition sits in parentheses so that its OR does not absorb the card id and
        // type conditions joined after it.
        Cursor cursor = databaseHelper.query(
                "card LEFT OUTER JOIN data ON (card.card_id = data.card_id)", new String[]{
                        "data.card_id as card_id",
                        "card_type",
                        "mimetype",
                        "isprivate",
                        "data1",
                        "data2"}, where, null,
                "data.card_id");

        if (null == cursor) {
            return null;
        }

        if (cursor.getCount() == 0) {
            cursor.close();
            return null;
        }

        info = new NamecardInfo();
        cursor.moveToFirst();
        do {
            long currCardId = cursor.getLong(0);
            int currCardType = cursor.getInt(1);

            int currMimeType = cursor.getInt(2);

            // A card with no data rows yields a row whose card id reads as 0, and the whole result
            // becomes null instead of an empty info.
            boolean isValied = (currCardId <= 0) ? false : true;
            if (isValied) {
                info.mCardId = currCardId;
                info.mCardType = currCardType;

                switch (currMimeType) {
                    case 1:
                        String personName = cursor.getString(4);
                        info.mName = personName;
                        info.mHeadIconId = currCardId;
                        break;
                    case 3:
                        String num = cursor.getString(4);
                        boolean isPrivate = cursor.getInt(3) == 1;
                        int type = cursor.getInt(5);
                        info.addPhone(type, num, isPrivate);
                        break;
                    case 2:
                        String email = cursor.getString(4);
                        info.addEmail(email);
                        break;
                }
            } else {
                info = null;
                break;
            }
        } while (cursor.moveToNext());
        cursor.close();

        return info;
    }

    /**
     * Stored cards are read from mimetype 2 rows; other ids go to ContactOperater; an id that is
     * neither, or a card with no emails, gives null.
     */
    public String[] queryEmail(long cardId) {
        String[] retEmails = null;
        if (isCardId(cardId)) {

            String where = "card_id=" + cardId;
            where += " AND mimetype=2";

            Cursor cursor = databaseHelper.query("data",
                    new String[]{"card_id", "data1"},
                    where,
                    null,
                    null);
            if (null != cursor) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    ArrayList<String> list = new ArrayList<String>();
                    do {
                        list.add(cursor.getString(1));
                    } while (cursor.moveToNext());

                    retEmails = Util.ListToArray(list);
                    list.clear();
                    list = null;
                }
                cursor.close();
            }
        } else if (isContactId(cardId)) {
            retEmails = ContactOperater.getInstance(context).queryEmail(cardId);
        }
        return retEmails;
    }

    /**
     * Matches mimetype 3 rows whose data2 is the string 2, which is how insertCardData marks
     * mobiles.
     */
    public String[] queryMobile(long cardId) {
        String[] retMobiles = null;
        if (isCardId(cardId)) {

            String where = "card_id=" + cardId;
            where += " AND (mimetype=3";
            where += " AND data2= '2' )";

            Cursor cursor = databaseHelper.query("data",
                    new String[]{"card_id", "data1", "data2"},
                    where,
                    null,
                    null);
            if (null != cursor) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    ArrayList<String> list = new ArrayList<String>();
                    do {
                        list.add(cursor.getString(1));
                    } while (cursor.moveToNext());

                    retMobiles = Util.ListToArray(list);
                    list.clear();
                    list = null;
                }
                cursor.close();
            }
        } else if (isContactId(cardId)) {
            retMobiles = ContactOperater.getInstance(context).queryMobile(cardId);
        }
        return retMobiles;
    }

    /**
     * Matches mimetype 3 rows whose data2 is the string 7, the landline marker set by
     * insertCardData.
     */
    public String[] queryLandline(long cardId) {
        String[] retLandlines = null;
        if (isCardId(cardId)) {

            String where = "card_id=" + cardId;
            where += " AND (mimetype=3";
            where += " AND data2= '7' )";

            Cursor cursor = databaseHelper.query("data",
                    new String[]{"card_id", "data1", "data2"},
                    where,
                    null,
                    null);
            if (null != cursor) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    ArrayList<String> list = new ArrayList<String>();
                    do {
                        list.add(cursor.getString(1));
                    } while (cursor.moveToNext());

                    retLandlines = Util.ListToArray(list);
                    list.clear();
                    list = null;
                }
                cursor.close();
            }
        } else if (isContactId(cardId)) {
            retLandlines = ContactOperater.getInstance(context).queryLandline(cardId);
        }
        return retLandlines;
    }

    /**
     * Unlike the email and phone queries, this reads only the data table, so a contact id returns
     * null.
     */
    public String[] queryAddress(long cardId) {
        String[] retAddr = null;
        String where = "card_id=" + cardId;
        where += " AND mimetype=7";

        Cursor cursor = databaseHelper.query("data",
                new String[]{"card_id", "data1"},
                where,
                null,
                null);
        if (null != cursor) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                ArrayList<String> list = new ArrayList<String>();
                do {
                    list.add(cursor.getString(1));
                } while (cursor.moveToNext());

                retAddr = Util.ListToArray(list);
                list.clear();
                list = null;
            }
            cursor.close();
        }
        return retAddr;
    }

    /**
     * Returns the stored card_type when a card row exists; otherwise 4100 if the id is a contact,
     * else -1.
     */
    public int queryCardType(long cardId) {
        int cardType = -1;

        String where = "card_id=" + cardId;
        Cursor cursor = databaseHelper.query("card", new String[]{"card_type"}, where, null, null);
        if (null != cursor) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                cardType = cursor.getInt(0);
            }
            cursor.close();
        }

        // The contact check runs only when no card row was found, so a stored card always reports
        // its own type.
        if (cardType == -1 && ContactOperater.getInstance(context).isContactId(cardId)) {
            cardType = 4100;
        }
        return cardType;
    }

    /**
     * 获取名片版本信息
     */
    public int queryCardVersion(long cardId) {
        int version = -1;

        String where = "card_id=" + cardId;
        Cursor cursor = databaseHelper.query("card", null, where, null, null);
        if (null != cursor) {
            cursor.moveToFirst();
            try {
                version = cursor.getInt(cursor.getColumnIndex("version"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            cursor.close();
        }
        return version;
    }

    /**
     * The default card id is kept in preferences under the account's GGID; a saved id whose card
     * row is gone returns -1, while a saved -1 passes straight through.
     */
    public long queryDefaultCardId(GoNamecardAccount account) {
        long defaultCardId = -1;
        if (account != null) {
            long savedCardId = PreferenceManage.getInstance().getLong(account.mGGId, -1L);
            // 保存的名片已不存在时返回-1
            if (savedCardId == -1 || exist(savedCardId)) {
                defaultCardId = savedCardId;
            }
        }
        return defaultCardId;
    }

    /**
     * Stored cards give the name column of their card row; other ids go to ContactOperater, and an
     * unknown id gives null.
     */
    public String queryCardName(long cardId) {
        String name = null;
        if (isCardId(cardId)) {
            String where = "card_id=" + cardId;
            Cursor cursor = databaseHelper.query("card", new String[]{"card_id", "name"}, where, null, null);
            if (null != cursor) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    name = cursor.getString(1);
                }
                cursor.close();
            }
        } else if (isContactId(cardId)) {
            name = ContactOperater.getInstance(context).queryName(cardId);
        }
        return name;
    }

    /**
     * Returns the spelled family names of types 4100 and 4099, sorted on the lower-cased value so
     * that case does not change the order.
     */
    public Cursor queryAllOthersSpellFamilyName() {
        String where = "card_type IN (4100, 4099)";

        String order_by = "lower (spellFamilyName)";

        return databaseHelper.query("card",
                new String[]{"spellFamilyName"},
                where,
                null,
                order_by);
    }

    public Cursor queryAllSpellFamilyName(int cardType) {

        // Same as above for one type, which is concatenated into the selection as a number.
        String where = "card_type=" + cardType;

        String order_by = "lower (spellFamilyName)";

        return databaseHelper.query("card",
                new String[]{"spellFamilyName"},
                where,
                null,
                order_by);
    }

    /**
     * Returns null when no card row exists; fillCardValues stores an empty string, so a saved card
     * reads back as empty, not null.
     */
    public String querySpellFamilyName(long cardId) {
        String spellName = null;
        String where = "card_id=" + cardId;
        Cursor cursor = databaseHelper.query("card",
                new String[]{"spellFamilyName"},
                where,
                null,
                null);
        if (null != cursor) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                spellName = cursor.getString(cursor.getColumnIndex("spellFamilyName"));
            }
            cursor.close();
        }
        return spellName;
    }

    /**
     * Reads mimetype 11 rows from the data table only, so contact ids give null.
     */
    public String[] queryJobTitle(long cardId) {
        String[] retJobTitles = null;
        String where = "card_id=" + cardId;
        where += " AND mimetype=11";

        Cursor cursor = databaseHelper.query("data",
                new String[]{"card_id", "data1"},
                where,
                null,
                null);
        if (null != cursor) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                ArrayList<String> list = new ArrayList<String>();
                do {
                    list.add(cursor.getString(1));
                } while (cursor.moveToNext());

                retJobTitles = Util.ListToArray(list);
                list.clear();
                list = null;
            }
            cursor.close();
        }

        return retJobTitles;
    }

    /**
     * Returns the action codes from mimetype 8 rows, one per category as written by
     * insertCardData; contact ids are sent to ContactOperater.
     */
    public int[] queryActions(long cardId) {
        int[] retActions = null;
        if (isCardId(cardId)) {

            String where = "card_id=" + cardId;
            where += " AND mimetype=8";

            Cursor cursor = databaseHelper.query("data",
                    new String[]{"card_id", "data1"},
                    where,
                    null,
                    null);
            if (null != cursor) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    ArrayList<Integer> list = new ArrayList<Integer>();
                    do {
                        // Codes are stored as text and parsed with Integer.valueOf; the list is
                        // then copied into a plain int array.
                        list.add(Integer.valueOf(cursor.getString(1)));
                    } while (cursor.moveToNext());

                    int size = list.size();
                    retActions = new int[size];
                    for (int i = 0; i < size; ++i) {
                        int action = list.get(i);
                        retActions[i] = action;
                    }
                    list.clear();
                    list = null;
                }
                cursor.close();
            }
        } else if (isContactId(cardId)) {
            retActions = ContactOperater.getInstance(context).queryAction(cardId);
        }


        return retActions;
    }

    public String[] queryHonePage(long cardId) {
        String[] retHonePages = null;
        String where = "card_id=" + cardId;
        where += " AND mimetype=10";

        Cursor cursor = databaseHelper.query("data",
                new String[]{"card_id", "data1"},
                where,
                null,
                null);
        if (null != cursor) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                ArrayList<String> list = new ArrayList<String>();
                do {
                    list.add(cursor.getString(1));
                } while (cursor.moveToNext());

                retHonePages = Util.ListToArray(list);
                list.clear();
                list = null;
            }
            cursor.close();
        }

        return retHonePages;
    }

    public String[] queryIm(long cardId) {
        String[] retIms = null;
        String where = "card_id=" + cardId;
        where += " AND mimetype=4";

        Cursor cursor = databaseHelper.query("data",
                new String[]{"card_id", "data1"},
                where,
                null,
                null);
        if (null != cursor) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                ArrayList<String> list = new ArrayList<String>();
                do {
                    list.add(cursor.getString(1));
                } while (cursor.moveToNext());

                retIms = Util.ListToArray(list);
                list.clear();
                list = null;
            }
            cursor.close();
        }

        return retIms;
    }

    /**
     * Reads the mimetype 12 rows that insertCardData writes for key 213.
     */
    public String[] queryText(long cardId) {
        String[] retTexts = null;
        String where = "card_id=" + cardId;
        where += " AND mimetype=12";

        Cursor cursor = databaseHelper.query("data",
                new String[]{"card_id", "data1"},
                where,
                null,
                null);
        if (null != cursor) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                ArrayList<String> list = new ArrayList<String>();
                do {
                    list.add(cursor.getString(1));
                } while (cursor.moveToNext());

                retTexts = Util.ListToArray(list);
                list.clear();
                list = null;
            }
            cursor.close();
        }

        return retTexts;
    }

    /**
     * insertCardData writes no mimetype 9 rows; restoreCardObject can insert them from restored
     * data objects.
     */
    public String[] queryFax(long cardId) {
        String[] retFaxes = null;
        String where = "card_id=" + cardId;
        where += " AND mimetype=9";

        Cursor cursor = databaseHelper.query("data",
                new String[]{"card_id", "data1"},
                where,
                null,
                null);
        if (null != cursor) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                ArrayList<String> list = new ArrayList<String>();
                do {
                    list.add(cursor.getString(1));
                } while (cursor.moveToNext());

                retFaxes = Util.ListToArray(list);
                list.clear();
                list = null;
            }
            cursor.close();
        }

        return retFaxes;
    }

    /**
     * Builds one SocialStruct per mimetype 5 row, ordered by the type name; a data2 value that is
     * not a SocialType constant name makes valueOf throw.
     */
    public ArrayList querySocialInfo(long cardId) {
        ArrayList retSocials = null;
        String where = "card_id=" + cardId;
        where += " AND mimetype=5";
        Cursor cursor = databaseHelper.query("data",
                new String[]{"card_id",
                        "data1",
                        "data2",
                        "data3",
                        "data4"},
                where,
                null,
                "data2");
        if (null != cursor) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                retSocials = new ArrayList();
                do {
                    SocialStruct social = new SocialStruct();
                    social.mLinked = cursor.getString(1);
                    social.mSocialType = SocialType.valueOf(cursor.getString(2));
                    Log.d("CardManager", cursor.getString(2));
                    social.mAccessToken = cursor.getString(3);
                    social.mAccessTokenSecret = cursor.getString(4);

                    retSocials.add(social);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return retSocials;
    }

    /**
     * Same as above, restricted to one social type by comparing data2 to the enum name.
     */
    public ArrayList querySocialInfo(long cardId, SocialType socialType) {
        ArrayList retSocials = null;

        String where = "card_id=" + cardId;
        where += " AND mimetype=5";
        where += " AND data2='" + socialType.name() + "'";


        Cursor cursor = databaseHelper.query("data",
                new String[]{"card_id",
                        "data1",
                        "data2",
                        "data3",
                        "data4"},
                where,
                null,
                "data2");
        if (null != cursor) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                retSocials = new ArrayList();
                do {
                    SocialStruct social = new SocialStruct();
                    social.mLinked = cursor.getString(1);
                    social.mSocialType = SocialType.valueOf(cursor.getString(2));
                    social.mAccessToken = cursor.getString(3);
                    social.mAccessTokenSecret = cursor.getString(4);

                    retSocials.add(social);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return retSocials;
    }

    /**
     * Returns each social type on the card once, as SocialType ordinals, by turning the selection
     * into a UNION over distinct data2 values.
     */
    public int[] querySocialType(long cardId) {
        int[] retTypes = null;

        String where = "card_id=" + cardId;
        where += " AND mimetype=5";

        // 借助UNION查询去重后的社交类型
        where = "1=0) UNION SELECT DISTINCT " +
                "data2" +
                " FROM " +
                "data" +
                " WHERE " +
                "(" +
                where;
        Cursor cursor = databaseHelper.query("data",
                new String[]{"data2"},
                where,
                null,
                "data2");
        if (null != cursor) {

            int size = cursor.getCount();

            if (size > 0) {
                retTypes = new int[size];
                int index = 0;
                cursor.moveToFirst();
                do {
                    Log.d("CardManager", cursor.getString(0));
                    // The array is sized from the cursor count, which after DISTINCT is the number
                    // of types, so each index is filled exactly once.
                    retTypes[index] = SocialType.valueOf(cursor.getString(0)).ordinal();
                    index++;
                } while (cursor.moveToNext());

            }
            cursor.close();
        }
        return retTypes;
    }

    /**
     * Deletes the file only if it exists; the result of delete is not checked.
     */
    public void deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 删除名片信息
     */
    public boolean removeCard(long cardId) {
        // The type is read before the rows are deleted, since afterwards there is no card row to
        // read it from.
        int type = queryCardType(cardId);
        boolean result = false;
        databaseHelper.beginTransaction();
        if (deleteCardRecords(cardId)) {
            databaseHelper.setTransactionSuccessful();
            result = true;
        }
        databaseHelper.endTransaction();

        // Files are removed only after the commit, so a failed database delete keeps the card's
        // files for the rows that remain.
        if (result) {
            deleteFile(getCardFilePath(cardId));
            deleteFile(getCardSnapshotFilePath(cardId));
            deleteFile(getCardDefaultHeadiconFilePath(cardId));

            // 发送广播，通知删除成功
            Intent intent = new Intent();
            intent.setAction("com.talvador.gonamecard.DELETECARD");
            intent.putExtra("cardType", type);
            intent.putExtra("cardId", cardId);
            context.sendBroadcast(intent);
        }

        // Only type 4098 cards are removed on the server, and deleteCardFromServer sends nothing
        // without an account.
        if (result && type == 4098) {
            Log.i("TEST", "delete Card From Server");
            Log.d("CardManager", "id = " + cardId);
            deleteCardFromServer(cardId);
        }
        return result;
    }

    /**
     * Deletes data rows before the card row; success is decided by the data row count, and
     * insertCardData always writes a name row for a saved card.
     */
    private boolean deleteCardRecords(long cardId) {
        boolean result = false;
        if (exist(cardId)) {
            String where = "card_id=" + cardId;
            int count = databaseHelper.delete("data", where, null);

            where = "card_id=" + cardId;
            databaseHelper.delete("card", where, null);

            if (count > 0) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Returns the helper after ensureDatabaseValid, so a closed or missing helper is replaced
     * before it is handed out.
     */
    public DatabaseHelper getDatabaseHelper(Context context) {
        ensureDatabaseValid(context);
        return databaseHelper;
    }

    /**
     * Gets a new helper when none is set or isDatabaseValied reports false, for example after
     * releaseDatabase closed it.
     */
    public void ensureDatabaseValid(Context context) {
        if (databaseHelper == null || !databaseHelper.isDatabaseValied()) {
            databaseHelper = DatabaseHelper.getInstance(context);
        }
    }

    /**
     * Closes the helper but keeps the reference, so later queries need ensureDatabaseValid or init
     * to get a working helper again.
     */
    public void releaseDatabase() {
        if (databaseHelper != null) {
            databaseHelper.close();
            Log.d("CardManager", "Database close");
        }
    }

    /**
     * 判断数据库中是否存在该id的名片
     */
    public boolean exist(long cardId) {
        String where = "card_id = " + cardId;
        Cursor cursor = databaseHelper.query("card", null, where, null, null);
        if (null != cursor) {
            boolean exist = cursor.getCount() > 0;
            cursor.close();
            return exist;
        }
        return false;
    }

    /**
     * Same test as exist; used where the question is whether to read the database or the contacts.
     */
    public boolean isCardId(long cardId) {
        return exist(cardId);
    }

    public boolean isContactId(long cardId) {
        return ContactOperater.getInstance(context).isContactId(cardId);
    }

    /**
     * Returns the id of the first row querySelfCard finds, or 0 when there is none; the row order
     * is whatever the query returns, since no order is given.
     */
    public long getDefaultShardCard() {
        long defaultShardCardId = 0;
        Cursor cursor = querySelfCard();
        if (null != cursor) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                defaultShardCardId = cursor.getLong(cursor.getColumnIndex("card_id"));
                cursor.close();
            } else {
                cursor.close();
            }
        }

        return defaultShardCardId;
    }

    /**
     * Reads the preference saved for the current account's GGID and, unlike queryDefaultCardId,
     * does not check that the card still exists.
     */
    public long getDefaultCardIdInCurrentAccount() {
        long defaultCardId = -1;
        if (AccountCache.isExistAccount(context)) {
            GoNamecardAccount account = AccountCache.getAccount(context);
            if (account != null) {
                defaultCardId = PreferenceManage.getInstance().getLong(account.mGGId, -1L);
            }
        }
        return defaultCardId;
    }

    /**
     * Overwrites the version set by fillCardValues; returns true only when a card row with the id
     * was changed.
     */
    public boolean updateCardVersion(long cardId, int version) {
        boolean result = false;

        ContentValues values = new ContentValues();
        values.put("version", version);
        String where = "card_id=" + cardId;
        int row = databaseHelper.update("card", values, where, null);
        if (row > 0) {
            result = true;
        }

        values.clear();
        return result;
    }

    /**
     * Sets all three account columns of one card row, so the card leaves the unbound queries; -1
     * and a null account are rejected at once.
     */
    public boolean bindCardWithAccount(long cardId, GoNamecardAccount account) {
        boolean result = false;

        if (account == null || cardId == -1) {
            return result;
        }
        ContentValues values = new ContentValues();
        values.put("account_type", account.mAccountType);
        values.put("account_name", account.mAccount);
        values.put("account_ggid", account.mGGId);

        String where = "card_id=" + cardId;
        int row = databaseHelper.update("card", values, where, null);
        if (row > 0) {
            result = true;
        }
        values.clear();

        return result;
    }

    /**
     * Sends a delete only when an account exists, with DeleteCardListener receiving the reply;
     * without an account nothing is sent or queued here.
     */
    public void deleteCardFromServer(long cardId) {
        if (AccountCache.isExistAccount(context)) {
            DeleteCardListener listener = new DeleteCardListener(this, cardId);
            CardHttp http = new CardHttp(context, listener);
            Log.d("CardManager", "deleteCardFromServer : cardId = " + cardId);
            http.deleteCard(cardId);
        }
    }

    /**
     * Loads the card, lays out its element at 800 by 480, and saves a new snapshot; returns false
     * when the card or its element cannot be obtained.
     */
    public boolean reGenerateSnapshot(long cardId) {
        boolean result = false;

        Card card = getCard(cardId);
        if (null != card) {
            CardElement element = card.getCardElement();
            if (null != element) {
                // Layout must run before saveSnapShot so that the element has a size to draw at;
                // 800 by 480 sets the snapshot's full size.
                element.layout(0, 0, 800, 480);
                result = card.saveSnapShot();
            }
        }

        return result;
    }

    /**
     * Inserts card and data rows from CardObjects such as those built by getAllCardObject, and
     * returns how many card rows were inserted.
     */
    public int restoreCardObject(ArrayList objects) {

        if (null == objects || objects.size() == 0) {
            return 0;
        }

        ContentValues cv = new ContentValues();
        int success = 0;

        int size = objects.size();
        for (int i = 0; i < size; ++i) {
            CardObject object = (CardObject) objects.get(i);
            CardTableObject cardObject = object.mCardTableObject;

            // Objects with no card part or a card id of 0 or less are skipped and not counted.
            if (null == cardObject || cardObject.mCardId <= 0) {
                continue;
            }

            cv.clear();

            cv.put("card_id", cardObject.mCardId);
            cv.put("card_type", cardObject.mCardType);
            cv.put("version", cardObject.mVersion);
            cv.put("account_type", cardObject.mAccountType);
            cv.put("account_name", cardObject.mAccountName);
            cv.put("account_ggid", cardObject.mAccountGgid);
            cv.put("isfavorites", cardObject.mIsPrivate);
            cv.put("name", cardObject.mName);
            cv.put("spellFamilyName", cardObject.mSpellName);

            // When the card row cannot be inserted, its data objects are skipped too, so no data
            // rows are added for a card without a row.
            long rowId = databaseHelper.insert("card", cv);
            if (rowId == -1) {
                continue;
            }

            ArrayList dataObjects = object.mCardDataObjects;
            if (null != dataObjects && dataObjects.size() > 0) {
                for (Iterator j = dataObjects.iterator(); j.hasNext(); ) {
                    CardDataObject dataObject = (CardDataObject) j.next();
                    cv.clear();
                    cv.put("card_id", dataObject.mCardId);
                    cv.put("mimetype", dataObject.mMimeType);
                    cv.put("isprivate", dataObject.mIsPrivate);
                    cv.put("data1", dataObject.mData1);
                    cv.put("data2", dataObject.mData2);
                    cv.put("data3", dataObject.mData3);
                    cv.put("data4", dataObject.mData4);
                    cv.put("data5", dataObject.mData5);
                    cv.put("data6", dataObject.mData6);

                    // Data insert results are not checked, so the count reflects card rows only.
                    databaseHelper.insert("data", cv);
                }
            }

            success++;
        }

        return success;
    }

    /**
     * Reads every card row and, for each, all of its data rows into CardObjects; returns null when
     * the card table is empty.
     */
    public ArrayList getAllCardObject() {
        ArrayList objects = null;

        Cursor cursor = databaseHelper.query("card", null, null, null, null);
        if (null == cursor) {
            return null;
        }

        if (cursor.getCount() == 0) {
            cursor.close();
            return null;
        }

        objects = new ArrayList();


        cursor.moveToFirst();
        do {
            CardObject object = new CardObject();
            CardTableObject card = new CardTableObject();

            try {
                // Columns are read by position starting at index 1, so this depends on the table's
                // column order; any read error is logged and leaves the rest of the fields at
                // their defaults.
                card.mCardId = cursor.getLong(1);
                card.mCardType = cursor.getInt(2);
                card.mVersion = cursor.getInt(3);
                card.mAccountType = cursor.getInt(4);
                card.mAccountName = cursor.getString(5);
                card.mAccountGgid = cursor.getString(6);
                card.mIsPrivate = cursor.getInt(7) == 0 ? false : true;
                card.mName = cursor.getString(8);
                card.mSpellName = cursor.getString(9);
            } catch (Exception e) {
                e.printStackTrace();
            }
            object.mCardTableObject = card;

            long cardId = card.mCardId;

            // Data rows are read only for a non-zero card id, and each row is added to the object
            // before the next one is read.
            if (cardId != 0) {
                String where = "card_id=" + cardId;
                Cursor dataCursor = databaseHelper.query("data", null, where, null, null);
                if (null != dataCursor) {
                    dataCursor.moveToFirst();
                    do {

                        CardDataObject data = new CardDataObject();
                        try {
                            data.mCardId = dataCursor.getLong(1);
                            data.mMimeType = dataCursor.getInt(2);
                            data.mIsPrivate = dataCursor.getInt(3) == 0 ? false : true;
                            data.mData1 = dataCursor.getString(4);
                            data.mData2 = dataCursor.getString(5);
                            data.mData3 = dataCursor.getString(6);
                            data.mData4 = dataCursor.getString(7);
                            data.mData5 = dataCursor.getString(8);
                            data.mData6 = dataCursor.getString(9);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        object.addCardDataObject(data);
                    } while (dataCursor.moveToNext());
                    dataCursor.close();
                }
            }

            objects.add(object);
        } while (cursor.moveToNext());
        cursor.close();

        return objects;
    }


}
