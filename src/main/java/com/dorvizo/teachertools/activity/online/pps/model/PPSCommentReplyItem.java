/*
 * Holds the replies to one comment as a status and a list, where each reply names its sender and
 * its receiver.
 */
package com.dorvizo.teachertools.activity.online.pps.model;

import java.util.List;

public class PPSCommentReplyItem {

    public String status;
    public List<ReplayListBean> replayList;

    /**
     * One reply; receiverId and receiverName tell whom it answers.
     */
    public static class ReplayListBean {

        public int id;
        public int senderId;
        public int recordId;
        public int receiverId;
        public String content;
        public String createTime;
        public String senderName;
        public String senderClassName;
        public int type;
        public int pointTo;
        public String receiverName;
        public String receiverClassName;
        public int isShow;
    }
}
