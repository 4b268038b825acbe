/*
 * Reads and writes the book, lesson and sentence tables and parses downloaded lesson packages into
 * model objects. Book rows are keyed by book_id, lesson and sentence rows by book_id plus
 * lesson_id, and lookups match on those keys. insertLessonTitleOfBook adds server lessons as
 * NEED_DOWNLOAD. preInstallPackage shows the parse-then-save path: unpackPackage turns a file into
 * a one-lesson book, and saveAllBooks writes the lesson's status, path and sentences.
 * getPackedLesson reads the selected lesson back with its sentences in sentence_id order.
 * deleteLesson and deleteBook remove what was stored at lesson and book level. None of these
 * methods opens or closes the database passed in.
 */
package com.dorvizo.teachertools.common.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dorvizo.teachertools.TTApplication;
import com.dorvizo.teachertools.common.data.model.BookFeed;
import com.dorvizo.teachertools.common.data.model.LessonTitle;
import com.dorvizo.teachertools.common.data.model.Sentence;
import com.dorvizo.teachertools.common.data.model.TestVoiceBook;
import com.dorvizo.teachertools.common.data.model.TestVoiceLesson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 课文领读的书、课、句数据库操作（TeacherDBHelper 的 book、lesson、sentence 表）。
 *
 * 课程包文件 (dir/all%03d%03d，由服务器下载) 在这里按纯文本读：UTF-8，每行一句，
 * 字段用 TAB 分隔：sentenceId<TAB>type<TAB>role<TAB>text ，例如 "1\t3\tTeacher\tGood morning."。
 * type 是 Sentence 的位标志 (1 讲解, 2 老师, 3 两者)。空行跳过。
 * 课程名不在包里，用 lesson 表里已有的名字。
 */
public class DatabaseUtil {

	public static boolean isBookExist(SQLiteDatabase db, long bookId) {
		// The id is bound as a string parameter; any matching row counts.
		Cursor c = db.rawQuery("select _id from book where book_id = ?", new String[] { String.valueOf(bookId) });
		boolean exist = c.getCount() > 0;
		c.close();
		return exist;
	}

	/**
	 * 书的全部课程，按 lesson_id 排序
	 */
	public static LessonTitle getLessonsTitlesOfBook(SQLiteDatabase db, long bookId) {
		LessonTitle titles = new LessonTitle();
		// Uses select * because readLesson reads every lesson column by name.
		Cursor c = db.rawQuery("select * from lesson where book_id = ? order by lesson_id", new String[] { String.valueOf(bookId) });
		while (c.moveToNext()) {
			titles.addLesson(readLesson(c));
		}
		c.close();
		return titles;
	}

	/**
	 * 书不存在时插入，存在时更新
	 */
	public static void updateBookTable(SQLiteDatabase db, TestVoiceBook book) {
		if (isBookExist(db, book.id)) {
			// The update rewrites every book column from the model, including the comma-joined
			// step lists.
			db.update("book", bookValues(book), "book_id = ?", new String[] { String.valueOf(book.id) });
		} else {
			db.insert("book", null, bookValues(book));
		}
	}

	public static TestVoiceBook getBook(SQLiteDatabase db, Context context, long bookId) {
		TestVoiceBook book = null;
		Cursor c = db.rawQuery("select * from book where book_id = ?", new String[] { String.valueOf(bookId) });
		if (c.moveToFirst()) {
			book = readBook(c);
		}
		c.close();
		return book;
	}

	/**
	 * 本地所有的书
	 */
	public static List<TestVoiceBook> getAllBooks(SQLiteDatabase db) {
		List<TestVoiceBook> books = new ArrayList<TestVoiceBook>();
		// Sorted by book_index, with ties broken by _id.
		Cursor c = db.rawQuery("select * from book order by book_index, _id", null);
		while (c.moveToNext()) {
			books.add(readBook(c));
		}
		c.close();
		return books;
	}

	/**
	 * 服务器课程列表写入 lesson 表：已有的课更新名字和 id，新课以 NEED_DOWNLOAD 状态插入
	 */
	public static void insertLessonTitleOfBook(SQLiteDatabase db, long bookId, LessonTitle titles) {
		// Each lesson is updated first. An update count of 0 means there is no row, and only then
		// is the lesson inserted with its keys and NEED_DOWNLOAD. An existing lesson keeps its
		// status, so a lesson in EXIST stays EXIST after a refresh.
		for (TestVoiceLesson lesson : titles.titles) {
			ContentValues cv = new ContentValues();
			cv.put("lesson_name", lesson.name);
			cv.put("lesson_id_log", lesson.logid);
			cv.put("lesson_id_upload", lesson.uploadid);
			cv.put("lesson_id_web", lesson.webid);
			int n = db.update("lesson", cv, "book_id = ? and lesson_id = ?",
					new String[] { String.valueOf(bookId), String.valueOf(lesson.id) });
			if (n == 0) {
				cv.put("book_id", bookId);
				cv.put("lesson_id", lesson.id);
				cv.put("status", TestVoiceLesson.NEED_DOWNLOAD);
				db.insert("lesson", null, cv);
			}
		}
	}

	/**
	 * 没有这一课时返回 DELETE (-1)
	 */
	public static int getLessonStatus(SQLiteDatabase db, long lessonId, long bookId) {
		// DELETE is also the status deleteLesson writes, so an unknown lesson and a deleted one
		// return the same value.
		int status = TestVoiceLesson.DELETE;
		Cursor c = db.rawQuery("select status from lesson where book_id = ? and lesson_id = ?",
				new String[] { String.valueOf(bookId), String.valueOf(lessonId) });
		if (c.moveToFirst()) {
			status = c.getInt(0);
		}
		c.close();
		return status;
	}

	public static void updateLessonStatus(SQLiteDatabase db, long lessonId, long bookId, int status) {
		ContentValues cv = new ContentValues();
		cv.put("status", status);
		db.update("lesson", cv, "book_id = ? and lesson_id = ?", new String[] { String.valueOf(bookId), String.valueOf(lessonId) });
	}

	/**
	 * 服务器的课程 id (lesson_id_log)，没有时为 0
	 */
	public static long getLessonLogId(SQLiteDatabase db, long lessonId, long bookId) {
		// Stays 0 when no lesson row matches.
		long logId = 0;
		Cursor c = db.rawQuery("select lesson_id_log from lesson where book_id = ? and lesson_id = ?",
				new String[] { String.valueOf(bookId), String.valueOf(lessonId) });
		if (c.moveToFirst()) {
			logId = c.getLong(0);
		}
		c.close();
		return logId;
	}

	/**
	 * 删除已下载的课：句子和课程包文件删掉，课程留在列表里，状态改为 DELETE
	 */
	public static void deleteLesson(SQLiteDatabase db, long lessonId, long bookId) {
		String[] args = new String[] { String.valueOf(bookId), String.valueOf(lessonId) };
		Cursor c = db.rawQuery("select lesson_packagePath from lesson where book_id = ? and lesson_id = ?", args);
		// A null or empty path skips the file step; whether the file delete succeeds is not
		// checked.
		if (c.moveToFirst() && !TextUtils.isEmpty(c.getString(0))) {
			new File(c.getString(0)).delete();
		}
		c.close();
		db.delete("sentence", "book_id = ? and lesson_id = ?", args);
		ContentValues cv = new ContentValues();
		cv.put("status", TestVoiceLesson.DELETE);
		// The path and sentence count are reset, while the name and server ids stay, so the lesson
		// remains in the list.
		cv.put("lesson_packagePath", "");
		cv.put("sentence_num", 0);
		db.update("lesson", cv, "book_id = ? and lesson_id = ?", args);
	}

	/**
	 * 有未下载完的文件 (DownLoadFileTask 的 .tmp) 即为断点
	 */
	public static boolean checkBreakPointStatus(SQLiteDatabase db, String fileName, String dir) {
		// Same naming as DownLoadFileTask uses: dir/fileName.tmp.
		return new File(dir, fileName + ".tmp").exists();
	}

	/**
	 * 预装课：直接把包存到给定的书和课下
	 */
	public static void preInstallPackage(SQLiteDatabase db, String dir, String fileName, long bookId, long lessonId) {
		// A null result means the file was missing or unreadable, and nothing is saved.
		TestVoiceBook b = unpackPackage(dir, fileName, null);
		if (b == null) {
			return;
		}
		// unpackPackage leaves every id unset, so the book, each lesson and each sentence get the
		// given ids here before saving.
		b.id = bookId;
		for (TestVoiceLesson lesson : b.lessons) {
			lesson.bookId = bookId;
			lesson.id = lessonId;
			for (Sentence s : lesson.sentences) {
				s.bookId = bookId;
				s.lessonId = lessonId;
			}
		}
		BookFeed feed = new BookFeed();
		feed.addBook(b);
		// Because this goes through saveAllBooks, an existing lesson row gets the new status and
		// path, and its stored sentences are replaced.
		saveAllBooks(db, feed);
	}

	/**
	 * 读课程包 (格式见类注释)，得到只有一课的书；文件不存在或读不了时返回 null。
	 * 书和课的 id 由调用者设置。listener 在纯文本格式下不用。
	 */
	public static TestVoiceBook unpackPackage(String dir, String fileName, Object listener) {
		File file = new File(dir, fileName);
		TestVoiceLesson lesson = new TestVoiceLesson();
		lesson.name = "";
		lesson.packagePath = file.getAbsolutePath();
		lesson.status = TestVoiceLesson.EXIST;
		lesson.sentences = new ArrayList<Sentence>();
		try {
			// The file is read explicitly as UTF-8, independent of the platform default charset.
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					// Lines that are empty after trimming are skipped.
					if (line.trim().length() == 0) {
						continue;
					}
					// The limit of 4 keeps any further TABs inside the text, e.g.
					// "1\t3\tTeacher\tA\tB" gives the text "A\tB". A line with fewer than four
					// fields, or a non-numeric id or type, throws and makes the whole package
					// return null.
					String[] f = line.split("\t", 4);
					Sentence s = new Sentence();
					s.id = Long.parseLong(f[0].trim());
					s.type = Integer.parseInt(f[1].trim());
					// Role and text are kept untrimmed, unlike id and type.
					s.role = f[2];
					s.senText = f[3];
					lesson.sentences.add(s);
				}
			} finally {
				reader.close();
			}
		} catch (Exception e) {
			// 文件读不了或行格式不对
			e.printStackTrace();
			return null;
		}
		lesson.sentenceNum = lesson.sentences.size();
		TestVoiceBook book = new TestVoiceBook();
		book.lessons = new ArrayList<TestVoiceLesson>();
		book.lessons.add(lesson);
		return book;
	}

	/**
	 * 保存书、课和句子。已有的书不改；已有的课只更新状态、包路径和句数；
	 * 课的句子整体替换。id 为 0 的课按位置编号 (从 1 开始)。
	 */
	public static void saveAllBooks(SQLiteDatabase db, BookFeed feed) {
		// One transaction covers the whole feed: an exception before setTransactionSuccessful
		// rolls back every row written in this call.
		db.beginTransaction();
		try {
			for (TestVoiceBook book : feed.getBooks()) {
				// An existing book row is left unchanged.
				if (!isBookExist(db, book.id)) {
					db.insert("book", null, bookValues(book));
				}
				if (book.lessons == null) {
					continue;
				}
				for (int i = 0; i < book.lessons.size(); i++) {
					TestVoiceLesson lesson = book.lessons.get(i);
					// A zero id takes the lesson's position plus one, e.g. ids 0, 0, 7 at
					// positions 0, 1, 2 become 1, 2, 7.
					long lessonId = lesson.id != 0 ? lesson.id : i + 1;
					String[] args = new String[] { String.valueOf(book.id), String.valueOf(lessonId) };
					ContentValues cv = new ContentValues();
					cv.put("status", lesson.status);
					cv.put("lesson_packagePath", lesson.packagePath);
					cv.put("sentence_num", lesson.sentenceNum);
					// If the update matches nothing, the row is inserted with its name and server
					// ids; existing rows keep theirs.
					if (db.update("lesson", cv, "book_id = ? and lesson_id = ?", args) == 0) {
						cv.put("book_id", book.id);
						cv.put("lesson_id", lessonId);
						cv.put("lesson_name", lesson.name);
						cv.put("lesson_cid", lesson.courseWaveId);
						cv.put("lesson_cname", lesson.courseWaveName);
						cv.put("lesson_id_log", lesson.logid);
						cv.put("lesson_id_upload", lesson.uploadid);
						cv.put("lesson_id_web", lesson.webid);
						db.insert("lesson", null, cv);
					}
					// Null sentences leave the stored ones untouched, while an empty list deletes
					// them all.
					if (lesson.sentences == null) {
						continue;
					}
					// Old sentences are deleted before the new ones are inserted, so they are
					// replaced rather than duplicated.
					db.delete("sentence", "book_id = ? and lesson_id = ?", args);
					for (Sentence s : lesson.sentences) {
						ContentValues sv = new ContentValues();
						sv.put("book_id", book.id);
						sv.put("lesson_id", lessonId);
						sv.put("sentence_id", s.id);
						sv.put("sentence_role", s.role);
						sv.put("sentence_type", s.type);
						sv.put("sentence_part", s.part);
						sv.put("sentence_text", s.senText);
						sv.put("sentence_cntext", s.senCNText);
						sv.put("sentence_syl_num", s.syllableNum);
						db.insert("sentence", null, sv);
					}
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 删除书和它的课、句子
	 */
	public static void deleteBook(SQLiteDatabase db, long bookId) {
		// Sentences and lessons are removed before the book row.
		String[] args = new String[] { String.valueOf(bookId) };
		db.delete("sentence", "book_id = ?", args);
		db.delete("lesson", "book_id = ?", args);
		db.delete("book", "book_id = ?", args);
	}

	/**
	 * bookIds 为逗号分隔的书 id，例如 "5,9"；空串时不删
	 */
	public static void deleteBookNew2(SQLiteDatabase db, String bookIds) {
		if (TextUtils.isEmpty(bookIds)) {
			return;
		}
		// "5, 9" gives the trimmed ids 5 and 9. A part that is not a number throws, and the books
		// deleted before it stay deleted.
		for (String id : bookIds.split(",")) {
			deleteBook(db, Long.parseLong(id.trim()));
		}
	}

	/**
	 * 有不是 NEED_BUY 状态的课即为买过
	 */
	public static boolean checkBuyLessonsInBook(SQLiteDatabase db, long bookId) {
		// Any other status counts, including DELETE and NEED_DOWNLOAD.
		return countLessons(db, "book_id = ? and status != ?", bookId, TestVoiceLesson.NEED_BUY) > 0;
	}

	/**
	 * 有 EXIST 状态的课即为下载过
	 */
	public static boolean checkDownloadLessonsOfBook(SQLiteDatabase db, long bookId) {
		return countLessons(db, "book_id = ? and status = ?", bookId, TestVoiceLesson.EXIST) > 0;
	}

	/**
	 * 当前选中的课 (TTApplication 的 book id 和 lesson id) 连同句子；没有这一课时返回 null
	 */
	public static TestVoiceLesson getPackedLesson(SQLiteDatabase db, Context context) {
		// The selected book and lesson ids come from TTApplication.
		String[] args = new String[] { String.valueOf(TTApplication.getBookID(context)),
				String.valueOf(TTApplication.getLessonID(context)) };
		TestVoiceLesson lesson = null;
		Cursor c = db.rawQuery("select * from lesson where book_id = ? and lesson_id = ?", args);
		if (c.moveToFirst()) {
			lesson = readLesson(c);
		}
		c.close();
		if (lesson == null) {
			return null;
		}
		lesson.sentences = new ArrayList<Sentence>();
		// Sentences are returned in sentence_id order.
		c = db.rawQuery("select * from sentence where book_id = ? and lesson_id = ? order by sentence_id", args);
		while (c.moveToNext()) {
			Sentence s = new Sentence();
			s.bookId = c.getLong(c.getColumnIndex("book_id"));
			s.lessonId = c.getLong(c.getColumnIndex("lesson_id"));
			s.id = c.getLong(c.getColumnIndex("sentence_id"));
			s.role = c.getString(c.getColumnIndex("sentence_role"));
			s.type = c.getInt(c.getColumnIndex("sentence_type"));
			s.part = c.getString(c.getColumnIndex("sentence_part"));
			s.senText = c.getString(c.getColumnIndex("sentence_text"));
			s.senCNText = c.getString(c.getColumnIndex("sentence_cntext"));
			s.syllableNum = c.getInt(c.getColumnIndex("sentence_syl_num"));
			lesson.sentences.add(s);
		}
		c.close();
		return lesson;
	}

	private static int countLessons(SQLiteDatabase db, String where, long bookId, int status) {
		// where must hold exactly two placeholders, bound to bookId and then status.
		Cursor c = db.rawQuery("select count(*) from lesson where " + where,
				new String[] { String.valueOf(bookId), String.valueOf(status) });
		// count(*) always yields one row, so moveToFirst succeeds.
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		return n;
	}

	private static ContentValues bookValues(TestVoiceBook book) {
		ContentValues cv = new ContentValues();
		cv.put("book_id", book.id);
		cv.put("count_lessons", book.countLessons);
		cv.put("book_name", book.name);
		// Step lists are stored comma-joined, e.g. [1, 2, 3] becomes "1,2,3"; readSteps splits
		// them back.
		cv.put("book_step", TextUtils.join(",", book.step));
		cv.put("book_stepall", TextUtils.join(",", book.stepAll));
		cv.put("book_paymodel", book.payModel);
		cv.put("book_prefix", book.prefix);
		cv.put("book_description", book.description);
		cv.put("book_img", book.image);
		cv.put("book_index", book.index);
		return cv;
	}

	private static TestVoiceBook readBook(Cursor c) {
		TestVoiceBook book = new TestVoiceBook();
		book.id = c.getLong(c.getColumnIndex("book_id"));
		book.countLessons = c.getInt(c.getColumnIndex("count_lessons"));
		book.name = c.getString(c.getColumnIndex("book_name"));
		book.payModel = c.getInt(c.getColumnIndex("book_paymodel"));
		book.prefix = c.getString(c.getColumnIndex("book_prefix"));
		book.description = c.getString(c.getColumnIndex("book_description"));
		book.image = c.getString(c.getColumnIndex("book_img"));
		book.index = c.getInt(c.getColumnIndex("book_index"));
		// Every book read from the database is marked with isProduct = 1.
		book.isProduct = 1;
		readSteps(c.getString(c.getColumnIndex("book_step")), book.step);
		readSteps(c.getString(c.getColumnIndex("book_stepall")), book.stepAll);
		return book;
	}

	/**
	 * Parsed values are appended to the given list. Null or empty input leaves it unchanged, and a
	 * part that is not a number throws.
	 */
	private static void readSteps(String joined, List<Integer> steps) {
		if (TextUtils.isEmpty(joined)) {
			return;
		}
		for (String s : joined.split(",")) {
			steps.add(Integer.valueOf(s));
		}
	}

	private static TestVoiceLesson readLesson(Cursor c) {
		TestVoiceLesson lesson = new TestVoiceLesson();
		lesson.id = c.getLong(c.getColumnIndex("lesson_id"));
		lesson.bookId = c.getLong(c.getColumnIndex("book_id"));
		lesson.name = c.getString(c.getColumnIndex("lesson_name"));
		lesson.status = c.getInt(c.getColumnIndex("status"));
		lesson.packagePath = c.getString(c.getColumnIndex("lesson_packagePath"));
		lesson.sentenceNum = c.getInt(c.getColumnIndex("sentence_num"));
		lesson.courseWaveId = c.getInt(c.getColumnIndex("lesson_cid"));
		lesson.courseWaveName = c.getString(c.getColumnIndex("lesson_cname"));
		lesson.logid = c.getLong(c.getColumnIndex("lesson_id_log"));
		lesson.uploadid = c.getLong(c.getColumnIndex("lesson_id_upload"));
		lesson.webid = c.getLong(c.getColumnIndex("lesson_id_web"));
		return lesson;
	}
}
