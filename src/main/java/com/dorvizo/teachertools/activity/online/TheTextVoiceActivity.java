/*
 * Shows the user's books in a list, first refreshing the local book and lesson tables from a
 * getMyCourse request and then reading them back. On success saveData merges the response into the
 * database and packLocalBooksMy loads the books through PackBooksTask, keeps only the ids the
 * server last listed, sorts them and binds them to the list; on a network error only the database
 * read runs. saveData and needShowGetNull share the lessonStatus and lid fields, so the status
 * left by scanning kept books decides the status of lessons built for new books. Tapping a row
 * opens LessonAcitivity with that book, and the right button logs out and returns home.
 */
package com.dorvizo.teachertools.activity.online;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvizo.teachertools.R;
import com.dorvizo.teachertools.TTApplication;
import com.dorvizo.teachertools.activity.HomeActivity;
import com.dorvizo.teachertools.activity.base.BaseViewActivity;
import com.dorvizo.teachertools.adapter.base.BookAdapter;
import com.dorvizo.teachertools.common.data.model.BookFeed;
import com.dorvizo.teachertools.common.data.model.TestVoiceBook;
import com.dorvizo.teachertools.common.data.model.TestVoiceLesson;
import com.dorvizo.teachertools.common.task.OnTaskFinishListener;
import com.dorvizo.teachertools.common.task.PackBooksTask;
import com.dorvizo.teachertools.common.utils.DatabaseUtil;
import com.dorvizo.teachertools.common.utils.ShowDialogUtil;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TheTextVoiceActivity extends BaseViewActivity {
	private ListView ll_thetextvoice;
	private TextView title;
	private Button right_button, left_button;
	private BookAdapter bookAdapter;
	private Context context;
	/**
	 * Written by needShowGetNull and read by saveData when lessons are built; it stays 0 until a
	 * scan runs, and 0 gives new lessons status 2.
	 */
	private int lessonStatus;
	/**
	 * Holds the last lesson id read by needShowGetNull.
	 */
	private long lid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.thetextvoiceactivity);
		findView();
		initView();
		// Runs after findView and initView so the list and its click handler exist before either
		// network callback fills it.
		initData();
	}

	private void initData() {
		// Sends the school id, user name and password; the reply arrives in onNetSuccess or
		// onNetError.
		getHttpRequest("getMyCourse", "正在获取数据...", new String[] {
				mTTApplication.getSchoolBackupedData("id_"),
				mTTApplication.getUserInfo("user_name"),
				mTTApplication.getUserInfo("user_pwd") }, null);
	}

	private void initView() {
		ll_thetextvoice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				turnToLessonActivity(bookAdapter.getItem(position));
			}

		});
	}

	private void findView() {
		title = (TextView) findViewById(R.id.title);
		right_button = (Button) findViewById(R.id.right_button);
		left_button = (Button) findViewById(R.id.left_button);
		right_button.setVisibility(View.VISIBLE);
		title.setText("课文领读");
		ll_thetextvoice = (ListView) findViewById(R.id.lv_thetextvoice);
		left_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finish();
			}
		});
		right_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new AlertDialog.Builder(TheTextVoiceActivity.this).setTitle(R.string.notice)
						.setMessage(R.string.confirm_logout)
						.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Logs out and closes the app before starting HomeActivity, so the
								// home screen starts without the old session.
								mTTApplication.logout();
								mTTApplication.closeApp();
								startActivity(new Intent(
										TheTextVoiceActivity.this,
										HomeActivity.class));
							}
						}).setNegativeButton(R.string.cancel, null).show();
			}
		});
	}

	@Override
	public void onNetSuccess(String urlTag, String value, Object obj) {
		System.out.println("获得的数据" + value);
		// saveData must run first: it writes the books to the database and stores the listed ids
		// that packLocalBooksMy filters by.
		saveData(value);
		packLocalBooksMy();
		super.onNetSuccess(urlTag, value, obj);
	}

	@Override
	public void onNetError(String urlTag, HttpException exception, String msg) {
		// The book list is still loaded from the database when the request fails.
		packLocalBooksMy();// 其他情况下读取数据库
		super.onNetError(urlTag, exception, msg);
	}

	protected void packLocalBooksMy() {

		PackBooksTask packBooksTask = new PackBooksTask(this,
				new OnTaskFinishListener() {
					@Override
					protected void onPackBooksFinish(List<TestVoiceBook> result) {
						List<TestVoiceBook> newResult = new ArrayList<TestVoiceBook>();
						String bookListedID = TTApplication
								.getBookListedID(getApplicationContext());

						// 只保留服务器返回列表中的书籍
						if (bookListedID.length() > 2) {
							// The stored ids come from List.toString, so "[12, 7]" becomes "12, 7"
							// and splits into "12" and "7". A stored "[]" has length 2, which
							// skips this filter and shows every local book.
							String[] ids = bookListedID.substring(1, bookListedID.length() - 1).split(", ");
							List<String> idList = new ArrayList<String>();
							
							int i;
							for (i = 0; i < ids.length; i++) {
								idList.add(ids[i]);
							}
							for(i=0;i<result.size();i++) {
								// Ids are compared as strings because the stored list holds text.
								if(idList.contains(""+result.get(i).id)){
									newResult.add(result.get(i));
								}

							}
							// The filtered books replace the contents of result in place, and that
							// list is the one sorted and given to the adapter.
							result.clear();
							result.addAll(newResult);

							idList.clear();
							newResult.clear();
						}

						// Orders the last practised book first, then books with downloaded
						// lessons, then books with bought lessons, then by name. Every comparison
						// queries the database four times.
						Collections.sort(result, new Comparator<TestVoiceBook>() {
							public int compare(TestVoiceBook obj1,
									TestVoiceBook obj2) {
								// Left at -1 when obj1 has downloads and obj2 has none, or the
								// same for bought lessons, so obj1 sorts first.
								int ret = -1;
								long lastPraticeBookId = TTApplication.getBookID(
										TheTextVoiceActivity.this);
								boolean hasBoughtLessons1 = DatabaseUtil
										.checkBuyLessonsInBook(helper.getDB(),
												obj1.id);
								boolean hasBoughtLessons2 = DatabaseUtil
										.checkBuyLessonsInBook(helper.getDB(),
												obj2.id);
								boolean hasDownLoadLessons1 = DatabaseUtil
										.checkDownloadLessonsOfBook(
												helper.getDB(), obj1.id);
								boolean hasDownLoadLessons2 = DatabaseUtil
										.checkDownloadLessonsOfBook(
												helper.getDB(), obj2.id);
								if (obj1.id == lastPraticeBookId) {
									ret = -1;
								} else if (obj2.id == lastPraticeBookId) {
									ret = 1;
								} else if ((hasDownLoadLessons1 && hasDownLoadLessons2)
										|| (!hasDownLoadLessons1 && !hasDownLoadLessons2)) {
									if ((hasBoughtLessons1 && hasBoughtLessons2)
											|| (!hasBoughtLessons1 && !hasBoughtLessons2)) {
										ret = obj1.name.compareTo(obj2.name);

									} else if (!hasBoughtLessons1) {
										ret = 1;
									}
								} else if (!hasDownLoadLessons1) {
									ret = 1;
								}

								return ret;
							}
						});
						bookAdapter = new BookAdapter(TheTextVoiceActivity.this,
								result);
						ll_thetextvoice.setAdapter(bookAdapter);
						// Closes the progress dialog opened with the request message.
						ShowDialogUtil.closeProgress();
					}
				}, helper.getDB());
		// The task runs outside this method; the list is only filled when onPackBooksFinish is
		// called.
		packBooksTask.execute();
	}

	// 解析我的书籍
	public static List<TestVoiceBook> parseBooksJsonStringMyBooks(
			List<TestVoiceBook> books, String jsonStr) {

		// Appends to the given list, or to a new one when it is null. Entries whose
		// bookIndexInSeries is 0 are skipped, and a JSONException from a missing key stops parsing
		// and returns the books read before it.
		try {
			if (books == null) {
				books = new ArrayList<TestVoiceBook>();
			}
			JSONArray ja = new JSONArray(jsonStr);
			for (int i = 0; i < ja.length(); i++) {
				JSONObject job = ja.getJSONObject(i);
				TestVoiceBook book = new TestVoiceBook();
				book.id = job.getLong("bookIndexInSeries");
				if (book.id != 0) {
					book.name = job.getString("bookName");
					book.description = job.getString("intro");
					book.countLessons = job.getInt("countLesson");
					book.payModel = job.getInt("payModel");
					book.prefix = job.getString("prefix");
					book.image = job.getString("img");
					book.isProduct = 1;
					book.lessons = new ArrayList<TestVoiceLesson>();
					JSONArray step = job.getJSONArray("step");
					for (int n = 0; n < step.length(); n++) {
						int stepId = step.getInt(n);
						book.step.add(stepId);
					}
					JSONArray stepAll = job.getJSONArray("stepAll");
					for (int n = 0; n < stepAll.length(); n++) {
						int stepId = stepAll.getInt(n);
						book.stepAll.add(stepId);
					}
					books.add(book);
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return books;

	}

	/**
	 * 更新本地数据库书籍及课程表信息
	 */
	private void saveData(String jsonStr) {
		// Ids of local books that needShowGetNull keeps when the server returns an empty array.
		List<Long> keptBookids = new ArrayList<Long>();
		if ("[]".equalsIgnoreCase(jsonStr)) {
			List<TestVoiceBook> books = new ArrayList<TestVoiceBook>();
			books.clear();
			Cursor c = helper.getDB().query("book",
					null, null, null, null, null, null);
			// The table is read from last row to first; on an empty table the cursor is left
			// before the first row and the loop does not run.
			c.moveToLast();
			while (!c.isBeforeFirst()) {
				long boodid=c.getLong(c.getColumnIndex("book_id"));
				// needShowGetNull may delete this book from the database as it checks it.
				boolean flag=needShowGetNull(boodid);
				if(flag){
					keptBookids.add(boodid);
					
				}
				c.moveToPrevious();
			}
			c.close();
		}
		// Runs for any non-blank reply, including "[]", so books not kept above are still removed
		// below.
		if (jsonStr != null && jsonStr.trim().length() > 0) {
			Cursor c0 = helper.getDB().query("book",
					null, null, null, null, null, null);
			// All local book ids before the merge, used both to skip known books and to find books
			// to delete.
			List<Long> localBookids = new ArrayList<Long>();
			c0.moveToLast();
			while (!c0.isBeforeFirst()) {
				localBookids.add(c0.getLong(c0
						.getColumnIndex("book_id")));
				c0.moveToPrevious();
			}
			c0.close();
			// Ids to keep: the kept ids plus every nonzero id in the reply.
			List<Long> localBookids2 = new ArrayList<Long>();
			localBookids2.addAll(keptBookids);
			List<Long> localBookids3 = new ArrayList<Long>();
			// Every non-null id from the reply, stored later as the listed ids.
			List<String> netWorkids3 = new ArrayList<String>();

			try {
				JSONArray ja = new JSONArray(jsonStr);

				BookFeed mBookFeed = new BookFeed();
				for (int i = 0; i < ja.length(); i++) {
					JSONObject job = ja.getJSONObject(i);

					TestVoiceBook book = new TestVoiceBook();
					if (!job.isNull("bookIndexInSeries")) {
						book.id = job.optLong("bookIndexInSeries");
						netWorkids3.add(book.id+"");
					}
					if (book.id != 0) {
						localBookids2.add(book.id);
						// Only books missing from the local table are built and saved; known books
						// are just kept.
						if (!localBookids.contains(book.id)) {
							List<TestVoiceLesson> lessons = new ArrayList<TestVoiceLesson>();
							lessons.clear();
							book.name = job.optString("bookName");
							// Each '@' in the name becomes an apostrophe.
							if(book.name.contains("@")){
								book.name = book.name.replace("@", "'");
							}
							book.description = job.optString("intro");
							book.countLessons = job.optInt("countLesson");
							book.payModel = job.optInt("payModel");
							book.prefix = job.optString("prefix");
							book.image = job.optString("img");
							book.isProduct = 1;
							book.lessons = new ArrayList<TestVoiceLesson>();
							JSONArray step = job.getJSONArray("step");
							for (int n = 0; n < step.length(); n++) {
								int stepId = step.getInt(n);
								book.step.add(stepId);
							}
							JSONArray stepAll = job.getJSONArray("stepAll");
							for (int n = 0; n < stepAll.length(); n++) {
								int stepId = stepAll.getInt(n);
								book.stepAll.add(stepId);
							}
							
							String payStauts=job.getString("payStauts");
							// One lesson per dot-separated piece, so "a.b.c" gives three lessons.
							// With lessonStatus 1 or -1 none are added, and the book is saved with
							// an empty lesson list; otherwise each gets status 2.
							String[] truecount=payStauts.split("[.]");
							
							for (int j = 0; j < truecount.length; j++) {
								TestVoiceLesson lesson = new TestVoiceLesson();
								lesson.bookId = book.id;
								lesson.name = "";
								lesson.packagePath = "";
								
								
								if(lessonStatus==1){
									lesson.status = -1;
								}else if(lessonStatus==-1){
									lesson.status = -1;
								}else{
									lesson.status = 2;
									lessons.add(lesson);
								}
							}
							book.lessons = lessons;
							
							mBookFeed.addBook(book);

						}
						// Runs once for each nonzero book in the reply, new or known.
						TTApplication.setPayState(context, false);

					}
				}
				// Saved as List.toString, e.g. "[12, 7]", which packLocalBooksMy parses back.
				TTApplication.setBookListedID(getApplicationContext(),
						netWorkids3.toString());
				DatabaseUtil.saveAllBooks(helper.getDB(), mBookFeed);
				String bidStr = "";
				// 遍历本地书籍
				for (Long bid : localBookids) {
					if (!localBookids2.contains(bid)) {
						localBookids3.add(bid);
						bidStr += bid + ",";
					}
				}
				if (bidStr.length() > 0) {
					bidStr = bidStr.substring(0, bidStr.length() - 1);
				}
				// Called even when bidStr is empty.
				DatabaseUtil.deleteBookNew2(helper.getDB(), bidStr);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns true at the first lesson of the book that passes the check; each lesson that fails
	 * before that deletes the book. A book with no lessons returns false without deleting. lid and
	 * lessonStatus keep the values of the last lesson read.
	 */
	protected boolean needShowGetNull(long bookid) {
		boolean flag=false;
		Cursor cursor = helper.getDB().query("lesson",
				null, "book_id=" + bookid, null,
				null, null, null);
		cursor.moveToFirst();
		
		while (!cursor.isAfterLast()) {
			lid = cursor.getLong(cursor
					.getColumnIndex("lesson_id"));
			lessonStatus = DatabaseUtil.getLessonStatus(helper.getDB(),lid, bookid);
			// A book is kept when its id is 59, a lesson has status 1, or lesson 1 or 2 has status
			// -1.
			if (bookid == 59 || lessonStatus == 1 || ((lid == 1 || lid == 2) && lessonStatus == -1)) {
				flag=true;
				break;
			} else {
				flag=false;
				DatabaseUtil.deleteBook(helper.getDB(), bookid);
			}
		cursor.moveToNext();
		}
		cursor.close();
		return flag;
	}

	/**
	 * 跳转到课程页面
	 */
	protected void turnToLessonActivity(TestVoiceBook book) {
		Intent intent = new Intent(this, LessonAcitivity.class);
		Bundle bundle = new Bundle();
		// The book is passed as a Serializable extra under the key "book".
		bundle.putSerializable("book", book);
		intent.putExtras(bundle);
		startActivity(intent);
	}

}
