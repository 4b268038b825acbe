/*
 * Serializable lesson record with its sentences, a status code taken from the constants below, and
 * three ids that LessonTitle reads by position.
 */
package com.dorvizo.teachertools.common.data.model;

import java.io.Serializable;
import java.util.List;

public class TestVoiceLesson implements Serializable {
	
	private static final long serialVersionUID = -7060210544600464482L;
	
	public static final int DELETE = -1; //删除状态
	public static final int HIDE = -2; //文件丢失状态
	public static final int NEED_BUY = 0; //文件未购买
	public static final int EXIST = 1; //文件存在
	public static final int NEED_DOWNLOAD = 2; //文件需要更新
	
	public long id;
	public String name;
	public long bookId;
	public String packagePath;
	public int sentenceNum;
	/**
	 * Holds one of the status constants above, ranging from -2 to 2.
	 */
	public int status;
	public List<Sentence> sentences;
	
	public int courseWaveId;
	public String courseWaveName;
	
	public long webid;
	public long logid;
	public long uploadid;
}
