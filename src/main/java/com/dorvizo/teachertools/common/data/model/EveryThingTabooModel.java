/*
 * Plain data holder for one record: an average score, an id, and book, class and lesson names with
 * two time strings.
 */
package com.dorvizo.teachertools.common.data.model;

public class EveryThingTabooModel {
    public int avgScore;
    public int id;
    public String book_name;
    public String class_name;
    public String collection_time;
    public String create_time;
    public String lesson_name;
}
