/*
 * Wraps the DingTalk share SDK so that text, web page, image, Alipay-type link and login
 * authorisation requests can each be sent from one static call. Each share method builds a new
 * IDDShareApi, asks isReady whether the installed DingTalk app can take the request, then wraps
 * its payload in a DDMediaMessage inside a SendMessageToDD.Req. The isSendDing flag picks the
 * route: true calls sendReqToDing, false calls sendReq. A failed check ends with a Toast, and
 * nothing is sent. checkShareToDingDingValid separately compares the running app's package name
 * and MD5 signature with the values in DDShareConstant.
 */
package com.dorvizo.teachertools.ddshare;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import com.dorvizo.teachertools.R;
import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.DDImageMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDTextMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDZhiFuBaoMesseage;
import com.android.dingtalk.share.ddsharemodule.message.SendAuth;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;
import com.android.dingtalk.share.ddsharemodule.plugin.SignatureCheck;

import java.io.File;

/**
 * 客端三方分享示例工具类
 * 
 */
public class DDShareUtil {

    /**
     * Creates a new API object from DDShareConstant.APP_ID on every call. Nothing is cached, so
     * each share method works with its own instance for both the checks and the send.
     */
    private static IDDShareApi getIDDShareApi(Context mContext) {
        return DDShareApiFactory.createDDShareApi(mContext, DDShareConstant.APP_ID, true);
    }

    /**
     * 分享文本消息——调用该方法进行分享文本消息
     * 
     * @param context 上下文
     * @param text 分享的文字内容
     * @param isSendDing true : 分享到钉钉 false : 分享到钉钉群
     */
    public static void sendTextMessage(Context context, String text, boolean isSendDing) {
        // The same instance is used for the readiness checks and for the send below, so both see
        // the same installed DingTalk app.
        final IDDShareApi iDDShareApi = getIDDShareApi(context);
        // isReady returns true when something is missing, so the negation means "all checks
        // passed". The same guard pattern is repeated in every share method.
        if (!isReady(context, isSendDing, iDDShareApi)) {
            // 构造文本消息
            DDTextMessage textMessage = new DDTextMessage();
            textMessage.mText = text;
            // 构造DDMediaMessage对象
            DDMediaMessage mediaMessage = new DDMediaMessage();
            // 必须要将文本消息设置到DDMediaMessage中
            mediaMessage.mMediaObject = textMessage;
            // 构建分享请求对象
            SendMessageToDD.Req req = new SendMessageToDD.Req();
            // 必须将DDMediaMessage设置到分享请求对象中
            req.mMediaMessage = mediaMessage;
            // 向钉钉发送数据
            if (isSendDing) {
                iDDShareApi.sendReqToDing(req);
            } else {
                iDDShareApi.sendReq(req);
            }
        }
    }

    /**
     * 网页消息分享模块——调用该模块进行分享网页消息
     * 
     * @param context 上下文
     * @param shareUrl 要跳转的URL
     * @param title 标题
     * @param shareContent 分享内容
     * @param ThumbUrl 缩略图url
     * @param isSendDing true : 分享到钉钉 false : 分享到钉钉群
     */
    public static void sendWebPageMessage(Context context, String shareUrl, String title, String shareContent,
            String ThumbUrl, boolean isSendDing) {
        // Passes -1 as the drawable id. The private overload only reads it when ThumbUrl is null.
        sendWebPageMessage(context, shareUrl, title, shareContent, ThumbUrl, -1, isSendDing);
    }

    public static void sendWebPageMessage(Context context, String shareUrl, String title, String shareContent,
            int imgDrawId, boolean isSendDing) {
        // Passes a null URL, which makes the private overload decode imgDrawId as the thumbnail
        // instead.
        sendWebPageMessage(context, shareUrl, title, shareContent, null, imgDrawId, isSendDing);
    }

    /**
     * Shared body of both public overloads. Exactly one thumbnail source is used: the URL when it
     * is non-null, otherwise the bitmap decoded from the drawable resource.
     */
    private static void sendWebPageMessage(Context context, String shareUrl, String title, String shareContent,
            String ThumbUrl, int imgDrawId, boolean isSendDing) {
        IDDShareApi iDDShareApi = getIDDShareApi(context);
        if (!isReady(context, isSendDing, iDDShareApi)) {
            // 实例化一个WebpageObject对象
            DDWebpageMessage webpageMessage = new DDWebpageMessage();
            // 设置需要跳转的URL
            webpageMessage.mUrl = shareUrl;
            // 实例化一个DDMediaMessage对象
            DDMediaMessage mediaMessage = new DDMediaMessage();
            // 将WebpageObject对象设置为多媒体消息对象
            mediaMessage.mMediaObject = webpageMessage;
            // 设置标题
            mediaMessage.mTitle = title;
            // 设置内容
            mediaMessage.mContent = shareContent;
            // 设置缩略图，微应用icon
            if (ThumbUrl != null) {
                mediaMessage.mThumbUrl = ThumbUrl;
            } else {
                // The drawable is decoded only on this branch, so a caller that supplies a
                // thumbnail URL never touches the resources.
                mediaMessage.setThumbImage(BitmapFactory.decodeResource(context.getResources(), imgDrawId));
            }
            // 实例化一个分享Req请求对象
            SendMessageToDD.Req req = new SendMessageToDD.Req();
            // 将多媒体消息设置给发送消息请求对象
            req.mMediaMessage = mediaMessage;
            // 执行分享发送请求
            if (isSendDing) {
                iDDShareApi.sendReqToDing(req);
            } else {
                iDDShareApi.sendReq(req);
            }
        }
    }

    /**
     * 判断分享准备基本信息
     * 
     * @param context 上下文
     * @param isSendDing 是否为分享到钉钉的动作
     * @param iDDShareApi IDDShareApi对象
     * @return true : 准备基本信息出现问题 false ： 基本信息ok,可以继续进行分享相关操作
     */
    private static boolean isReady(Context context, boolean isSendDing, IDDShareApi iDDShareApi) {
        // Starts as "not ready". Only the two branches where every required check passes set it to
        // false, so an early failure needs no explicit return.
        boolean result = true;
        // The checks run in a fixed order: installed, then general share API support, then Ding
        // API support when isSendDing is set. Each failure shows its own string resource and stops
        // the later checks.
        boolean isDDApp = iDDShareApi.isDDAppInstalled();
        if (!isDDApp) {
            Toast.makeText(context, context.getString(R.string.ddshare_noInstalled), Toast.LENGTH_SHORT).show();
        } else {
            boolean isSupport = iDDShareApi.isDDSupportAPI();
            if (!isSupport) {
                Toast.makeText(context, context.getString(R.string.ddshare_noSupportShare), Toast.LENGTH_SHORT).show();
            } else {
                // The extra Ding check applies only to the sendReqToDing route. For a group share
                // (false), general support is enough.
                if (isSendDing) {
                    boolean isDingSupport = iDDShareApi.isDDSupportDingAPI();
                    if (!isDingSupport) {
                        Toast.makeText(context, context.getString(R.string.ddshare_noSupportDing), Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        result = false;
                    }
                } else {
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * 分享二进制图片——调用该方法进行分享二进制图片
     * 
     * @param context 上下文
     * @param isSendDing true : 分享到钉钉 false : 分享到钉钉群
     */
    public static void sendByteImage(Context context, int imgDrawId, boolean isSendDing) {
        IDDShareApi iDDShareApi = getIDDShareApi(context);
        if (!isReady(context, isSendDing, iDDShareApi)) {
            // The bitmap is decoded only after the readiness checks pass. decodeResource can
            // return null, and the null check below allows for that.
            Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), imgDrawId);

            // 构造一个DDImageMessage对象用存到Bitmap
            DDImageMessage imageMessage = new DDImageMessage(bmp);
            // The recycle comes after the DDImageMessage constructor and before the request is
            // sent. Keep it after the constructor if you reorder these steps.
            if (bmp != null) {
                bmp.recycle();
            }
            // 构造DDMediaMessage对象
            DDMediaMessage mediaMessage = new DDMediaMessage();
            // 把DDImageMessage放到DDMediaMessage对象中
            mediaMessage.mMediaObject = imageMessage;
            // 构建发送请求对象
            SendMessageToDD.Req req = new SendMessageToDD.Req();
            // 将DDMediaMessage设置到发送请求对象中
            req.mMediaMessage = mediaMessage;
            // 执行发送请求
            if (isSendDing) {
                iDDShareApi.sendReqToDing(req);
            } else {
                iDDShareApi.sendReq(req);
            }
        }
    }

    /**
     * 分享线上图片——调用该模块进行分享线上图片
     * 
     * @param context
     * @param picUrl 图片的线上url
     * @param isSendDing true : 分享到钉钉 false : 分享到钉钉群
     */
    public static void sendOnlineImage(Context context, String picUrl, boolean isSendDing) {
        IDDShareApi iDDShareApi = getIDDShareApi(context);
        if (!isReady(context, isSendDing, iDDShareApi)) {
            // 构造一个DDImageMessage对象
            DDImageMessage imageMessage = new DDImageMessage();
            // 设置在消息中图片的线上url
            imageMessage.mImageUrl = picUrl;
            // 构造DDMediaMessage对象
            DDMediaMessage mediaMessage = new DDMediaMessage();
            // 把DDImageMessage放到DDMediaMessage对象中
            mediaMessage.mMediaObject = imageMessage;
            // 构建发送请求对象
            SendMessageToDD.Req req = new SendMessageToDD.Req();
            // 将DDMediaMessage设置到发送请求对象中
            req.mMediaMessage = mediaMessage;
            // 执行发送请求
            if (isSendDing) {
                iDDShareApi.sendReqToDing(req);
            } else {
                iDDShareApi.sendReq(req);
            }
        }
    }

    /**
     * 分享本地图片——调用该模块进行分享本地图片
     * 
     * @param context
     * @param path 图片的本地路径
     * @param isSendDing true : 分享到钉钉 false : 分享到钉钉群
     */
    public static void sendLocalImage(Context context, String path, boolean isSendDing) {
        IDDShareApi iDDShareApi = getIDDShareApi(context);
        if (!isReady(context, isSendDing, iDDShareApi)) {
            // Only existence is checked here. The path itself is handed to the SDK through
            // mImagePath, not read by this code.
            File file = new File(path);
            if (!file.exists()) {
                String tip = "no pic";
                // Shows the missing path with LENGTH_LONG, for example "no pic path =
                // /sdcard/a.png", and returns without sending.
                Toast.makeText(context, tip + " path = " + path, Toast.LENGTH_LONG).show();
            } else {
                // 构造一个DDImageMessage对象
                DDImageMessage imageMessage = new DDImageMessage();
                // 设置图片的本地路径
                imageMessage.mImagePath = path;
                // 构造DDMediaMessage对象
                DDMediaMessage mediaMessage = new DDMediaMessage();
                // 把DDImageMessage放到DDMediaMessage对象中
                mediaMessage.mMediaObject = imageMessage;
                // 构建发送请求对象
                SendMessageToDD.Req req = new SendMessageToDD.Req();
                // 将DDMediaMessage设置到发送请求对象中
                req.mMediaMessage = mediaMessage;
                // 执行发送请求
                if (isSendDing) {
                    iDDShareApi.sendReqToDing(req);
                } else {
                    iDDShareApi.sendReq(req);
                }
            }
        }
    }

    /**
     * 分享支付宝消息——调用该模块的方法进行分享支付宝消息
     * 
     * @param context
     * @param shareUrl 点击跳转链接
     * @param title 标题
     * @param content 内容
     * @param ThumbUrl 缩略图
     * @param isSendDing true : 分享到钉钉 false : 分享到钉钉群
     */
    public static void sendZFBMessage(Context context, String shareUrl, String title, String content, String ThumbUrl,
            boolean isSendDing) {
        IDDShareApi iDDShareApi = getIDDShareApi(context);
        if (!isReady(context, isSendDing, iDDShareApi)) {
            // 实例化一个DDZhiFuBaoMesseage对象
            DDZhiFuBaoMesseage webPageObject = new DDZhiFuBaoMesseage();
            // 设置需要跳转的URL
            webPageObject.mUrl = shareUrl;
            // 实例化一个DDMediaMessage对象
            DDMediaMessage mediaMessage = new DDMediaMessage();
            // 将DDZhiFuBaoMesseage对象设置为多媒体消息对象
            mediaMessage.mMediaObject = webPageObject;
            // 设置标题
            mediaMessage.mTitle = title;
            // 设置内容
            mediaMessage.mContent = content;
            // 设置缩略图
            mediaMessage.mThumbUrl = ThumbUrl;
            // 实例化一个分享Req请求对象
            SendMessageToDD.Req req = new SendMessageToDD.Req();
            // 将多媒体消息设置给发送消息请求对象
            req.mMediaMessage = mediaMessage;
            // 执行分享发送请求
            if (isSendDing) {
                iDDShareApi.sendReqToDing(req);
            } else {
                iDDShareApi.sendReq(req);
            }
        }
    }

    /**
     * 该方法用来检测集成分享功能到钉钉或者钉钉群的应用的包名和签名信息与在线上申请的分享信息是否一致
     * 
     * @param context 上下文
     * @return true ： 信息校验一致 false : 信息校验不一致
     */
    public static boolean checkShareToDingDingValid(Context context) {
        // Returns true only when both the package name and the signature match. Each mismatch
        // shows its own Toast, and the signature is not checked once the package name has failed.
        boolean result = false;
        String curPkgName = context.getPackageName();
        // TextUtils.equals accepts nulls, so a null package name counts as a plain mismatch rather
        // than an exception.
        if (!TextUtils.equals(DDShareConstant.ONLINE_PACKAGE_NAME, curPkgName)) {
            Toast.makeText(context, "包名与线上申请的不匹配", Toast.LENGTH_SHORT).show();
        } else {
            // The MD5 signature is computed for the current package and compared as a string with
            // ONLINE_SIGNATURE.
            String curSig = SignatureCheck.getMD5Signature(context, curPkgName);
            if (!TextUtils.equals(DDShareConstant.ONLINE_SIGNATURE, curSig)) {
                Toast.makeText(context, "签名与线上生成的不符", Toast.LENGTH_SHORT).show();
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * 分享消息前进行认证授权
     * 
     * @param context 上下文
     */
    public static void sendAuth(Context context) {
        // Authorisation skips isReady. It checks only that DingTalk is installed, then compares
        // versions itself.
        IDDShareApi iDDShareApi = getIDDShareApi(context);
        boolean isDDApp = iDDShareApi.isDDAppInstalled();
        if (!isDDApp) {
            Toast.makeText(context, context.getString(R.string.ddshare_noInstalled), Toast.LENGTH_SHORT).show();
        } else {
            // 构造请求对象
            SendAuth.Req req = new SendAuth.Req();
            // scope参数请填sns_login，代表钉钉开放平台提供给第三方的登录功能
            req.scope = "sns_login";
            // state用于在第三方app和钉钉之间验证一致性，在返回结果里会带回，建议使用一个唯一不可重复的字符串
            req.state = "test";
            // 校验钉钉版本是否支持登录授权
            if (req.getSupportVersion() > iDDShareApi.getDDSupportAPI()) {
                Toast.makeText(context, "钉钉版本过低，不支持登录授权", Toast.LENGTH_SHORT).show();
            } else {
                // 发起认证请求
                iDDShareApi.sendReq(req);
            }
        }
    }
}
