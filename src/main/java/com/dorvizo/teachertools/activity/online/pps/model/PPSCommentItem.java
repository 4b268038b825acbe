/*
 * Holds a list of comments on a record, each of which can hold its own replies in a
 * PPSCommentReplyItem.
 */
package com.dorvizo.teachertools.activity.online.pps.model;

import java.util.LinkedList;

public class PPSCommentItem {

        public String status;
        /**
         * LinkedList keeps the comments in the order the server gives them.
         */
        public LinkedList<PPSCommentItem.MessageListBean> messageList;

    public static class MessageListBean {
        /**
         * Nested reply list for this one comment.
         */
        public PPSCommentReplyItem replyMessages;

        public int id;
        public int senderId;
        public int recordId;
        public String content;
        public String createTime;
        public String senderName;
        public String senderClassName;
        public int num;
        public boolean hasReply;
        public boolean isOpen;
        public String iconUrl;
    }
}
