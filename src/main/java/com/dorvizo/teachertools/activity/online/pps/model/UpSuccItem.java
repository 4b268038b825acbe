/*
 * Holds the result of an upload together with the chosen text and score; it is Serializable so it
 * can be passed between screens.
 */
package com.dorvizo.teachertools.activity.online.pps.model;

import java.io.Serializable;

public class UpSuccItem implements Serializable{
	public String result;
	public String first;
	public String sencond;
	public String third;

	public String localPath;
	public String picUrl;
	/**
	 * Text fields start as "" and numbers as 0, so they are not null before they are set.
	 */
	public int recordId = 0;
	public String selectString =  ""; // 选中字
	public int Score = 0;

	public String noun = "";
	public String tvPpsInfoCh = "";
	public String tv_noun = "";

}
