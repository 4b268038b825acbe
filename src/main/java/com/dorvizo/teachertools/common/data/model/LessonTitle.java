package com.dorvizo.teachertools.common.data.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable, ordered list of TestVoiceLesson entries with lookups by position.
 */
public class LessonTitle implements Serializable{
	private static final long serialVersionUID = -7060210544600467482L;
	public List<TestVoiceLesson> titles;
	
	public LessonTitle(){
		titles = new ArrayList<TestVoiceLesson>();
	}
	
	public void addLesson(TestVoiceLesson title){
		titles.add(title);
	}
	/**
	 * The long position is narrowed to int before indexing. Any position outside 0 to getCount() -
	 * 1 throws IndexOutOfBoundsException, as do the log, upload and web id accessors.
	 */
	public String getTitle(long position){
	    return titles.get((int)position).name;
	}
	public long getLogId(long position){
	    return titles.get((int)position).logid;
	}
	public long getUploadId(long position){
        return titles.get((int)position).uploadid;
    }
	
	public long getWebId(long position){
	    return titles.get((int)position).webid;
	}
	
	public TestVoiceLesson getLesson(int position){
	    return titles.get(position);
	}
	public int getCount(){
		return titles.size();
	}
}
