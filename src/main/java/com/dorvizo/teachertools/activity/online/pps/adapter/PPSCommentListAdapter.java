/*
 * Feeds an expandable list of comments on one item. Each entry in groupData.messageList is a group
 * row, and that message's reply list supplies the child rows. setGroupData swaps the whole data
 * set and refreshes the list. Both row kinds inflate the same layout and cache their views in a
 * GroupView holder stored in the view tag. Row buttons call back into the owning
 * PPSCommentActivity to reply, delete, load or collapse replies, passing group and child
 * positions. Some clicks record the tapped group in groupChoice, which the activity can read
 * through getGroupChoice.
 */
package com.dorvizo.teachertools.activity.online.pps.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.dorvizo.teachertools.R;
import com.dorvizo.teachertools.TTApplication;
import com.dorvizo.teachertools.activity.online.pps.model.PPSCommentItem;
import com.dorvizo.teachertools.activity.online.pps.model.PPSCommentReplyItem;
import com.dorvizo.teachertools.activity.online.pps.ui.PPSCommentActivity;
import com.dorvizo.teachertools.activity.online.pps.util.GlideUtils;
import com.dorvizo.teachertools.activity.online.pps.widget.RoundImageView;
import com.dorvizo.teachertools.common.utils.Utils;
import com.bumptech.glide.Glide;

/**
 * 评论列表适配器
 *
 */
public class PPSCommentListAdapter extends BaseExpandableListAdapter {
    LayoutInflater inflater;
    PPSCommentActivity context;
    PPSCommentItem groupData;
    /**
     * Index of the group last acted on; it starts at 0 and is written only from the more, group
     * reply and child delete click handlers.
     */
    private int groupChoice;

    public int getGroupChoice() {
        return groupChoice;
    }

    public PPSCommentListAdapter(PPSCommentActivity commendListActivity) {
        this.context = commendListActivity;
        inflater = LayoutInflater.from(context);
    }

    /**
     * All positions the adapter reports index into this object's messageList, so replacing it
     * makes earlier positions stale until the list redraws.
     */
    public void setGroupData(PPSCommentItem group) {
        this.groupData = group;
        notifyDataSetChanged();
    }

    public PPSCommentItem getGroupData() {
        return groupData;
    }

    /**
     * View holder shared by group and child rows; tv_down is looked up only for group rows, so in
     * child rows it stays null and is never touched.
     */
    static class GroupView {
        RoundImageView iv_icon;
        TextView tv_info;
        TextView tv_body;
        TextView tv_time;
        TextView tv_more;
        TextView tv_down;
        TextView tv_send;
        TextView tv_delete;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (groupData != null && !groupData.messageList.isEmpty() && groupData.messageList.get(groupPosition).hasReply
                || groupData.messageList.get(groupPosition).replyMessages != null && groupData.messageList.get(groupPosition).replyMessages.replayList != null
                && !groupData.messageList.get(groupPosition).replyMessages.replayList.isEmpty()) {
            return groupData.messageList.get(groupPosition).replyMessages.replayList.get(childPosition);
        } else {
            return null;
        }

    }

    /**
     * Ids are plain positions, which matches hasStableIds returning false.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        GroupView groupView = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_group_item, parent, false);
            groupView = new GroupView();
            groupView.iv_icon = (RoundImageView) convertView.findViewById(R.id.iv_user_comment_icon);
            groupView.tv_info = (TextView) convertView.findViewById(R.id.tv_userInfo);
            groupView.tv_body = (TextView) convertView.findViewById(R.id.tv_comment_body);
            groupView.tv_time = (TextView) convertView.findViewById(R.id.tv_sendTime);
            groupView.tv_more = (TextView) convertView.findViewById(R.id.tv_comment_packUp);
            groupView.tv_send = (TextView) convertView.findViewById(R.id.tv_comment_send);
            groupView.tv_delete = (TextView) convertView.findViewById(R.id.tv_comment_delete);
            convertView.setTag(groupView);
        } else {
            groupView = (GroupView) convertView.getTag();
        }
        // The reply is read straight from the parent's reply list, so this position must be within
        // the count getChildrenCount reported for the group.
        final PPSCommentReplyItem.ReplayListBean childBean = groupData.messageList.get(groupPosition).replyMessages.replayList.get(childPosition);
        // A fixed left padding of 50 pixels indents replies under their parent comment, since both
        // use the same layout.
        convertView.setPadding(50, 0, 0, 0);
        // The avatar URL is built from the school id and the sender id, and the launcher icon
        // serves as both placeholder and error image.
        String url = "http://head.speaking-app.example/" + TTApplication.getInstance().getSchoolId(context) +
                "/" + childBean.senderId + ".jpg";
        GlideUtils.loadImage(GlideUtils.getRequestManagerBycxt(context), url, groupView.iv_icon, R.drawable.ic_launcher, R.drawable.ic_launcher);
        String className = "";
        // An empty class name or "--" is shown as nothing, so the info line becomes the sender
        // name followed by two spaces.
        if (!TextUtils.isEmpty(childBean.senderClassName)
                && !childBean.senderClassName.equals("--")) {
            className = childBean.senderClassName;
        }
        groupView.tv_info.setText(childBean.senderName + "  " + className);
        groupView.tv_time.setText(childBean.createTime);
        groupView.tv_body.setText(childBean.content);
        // Replies have no nested replies, so the load-more control is always hidden on child rows.
        groupView.tv_more.setVisibility(View.GONE);
        groupView.tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replying from a child row passes both positions, so the reply is aimed at this
                // specific reply rather than at the group.
                context.replayMsgToOne(groupPosition, childPosition);
            }
        });
        //判断删除按钮是否需要显示
        if (("" + childBean.senderId).equals(TTApplication.getInstance().getTeacherId())) {
            // The delete button appears only when the sender id, turned into a string, equals the
            // signed-in teacher id; rows from anyone else hide it.
            groupView.tv_delete.setVisibility(View.VISIBLE);
            groupView.tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (context.checkNetWork()) {
                        // groupChoice is set before the delete call so the activity can read which
                        // group is affected; nothing happens when offline.
                        groupChoice = groupPosition;
                        context.deleteReplayMsg("" + childBean.id, groupPosition, childPosition);
                    }
                }
            });
        } else {
            groupView.tv_delete.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int size = 0;
        // The count is 0 unless the message is flagged hasReply and its reply list exists. For
        // example, hasReply false with a loaded list of 3 replies still yields 0, so no children
        // show.
        if (groupData != null && groupData.messageList != null && !groupData.messageList.isEmpty() && groupData.messageList.get(groupPosition).hasReply
                && groupData.messageList.get(groupPosition).replyMessages != null && groupData.messageList.get(groupPosition).replyMessages.replayList != null) {
            size = groupData.messageList.get(groupPosition).replyMessages.replayList.size();
        }
        Utils.Loge(getClass(), "child size == " + size + " | " + groupPosition);
        return size;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupData.messageList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // A null data set, a null list and an empty list all count as zero groups.
        return groupData != null && groupData.messageList != null && !groupData.messageList.isEmpty() ? groupData.messageList.size() : 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupView groupView = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_group_item, parent, false);
            groupView = new GroupView();
            groupView.iv_icon = (RoundImageView) convertView.findViewById(R.id.iv_user_comment_icon);
            groupView.tv_info = (TextView) convertView.findViewById(R.id.tv_userInfo);
            groupView.tv_body = (TextView) convertView.findViewById(R.id.tv_comment_body);
            groupView.tv_time = (TextView) convertView.findViewById(R.id.tv_sendTime);
            groupView.tv_more = (TextView) convertView.findViewById(R.id.tv_comment_packUp);
            groupView.tv_send = (TextView) convertView.findViewById(R.id.tv_comment_send);
            groupView.tv_delete = (TextView) convertView.findViewById(R.id.tv_comment_delete);
            groupView.tv_down = (TextView) convertView.findViewById(R.id.tv_comment_packDown);
            convertView.setTag(groupView);
        } else {
            groupView = (GroupView) convertView.getTag();
        }
        // With no data set, the inflated or recycled row is returned without being filled.
        if (groupData != null) {
            final PPSCommentItem.MessageListBean groupItem = groupData.messageList.get(groupPosition);
            // Group avatars come from the message's own iconUrl, unlike replies, whose URL is
            // built from ids.
            Glide.with(context)
                    .load(groupItem.iconUrl)
                    .asBitmap()
                    .dontAnimate()
                    .placeholder(R.drawable.ic_launcher)
                    .error(R.drawable.ic_launcher)
                    .into(groupView.iv_icon);
            String className = "";
            if (!TextUtils.isEmpty(groupItem.senderClassName) && !groupItem.senderClassName.equals("--")) {
                className = groupItem.senderClassName;
            }
            groupView.tv_info.setText(groupItem.senderName + "  " + className);
            groupView.tv_time.setText(groupItem.createTime);
            groupView.tv_body.setText(groupItem.content);
            // This visibility is provisional; the reply checks further down decide the final state
            // of tv_more.
            if (groupItem.hasReply) {
                groupView.tv_more.setVisibility(View.VISIBLE);
            } else {
                groupView.tv_more.setVisibility(View.GONE);
            }
            // Load more marks the group open, asks the activity to expand it and fetches its
            // replies by message id; it does nothing when offline.
            groupView.tv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (context.checkNetWork()) {
                        groupChoice = groupPosition;
                        groupItem.isOpen = true;
                        context.expandGroupForIndex(groupChoice);
                        context.getSecondCommendList("" + groupItem.id);
                    }
                }
            });
            groupView.tv_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    groupChoice = groupPosition;
                    context.replayMsgToOne(groupPosition);
                }
            });
            // Collapsing hands the position to the activity and marks the item closed, leaving
            // groupChoice unchanged.
            groupView.tv_down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.downPage(groupPosition);
                    groupItem.isOpen = false;
                }
            });
            //判断删除按钮是否需要显示
            if (("" + groupItem.senderId).equals(TTApplication.getInstance().getTeacherId())) {
                // Own comments can be deleted; a child position of -1 tells the activity the whole
                // comment is meant, not a reply.
                groupView.tv_delete.setVisibility(View.VISIBLE);
                groupView.tv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (context.checkNetWork()) {
                            context.deleteReplayMsg("" + groupItem.id, groupPosition, -1);
                        }
                    }
                });
            } else {
                groupView.tv_delete.setVisibility(View.GONE);
            }

            // Having a loaded reply object shows the more control, overriding the hasReply result
            // set above.
            if (groupItem.replyMessages != null) {
                groupView.tv_more.setVisibility(View.VISIBLE);
            } else {
                groupView.tv_more.setVisibility(View.GONE);
            }

            // For an open group, the collapse control shows only when hasReply is true. If the
            // group is also expanded, the more control is hidden; otherwise tv_more keeps the
            // replyMessages result. For example, open, hasReply true, not expanded and
            // replyMessages null gives: more hidden, collapse shown. A closed group always hides
            // collapse and shows more only when hasReply is true.
            if (groupItem.isOpen) {
                if (!groupItem.hasReply) {
                    groupView.tv_down.setVisibility(View.GONE);
                } else {
                    groupView.tv_down.setVisibility(View.VISIBLE);
                }
                if (groupItem.hasReply && isExpanded) {
                    groupView.tv_down.setVisibility(View.VISIBLE);
                    groupView.tv_more.setVisibility(View.GONE);
                }
            } else {
                groupView.tv_down.setVisibility(View.GONE);
                if (groupItem.hasReply) {
                    groupView.tv_more.setVisibility(View.VISIBLE);
                } else {
                    groupView.tv_more.setVisibility(View.GONE);
                }
            }
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }
}
