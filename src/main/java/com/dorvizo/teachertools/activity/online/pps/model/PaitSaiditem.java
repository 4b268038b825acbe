/*
 * Wraps a status and a list of Ppsitem records.
 */
package com.dorvizo.teachertools.activity.online.pps.model;

import java.util.ArrayList;

public class PaitSaiditem {

    public String status;
    public ArrayList<Ppsitem> recordList;

}
