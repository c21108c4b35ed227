/*
 * Sends WeChat share requests (text, webpage with a thumbnail, image) through the open SDK, and
 * sends SMS messages. The instance, context and api live in static fields shared by the whole
 * process. getInstance builds the instance with the no-argument constructor, so init() must run
 * before any WeChat method, or api is null when sendReq is called. Each request carries a
 * transaction string made from its type and the current time.
 */
package com.chinaums.yesrunnerPlugin.widget.share;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.telephony.SmsManager;

import com.chinaums.yesrunnerPlugin.R;
import com.chinaums.yesrunnerPlugin.utils.BitmapUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 类描述：微信及短信分享
 */
public class Share {
    private static Share instance;
    /**
     * Replaced on every getInstance call, so resources and the SMS intent use whichever context
     * was passed last.
     */
    private static Context mContext;
    /**
     * Set by the one-argument constructor (signature check off, app registered) or by init
     * (signature check on, no registerApp call).
     */
    public static IWXAPI api;//微信api
    private final int THUMB_SIZE = 150;//缩略图宽高

    /**
     * Only the first call creates the instance, but every call swaps the stored context.
     */
    public static synchronized Share getInstance(Context context){
        mContext = context;
        if (instance == null) {
            instance = new Share();
        }
        return instance;
    }

    public Share(Context context){
        mContext=context;
        api = WXAPIFactory.createWXAPI(context,"YOUR_WX_APP_ID",false);
        api.registerApp("YOUR_WX_APP_ID");//将微信api注册到微信客户端
    }

    public Share(){}

    public void init(){
        api=WXAPIFactory.createWXAPI(mContext,"YOUR_WX_APP_ID",true);
    }


    /**
     * 微信分享文本消息
     */
    public void weChatShareText(String text) {
        // 初始化一个WXTextObject对象
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = text;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text");
        req.message = msg;
        req.scene = 0;

        api.sendReq(req);

    }

    /**
     * 微信分享网页链接
     *
     * @param url
     *            目标的url地址
     */
    public void weChatShareUrl(String url, String title, String secondTitle, String content) {
        // 初始化一个WXWebpageObject对象
        WXWebpageObject weboObj = new WXWebpageObject();
        weboObj.webpageUrl = url;

        // 用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(weboObj);
        msg.title = title + " " + secondTitle;
        msg.description = content;

        // The scaled copy is a new bitmap, so the decoded icon can be recycled once the copy
        // exists.
        Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.icon_share);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
        bmp.recycle();
        msg.thumbData = BitmapUtils.bmpToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);

    }

    private static String buildTransaction(final String type) {
        // For example, "img" becomes "img" followed by the current millisecond count; a null type
        // yields only the millisecond count.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    public void wechatShareImage(Bitmap bmp) {
        try {
            // 要分享的图片的Bitmap
            WXImageObject imgObj = new WXImageObject(bmp);

            // 用WXImageObject对象初始化一个WXMediaMessage对象
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;
            // 设置图片的缩略图
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
            if (bmp != null && bmp.isRecycled() == false) {
                bmp.recycle();
            }
            // For example, an ARGB_8888 thumbnail of 150×150 is 90000 bytes, so 87 KB; that is
            // over 32, so it is halved to 75×75 (about 21 KB).
            int size = thumbBmp.getByteCount() / 1024;
            if (size > 32) {
                Matrix matrix = new Matrix();
                matrix.setScale(0.5f, 0.5f);
                thumbBmp = Bitmap.createBitmap(thumbBmp, 0, 0, thumbBmp.getWidth(), thumbBmp.getHeight(),
                        matrix, true);
            }
            msg.thumbData = BitmapUtils.bmpToByteArray(thumbBmp, true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("img");
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;
            api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void SMSShare(String phone,String content){
        PendingIntent pi=PendingIntent.getActivity(mContext,0,new Intent(mContext,Share.class),0);
        SmsManager smsManager=SmsManager.getDefault();
        // No delivery-report intent is passed; pi is the sent-status intent.
        smsManager.sendTextMessage(phone,null,content,pi,null);
    }
}
