package com.dorvizo.teachertools.common.task;

import com.dorvizo.teachertools.common.data.model.TestVoiceBook;

import java.util.List;

/**
 * 后台任务结束时的回调，调用者只覆盖用到的方法
 */
public abstract class OnTaskFinishListener {

	/**
	 * PackBooksTask 读完本地书籍
	 */
	protected void onPackBooksFinish(List<TestVoiceBook> result) {
	}

	/**
	 * DownLoadFileTask 结束：21 完成，0 网络失败，20 服务器没有该课程包，44 文件写不了
	 */
	protected void checkDownloadFile(int result) {
	}
}
