/*
 * Plain holder of one answer's score, with its identifiers kept as strings.
 */
package com.dorvizo.teachertools.common.data.model;

public class Score {
    public String groupType;
    public String groupId;
    public String titleId;
    public String answer;
    public String score;
}
