/*
 * Maps the inherited integer result code to a display message for a test homework submission; the
 * getResult and setResult overrides only pass through.
 */
package com.dorvizo.teachertools.common.data.result;

public class SaveTestHWResult extends Result {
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
		// 0 gives the success text, 1 a plain submission text and 3 the failure text; 2 and any
		// other value give the data-error text.
		switch(getResult()) {
		case 0:
			msg = "提交数据成功"; break;
		case 1:
			msg = "提交数据"; break;
		case 2:
			msg = "数据异常"; break;
		case 3:
			msg = "提交数据失败"; break;
		default:
			msg = "数据异常"; break;
		}
		
		return msg;
	}
}
