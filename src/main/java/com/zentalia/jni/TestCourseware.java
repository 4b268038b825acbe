/*
 * Loads the testc_courseware33 native library when the class is first initialized. It wraps
 * TestEmbeddedInterface, which takes teacher and student file paths, a phrase, a duration and a
 * config path, and returns an AnaResult.
 */
package com.zentalia.jni;

import com.dorvizo.teachertools.common.utils.Utils;
import com.zentalia.jni.model.AnaResult;

public class TestCourseware {
	static {
		try {
			System.loadLibrary("testc_courseware33");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public AnaResult playCourseware(String teacherFilePath,String studentFilePath,String phrase,int dur,String confPath){
		// This default object is what gets returned if the native call throws before assigning a
		// result.
		AnaResult anaResult = new AnaResult();
		try {
			Utils.Logs(this.getClass(), "teacherPath"+teacherFilePath);
			Utils.Logs(this.getClass(), "studentPath"+studentFilePath);
			anaResult = TestEmbeddedInterface(teacherFilePath, studentFilePath, phrase, dur, confPath);
			Utils.Logs(this.getClass(), "识别引擎的返回值  :"+anaResult.logstring);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return anaResult;
		
	}

	/**
	 * Under JNI this binds by package, class and method name, so renaming or moving any of them
	 * breaks the link.
	 */
	private native AnaResult TestEmbeddedInterface(String teacherFilePath,String studentFilePath,String phrase,int dur,String confPath);
}
