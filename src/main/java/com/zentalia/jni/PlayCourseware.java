/*
 * Loads the play_courseware150910 native library when the class is first initialized. It wraps
 * DiagnoseEmbeddedInterface, which takes teacher and student paths, XML metadata with its length,
 * and a style directory, and returns an AnaResult.
 */
package com.zentalia.jni;

import com.dorvizo.teachertools.common.utils.Utils;
import com.zentalia.jni.model.AnaResult;

public class PlayCourseware {
	static {
		try {

			System.loadLibrary("play_courseware150910");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public AnaResult playCourseware(String teacherPath, String studentPath,String xmlMetadata, int xmlLength, String teacherStyleDirector) {
		System.out.println("studentPath>>"+studentPath);
		// This default object is what gets returned if the native call throws before assigning a
		// result.
		AnaResult anaResult = new AnaResult();

		try {
			anaResult = DiagnoseEmbeddedInterface(teacherPath, studentPath,xmlMetadata, xmlLength, teacherStyleDirector);
			Utils.Logs(this.getClass(), "识别引擎返回的结果"+ (int)anaResult.wordSize);
		} catch (Exception e) {
			e.printStackTrace();
		}
		

		return anaResult;
	}

	/**
	 * Under JNI this binds by package, class and method name, so renaming or moving any of them
	 * breaks the link.
	 */
	private native AnaResult DiagnoseEmbeddedInterface(String teacherPath,
			String studentPath, String xmlMetadata, int xmlLength,
			String teacherStyleDictory);
}
