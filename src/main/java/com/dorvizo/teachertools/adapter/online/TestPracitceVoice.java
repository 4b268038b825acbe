/*
 * Plays the teacher's sample audio for each sentence of the packed lesson and highlights that
 * sentence in a list. It can play the whole lesson from the first sentence on, or play one
 * sentence at a time. Every play goes through the checkCourseWav runnable posted on timeHandler:
 * getCourseWare has QRLC produce the current sentence's audio, and playArticle passes teacherPath
 * to playMedia. onCompletion then either advances index or, in single mode, only marks the
 * sentence done. The flags shared by the click handlers and onCompletion decide what the pause
 * button does.
 */
package com.dorvizo.teachertools.adapter.online;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvizo.teachertools.R;
import com.dorvizo.teachertools.TTApplication;
import com.dorvizo.teachertools.activity.HomeActivity;
import com.dorvizo.teachertools.activity.base.BaseViewActivity;
import com.dorvizo.teachertools.common.data.model.Sentence;
import com.dorvizo.teachertools.common.data.model.TestVoiceLesson;
import com.dorvizo.teachertools.common.utils.CommonUtil;
import com.dorvizo.teachertools.common.utils.DatabaseUtil;
import com.raltadex.jni.QRLC;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

public class TestPracitceVoice  extends BaseViewActivity implements MediaPlayer.OnCompletionListener {
	

	private TextView title;
	private TextView title1;
	private Button left_button;
	private Button right_button;
	/**
	 * Holds the display text "[role:] sentence" in the same order as sentenceList; its size bounds
	 * every index check.
	 */
	private List<String> senTextList = new ArrayList<String>();
	private List<String> roleList = new ArrayList<String>();
	private ListView sentenceListView;
	private SentenceListAdapter adapter;
	/**
	 * Position of the current sentence; checkCourseWav always plays the sentence at this index.
	 */
	private int index = 0;
	private TestVoiceLesson mLesson;
	private List<Sentence> sentenceList;
	private Button stop_bt;
	/**
	 * Saved setting: when true, whole-lesson play waits before each next sentence.
	 */
	private boolean isHaveStop;
	private int currentId;
	private ImageView quanfenbofang;
	private ImageView single;
	private ImageView pause;
	private MediaPlayer player;

	/**
	 * isPlaying marks a whole-lesson run that is started or paused, and isQuanPlayer marks it
	 * actually running. isSingle marks single mode, and isSingleplay marks a single sentence as
	 * playing. isSingleplayCom is set once a clip completes. ishaveclick stays false until a play
	 * control or row is used.
	 */
	private boolean isPlaying = false;
	private boolean isSingleplay = false;
	private boolean isSingleplayCom = false;
	private boolean _pause;
	private boolean isQuanPlayer = false;
	private boolean isSingle = false;
	private boolean ishaveclick = false;
	private int sentenceType;
	private long newLessonId;
	private long play_duration;
	private String teacherPath;
	private String explainPath;
	private String modcPath;

	/**
	 * Used only to post checkCourseWav. Built without arguments on the main thread that creates
	 * the activity, it runs playback and list updates there.
	 */
	private Handler timeHandler = new Handler() {
	      @Override
	      public void handleMessage(Message msg) {
	       
	      }
    };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_testpracticevoice);
		isHaveStop = TTApplication.getIsHaveStop(getApplicationContext());
		init();
		// findView does not read the lesson, so it runs before the null check; initView and
		// initData are skipped when init has already closed the screen.
		findView();
		if (mLesson == null) {
			return; // init() 已关闭页面
		}
		initView();
		initData();

	}

	

	private void initView() {

		stop_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Flips the saved wait setting and its icon; the change takes effect at the next
				// onCompletion.
				if (!isHaveStop) {
					isHaveStop = true;
					TTApplication.setIsHaveStop(getApplicationContext(),
							isHaveStop);
					stop_bt.setBackgroundResource(R.drawable.stoph);
				} else {
					isHaveStop = false;
					TTApplication.setIsHaveStop(getApplicationContext(),
							isHaveStop);
					stop_bt.setBackgroundResource(R.drawable.stopn);
				}
			}
		});

		quanfenbofang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Starts whole-lesson play from sentence 0, leaves single mode and resets the
				// next-sentence icon.
				ishaveclick = true;
				isPlaying = true;
				isQuanPlayer = true;
				isSingle = false;
				single.setBackgroundResource(R.drawable.singleplay);
				pause.setBackgroundResource(R.drawable.ztpof);
				index = 0;
				timeHandler.post(checkCourseWav);
			}
		});
		
		pause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			if(ishaveclick){
				// Running whole-lesson play is stopped, cancelling any delayed next sentence;
				// isPlaying stays true so the next press resumes.
				if (isQuanPlayer) {
					pause();
					if (isPlaying) {
						isQuanPlayer = false;
						pause.setBackgroundResource(R.drawable.jxbf);
					} else {
						pause.setBackgroundResource(R.drawable.ztpof);
					}
				} else if (isPlaying) {
					isQuanPlayer = true;
					pause.setBackgroundResource(R.drawable.ztpof);
					adapter.setAllPlayItem(index);
					adapter.notifyDataSetInvalidated();
					sentenceListView.setSelectionFromTop(index,
					sentenceListView.getTop() + 50);
					timeHandler.post(checkCourseWav);

				} else {
					// Single mode: a playing sentence is stopped; otherwise the current sentence
					// plays again unless its last play ran to completion.
					System.out.println("isSingleplay" + isSingleplay);
					if (isSingleplay && player != null && player.isPlaying()) {

					    isSingleplay = false;
					   	player.stop();
					   	pause.setBackgroundResource(R.drawable.jxbf);
					} else {
				    
						pause.setBackgroundResource(R.drawable.ztpof);
						if (!isSingleplayCom) {
					       adapter.setAllPlayItem(index);
						   adapter.notifyDataSetChanged();
						   sentenceListView.setSelectionFromTop(index,
									sentenceListView.getTop() + 100);
							isSingleplay = true;
							timeHandler.post(checkCourseWav);
					    }
					}
				}
			}
			}
		});

		single.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
              ishaveclick= true;
              isQuanPlayer = false;
              // The first press enters single mode at sentence 0, and each later press plays the
              // next sentence. With 3 sentences, presses play 0, 1 and 2, and the third press also
              // sets the last-sentence icon.
              if (!isSingle) {
            	  pause.setBackgroundResource(R.drawable.ztpof);
            	isSingle = true;
				isPlaying = false;
				single.setBackgroundResource(R.drawable.nextplayl);
				index = 0;
  		        adapter.setAllPlayItem(index);
				adapter.notifyDataSetChanged();
				sentenceListView.setSelectionFromTop(index,
						sentenceListView.getTop() + 50);
				isSingleplay = true;
				timeHandler.post(checkCourseWav);
			 } else {
				if (index < senTextList.size() - 1) {
					index++;
					pause.setBackgroundResource(R.drawable.ztpof);
					if (index == senTextList.size() - 1) {
						single.setBackgroundResource(R.drawable.nextplayn);
					}
				    adapter.setAllPlayItem(index);
					adapter.notifyDataSetChanged();
					sentenceListView.setSelectionFromTop(index,
							sentenceListView.getTop() + 100);
					isSingleplay = true;
					timeHandler.post(checkCourseWav);
				} else {
					single.setBackgroundResource(R.drawable.nextplayn);
				}
			   }

			}
		});

		sentenceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				ishaveclick = true;
				// Rows react only in single mode: the tapped row becomes index and plays, and the
				// icon shows whether a next sentence exists.
				if (isSingle) {
					if (position == senTextList.size() - 1) {
						single.setBackgroundResource(R.drawable.nextplayn);
					} else {
						single.setBackgroundResource(R.drawable.nextplayl);
					}
					index = position;
					isSingleplay = true;
					adapter.setAllPlayItem(index);
					adapter.notifyDataSetChanged();
					sentenceListView.setSelectionFromTop(index,
							sentenceListView.getTop() + 100);
					timeHandler.post(checkCourseWav);
				}

			}
		});

	}

	private void initData() {
		int lessonStatus = DatabaseUtil.getLessonStatus(helper.getDB(),
				TTApplication.getLessonID(TestPracitceVoice.this),
				TTApplication.getBookID(TestPracitceVoice.this));
		newLessonId = DatabaseUtil.getLessonLogId(helper.getDB(),
				TTApplication.getLessonID(TestPracitceVoice.this),
				TTApplication.getBookID(TestPracitceVoice.this));

		// A status of -1 closes the screen.
		if (lessonStatus == -1) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.practice_notice1),
					Toast.LENGTH_LONG).show();
			finish();
		} else {
			title1.setText(mLesson.name);
			adapter = new SentenceListAdapter();
			sentenceListView.setAdapter(adapter);
		}

	}

	private void init() {
		mLesson = DatabaseUtil.getPackedLesson(helper.getDB(),
				TestPracitceVoice.this);
		// When no packed lesson exists, sentenceList stays null and the screen closes.
		if (mLesson == null) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.practice_notice4),
					Toast.LENGTH_LONG).show();
			finish();
		} else {
			senTextList.clear();
			sentenceList = mLesson.sentences;
			setSenText();
		}

	}


	private void findView() {
		title = (TextView) findViewById(R.id.title);
		title1 = (TextView) findViewById(R.id.title1);
		right_button = (Button) findViewById(R.id.right_button);
		left_button = (Button) findViewById(R.id.left_button);
		right_button.setVisibility(View.VISIBLE);
		sentenceListView = (ListView) findViewById(R.id.sentenceList);
		stop_bt = (Button) findViewById(R.id.stop_bt);
		quanfenbofang = (ImageView) findViewById(R.id.quanfenbofang);
		pause = (ImageView) findViewById(R.id.pausetest2);
		single = (ImageView) findViewById(R.id.next);
		title.setText("课文领读");
		left_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		right_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Asks for confirmation, then logs out, closes the app and opens HomeActivity.
				new AlertDialog.Builder(TestPracitceVoice.this)
				.setTitle(R.string.notice)
				.setMessage(R.string.confirm_logout)
				.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialog,
									int which) {
								mTTApplication.logout();
								mTTApplication.closeApp();

								startActivity(new Intent(TestPracitceVoice.this,
										HomeActivity.class));
							}
						}).setNegativeButton(R.string.cancel, null).show();
				
			}
		});

		if (isHaveStop) {
			stop_bt.setBackgroundResource(R.drawable.stoph);
		} else {
			stop_bt.setBackgroundResource(R.drawable.stopn);
		}
	}

	

	private void setSenText() {
		for (Sentence s : sentenceList) {
			// For role A and text Hi this adds "[A:] Hi" to senTextList and "[A:] " to roleList.
			senTextList.add("[" + s.role + ":] " + s.senText);
			roleList.add("[" + s.role + ":] ");
		}
	}

	/**
	 * 
	 * 播放 ：两种播放模式：1.全屏播放，自动播放下一句；2，单句播放
	 * 
	 */
	public void playMedia(String PATH_NAME) {
		try {
			// An existing player is reset for reuse; after pause() has released it, a new one is
			// made.
			if (player != null) {
				player.reset();
			} else {
				player = new MediaPlayer();
			}
			File file = new File(PATH_NAME);
			FileInputStream fis = new FileInputStream(file);
			player.setDataSource(fis.getFD());
			player.setOnCompletionListener(this);
			player.setLooping(false);
			// prepare() is synchronous, so the duration is known before start().
			player.prepare();
			play_duration=player.getDuration();
			player.start();
			Log.i("play_duration", play_duration+"");
		} catch (Exception e) {
		    // Any failure is only logged, and that sentence is not played.
		    Log.i("madia_exception",e.getStackTrace()+"");
		    Log.i("madia_exception",e.getMessage()+"");
		    Log.i("madia_exception",e.toString()+"");
		}
		
	}

	@Override
	public void onCompletion(MediaPlayer arg0) {
		// Whole-lesson mode queues the next sentence, after 1.1 times the clip length when the
		// wait setting is on; a 2000 ms clip waits 2200 ms. After the last sentence it goes back
		// to sentence 0 and stops.
		if (!isSingle) {
			if (index < senTextList.size() - 1) {
				System.out.println("onCompletion------"
						+ index
						+ "-----"+(play_duration * 1.1));
				index++;
				if (isHaveStop) {
					timeHandler.postDelayed(checkCourseWav, (long) (play_duration * 1.1));
				} else {
					timeHandler.post(checkCourseWav);
				}
			} else {
				index = 0;
				isQuanPlayer = false;
				isPlaying = false;
				isSingleplayCom = true;
				adapter.setAllPlayItem(0);
				adapter.notifyDataSetChanged();
				sentenceListView.setSelectionFromTop(index,
						sentenceListView.getTop() + 50);
			}

		} else {
			// Single mode never advances; it only records that the sentence finished, for the
			// pause button.
			isSingleplay = false;
			isSingleplayCom = true;
		}

	}

	/**
	 *   获取当前句子的例音并播放
	 */
	private Runnable checkCourseWav = new Runnable() {
		@Override
		public void run() {
			// Cleared first, so the pause button treats this sentence as unfinished while it
			// plays.
			isSingleplayCom = false;
			int result = getCourseWare();
			Log.i("coursewave_reslut", result+"============");
			// getCourseWare returns 0 on success, and only then is the row highlighted, scrolled
			// into view and played. Any other value shows a toast and ends the chain.
			if (result == 0) {
				adapter.setAllPlayItem(index);
				adapter.notifyDataSetInvalidated();
				sentenceListView.setSelectionFromTop(index,
						sentenceListView.getTop() + 50);
				_pause = false;
				playArticle();
			} else {
				Toast.makeText(getApplicationContext(), "获取例音失败！",
						Toast.LENGTH_LONG).show();
			}
		}
	};

	private void playArticle() {

		CommonUtil.FILE_ROOT = getFilesDir()
				.getAbsolutePath();
		CommonUtil.FILE_RECORD = getFilesDir()
				.getAbsolutePath();

		// Only types 2 and 3 are played; any other type shows a toast, and with no clip started,
		// whole-lesson play does not advance.
		if (sentenceType == 2 || sentenceType == 3) {
			playMedia(teacherPath);
		} else {
			Toast.makeText(getApplicationContext(), "句子类型不对",
					Toast.LENGTH_LONG).show();
		}

	}

	class SentenceListAdapter extends BaseAdapter {

		private int selectItem = 0;
		/**
		 * The row at allplayItem is drawn highlighted, and -1 means no row. The other positions
		 * are only stored and returned.
		 */
		private int allplayItem = -1;
		private int clickposition = 0;
		private int sayposition = 0;

		private String sen;

		@Override
		public int getCount() {
			return sentenceList.size();
		}

		@Override
		public Object getItem(int position) {
			return sentenceList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint({ "CutPasteId", "InflateParams" })
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			View view = convertView;
			if(view == null){
				view = LayoutInflater.from(TestPracitceVoice.this).inflate(
						R.layout.follow_practicel_list_view_item, null);
				ViewHolder holder = new ViewHolder();
				holder.tv_englist = (TextView) view.findViewById(R.id.tv_englishtext);
				view.setTag(holder);
			}

			ViewHolder holder = (ViewHolder) view.getTag();
			sen = senTextList.get(position);
			holder.tv_englist.setText(sen);

			// Rows are recycled, so the color is set on every bind in both cases.
			if (allplayItem == position) {
				holder.tv_englist.setTextColor(Color.parseColor("#0199df"));
			} else {
				holder.tv_englist.setTextColor(Color.BLACK);
			}
			return view;
		}

		public void setSelectItem(int selectItem) {
			this.selectItem = selectItem;
		}

		public int getCurrentItemId() {

			return currentId;
		}

		public void setCurrentItemID(int currentItem) {
			currentId = currentItem;
		}

		public void setAllPlayItem(int selectItem) {
			this.allplayItem = selectItem;
		}

		public int getOnclickPosition() {
			return clickposition;
		}

		public void setOnclickPosition(int position) {
			this.clickposition = position;
		}

		public int getOnclickSayPosition() {
			return sayposition;
		}

		public void setOnclickSayPosition(int position) {
			this.sayposition = position;
		}

	}

	private void pause() {
	      // Removing the queued runnable first keeps a delayed next sentence from starting. The
	      // player is released and nulled, so playMedia builds a new one.
	      timeHandler.removeCallbacks(checkCourseWav);
		if (player != null) {
			player.stop();
			player.reset();
			player.release();
			player = null;
		}
	}

	public class ViewHolder {
		private TextView tv_englist;
	}

	@Override
	protected void onDestroy() {

		pause();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Leaving the screen pauses whole-lesson play while keeping isPlaying, so the pause button
		// can resume it.
		isQuanPlayer = false;
		pause.setBackgroundResource(R.drawable.jxbf);
		pause();
		super.onPause();
	}

	private int getCourseWare() {

		CommonUtil.FILE_ROOT = getFilesDir()
				.getAbsolutePath();
		CommonUtil.FILE_RECORD = getFilesDir()
				.getAbsolutePath();
		int wavResult=  -1;

		// An empty lesson returns -1 at once, so nothing plays.
		if (sentenceList.size() == 0) {
			return wavResult;
		}

		try {

			// The sentence at index sets sentenceType, which playArticle reads next. The QRLC call
			// gets the package path, the sentence id and type, and the three output paths.
			Sentence s = sentenceList.get(index);
			sentenceType = s.type;
			QRLC qrlc = new QRLC();
			teacherPath = getFilesDir().toString() + "/" + "teacher.wav";
			explainPath = CommonUtil.FILE_RECORD + "/" + "explain.wav";
			modcPath = CommonUtil.FILE_RECORD + "/" + "test.wav.meta-modcf";
		    wavResult = qrlc.getCoursewareSentenceGetV002Lock(mLesson.packagePath, (int) s.id, s.type,
					explainPath, teacherPath, modcPath);

		} catch (Exception e) {
			// After an exception, wavResult keeps its last value, which is -1 if the call never
			// returned.
			e.printStackTrace();
		}
		return wavResult;
	}

}
