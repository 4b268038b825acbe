/*
 * Plain data for one sentence: its text, translation, syllable counts and type.
 */
package com.dorvizo.teachertools.common.data.model;

public class Sentence {
	public static final int EXPLAIN_ONLY = 1;
	public static final int TEACHER_ONLY = 1 << 1;
	/**
	 * BOTH is 1 | 2 = 3, so testing it against either single flag with & gives a non-zero result.
	 */
	public static final int BOTH = EXPLAIN_ONLY | TEACHER_ONLY;
	
	public long id;
	public long lessonId;
	public long bookId;
	public String role;
	public String part;
	public String senText;
	public String senCNText;
	public int syllableNum;
	public int normalSyllable;
    public int goodSyllable;
    public int badSyllable;
	public int type;
}
