package com.dorvizo.teachertools.activity.online.pps.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 评论输入框：不接受表情输入；setUndelContent 设置的前缀（如"回复@某人: "）不能被删改，
 * 要替换前缀须先 setUndelContent("")。
 */
public class ContainsEmojiEditText extends EditText {

	private String mUndelContent = "";

	public ContainsEmojiEditText(Context context) {
		super(context);
		initFilter();
	}

	public ContainsEmojiEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFilter();
	}

	public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initFilter();
	}

	public void setUndelContent(String content) {
		mUndelContent = content == null ? "" : content;
	}

	private void initFilter() {
		// 保留布局里的过滤器（如 maxLength）
		InputFilter[] old = getFilters();
		InputFilter[] filters = new InputFilter[old.length + 1];
		System.arraycopy(old, 0, filters, 0, old.length);
		filters[old.length] = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
					int dstart, int dend) {
				for (int i = start; i < end; i++) {
					if (isEmoji(source.charAt(i))) {
						return "";
					}
				}
				if (mUndelContent.length() > 0) {
					// 修改后的内容必须仍以前缀开头，否则保持原样
					String result = dest.subSequence(0, dstart).toString()
							+ source.subSequence(start, end)
							+ dest.subSequence(dend, dest.length());
					if (!result.startsWith(mUndelContent)) {
						return dest.subSequence(dstart, dend);
					}
				}
				return null;
			}
		};
		setFilters(filters);
	}

	/**
	 * 代理对字符（大部分表情）及杂项符号、装饰符号区(U+2600..U+27BF)视为表情
	 */
	private static boolean isEmoji(char c) {
		return (c >= 0xD800 && c <= 0xDFFF) || (c >= 0x2600 && c <= 0x27BF);
	}
}
