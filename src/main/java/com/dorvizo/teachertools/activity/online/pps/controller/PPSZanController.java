/*
 * Handles the like, comment and share actions for one Ppsitem on behalf of a BaseActivity. zan
 * saves the item and two text views, then sends a like request through the activity's getData.
 * onZanResult, given the reply code, either shows a toast or animates the saved views and adds one
 * to the like count, so it depends on an earlier zan call. share shows a popup whose clicks route
 * through shareClick to qqShare or to copying the link; the two-argument share goes straight to
 * one mode. The static getBytes and sample-size helpers use none of this state.
 */
package com.dorvizo.teachertools.activity.online.pps.controller;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvizo.teachertools.R;
import com.dorvizo.teachertools.TTApplication;
import com.dorvizo.teachertools.activity.online.pps.model.Ppsitem;
import com.dorvizo.teachertools.activity.online.pps.ui.BaseActivity;
import com.dorvizo.teachertools.activity.online.pps.ui.PPSCommentActivity;
import com.dorvizo.teachertools.activity.online.pps.util.NetworkUtils;
import com.dorvizo.teachertools.common.utils.LogUtils;
import com.dorvizo.teachertools.common.utils.ToastUtils;
import com.dorvizo.teachertools.common.view.ShareUtil;
import com.dorvizo.teachertools.ddshare.DDShareUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 拍拍说 点赞，分享
 */
public class PPSZanController {
    /**QQ分享*/
    public static final int SHARE_MODE_QQ                  = 1;
    /**QQ空间分享*/
    public static final int SHARE_MODE_QQZONE              = 2;
    /**微信分享*/
    public static final int SHARE_MODE_WEIXIN              = 3;    
    /**微信朋友圈分享*/
    public static final int SHARE_MODE_WEIXINQUAN          = 4;
    /**钉钉分享*/
    public static final int SHARE_MODE_DINGDING          = 5;

    /**
     * Reply codes that onZanResult compares against; any other string is ignored.
     */
    public static final String RESULT_ZAN_FAIL="0";
    public static final String RESULT_ZAN_SUCCESS="1";
    public static final String RESULT_ZAN_DONE="2";

    /**
     * Item from the latest zan, comment or share call; share text, share URL and like requests all
     * read it.
     */
    private BaseActivity              mActivity;
    private Ppsitem                   mPpsitem;
    /**
     * Created by the first popup share call and reused afterwards.
     */
    private ShareUtil shareUtil;
    /**
     * Views captured by zan and used later by the like animation.
     */
    private TextView mTvJia1;
    private TextView mTvZan;
    /**
     * constructor
     *
     * @param activity
     */
    public PPSZanController(BaseActivity activity){
        mActivity=activity;
    }
    /**
     * desc:检查网络是否可用，不可用时提示.
     *
     * @return
     */
    private boolean checkNetWork() {
        // A negative network state counts as offline; the user gets a toast and false is returned.
        boolean flag = true;
        if (NetworkUtils.getNetWorkState(mActivity) < 0) {
            ToastUtils.show(mActivity, mActivity.getResources().getString(R.string.error_network_tishi1));
            flag = false;
        }
        return flag;
    }
    public void zan(Ppsitem item,TextView tvJia1,TextView tvZan){
        // When offline, nothing is saved, so any earlier item and views stay in place.
        if (checkNetWork()) {
            mPpsitem=item;
            mTvJia1=tvJia1;
            mTvZan=tvZan;
            requestZan();
        }

    }
    public void comment(Ppsitem item){
        mPpsitem=item;
        //跳转到评论界面
        Intent commentIntent=new Intent(mActivity,PPSCommentActivity.class);
        Bundle bundle=new Bundle();
        // The item goes in as a Parcelable under "ppsitem" with request code 110, so the
        // activity's onActivityResult sees that code.
        bundle.putParcelable("ppsitem",mPpsitem);
        commentIntent.putExtras(bundle);
        mActivity.startActivityForResult(commentIntent,110);
    }
    public void share(Ppsitem item){
        mPpsitem=item;
        if (shareUtil==null){
            shareUtil=new ShareUtil();
        }
        View.OnClickListener listener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each popup click dismisses the popup first, then dispatches on the clicked
                // view's id.
                shareUtil.dismissSharePopup();
                shareClick(v.getId());
            }
        };
        shareUtil.showSharePopup(mActivity,listener);
    }
    public void share(final Ppsitem item,final int shareMode){
        mPpsitem=item;
        // Shares directly in the given mode with no popup, after the same network check.
        if (checkNetWork()){
            qqShare(shareMode);
        }
    }
    private void qqShare(int kind){
        String descTitle="口语100——拍拍说作品分享";
        // schoolName stays empty, so the description text runs straight into the user name.
        String schoolName="";
        String descContent="快来感受一下"+schoolName+mPpsitem.userName+"的拍拍说作品吧！内容新奇，配音棒棒哒~~";
        String allUrl=getShareUrl();
        // Modes 3 and 4 call the same shareWeChat method and differ only in its last flag; unknown
        // modes do nothing.
        switch (kind){
            case (SHARE_MODE_QQ):
                ShareUtil.shareQQFriends(mActivity,descTitle,descContent,allUrl,mPpsitem.picUrl);
                break;
            case (SHARE_MODE_QQZONE):
                ShareUtil.shareQzone(mActivity,descTitle,descContent,allUrl,mPpsitem.picUrl);
                break;
            case (SHARE_MODE_WEIXIN):
                ShareUtil.shareWeChat(mActivity,descTitle,descContent,allUrl,mPpsitem.picUrl,false);
                break;
            case (SHARE_MODE_WEIXINQUAN):
                ShareUtil.shareWeChat(mActivity,descTitle,descContent,allUrl,mPpsitem.picUrl,true);
                break;
            case (SHARE_MODE_DINGDING):
                DDShareUtil.sendWebPageMessage(mActivity,allUrl,descTitle,descContent,mPpsitem.picUrl,false);
                break;
            default:
                break;
        }
    }
    private String getShareUrl(){
        String domain = TTApplication.getInstance().getSchoolId(mActivity);
        // Drops the first seven characters of the school URL and then one trailing slash, so a
        // 20-character URL ending in "/" becomes 12 characters. A URL shorter than seven
        // characters makes substring throw.
        String domainUrl = TTApplication.getInstance().getSchoolUrl().substring(7);
        if (domainUrl.endsWith("/")) {
            domainUrl=domainUrl.substring(0, domainUrl.length()-1);
        }
        String urlStr="http://weixin.speaking-app.example/getPaipaiShare.action?recordId=%1$s&domain=%2$s&domainUrl=%3$s";
        // The item id, school id and trimmed school URL fill the three positional slots in order.
        String allUrl= String.format(urlStr,""+mPpsitem.id,domain,domainUrl);
        LogUtils.e("WXT","=====shareUrl====="+allUrl);
        return allUrl;
    }
    /***
     * 读取流
     * @param inStream
     * @return 字节数组
     * @throws IOException
     */
    public static byte[] getBytes(InputStream inStream)
            throws IOException
    {
        ByteArrayOutputStream outstream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        // Reads 1024-byte chunks until read returns -1; inStream itself is not closed here, so the
        // caller still owns it.
        while ( (len = inStream.read(buffer)) != -1) {
            outstream.write(buffer, 0, len);
        }
        outstream.close();
        // 把流数据转换成byte[]并返回
        return outstream.toByteArray();
    }

    /**
     * Turns the initial size into a decode sample size. Example: a 4000x3000 image with a
     * 1,000,000-pixel cap and no side limit gives an initial size of 4, which stays 4.
     */
    public static int computeSampleSize(BitmapFactory.Options options,int minSideLength, int maxNumOfPixels) {
        int initialSize = computeInitialSampleSize(options, minSideLength,maxNumOfPixels);
        int roundedSize;
        // Small sizes round up to a power of two, so 3 becomes 4 and 5 becomes 8. Larger sizes
        // round up to a multiple of 8, so 10 becomes 16.
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    /**
     * A value of -1 for either limit means that limit is not applied.
     */
    private static int computeInitialSampleSize(BitmapFactory.Options options,int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        // The smallest factor that fits the pixel cap. For 4000x3000 with a cap of 1,000,000:
        // 12,000,000 / 1,000,000 = 12, sqrt is about 3.46, and the ceiling is 4.
        int lowerBound = (maxNumOfPixels == -1) ? 1 :(int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        // The largest factor that keeps both sides at least minSideLength. For 4000x3000 and 500,
        // min(8, 6) = 6. With no side limit the bound is 128.
        int upperBound = (minSideLength == -1) ? 128 :(int) Math.min(Math.floor(w / minSideLength),Math.floor(h / minSideLength));
        // If the side limit would allow less shrinking than the pixel cap needs, the pixel cap
        // wins.
        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }
        // With both limits unused, the image is not scaled.
        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }
    private void showZanJia1(){
        // Fades the +1 view in over one second; when the fade ends, the view is hidden, the like
        // icon is swapped and the count goes up by one.
        AlphaAnimation anim=new AlphaAnimation(0.01f,1.0f);
        anim.setDuration(1000);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mTvJia1.setVisibility(View.INVISIBLE);
                Drawable drawable= mActivity.getResources().getDrawable(R.drawable.paitsadallzan);
                // setCompoundDrawables does not size the drawable, so explicit bounds are set from
                // its minimum size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                String nowZans=mTvZan.getText().toString();
                // The count text must parse as an integer, or Integer.valueOf throws.
                mTvZan.setText("" + (Integer.valueOf(nowZans) + 1));
                mTvZan.setCompoundDrawables(drawable,null,null,null);

            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The view is made visible as the animation starts and is hidden again in onAnimationEnd.
        mTvJia1.startAnimation(anim);
        mTvJia1.setVisibility(View.VISIBLE);
    }
    public void onZanResult(String result) {
        if (RESULT_ZAN_FAIL.equals(result)){
            //点赞失败
            Toast.makeText(mActivity,"点赞失败",Toast.LENGTH_SHORT).show();
        }else if(RESULT_ZAN_SUCCESS.equals(result)){
            //展示动画
            showZanJia1();
        }else if(RESULT_ZAN_DONE.equals(result)){
            //已经点赞
            Toast.makeText(mActivity,"今天已点赞",Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * desc: 请求点赞接口.
     */
    private void requestZan() {
        String teacherId = TTApplication.getInstance().getTeacherId();
        String domain = TTApplication.getInstance().getSchoolId(mActivity);
        // The activity performs the request, given the name and the teacher id, school id and item
        // id in that order.
        mActivity.getData("savePaipaisthumbsUp", new String[]{teacherId, domain, mPpsitem.id + ""});
    }
    //处理分享点击、复制链接
    private void shareClick(int clickId){
        // Every option, including copying the link, needs a network; ids not listed are ignored.
        if (checkNetWork()) {
            switch (clickId) {
                case R.id.ll_share_qq:
                    qqShare(SHARE_MODE_QQ);
                    break;
                case R.id.ll_share_qqzone:
                    qqShare(SHARE_MODE_QQZONE);
                    break;
                case R.id.ll_share_weixin:
                    qqShare(SHARE_MODE_WEIXIN);
                    break;
                case R.id.ll_share_weixinquan:
                    qqShare(SHARE_MODE_WEIXINQUAN);
                    break;
                case R.id.ddShare_tView:
                    qqShare(SHARE_MODE_DINGDING);
                    break;
                case R.id.copyUrl_tView:
                    // The copied text is the same URL that the share options send.
                    String shareAddress = getShareUrl();
                    ClipboardManager cm = (ClipboardManager) mActivity.getSystemService(Activity.CLIPBOARD_SERVICE);
                    cm.setText(shareAddress);
                    Toast.makeText(mActivity, "复制成功。", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    }
}
