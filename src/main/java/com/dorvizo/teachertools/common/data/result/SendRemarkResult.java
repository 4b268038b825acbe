/*
 * Maps the inherited integer result code to a message for sending a remark to another user; the
 * getResult and setResult overrides only delegate to the base class.
 */
package com.dorvizo.teachertools.common.data.result;

public class SendRemarkResult extends Result {
	@Override
	public int getResult() {
		return super.getResult();
	}

	@Override
	public void setResult(int result) {
		super.setResult(result);
	}

	public String getMesssage() {
		String msg;
		// 0 means delivered, 1 means the logged-in user id is invalid, 2 means the target user
		// does not exist, 3 means delivery failed, and any other code gives the data-error text.
		switch(getResult()) {
		case 0:
			msg = "消息投递成功"; break;
		case 1:
			msg = "登录用户id无效"; break;
		case 2:
			msg = "不存在给定的留言对象用户"; break;
		case 3:
			msg = "消息投递异常"; break;
		default:
			msg = "数据异常"; break;
		}
		
		return msg;
	}
}
