/*
 * Lists the lessons of one book and lets the user download, install, delete and open each lesson
 * for practice. On start it asks the server for the book's lessons. onNetSuccess parses the reply
 * with paraData, stores it and binds LessonListAdapter; an empty reply falls back to the lessons
 * in the database and LessonListAdapterOff, and a network error binds the database list to
 * LessonListAdapter. Each row's look and click action follow the lesson's status in the database.
 * A download click sets downLessonId and runs DownLoadFileTask, whose messages move the row's
 * progress bar through handler and whose result leads to a retry, an error dialog or
 * installNewLesson.
 */
package com.dorvizo.teachertools.activity.online;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvizo.teachertools.R;
import com.dorvizo.teachertools.TTApplication;
import com.dorvizo.teachertools.activity.HomeActivity;
import com.dorvizo.teachertools.activity.base.BaseViewActivity;
import com.dorvizo.teachertools.adapter.online.TestPracitceVoice;
import com.dorvizo.teachertools.common.data.model.BookFeed;
import com.dorvizo.teachertools.common.data.model.LessonTitle;
import com.dorvizo.teachertools.common.data.model.Sentence;
import com.dorvizo.teachertools.common.data.model.TestVoiceBook;
import com.dorvizo.teachertools.common.data.model.TestVoiceLesson;
import com.dorvizo.teachertools.common.task.DownLoadFileTask;
import com.dorvizo.teachertools.common.task.OnTaskFinishListener;
import com.dorvizo.teachertools.common.utils.CommonUtil;
import com.dorvizo.teachertools.common.utils.DatabaseUtil;
import com.dorvizo.teachertools.common.utils.FileOperateUtils;
import com.dorvizo.teachertools.common.utils.ShowDialogUtil;
import com.raltadex.dorvizo2.view.pullrefresh.MyListView;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lesson Class
 */
public class LessonAcitivity extends BaseViewActivity {
	private MyListView mLessonsList;

	private TextView title;
	private Button left_button;
	private Button right_button;

	/**
	 * Book passed in the "book" extra; initData reads its name at once, so the extra must be
	 * present.
	 */
	private TestVoiceBook selectBook;
	private LessonListAdapter mLessonAdapter;

	private LessonListAdapterOff mLessonAdapterOff;

	private DownLoadFileTask mDownLoadFileTask;
	/**
	 * Current lesson list, shared by both adapters, the dialogs and showPracticeDialog; list
	 * positions are zero-based, so lesson id N is read as title N - 1.
	 */
	private LessonTitle titles;
	private String ls;

	private String fromActivity;

	/**
	 * Read only for status 0 rows and cleared after an install; no line shown here sets it to
	 * true.
	 */
	private boolean canUseTimeCard;
	/**
	 * Local lesson id of the current download, set on a row click and read by downloadPackage,
	 * getDownFileName, installNewLesson and dialogs 24 and 45.
	 */
	private int downLessonId;
	/**
	 * Count of automatic retries, shared by the two failure results (20 and 0) in downloadPackage.
	 */
	private int retryTimes;
	/**
	 * Runs a delayed retry: it counts the attempt before starting the download again.
	 */
	private Handler retryDownloadHandler = new Handler() {
		public void handleMessage(Message msg) {
			retryTimes++;
			downloadPackage();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actvity_lessons);
		findView();
		initData();
	}

	@Override
	protected void onDestroy() {
		// Set before super so that a download callback arriving after destruction makes
		// createDialog return early and sends installNewLesson down its branch without dialogs.
		isFinish = true;
		super.onDestroy();
	}

	private void initData() {
		// The "ls" extra is read here but not used again in this class.
		selectBook = (TestVoiceBook) getIntent().getSerializableExtra("book");
		ls = (String) getIntent().getSerializableExtra("ls");
		fromActivity = getIntent().getStringExtra("from");

		title.setText(selectBook.name);
		//数据库中已有课程单元信息
		if (DatabaseUtil.isBookExist(helper.getDB(), selectBook.id)) {
			// When the book is already stored, its saved titles are loaded first so they are in
			// place before the server replies; either branch then asks the server for fresh
			// titles.
			titles = DatabaseUtil.getLessonsTitlesOfBook(helper.getDB(), selectBook.id);
			getTitlesTask();
		}
		//数据库未含有该课程信息
		else {
			// A new book gets its row written first so that later lesson and status lookups for
			// selectBook.id have a book to refer to.
			DatabaseUtil.updateBookTable(helper.getDB(), selectBook);
			getTitlesTask();
		}
	}

	private void getTitlesTask() {
		// Sends school id, user name, password and book id, in that order, all as strings; the
		// result reaches onNetSuccess or onNetError below.
		getHttpRequest("getLessonsByBookId2", "正在获取数据", new String[] {
				mTTApplication.getSchoolBackupedData("id_"), // schoolId
				mTTApplication.getUserInfo("user_name"), // userName
				mTTApplication.getUserInfo("user_pwd"), // passWord
				"" + selectBook.id // testbookid
		}, null);
	}

	private void findView() {
		title = (TextView) findViewById(R.id.title);

		right_button = (Button) findViewById(R.id.right_button);
		left_button = (Button) findViewById(R.id.left_button);
		right_button.setVisibility(View.VISIBLE);
		mLessonsList = (MyListView) findViewById(R.id.lessons_list);

		left_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});

		right_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Logging out asks for confirmation; on OK the session is cleared, the app closed
				// and the home screen started.
				new AlertDialog.Builder(LessonAcitivity.this).setTitle(R.string.notice).setMessage(R.string.confirm_logout)
						.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								mTTApplication.logout();
								mTTApplication.closeApp();
								startActivity(new Intent(LessonAcitivity.this, HomeActivity.class));
							}
						}).setNegativeButton(R.string.cancel, null).show();
			}
		});
	}

	@Override
	public void onNetSuccess(String urlTag, String value, Object obj) {
		System.out.println("获得的课程id" + value);
		// Parsing comes before super so the list is bound before the base class handles the reply.
		showData(paraData(value));

		super.onNetSuccess(urlTag, value, obj);
	}

	private void showData(LessonTitle title) {
		titles = title;

		// A null or empty server list falls back to the database copy; only an empty database copy
		// shows the retry dialog 32.
		if (titles == null || (titles != null && titles.getCount() == 0)) {
			titles = DatabaseUtil.getLessonsTitlesOfBook(helper.getDB(), selectBook.id);
			if (titles.getCount() == 0) {
				createDialog(32);
			} else {
				mLessonAdapterOff = new LessonListAdapterOff();
				mLessonsList.setAdapter(mLessonAdapterOff);
			}
			return;
		}
		//存入数据库
		TestVoiceBook b = DatabaseUtil.getBook(helper.getDB(), this, selectBook.id);
		// Server titles are saved for the offline path, and the book row is read to compare its
		// lesson count with the server count.
		DatabaseUtil.insertLessonTitleOfBook(helper.getDB(), selectBook.id, titles);
		// Lessons beyond the server list are marked -2 only while their status is still 0.
		// Example: countLessons 10 and 8 titles from the server mark lessons 9 and 10 when their
		// status is 0.
		if (b.countLessons > titles.getCount()) {
			for (int lessonid = titles.getCount() + 1; lessonid <= b.countLessons; lessonid++) {
				if (DatabaseUtil.getLessonStatus(helper.getDB(), lessonid, b.id) == 0) {
					DatabaseUtil.updateLessonStatus(helper.getDB(), lessonid, b.id, -2);
				}
			}
		}
		mLessonAdapter = new LessonListAdapter();
		mLessonsList.setAdapter(mLessonAdapter);
	}

	/**
	 * Kept as a field, so when parsing fails before a new list is built, the list from an earlier
	 * call (null on the first) is returned.
	 */
	private LessonTitle lt = null;

	private LessonTitle paraData(String response) {
		try {
			JSONObject jsonObj = new JSONObject(response);
			String payCenter = jsonObj.optString("payCenter");
			// A missing or empty payCenter is stored as "0".
			if (TextUtils.isEmpty(payCenter)) {
				payCenter = "0";
			}
			TTApplication.setPayOfSchool(LessonAcitivity.this, payCenter);
			// The value is not kept; a missing "pay" key throws JSONException and stops parsing
			// before the lesson array is read.
			jsonObj.getString("pay");
			// 解析课程
			JSONArray jo1 = jsonObj.getJSONArray("lessons");
			lt = new LessonTitle();
			for (int i = 0; i < jo1.length(); i++) {
				JSONObject jo = jo1.getJSONObject(i);
				TestVoiceLesson lesson = new TestVoiceLesson();
				// Local ids are the array positions plus one, so the first lesson in the reply is
				// lesson 1 whatever its server id; the server id goes to logid.
				lesson.uploadid = i + 1;
				lesson.id = i + 1;
				// '@' in lesson names is turned back into an apostrophe.
				lesson.name = jo.getString("lessonName").replace("@", "'");
				lesson.logid = jo.getInt("lessonId");
				lt.addLesson(lesson);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return lt;
	}

	private boolean isFinish = false;
	/**
	 * Receives DownLoadFileTask messages on the main thread and updates the progress bar of the
	 * clicked row.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			int indexId;
			// homewid is never set in this class, so indexId stays 0 unless it is assigned
			// elsewhere.
			if (homewid == 0) {
				indexId = (int) 0;
			} else {
				indexId = (int) (homewid - 1);
			}
			switch (msg.what) {
				case 22 : // 下载进度
					if (msg.arg2 != 0) // 防止网络中断后出现分母为0的异常
					{
						progressBarMap.get(clickedPosition()).setVisibility(View.VISIBLE);

						// Progress starts at 5 so the bar shows at once. Example: arg1 50 and arg2
						// 200 give 5 + 5000 / 200 = 30.
						progressBarMap.get(clickedPosition()).setProgress(5 + msg.arg1 * 100 / msg.arg2);
						int position = clickedPosition();
						int listviewPosition = mLessonsList.getFirstVisiblePosition();
						int lastPosition = mLessonsList.getLastVisiblePosition();
						// Bars are stored by row position, so a bar is only shown while its row
						// lies between the first and last visible positions.
						if (position >= listviewPosition && position <= lastPosition)
							progressBarMap.get(position).setVisibility(View.VISIBLE);
						else
							progressBarMap.get(position).setVisibility(View.GONE);
					}
					break;
				case 23 : // 下载预处理
					//当点击等于负数的时候；
					if (clickedPosition() == -1) {
						// With no row clicked yet, the bar at indexId is used instead.
						progressBarMap.get(indexId).setVisibility(View.VISIBLE);
						progressBarMap.get(indexId).setProgress(5);
					} else {
						progressBarMap.get(clickedPosition()).setVisibility(View.VISIBLE);
						progressBarMap.get(clickedPosition()).setProgress(5);
					}

					break;
				case 26 : // 下载结束
					closeProgress();
					break;
			}
		}
	};

	/**
	 * Row position to the progress bar of the view last bound at that position, filled by getView
	 * in both adapters.
	 */
	private HashMap<Integer, ProgressBar> progressBarMap = new HashMap<Integer, ProgressBar>();

	private long homewid;
	/**
	 * True from the start of a download until its result arrives; while set, download and delete
	 * clicks only show a toast.
	 */
	private boolean isdownLoading = false;

	/**
	 * Adapter used when the lesson list came from the server or from onNetError; clicks use the
	 * lesson object's own id.
	 */
	class LessonListAdapter extends BaseAdapter {
		/**
		 * Position of the last clicked row, -1 until a click; read through clickedPosition by the
		 * progress handling.
		 */
		int onClickItemPosition = -1;
		View.OnClickListener clickOnLessonListener;
		ViewHolder holder;

		public int getOnClickItemPosition() {
			return onClickItemPosition;
		}

		@Override
		public int getCount() {
			return titles.getCount();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return -1;
		}

		public View getView(final int position, View convertView, final ViewGroup parent) {

			final TestVoiceLesson curLesson = titles.getLesson(position);

			// Status is read from the database for every bind, so notifyDataSetChanged after an
			// install or delete redraws the row in its new state.
			int status = DatabaseUtil.getLessonStatus(helper.getDB(), curLesson.id, selectBook.id);
			// Rows marked -2 in showData get a null view instead of a row.
			if (status == -2) {
				convertView = null;

			} else {
				if (convertView == null) {
					convertView = LayoutInflater.from(LessonAcitivity.this).inflate(R.layout.activity_course_download_item, parent, false);
					holder = new ViewHolder();
					holder.lesson_info = (TextView) convertView.findViewById(R.id.lesson_item_text);
					holder.button = (Button) convertView.findViewById(R.id.btn_lesson_items);
					holder.line_belowText = (View) convertView.findViewById(R.id.line_belowText);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				holder.lesson_info.setText(curLesson.id + ".  " + titles.getTitle(position));
				ProgressBar pbProcessBar = (ProgressBar) convertView.findViewById(R.id.course_download_pb_process);
				// The bar is registered under the row position so handler and closeProgress can
				// find it again.
				progressBarMap.put(position, pbProcessBar);

				// The line below the text shows only for status 1 rows, which are the only rows
				// that open practice.
				if (status == 1) {
					holder.line_belowText.setVisibility(View.VISIBLE);
				} else {
					holder.line_belowText.setVisibility(View.GONE);
				}
				// Status 1 gets black text and the delete icon; -1, 0 and 2 get grey text and the
				// download icon.
				switch (status) {
					case -1 :
						holder.lesson_info.setTextColor(Color.GRAY);
						if (curLesson.id == 1 || curLesson.id == 2) {
							holder.button.setBackgroundResource(R.drawable.course_download_icon);
						} else {
							holder.button.setBackgroundResource(R.drawable.course_download_icon);
						}

						break;

					case 0 :
						if (canUseTimeCard) {
							holder.lesson_info.setTextColor(Color.GRAY);
							if (curLesson.id == 1 || curLesson.id == 2) {
								holder.button.setBackgroundResource(R.drawable.course_download_icon);
							} else {
								holder.button.setBackgroundResource(R.drawable.course_download_icon);
							}
						} else {
							holder.lesson_info.setTextColor(Color.GRAY);
							holder.button.setBackgroundResource(R.drawable.course_download_icon);
						}
						break;
					case 1 :
						holder.lesson_info.setTextColor(Color.BLACK);
						holder.button.setBackgroundResource(R.drawable.curse_delet);
						break;

					case 2 :

						holder.lesson_info.setTextColor(Color.GRAY);
						if (curLesson.id == 1 || curLesson.id == 2) {
							holder.button.setBackgroundResource(R.drawable.course_download_icon);
						} else {
							holder.button.setBackgroundResource(R.drawable.course_download_icon);
						}
						break;
				}
				// A new listener is built on each bind; it captures this row's position, lesson
				// and status.
				clickOnLessonListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
							case R.id.btn_lesson_items :
								System.out.println("教师工具点击" + isdownLoading);
								if (isdownLoading) {
									Toast.makeText(getApplicationContext(), "正在下载中...", Toast.LENGTH_SHORT).show();
								} else {
									onClickItemPosition = position;
									// Only -1 and 2 start a download and only 1 offers delete; a
									// status 0 row does nothing on click.
									switch (status) {
										case -1 :
										case 2 :

											downLessonId = (int) curLesson.id;
											// Without external storage, dialog 43 is shown instead
											// of a download.
											if (FileOperateUtils.hasSdcard()) {
												System.out.println("文件存在，开始进行下载.........");
												downloadPackage();
											} else {
												System.out.println("文件不存在，开始进行下载.........");
												createDialog(43);
											}
											break;
										case 1 :
											showDeleteDialog(curLesson);
											break;
									}
								}
								break;
							case R.id.lesson_item_text :
								if (status == 1) {
									// When started with "from" set to "practice", tapping an
									// installed lesson returns result 7 and closes this screen.
									if (fromActivity != null && fromActivity.equalsIgnoreCase("practice")) {
										setResult(7);
										LessonAcitivity.this.finish();
									} else {
										showPracticeDialogD(curLesson, position, true);
									}
								}
								break;
						}

					}
				};
				holder.button.setOnClickListener(clickOnLessonListener);
				holder.lesson_info.setOnClickListener(clickOnLessonListener);
			}
			return convertView;
		}

		class ViewHolder {
			TextView lesson_info;
			Button button;
			TextView button_dic;
			View line_belowText;
			ProgressBar pbProcessBar;
		}

	}

	/**
	 * Adapter used when lessons come only from the database. Download and delete use position-based
	 * lesson ids.
	 */
	class LessonListAdapterOff extends BaseAdapter {
		int onClickItemPosition = -1;
		View.OnClickListener clickOnLessonListener;
		ViewHolder holder;

		public int getOnClickItemPosition() {
			return onClickItemPosition;
		}

		@Override
		public int getCount() {
			return titles.getCount();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return -1;
		}

		/**
		 * Shared by all rows and overwritten on each bind, so the click handlers below take lesson
		 * ids from position rather than from this field.
		 */
		private TestVoiceLesson curLessonOff;

		public View getView(final int position, View convertView, final ViewGroup parent) {

			curLessonOff = titles.getLesson(position);
			int statusOff = DatabaseUtil.getLessonStatus(helper.getDB(), curLessonOff.id, selectBook.id);
			if (statusOff == -2) {
				convertView = null;
			} else {
				if (convertView == null) {
					convertView = LayoutInflater.from(LessonAcitivity.this).inflate(R.layout.activity_course_download_item, parent, false);
					holder = new ViewHolder();
					holder.line_belowText = (View) convertView.findViewById(R.id.line_belowText);
					holder.lesson_info = (TextView) convertView.findViewById(R.id.lesson_item_text);
					holder.button = (Button) convertView.findViewById(R.id.btn_lesson_items);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				ProgressBar pbProcessBar = (ProgressBar) convertView.findViewById(R.id.course_download_pb_process);
				// Same bar registration as in LessonListAdapter, so downloads from either list
				// update the same map.
				progressBarMap.put(position, pbProcessBar);
				holder.lesson_info.setText(curLessonOff.id + ".  " + titles.getTitle(position));

				if (statusOff == 1) {
					holder.line_belowText.setVisibility(View.VISIBLE);
				} else {
					holder.line_belowText.setVisibility(View.GONE);
				}

				switch (statusOff) {
					case -1 :
						holder.lesson_info.setTextColor(Color.GRAY);
						if (curLessonOff.id == 1 || curLessonOff.id == 2) {
							holder.button.setBackgroundResource(R.drawable.course_download_icon);
						} else {
							holder.button.setBackgroundResource(R.drawable.course_download_icon);
						}
						break;
					case 0 :
						if (canUseTimeCard) {
							holder.lesson_info.setTextColor(Color.GRAY);
							if (curLessonOff.id == 1 || curLessonOff.id == 2) {
								holder.button.setBackgroundResource(R.drawable.course_download_icon);

							} else {
								holder.button.setBackgroundResource(R.drawable.course_download_icon);
							}
						} else {
							holder.lesson_info.setTextColor(Color.GRAY);
							holder.button.setBackgroundResource(R.drawable.course_download_icon);
						}
						break;
					case 1 :
						holder.lesson_info.setTextColor(Color.BLACK);
						holder.button.setBackgroundResource(R.drawable.curse_delet);
						break;
					case 2 :
						holder.lesson_info.setTextColor(Color.GRAY);
						if (curLessonOff.id == 1 || curLessonOff.id == 2) {
							holder.button.setBackgroundResource(R.drawable.course_download_icon);

						} else {
							holder.button.setBackgroundResource(R.drawable.course_download_icon);
						}
						break;
				}
				clickOnLessonListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
							case R.id.btn_lesson_items :
								if (isdownLoading) {
									Toast.makeText(LessonAcitivity.this, "正在下载中...", Toast.LENGTH_SHORT).show();
								} else {
									onClickItemPosition = position;
									switch (statusOff) {
										case -1 :
										case 2 :
											// The id comes from titles at click time for the
											// clicked position.
											downLessonId = (int) titles.getLesson(position).id;
											if (FileOperateUtils.hasSdcard()) {
												// For book 59, lesson 1 shows dialog 45 instead of
												// downloading.
												if (selectBook.id == 59 && downLessonId == 1) {
													createDialog(45);
												} else {
													// A file that checkBreakPointStatus reports for the
													// package name first asks through dialog 25 before
													// downloadPackage runs.
													if (DatabaseUtil.checkBreakPointStatus(helper.getDB(),
															getDownFileName(), CommonUtil.SDCARD_PACKAGE_DIC)) {
														createDialog(25);

													} else {
														downloadPackage();
													}
												}
											} else {
												createDialog(43);
											}
											break;
										case 1 :
											android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(LessonAcitivity.this);
											builder.setIcon(R.drawable.ic_launcher);
											builder.setMessage(R.string.lesson_notice1);
											builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int which) {
													// For book 59 the row at position 0 cannot be
													// deleted; every other row deletes lesson position +
													// 1.
													if (selectBook.id == 59) {
														if (position == 0) {
															Toast.makeText(LessonAcitivity.this, "请不要删除预装课！", Toast.LENGTH_SHORT).show();
														} else {
															DatabaseUtil.deleteLesson(helper.getDB(), position + 1,
																	selectBook.id);
														}
													} else {
														DatabaseUtil.deleteLesson(helper.getDB(), position + 1,
																selectBook.id);
													}
													// Redraws so the deleted row is bound again with its
													// new database status.
													mLessonAdapterOff.notifyDataSetChanged();
												}
											});
											builder.setNegativeButton(R.string.cancel, null);
											builder.show();
											break;
									}

								}
								break;
							case R.id.lesson_item_text :
								if (statusOff == 1) {
									if (fromActivity != null && fromActivity.equalsIgnoreCase("practice")) {
										setResult(7);
										LessonAcitivity.this.finish();
									} else {
										showPracticeDialogD(curLessonOff, position, false);
									}
								}
								break;
						}

					}
				};
				holder.button.setOnClickListener(clickOnLessonListener);
				holder.lesson_info.setOnClickListener(clickOnLessonListener);
			}
			return convertView;
		}

		class ViewHolder {
			TextView lesson_info;
			Button button;
			TextView button_dic;
			View line_belowText;
			ProgressBar pbProcessBar;
		}
	}

	@Override
	public void onNetError(String urlTag, HttpException arg0, String arg1) {

		// On a network error the stored titles are used, bound to the online adapter.
		titles = DatabaseUtil.getLessonsTitlesOfBook(helper.getDB(), selectBook.id);
		// An empty first title is dropped before the list is shown.
		if (titles.getCount() > 0 && titles.titles.get(0).name.equals("")) {// 第一条标题为空时移除
			titles.titles.remove(0);
		}
		if (titles.getCount() == 0) {
			createDialog(32);
		} else {
			mLessonAdapter = new LessonListAdapter();
			mLessonsList.setAdapter(mLessonAdapter);
		}
		super.onNetError(urlTag, arg0, arg1);
	}

	private void createDialog(int id) {
		// Returns without a dialog once onDestroy has run.
		if (isFinish) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(LessonAcitivity.this);
		switch (id) {
			case 32 :
				// Shown only when fewer than two titles are loaded; OK repeats the server request
				// and Cancel reloads from the database, closing the screen if that is still empty.
				if (titles.getCount() == 0 || titles.getCount() < 2) {
					builder.setTitle(R.string.error_title);
					builder.setMessage(R.string.lesson_notice8);
					builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							getTitlesTask();
						}
					});
					builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							titles = DatabaseUtil.getLessonsTitlesOfBook(helper.getDB(), selectBook.id);
							if (titles.getCount() == 0) // 本地没有课程数据
							{
								finish();
							}
						}
					});
					builder.show();
				}
				break;
			case 45 :
				builder.setTitle(R.string.notice);
				// The lesson title is read at downLessonId - 1; OK and Cancel both just close the
				// dialog.
				builder.setMessage(getString(R.string.lesson_notice11) + titles.getTitle(downLessonId - 1) + "!");
				builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				builder.setNegativeButton(R.string.cancel, null);
				builder.show();
				break;
			case 25 :
				// 上次没有下载完
				builder.setTitle(R.string.notice);
				builder.setMessage(R.string.lesson_notice12);
				// OK resumes through downloadPackage; this and the OK buttons of dialogs 24, 0 and
				// 20 start a new download task.
				builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						downloadPackage();
					}
				});
				builder.setNegativeButton(R.string.cancel, null);
				builder.show();
				break;
			case 24 :
				builder.setTitle(R.string.notice);
				builder.setMessage(getString(R.string.lesson_notice11) + titles.getTitle(downLessonId - 1) + "!");
				builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						downloadPackage();
					}
				});
				builder.setNegativeButton(R.string.cancel, null);
				builder.show();
				break;
			case 0 :
				builder.setTitle(R.string.error_title);
				builder.setMessage(R.string.lesson_notice9);
				builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						downloadPackage();
					}
				});
				builder.setNegativeButton(R.string.cancel, null);
				builder.show();
				break;
			case 20 :
				builder.setTitle(R.string.error_title);
				builder.setMessage(R.string.lesson_notice10);
				builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						downloadPackage();
					}
				});
				builder.setNegativeButton(R.string.cancel, null);
				builder.show();
				break;
			// Dialogs 43 and 44 only report and offer OK.
			case 43 :
				builder.setTitle(R.string.error_title);
				builder.setMessage(R.string.lesson_notice6);
				builder.setPositiveButton(R.string.ok, null);
				builder.show();
				break;
			case 44 :
				builder.setTitle(R.string.error_title);
				builder.setMessage(R.string.lesson_notice7);
				builder.setPositiveButton(R.string.ok, null);
				builder.show();
				break;

		}
	}

	private void showPracticeDialogD(TestVoiceLesson curLesson, int position, boolean flag) {
		setResult(7);
		// flag true takes the lesson id from the lesson object; false uses position + 1, as
		// LessonListAdapterOff numbers its rows.
		if (flag == true) {
			TTApplication.setBookID(this, selectBook.id);
			TTApplication.setLessonID(this, curLesson.id);
			TTApplication.setLessonName(this, titles.getTitle(position));
			TTApplication.setBookName(this, selectBook.name);
		} else {
			TTApplication.setBookID(this, selectBook.id);
			TTApplication.setLessonID(this, position + 1);
			TTApplication.setLessonName(this, titles.getTitle(position));
			TTApplication.setBookName(this, selectBook.name);
		}
		Intent in = new Intent(LessonAcitivity.this, TestPracitceVoice.class);
		// CLEAR_TOP removes activities above an existing TestPracitceVoice instance instead of
		// stacking a second one.
		in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(in);
	}

	private String getDownFileName() {
		// Both ids are padded to three digits. Example: book 7, lesson 12 gives "all007012".
		return String.format("all%03d%03d", selectBook.id, downLessonId);
	}

	private void downloadPackage() {
		// A task still running is cancelled so that only one download updates the shared progress
		// state.
		if (mDownLoadFileTask != null) {
			mDownLoadFileTask.cancel(true);
		}
		// Saves the lesson id being downloaded before the task starts.
		TTApplication.setLessonIDL(LessonAcitivity.this, downLessonId);
		mDownLoadFileTask = new DownLoadFileTask(handler, this, new OnTaskFinishListener() {

			@Override
			protected void checkDownloadFile(int result) {
				if (result == 20) {
					// Failures 20 and 0 retry after 500 ms; retryTimes counts up in
					// retryDownloadHandler, so the fourth failed attempt resets it and shows the
					// error dialog. Example: fail at 0, 1 and 2 retries, fail at 3 gives dialog 20
					// or 0.
					if (retryTimes == 3) {
						retryTimes = 0;
						closeProgress();
						createDialog(20);
					} else {
						// retry the downloading.
						retryDownloadHandler.sendEmptyMessageDelayed(0, 500);
					}
				} else if (result == 0) {
					if (retryTimes == 3) {
						retryTimes = 0;
						closeProgress();
						createDialog(0);
					} else {
						// retry the downloading.
						retryDownloadHandler.sendEmptyMessageDelayed(0, 500);
					}
				} else if (result == 44) {
					// Result 44 shows its dialog at once, with no retry.
					closeProgress();
					retryTimes = 0;
					createDialog(44);
				} else if (result == 21)// 下载完成，安装课程
				{
					closeProgress();
					retryTimes = 0;
					installNewLesson();
				}
				// Cleared for every result, including before a retry; the retry sets it again when
				// downloadPackage runs.
				isdownLoading = false;
			}

		}, helper.getDB());
		// The task gets the server lesson id stored as logid, not the local lesson id.
		long downid = DatabaseUtil.getLessonLogId(helper.getDB(), downLessonId, selectBook.id);
		mDownLoadFileTask.execute(new String[] { String.valueOf(downid), CommonUtil.SDCARD_PACKAGE_DIC, getDownFileName() });
		// Set after execute, which only queues the work, so clicks made before the callback are
		// blocked.
		isdownLoading = true;

	}

	public void closeProgress() {
		// Looks up the bar of the row last clicked in the list shown.
		progressBarMap.get((clickedPosition())).setVisibility(View.GONE);

	}

	/**
	 * 点击的行：在线或离线列表中正在显示的那个
	 */
	private int clickedPosition() {
		return mLessonsList.getAdapter() == mLessonAdapterOff ? mLessonAdapterOff.getOnClickItemPosition() : mLessonAdapter.getOnClickItemPosition();
	}

	private void showDeleteDialog(final TestVoiceLesson curLesson) {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(LessonAcitivity.this);
		builder.setIcon(R.drawable.ic_launcher);
		builder.setMessage(R.string.lesson_notice1);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// && binds tighter than ||, so lesson 1 of book 59 or 424 is reset to -1 and keeps
				// its row as a download row; any other lesson is deleted. Example: lesson 1 of
				// book 424 is reset, lesson 2 is deleted.
				if (curLesson.id != 1 || selectBook.id != 59 && selectBook.id != 424) {
					DatabaseUtil.deleteLesson(helper.getDB(), curLesson.id, selectBook.id);
				} else {
					DatabaseUtil.updateLessonStatus(helper.getDB(), curLesson.id, selectBook.id, -1);
				}
				mLessonAdapter.notifyDataSetChanged();
			}
		});
		builder.setNegativeButton(R.string.cancel, null);
		builder.show();
	}

	private void installNewLesson() {
		// After onDestroy the package is still installed, but with no progress dialog, list
		// refresh or practice settings.
		if (isFinish) {
			BookFeed mBookFeed = new BookFeed();
			// Books 59 and 424 install lesson 1 through preInstallPackage; their other lessons are
			// unpacked as in the branch below.
			if (selectBook.id == 59 || selectBook.id == 424) {
				if (downLessonId == 1) {// 预装课规则底层逻辑书和第一课
					DatabaseUtil.preInstallPackage(helper.getDB(), CommonUtil.SDCARD_PACKAGE_DIC, getDownFileName(), selectBook.id, downLessonId);
					DatabaseUtil.updateLessonStatus(helper.getDB(), downLessonId, selectBook.id, 1);
				} else {
					// A null result from unpackPackage leaves the lesson status unchanged.
					TestVoiceBook b = DatabaseUtil.unpackPackage(CommonUtil.SDCARD_PACKAGE_DIC, getDownFileName(), null);
					if (b != null) {
						// Book, lessons and sentences are renumbered to the local book id and
						// downLessonId before saving, so the stored rows match the ids the list
						// reads.
						b.id = selectBook.id;
						for (TestVoiceLesson lesson : b.lessons) {
							lesson.bookId = b.id;
							lesson.id = downLessonId;// 本地课程id，从1开始
							for (Sentence sentence : lesson.sentences) {
								sentence.bookId = b.id;
								sentence.lessonId = lesson.id;
							}
						}
						mBookFeed.addBook(b);
						DatabaseUtil.saveAllBooks(helper.getDB(), mBookFeed);
						DatabaseUtil.updateLessonStatus(helper.getDB(), downLessonId, b.id, 1);
						// Installing into any book whose id is not 1 or 2 clears canUseTimeCard.
						if (b.id != 1 && b.id != 2 && canUseTimeCard) {
							canUseTimeCard = false;
						}
					}
				}
			} else {// 非预装规则
				TestVoiceBook b = DatabaseUtil.unpackPackage(CommonUtil.SDCARD_PACKAGE_DIC, getDownFileName(), null);
				if (b != null) {
					b.id = selectBook.id;
					for (TestVoiceLesson lesson : b.lessons) {
						lesson.bookId = b.id;
						// 新地顺序标号
						lesson.id = downLessonId;// 本地课程id，从1开始
						for (Sentence sentence : lesson.sentences) {
							sentence.bookId = b.id;
							sentence.lessonId = lesson.id;
						}
					}
					mBookFeed.addBook(b);
					DatabaseUtil.saveAllBooks(helper.getDB(), mBookFeed);
					DatabaseUtil.updateLessonStatus(helper.getDB(), downLessonId, b.id, 1);
					if (b.id != 1 && b.id != 2 && canUseTimeCard) {
						canUseTimeCard = false;
					}
				}
			}
		} else {
			// The progress dialog is closed at the end of both the success and the failure branch.
			ShowDialogUtil.showProress(LessonAcitivity.this, getString(R.string.lesson_notice3));
			BookFeed mBookFeed = new BookFeed();
			TestVoiceBook b = DatabaseUtil.unpackPackage(CommonUtil.SDCARD_PACKAGE_DIC, getDownFileName(), null);
			if (b != null) {
				b.id = selectBook.id;
				for (TestVoiceLesson lesson : b.lessons) {
					lesson.bookId = b.id;
					// 新地顺序标号--------
					lesson.id = downLessonId;// 本地课程id，从1开始
					for (Sentence sentence : lesson.sentences) {
						sentence.bookId = b.id;
						sentence.lessonId = lesson.id;
					}
				}
				mBookFeed.addBook(b);
				DatabaseUtil.saveAllBooks(helper.getDB(), mBookFeed);
				DatabaseUtil.updateLessonStatus(helper.getDB(), downLessonId, b.id, 1);

				if (b.id != 1 && b.id != 2 && canUseTimeCard) {
					canUseTimeCard = false;
				}
				((BaseAdapter) mLessonsList.getAdapter()).notifyDataSetChanged();
				// After the list is redrawn, the new lesson is saved as the current lesson in the
				// app settings.
				showPracticeDialog();
			} else {
				ShowDialogUtil.showDialog(LessonAcitivity.this, getString(R.string.lesson_notice5));
			}
			ShowDialogUtil.closeProgress();
		}
	}

	private void showPracticeDialog() {

		TTApplication.setLessonID(LessonAcitivity.this, downLessonId);
		TTApplication.setBookID(LessonAcitivity.this, selectBook.id);
		// The title index is one less than the lesson id. Example: lesson 3 uses
		// titles.getTitle(2).
		TTApplication.setLessonName(LessonAcitivity.this, titles.getTitle(downLessonId - 1));
		TTApplication.setBookName(LessonAcitivity.this, selectBook.name);
	}
}
