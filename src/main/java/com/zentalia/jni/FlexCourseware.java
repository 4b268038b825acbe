/*
 * Loads the play_flex native library when the class is first initialized and wraps its native
 * MakeGrammar call.
 */
package com.zentalia.jni;

import com.dorvizo.teachertools.common.utils.Utils;

public class FlexCourseware {
	static {
		try {
			System.loadLibrary("play_flex");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 调用本地库的MakeGrammar，失败时返回-50
	public int playCoursewareFlex(String modelpath, String grammar,
			String GOutput, int para, String Lang) {
		int resultCode = -50;
		try {
			resultCode = MakeGrammar(modelpath, grammar, GOutput, para, Lang);
			Utils.Logs(this.getClass(), "返回值resultCode：" + resultCode);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return resultCode;
	}

	/**
	 * Under JNI this binds by package, class and method name, so renaming or moving any of them
	 * breaks the link.
	 */
	private native int MakeGrammar(String modelpath, String grammar,
			String GOutput, int para, String Lang);
}
