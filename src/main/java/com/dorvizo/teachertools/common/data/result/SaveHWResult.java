/*
 * Maps the inherited integer result code to a display message for a homework data submission; the
 * getResult and setResult overrides add nothing to the base class.
 */
package com.dorvizo.teachertools.common.data.result;

public class SaveHWResult extends Result {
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
		// Codes 0 and 3 share one failure text and 1 gives the success text; 2 and any unlisted
		// value fall to the data-error text.
		switch(getResult()) {
		case 0:
			msg = "提交数据失败"; break;
		case 1:
			msg = "提交数据成功"; break;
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
