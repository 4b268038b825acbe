/*
 * Shows the comments on one item passed in the Intent as a two-level list, with top-level messages
 * as groups and their replies as children. All traffic goes through getData with an action name
 * and a string array, and onNetSuccess and onNetError branch on that name. The list load, reply
 * load and save/delete calls therefore share state in mGroupIndex, mChildIndex, isReply and the
 * two pending reply targets. After a save or delete the code reloads either the whole list or one
 * group's replies. When the back button is pressed, the running comment count is sent back to the
 * caller.
 */
package com.dorvizo.teachertools.activity.online.pps.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvizo.teachertools.R;
import com.dorvizo.teachertools.activity.online.pps.adapter.PPSCommentListAdapter;
import com.dorvizo.teachertools.activity.online.pps.http.PPSConstants;
import com.dorvizo.teachertools.activity.online.pps.model.PPSCommentItem;
import com.dorvizo.teachertools.activity.online.pps.model.PPSCommentReplyItem;
import com.dorvizo.teachertools.activity.online.pps.model.Ppsitem;
import com.dorvizo.teachertools.activity.online.pps.util.MyDialogUtils;
import com.dorvizo.teachertools.activity.online.pps.widget.ContainsEmojiEditText;
import com.dorvizo.teachertools.common.utils.Commutil;
import com.dorvizo.teachertools.common.utils.LogUtils;
import com.dorvizo.teachertools.common.utils.ShowDialogUtil;
import com.dorvizo.teachertools.common.utils.ToastUtils;

import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class PPSCommentActivity extends PPSBaseActivity implements View.OnClickListener {

    /**
     * Holds the message list handed to the adapter; it is emptied on each full reload and refilled
     * from the response.
     */
    PPSCommentItem temp;
    ExpandableListView expandable;
    PPSCommentListAdapter adapter;
    ContainsEmojiEditText et_comment;

    /**
     * Intent extra key for the comment count returned on exit.
     */
    public static String KEY_COMMENT_COUNT = "comment_count";
    private Ppsitem mPpsitem;
    /**
     * Parsed from the item's commentNumber, then raised on each successful save and lowered on
     * each delete.
     */
    private int mCount;
    private TextView tvNodata;
    /**
     * Set while a reply is pending; both targets are cleared after each parsed save response.
     */
    PPSCommentItem.MessageListBean sendGroupItem; //回复第一层
    PPSCommentReplyItem.ReplayListBean sendChidlItem; //回复第二层

    private RelativeLayout rlReflash;

    /**
     * Index value meaning no group or child is targeted; both indexes return to it after each
     * reply load and after failed saves.
     */
    private static final int NONE = -1;
    private int mGroupIndex = NONE;
    private int mChildIndex = NONE;
    /**
     * True while the pending save is a reply rather than a new top-level comment; it picks which
     * list is reloaded and which failure message is shown.
     */
    private boolean isReply;

    @Override
    public void initWeight() {

        ivTitleLeft.setOnClickListener(this);
        temp = new PPSCommentItem();
        temp.messageList = new LinkedList<PPSCommentItem.MessageListBean>();

        findViewById(R.id.btn_send).setOnClickListener(this);
        findViewById(R.id.iv_reflash).setOnClickListener(this);
        expandable = (ExpandableListView) findViewById(R.id.exl_user_comment);

        adapter = new PPSCommentListAdapter(this);
        expandable.setAdapter(adapter);
        // Returning true consumes group taps, so groups open and close only through
        // expandGroupForIndex and downPage.
        expandable.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                return true;
            }
        });
        et_comment = (ContainsEmojiEditText) findViewById(R.id.et_comments);

    }

    /**
     * Collapses the group at index; used when a group loses its last reply.
     */
    public void downPage(int index) {

        expandable.collapseGroup(index);

    }

    public void expandGroupForIndex(int groupIndex) {
        expandable.expandGroup(groupIndex);
    }

    private void sendComments(String comments) {
        Commutil.hideKey(PPSCommentActivity.this);
        // The body is positional: school id, user id, item id, text, action type, group id, reply
        // id; deleteReplayMsg fills the same seven slots.
        LinkedList<String> bodyList = new LinkedList<>();

        bodyList.add(mTTApplication.getSchoolId(this));         //schoolid
        bodyList.add(mTTApplication.getTeacherId());    //用户id
        bodyList.add(mPpsitem.id + "");
        bodyList.add(comments);

        // With no target set, the text goes out as a new top-level comment with action 1 and empty
        // id slots.
        if (sendGroupItem == null && sendChidlItem == null) {
            isReply = false;
            bodyList.add("1");//直接回复
            bodyList.add("");
            bodyList.add("");//replayid
        } else {
            isReply = true;
            bodyList.add("2");//回复回复人
            if (sendGroupItem != null) {
                bodyList.add(sendGroupItem.id + "");
            } else {
                bodyList.add("");
            }

            // A reply to a group alone sends the group id in both slots, and a reply to a child
            // sends the child's id as reply id; e.g. group 12 alone gives "2", "12", "12", while
            // group 12 with child 40 gives "2", "12", "40".
            if (sendChidlItem != null) {
                bodyList.add(sendChidlItem.id + "");//replayid
            } else {
                bodyList.add(sendGroupItem.id + "");//replayid

            }
        }

        LogUtils.e("WXT", "-----COMMENT-----" + "savePaipaisLeaveMessage****" + bodyList.toString());

        String[] body = new String[bodyList.size()];
        bodyList.toArray(body);
        getData("savePaipaisLeaveMessage", body);
    }

    @Override
    public void initBundleData() {
        // Without the item nothing can be loaded, so the screen closes; otherwise commentNumber
        // must be an integer string, since parseInt throws on anything else.
        mPpsitem = (Ppsitem) this.getIntent().getParcelableExtra("ppsitem");
        if (mPpsitem == null) {
            ToastUtils.show(this, getResources().getString(R.string.init_fail));
            finish();
        } else {
            mCount = Integer.parseInt(mPpsitem.commentNumber);
        }
    }

    /**
     * Prepares a reply to top-level message groupIndex: records it as the target, clears any child
     * target, and puts a prefix naming its sender into the input.
     */
    public synchronized void replayMsgToOne(int groupIndex) {

        Commutil.showKey(PPSCommentActivity.this);
        this.mGroupIndex = groupIndex;
        sendGroupItem = temp.messageList.get(mGroupIndex);
        sendChidlItem = null;
        et_comment.setUndelContent("");
        et_comment.setText("回复@" + sendGroupItem.senderName + ": ");
        et_comment.setUndelContent("回复@" + sendGroupItem.senderName + ": ");
        // Places the cursor after the prefix so typing continues after it.
        et_comment.setSelection(et_comment.getText().toString().length());
        et_comment.requestFocus();
        et_comment.setFocusable(true);
        et_comment.setFocusableInTouchMode(true);
    }

    /**
     * Like the one-argument form, but targets child childIndex of that group; the group stays
     * recorded because sendComments sends its id and the reply reload after a save uses it.
     */
    public void replayMsgToOne(int groupIndex, int childIndex) {
        Commutil.showKey(PPSCommentActivity.this);

        this.mGroupIndex = groupIndex;
        sendGroupItem = temp.messageList.get(mGroupIndex);
        sendChidlItem = temp.messageList.get(mGroupIndex).replyMessages.replayList.get(childIndex);
        et_comment.setUndelContent("");
        et_comment.setText("回复@" + sendChidlItem.senderName + ": ");
        et_comment.setUndelContent("回复@" + sendChidlItem.senderName + ": ");
        et_comment.setSelection(et_comment.getText().toString().length());
        et_comment.requestFocus();
        et_comment.setFocusable(true);
        et_comment.setFocusableInTouchMode(true);
    }

    /**
     * Sends action 3 with the message id in the reply-id slot; isReply false marks the request as
     * a delete for the response handlers.
     */
    public synchronized void deleteReplayMsg(String msgId, int groupIndex, int childIndex) {
        isReply = false;
        this.mGroupIndex = groupIndex;
        // mChildIndex picks the follow-up after a successful delete: NONE reloads the whole list,
        // and any other value reloads only that group's replies.
        this.mChildIndex = childIndex;

        et_comment.setUndelContent("");
        et_comment.setText("");

        LinkedList<String> bodyList = new LinkedList<>();

        bodyList.add(mTTApplication.getSchoolId(this));         //schoolid
        bodyList.add(mTTApplication.getTeacherId());    //用户id
        bodyList.add(mPpsitem.id + "");
        bodyList.add("");
        bodyList.add("3");//删除留言
        bodyList.add("");
        bodyList.add(msgId);//replayid

        String[] body = new String[bodyList.size()];
        bodyList.toArray(body);
        getData("savePaipaisLeaveMessage", body);
    }


    /**
     * 排排说详情
     */
    private synchronized void getCommendList() {
        // temp is emptied now, and the response handler appends the new messages to it.
        temp.messageList.clear();
        String domain = mTTApplication.getSchoolId(this);
        getData("getPaipaisgetLeaveMessage", new String[]{mPpsitem.userId + "", domain, mPpsitem.id + ""});
    }

    /**
     * 排排说 二级评论
     *
     * @param group_id
     */
    public void getSecondCommendList(String group_id) {
        // Fetches the replies of one top-level message; the result lands in the
        // getPaipaisgetReplayMessage branch of onNetSuccess.
        getData("getPaipaisgetReplayMessage", new String[]{group_id});
    }

    @Override
    public void initData() {
        // initBundleData calls finish when no item was passed, and this check keeps getCommendList
        // from reading the missing item.
        if (isFinishing()) {
            return;
        }
        getCommendList();
    }

    @Override
    protected View getContentView() {
        View contentView = getLayoutInflater().inflate(R.layout.layout_pps_content_comment, null);
        rlReflash = (RelativeLayout) contentView.findViewById(R.id.rl_reflash);
        tvNodata = (TextView) contentView.findViewById(R.id.tv_pps_comment_nodata);
        return contentView;
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        tvTitleMiddle.setText(R.string.comment);
    }

    @Override
    public void onNetSuccess(String URL, String result) {
        LogUtils.e("WXT", "-----COMMENT-----" + URL + "****" + result);
        // Full list load: the refresh area is hidden and the parsed messages are appended to temp.
        if (URL.equals("getPaipaisgetLeaveMessage")) {
            ShowDialogUtil.closeProgress();
            rlReflash.setVisibility(View.GONE);
            PPSCommentItem commBean = gson.fromJson(result, PPSCommentItem.class);
            if (commBean != null && commBean.messageList != null && !commBean.messageList.isEmpty()) {

                for (int i = 0; i < commBean.messageList.size(); i++) {
                    // Each message gets an icon URL built from the school id and its sender id,
                    // and hasReply from its reply count num.
                    commBean.messageList.get(i).iconUrl = "http://head.example/" + mTTApplication.getSchoolId(this) + "/" + commBean.messageList.get(i).senderId + ".jpg";
                    commBean.messageList.get(i).hasReply = commBean.messageList.get(i).num > 0;
                    temp.messageList.addLast(commBean.messageList.get(i));
                }
                adapter.setGroupData(temp);
                tvNodata.setVisibility(View.GONE);
                expandable.setVisibility(View.VISIBLE);
            } else {
                adapter.setGroupData(temp);
                tvNodata.setVisibility(View.VISIBLE);
                expandable.setVisibility(View.GONE);
            }

        } else if (URL.equals("getPaipaisgetReplayMessage")) {
            ShowDialogUtil.closeProgress();
            PPSCommentReplyItem subCommBean = gson.fromJson(result, PPSCommentReplyItem.class);
            if (subCommBean != null && subCommBean.replayList != null && !subCommBean.replayList.isEmpty()) {
                // After a reply (isReply with no child index), the loaded replies go to group
                // mGroupIndex, which is expanded if not open; any other reply load goes to the
                // group the adapter currently has chosen.
                if (isReply && mChildIndex == NONE) {//回复
                    temp.messageList.get(mGroupIndex).replyMessages = subCommBean;
                    temp.messageList.get(mGroupIndex).hasReply = true;
                    if (!temp.messageList.get(mGroupIndex).isOpen) {
                        this.expandGroupForIndex(mGroupIndex);
                        temp.messageList.get(mGroupIndex).isOpen = true;
                    }
                    isReply = false;
                } else {
                    temp.messageList.get(adapter.getGroupChoice()).hasReply = true;
                    temp.messageList.get(adapter.getGroupChoice()).replyMessages = subCommBean;
                }
                adapter.setGroupData(temp);
            } else {
                // An empty result after a child delete means the group's last reply is gone, so
                // the group is marked as having no replies and is collapsed; in other cases a
                // toast reports that there are no replies.
                if (!isReply && mChildIndex != NONE) {//删除
                    temp.messageList.get(mGroupIndex).replyMessages = subCommBean;
                    temp.messageList.get(mGroupIndex).hasReply = false;
                    this.downPage(mGroupIndex);
                    temp.messageList.get(mGroupIndex).isOpen = false;
                } else {
                    ToastUtils.show(this, getResources().getString(R.string.comment_noreply));
                    temp.messageList.get(adapter.getGroupChoice()).hasReply = false;
                    temp.messageList.get(adapter.getGroupChoice()).replyMessages = subCommBean;
                }
                adapter.setGroupData(temp);
            }
            // Both indexes return to NONE whatever the outcome of the reply load.
            mGroupIndex = NONE;
            mChildIndex = NONE;

        } else if (URL.equals("savePaipaisLeaveMessage")) {
            try {
                JSONObject json = new JSONObject(result);
                int resultCode = json.optInt("result");
                // Codes handled: 0 failed save, 1 saved, 3 deleted, 4 failed delete; any other
                // code only clears the pending targets below.
                switch (resultCode) {
                    case 0:
                        if (isReply) {
                            ToastUtils.show(PPSCommentActivity.this, getResources().getString(R.string.comment_reply_fail));
                            isReply = false;
                        } else {
                            ToastUtils.show(PPSCommentActivity.this, getResources().getString(R.string.comment_send_fail));
                        }
                        mGroupIndex = NONE;
                        mChildIndex = NONE;
                        break;
                    case 1:
                        mCount++;//全局评论++
                        et_comment.setUndelContent("");
                        et_comment.setText("");
                        // A new comment reloads the whole list; a reply reloads only the target
                        // group's replies and leaves isReply true, so the reply branch above
                        // expands that group.
                        if (!isReply) {
                            getCommendList();
                        } else {
                            getSecondCommendList(sendGroupItem.id + "");
                        }
                        break;
                    case 3://删除
                        mCount--;//全局评论--
                        // A top-level delete reloads everything; a child delete reloads that
                        // group's replies through mGroupIndex as set in deleteReplayMsg.
                        if (mChildIndex == NONE) {
                            getCommendList();
                            mGroupIndex = NONE;
                        } else {
                            getSecondCommendList(temp.messageList.get(mGroupIndex).id + "");
                        }

                        break;
                    case 4:
                        ToastUtils.show(PPSCommentActivity.this, getResources().getString(R.string.comment_delete_fail));
                        mGroupIndex = NONE;
                        mChildIndex = NONE;
                        break;
                }
                // After a parsed response the next send is a top-level comment unless a reply is
                // set up again.
                sendGroupItem = null;
                sendChidlItem = null;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNetError(String URL, String result) {
        // A failed list load shows the refresh area, whose button retries getCommendList.
        if (URL.equals("getPaipaisgetLeaveMessage")) {
            ShowDialogUtil.closeProgress();
            ToastUtils.show(this, getResources().getString(R.string.load_false));
            rlReflash.setVisibility(View.VISIBLE);
        } else if (URL.equals("getPaipaisgetReplayMessage")) {
            ShowDialogUtil.closeProgress();
            ToastUtils.show(this, getResources().getString(R.string.comment_getreply_fail));
        } else if (URL.equals("savePaipaisLeaveMessage")) {
            if (isReply) {
                ToastUtils.show(PPSCommentActivity.this, getResources().getString(R.string.comment_reply_fail));
                isReply = false;
            } else if (mGroupIndex != NONE) {
                ToastUtils.show(PPSCommentActivity.this, getResources().getString(R.string.comment_delete_fail));
            } else {
                ToastUtils.show(PPSCommentActivity.this, getResources().getString(R.string.comment_send_fail));
            }
            mGroupIndex = NONE;
            mChildIndex = NONE;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_imgView:
                Intent data = new Intent();
                // Passes the updated comment count back to the opening screen, and the item with it
                // for the lists.
                data.putExtra(KEY_COMMENT_COUNT, mCount);
                mPpsitem.commentNumber = "" + mCount;
                data.putExtra(PPSConstants.KEY_INTENT_BUNDER_PPSITEM, mPpsitem);
                setResult(RESULT_OK, data);
                finish();
                break;
            case R.id.btn_send:
                sendMsg();
                break;
            case R.id.iv_reflash:
                if (checkNetWork()) {
                    getCommendList();
                }
                break;
        }
    }

    private void sendMsg() {
        Commutil.hideKey(this);
        if (checkNetWork()) {
            try {
                String s_comment = et_comment.getText().toString();
                // If checkad flags the text, a dialog is shown and the input is replaced by
                // checkandReplace's result, and nothing is sent.
                if (Commutil.checkad(s_comment, this)) {
                    MyDialogUtils.showOneBtnDialog(this, getResources().getString(R.string.cant_input_your_tishi), null, false);
                    et_comment.setText(Commutil.checkandReplace(s_comment, this));
                } else {
                    // For a reply, only the part after the first colon must be non-blank; that
                    // part is removed from the input field, but s_comment still holds the full
                    // text with the prefix, and that full text is sent.
                    if (s_comment.startsWith("回复@")) {
                        int index = s_comment.indexOf(":");
                        String s_temp = s_comment.substring(index + 1, s_comment.length());
                        et_comment.getText().delete(index + 1, s_comment.length());
                        if (TextUtils.isEmpty(s_temp.replace("\n", "").trim())) {
                            ToastUtils.show(this,"评论内容不能为空");
                            return;
                        }
                    } else {
                        s_comment = s_comment.replace("\n", "").trim();
                        if (TextUtils.isEmpty(s_comment)) {
                            ToastUtils.show(this,"评论内容不能为空");
                            return;
                        }
                    }
                    // Newlines are removed and single quotes become backticks before sending.
                    s_comment = s_comment.replace("\n", "").trim().replace("'", "`").trim();
                    sendComments(s_comment);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
