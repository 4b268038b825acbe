package com.dorvizo.teachertools.common.data.result;

/**
 * Reply to removing an assigned homework; result 0 means the server deleted it.
 */
public class RemoveHomeworkResult extends Result {

	public String getMesssage() {
		String msg;
		switch(getResult()) {
		case 0:
			msg = "删除作业成功"; break;
		default:
			msg = "删除作业失败"; break;
		}
		return msg;
	}
}
