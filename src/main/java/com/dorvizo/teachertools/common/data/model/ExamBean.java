/*
 * Serializable exam record whose allGroup list holds groups of answer choices. The nested Group
 * and Choose classes are serializable too, so the whole tree can go through Java serialization.
 * The fixed serialVersionUID values keep already-serialized instances readable after compatible
 * field changes.
 */
package com.dorvizo.teachertools.common.data.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ExamBean implements Serializable {
    private static final long serialVersionUID = 8489570054802856697L;

    public String examId;
    public String examType;
    public String examName;
    public String examBookName;
    public ArrayList<Group> allGroup;
    public String examBody;
    public String selectId; //选中的答案id

    /**
     * One group of choices; its toString prints chooseList, which relies on Choose.toString for
     * each entry.
     */
    public static class Group implements Serializable {
        private static final long serialVersionUID = 5549704768256368477L;

        public String id;
        public String groupType;
        public ArrayList<Choose> chooseList;

        @Override
        public String toString() {
            return "Group [id=" + id + ", groupType=" + groupType
                    + ", chooseList=" + chooseList + "]";
        }
    }

    /**
     * The toString labels choose_id as "id".
     */
    public static class Choose implements Serializable {
        private static final long serialVersionUID = 3410247203534962419L;

        public String choose_id;
        public String showId;
        public String answer;
        /**
         * 分数
         */
        public String score;

        @Override
        public String toString() {
            return "Choose [id=" + choose_id + ", showId=" + showId
                    + ", answer=" + answer + ", score=" + score + "]";
        }
    }

    /**
     * examBody and selectId are left out of this text.
     */
    @Override
    public String toString() {
        return "ExamBean [examId=" + examId + ", examType=" + examType
                + ", examName=" + examName + ", examBookName=" + examBookName
                + ", allGroup=" + allGroup + "]";
    }
}
