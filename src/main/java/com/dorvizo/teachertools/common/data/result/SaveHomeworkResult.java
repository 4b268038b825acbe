/*
 * Maps the inherited integer result code to a display message after homework is assigned; the
 * getResult and setResult overrides only delegate to the base class.
 */
package com.dorvizo.teachertools.common.data.result;

public class SaveHomeworkResult extends Result {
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
		// 0 means the assignment succeeded and 3 means it failed; 1, 2 and any unlisted code all
		// give the already-submitted text, so there is no separate data-error message here.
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
			msg = "数据已提交"; break;
		}
		
		return msg;
	}
}
