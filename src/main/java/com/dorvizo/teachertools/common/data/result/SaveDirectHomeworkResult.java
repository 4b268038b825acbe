/*
 * Maps the Result base class's integer code to a display message after homework is assigned
 * directly; the getResult and setResult overrides just delegate to the base class.
 */
package com.dorvizo.teachertools.common.data.result;

public class SaveDirectHomeworkResult extends Result {
	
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
		// 0 means the assignment succeeded, 1 and 2 both mean the data was already submitted, 3
		// means it failed, and any other code gives the data-error text.
		switch(getResult()) {
		case 0:
			msg = "布置作业成功"; break;
		case 1:
			msg = "数据已提交"; break;
		case 2:
			msg = "数据已提交"; break;
		case 3:
			msg = "布置作业失败"; break;
		default:
			msg = "数据异常"; break;
		}
		
		return msg;
	}
}
