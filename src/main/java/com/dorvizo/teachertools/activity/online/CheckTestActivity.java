/*
 * Shows a class's results for a selected test and lets the teacher review them, save them as a
 * favourite, or scan answer cards. onCreate picks one of three layouts from the intent: a saved
 * homework collection, a saved test collection, or live mode (flag true), where backed-up filter
 * choices are restored and a query is started. Each onDataLoad fills the paged adapter and summary
 * line, clears the voice result cache and, in live mode only, asks the server through isCardExam
 * whether the test uses answer cards. That reply sets m_exam and the scan button's state, then
 * triggers updateAnswer, which offers to upload locally stored card answers in one batch request.
 */
package com.dorvizo.teachertools.activity.online;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Xml;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvizo.teachertools.R;
import com.dorvizo.teachertools.TTApplication;
import com.dorvizo.teachertools.activity.base.BaseViewActivity;
import com.dorvizo.teachertools.adapter.online.TestHomeWorkReportAdapter;
import com.dorvizo.teachertools.common.data.dao.TestHomeWorkCollectionDao;
import com.dorvizo.teachertools.common.data.dao.VoiceResultCacheDao;
import com.dorvizo.teachertools.common.data.model.ExamBean;
import com.dorvizo.teachertools.common.data.model.Score;
import com.dorvizo.teachertools.common.data.model.homework.HomeWorkCollection;
import com.dorvizo.teachertools.common.data.model.homework.TestHomeWorkCollection;
import com.dorvizo.teachertools.common.data.model.homework.TestHomeWorkReport;
import com.dorvizo.teachertools.common.http.HttpMessage;
import com.dorvizo.teachertools.common.utils.Base64;
import com.dorvizo.teachertools.common.utils.ShowDialogUtil;
import com.dorvizo.teachertools.common.utils.ToastUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

import renreno.answercardreader.activities.ScanResultActivity;
import renreno.answercardreader.activities.ScanningModeActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class CheckTestActivity extends BaseViewActivity implements
		AdapterView.OnItemClickListener {
	
	/**
	 * Created on the first onDataLoad and reused later; showMore and the footer logic both depend
	 * on it, so it is null until data arrives.
	 */
	private TestHomeWorkReportAdapter mAdapter;
	private TextView mHomeWorkReportTextView;
	/**
	 * True until the check button is used once after a load; onDataLoad sets it back to true, so
	 * checkTestHWmsg runs at most once per loaded result.
	 */
	protected boolean isCheckOnlick=true;
	/**
	 * True only in live mode; onDataLoad sends the isCardExam request only when it is set.
	 */
	private boolean flag=true;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int layoutId = -1;
		// Both saved-view branches set flag to false, so a saved collection never queries card
		// status or enables scanning.
		if (getIntent().getBooleanExtra("view", false)) {
			mHomeWorkCollection = (HomeWorkCollection) getIntent().getSerializableExtra("homework_collection");
			if (mHomeWorkCollection == null) {
				onBackPressed();
			} else {
				layoutId = R.layout.activity_view_homework;
				flag=false;
			}
		} else if (getIntent().getBooleanExtra("view_test", false)) {
			mTestHomeWorkCollection = (TestHomeWorkCollection) getIntent().getSerializableExtra("homework_collection_test");
			if (mTestHomeWorkCollection == null) {
				onBackPressed();
			} else {
				layoutId = R.layout.activity_view_homework_test;
				flag=false;
			}
		} else {
			layoutId = R.layout.activity_check_test;
			flag=true;
		}

		// If a required collection extra is missing, onBackPressed has already been called and
		// setup stops here.
		if (layoutId == -1) {
			return;
		}
		setContentView(layoutId);
		
		setCurrentActivityMode(7);
		setCurrentActivityName("check");
		findView();
		initView();
		
		
		// The scan button starts disabled and greyed out; only an isCardExam reply with isCardExam
		// 1 and a non-empty exam can enable it.
		if(btn_scan!=null){
			btn_scan.setImageResource(R.drawable.a2);
			btn_scan.setEnabled(false);
		}

		if (TTApplication.getWhichActivity(this).equalsIgnoreCase("cycs")) {
			loadBooks4ExamFind();
		}

	}
	
	/**
	 * 扫描完成后，带上当前测试信息打开扫描结果页
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);		
		// A null result intent, as when scanning is cancelled without data, is ignored.
		if(data!=null){
			switch (requestCode) {
			case 99:
				// The intent returned by the scanner is reused as is, with all its extras, and
				// redirected to the result page together with the exam parsed from the last
				// isCardExam reply.
				data.setClass(this, ScanResultActivity.class);
				data.putExtra("exam", m_exam);
				startActivity(data);
				break;

			default:
				break;
			}
		}
	}
	
	private void findView() {
		mListView = (ListView) findViewById(R.id.lv_homework);
		mHomeWorkReportTextView = (TextView) findViewById(R.id.tv_totalinfo);
		nextBtn = (Button) findViewById(R.id.nextBtn);
		mcheckHW=(Button) findViewById(R.id.checkTestHW);
		btn_scan = (ImageView) findViewById(R.id.btn_scarn);
		
		if (btn_scan != null) {
			btn_scan.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Scanning only starts when getTestHomeWorkParams returns non-null; otherwise
					// the click does nothing.
					String[] pamras = getTestHomeWorkParams();
					if(pamras!=null){
						Intent i = new Intent(CheckTestActivity.this,ScanningModeActivity.class);
						// Request code 99 is what onActivityResult matches to open the scan result
						// page.
						i.putExtra("code", 99);
						startActivityForResult(i, 99);
					}
				}
			});
		}
		
		
		
		mcheckHW.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Accounts whose user name contains either marker get only a toast and cannot
				// trigger the check request.
				String string=mTTApplication.getUserInfo("user_name");
				if(string.contains("kouyu")||string.contains("课题辅导员")){
					ToastUtils.show(CheckTestActivity.this, "您是观摩帐号，不能批阅作业");
				}else{
					// The first press sends checkTestHWmsg and locks the button; further presses
					// only keep the pressed background until the next onDataLoad resets the flag.
					if(isCheckOnlick){
						checkTestHWmsg();
						mcheckHW.setBackgroundResource(R.drawable.check_btn_2);
						isCheckOnlick=false;
						
					}else{
						mcheckHW.setBackgroundResource(R.drawable.check_btn_2);
						
					}
					
				}
				
			}
		});
		
		// With the field's initial value of true, a fresh activity always starts with the
		// check_btn_1 background.
		if (isCheckOnlick) {
			mcheckHW.setBackgroundResource(R.drawable.check_btn_1);
			
		} else {
			mcheckHW.setBackgroundResource(R.drawable.check_btn_2);
			
		}
		
		// These filter and collection controls are looked up only when no saved homework
		// collection was passed, which covers the saved-test and live layouts.
		if (mHomeWorkCollection == null) {
			mBtnCollection = (Button) findViewById(R.id.btn_collection);
			mBtnSearch = (Button) findViewById(R.id.btn_search);
			mTestCheckClassSpinner = (TextView) findViewById(R.id.tv_spinner_classes_test);
			mOrderBySpinner = (TextView) findViewById(R.id.tv_spinner_orderby_test);
		}
		mTestTimeSpinner = (TextView) findViewById(R.id.test_time);
		mTypeSpinner = (TextView) findViewById(R.id.test_type);
		mExamLessonSpinner = (TextView) findViewById(R.id.tv_spinner_lessons_exam_find);
		mTestSpinner = (TextView) findViewById(R.id.tv_spinner_tests_check);
	}

	private void initView() {
		// The load-more footer is added up front; onDataLoad removes it when the result fits on
		// one page.
		addFooterView();
		initTitleBar("查阅测试", false, mTTApplication.hasLogin());
		initDatePickerDialog(this);
		// Live mode, with no saved collection in either form, restores the previous filter choices
		// and wires up the filters. A saved test collection's result is shown directly.
		if (mHomeWorkCollection == null && mTestHomeWorkCollection == null) {
			initBackupedData();
			mTestCheckClassSpinner.setOnClickListener(this);
			mOrderBySpinner.setOnClickListener(this);
			mBtnSearch.setOnClickListener(this);
			mBtnCollection.setOnClickListener(this);
			nextBtn.setOnClickListener(this);
			mTypeSpinner.setOnClickListener(this);
			mExamLessonSpinner.setOnClickListener(this);
			mTestTimeSpinner.setOnClickListener(this);
			mTestSpinner.setOnClickListener(this);
			// Sort labels are loaded here, only in live mode, where the order-by control is wired.
			mOrderByNames = getResources().getStringArray(R.array.ordertest);
			mListView.setOnItemClickListener(this);
		} else if (mTestHomeWorkCollection != null) {
			mTestHomeWorkResult = mTestHomeWorkCollection.getResult();
			onDataLoad();
		}
		
		
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		if (mHomeWorkCollection == null || mTestHomeWorkCollection == null) {
			TestHomeWorkReport report = mTestHomeWorkResult.getInfo().get(position);
			if (report != null) {
				report.getEnable();
			}
		}
	}

	@Override
	protected void showMore() {
		// The footer is removed before the next page is added and put back only if the adapter
		// still has more rows, so it never appears after the last page.
		removeFooterView();
		mAdapter.addPage();
		
		if (mAdapter.hasMoreData()) {
			addFooterView();
		}
	}

	@Override
	protected void onDataLoad() {
		// The first load builds the adapter, and later loads only swap in the new result; either
		// way the footer is shown only when the row count exceeds the page size.
		if (mAdapter == null) {
			mAdapter = new TestHomeWorkReportAdapter(this, mTestHomeWorkResult);
			// Saved collections use a page size of 20; live mode keeps the adapter's own default.
			if (mHomeWorkCollection != null || mTestHomeWorkCollection != null) {
				mAdapter.setPageSize(20);
			}
			mListView.setAdapter(mAdapter);
			// Example: with a page size of 20, a result of 20 rows drops the footer, and 25 rows
			// keep it so showMore can reveal the last 5.
			if (mTestHomeWorkResult.getInfo().size() <= mAdapter.getPageSize()) {
				removeFooterView();
			}
		} else {
			removeFooterView();
			mAdapter.setResult(mTestHomeWorkResult);
			if (mTestHomeWorkResult.getInfo().size() > mAdapter.getPageSize()) {
				addFooterView();
			}
		}
		showReportAbstract();
		
		// Cached voice results are cleared on every load, so none carry over from a previous
		// result.
		VoiceResultCacheDao.getInstance().deleteAll(db);
		
		
		// 每次查阅后，判断所选测试是否为答题卡类型
		
		if(flag){
			// The request sends the backed-up school id, the user id, the type id and the
			// backed-up lesson, and its reply is handled under the isCardExam tag in onNetSuccess.
			String url = TTApplication.getInstance().getSchoolUrl()
					+ "/webinterface/webcall.action?msg=";
			HttpMessage hm = new HttpMessage("isCardExam",
					mTTApplication.getSchoolBackupedData("id_"),
					mTTApplication.getUserInfo("user_id"),
					TTApplication.getCyCSTypeId(this),
					mTTApplication.getCheckTestLessonBackupedData(
							"test_lession_", mActivityName));
			String requestMsg = hm.getRequestMessage();
			getHttpRequest(url + requestMsg, "isCardExam");
			
		}
		// Re-arms the check button for the data just loaded.
		isCheckOnlick=true;
	}
	
	/**
	 * Exam parsed from the last isCardExam reply; onActivityResult passes it to the scan result
	 * page.
	 */
	ExamBean m_exam;
	@Override
	public void onNetSuccess(String urlTag, String value) {
		super.onNetSuccess(urlTag, value);
		try{
			JSONObject obj = new JSONObject(value);
			// state is read for every reply but is checked only for submitBatchCardAnswer, where 0
			// means success.
			int state = obj.optInt("state");
			// Whatever the card check decides, updateAnswer runs afterwards, so pending card
			// answers are offered for upload after each live load.
			if (urlTag.equals("isCardExam")) {
				int isCard = obj.optInt("isCardExam"); //1 表示是答题卡类型
				String s_type = mTypeSpinner.getText().toString();
				int type = Integer.parseInt(TTApplication.getCyCSTypeId(this));
				// Scanning is enabled only when a result is loaded, a type is chosen, the type id
				// is 1 or 4, the server reports a card exam and it returns a non-empty exam; every
				// other path greys the button out.
				if(mTestHomeWorkResult!=null && !TextUtils.isEmpty(s_type) && (type==1||type==4)){
					if(isCard==1){
						String s_exam = obj.optString("exam");
						//解析此exam,构造成全局可用exam
						if(!TextUtils.isEmpty(s_exam)){
							// decodeXml returns a partly filled exam if parsing fails, and the
							// button is enabled anyway.
							m_exam = decodeXml(s_exam);
							btn_scan.setImageResource(R.drawable.a);
							btn_scan.setEnabled(true);
						} else{
							ToastUtils.show(this, "网络连接失败");
							btn_scan.setImageResource(R.drawable.a2);
							btn_scan.setEnabled(false);
						}
					} else{
						//没有条件使用扫描功能  
						btn_scan.setImageResource(R.drawable.a2);
						btn_scan.setEnabled(false);
					}
				} else {
					//没有条件使用扫描功能  
					btn_scan.setImageResource(R.drawable.a2);
					btn_scan.setEnabled(false);
				}
				
				//上传未同步的答题卡成绩
				updateAnswer();
			} else if(urlTag.equals("submitBatchCardAnswer")){
				// On success the card numbers gathered by the last updateAnswer call are marked as
				// synced for this user, so they are not offered again.
				if(state==0){
					//更改为已同步
					helper.updatePcHomeWorkId(mTTApplication.getUserInfo("user_id"), allStuId, 1);
					ToastUtils.show(this, "上传成功");
				} else{
					ToastUtils.show(this, "上传失败");
				}
			}
		} catch(JSONException e){
			ToastUtils.show(this, "数据解析出错");
		}
	}
	
	/**
	 * Card numbers from the last batch built by updateAnswer; onNetSuccess marks exactly these as
	 * synced once the upload succeeds.
	 */
	ArrayList<String> allStuId;
	/**
	 * Builds one batch from the unsynced rows helper.checkData returns for the user; each row's
	 * stored exam XML is rebuilt into per-question scores, and the batch is sent only after the
	 * user confirms the dialog.
	 */
	private void updateAnswer(){
		ArrayList<HashMap<String,String>> map = helper.checkData(mTTApplication.getUserInfo("user_id"),1);
		if(map!=null&&!map.isEmpty()){
			allStuId = new ArrayList<String> ();
			JSONObject subTempObj = new JSONObject();
			JSONArray arr = new JSONArray();
			for (int k = 0; k < map.size(); k++) {
				ExamBean exam = decodeXml(map.get(k).get("examInfo"));
				
				ArrayList<String> ls = new ArrayList<String> ();
				// The limit of -1 keeps trailing empty answers, so blank answers keep their
				// positions: "A,B," gives ["A","B",""].
				for(String answer : map.get(k).get("stuAnswer").split(",", -1)){
					ls.add(answer);
				}
				String domain = map.get(k).get("domain");
				String cardNum = map.get(k).get("stuCard");
				String homeId = map.get(k).get("homeworkId");
				allStuId.add(cardNum);
				
				// Scores follow the exam's group order and then its choice order, which must match
				// the order of the student's answers.
				ArrayList<Score> allScore = new ArrayList<Score> ();
				for (int i = 0; i < exam.allGroup.size(); i++) {
					ExamBean.Group tempGroup = exam.allGroup.get(i);
					for (int j = 0; j < tempGroup.chooseList.size(); j++) {
						ExamBean.Choose choose = tempGroup.chooseList.get(j);
						Score tempScore = new Score();
						tempScore.groupId = tempGroup.id;
						tempScore.groupType = tempGroup.groupType;
						tempScore.titleId = choose.choose_id;
						tempScore.answer = choose.answer;
						tempScore.score = choose.score;
						allScore.add(tempScore);
					}
				}
				// 判断学生答案和正确答案,如果不一致,则将data中的分数置零
				for (int i = 0; i < allScore.size(); i++) {
					// The i-th key answer is compared case-insensitively with the i-th student
					// answer. Example: key A,B,C against student answers "a,,C" keeps A and C and
					// sets the second to score "0" with answer "". There must be at least as many
					// student answers as questions.
					if(!allScore.get(i).answer.equalsIgnoreCase(ls.get(i))){
						allScore.get(i).score = "0";
						allScore.get(i).answer = ls.get(i); // 将正确答案替换为学生答案
					}
				}
				
				// Each student's scores become a JSON string nested as the answers field, not as a
				// JSON array.
				String data = new Gson().toJson(allScore);
				
				//组装exam信息及成绩信息
				try {
					JSONObject tempObj = new JSONObject();
					tempObj.put("domain", domain);
					tempObj.put("userId", cardNum);
					tempObj.put("examType", exam.examType);
					tempObj.put("homeworkId", homeId);
					tempObj.put("examId", exam.examId);
					tempObj.put("answers", data);
					arr.put(tempObj);
					// Re-putting the same array each pass leaves userList holding every student
					// built so far.
					subTempObj.put("userList", arr);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
			//json拼装串
			String url = TTApplication.getInstance().getSchoolUrl()
					+ "/webinterface/webcall.action?msg=";
			// The whole batch is Base64-encoded JSON sent as the single parameter of
			// submitBatchCardAnswer.
			HttpMessage hm = new HttpMessage("submitBatchCardAnswer",Base64.encode(subTempObj.toString().getBytes()));
			final String reqmsg = hm.getRequestMessage();
			// Cancelling sends nothing and leaves the rows unsynced, so the prompt comes back
			// after the next live load.
			ShowDialogUtil.showAlertDialog(CheckTestActivity.this, "提示","您当前有未上传的答题卡，现在是否要上传?", "确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					getHttpRequest(url + reqmsg, "上传中...", "submitBatchCardAnswer");
				}
			}, "取消", null);
		}
	}
	
	// 解析答题卡中的xml内容
	private ExamBean decodeXml(String content){
		// Walks the XML with a pull parser, filling exam fields, groups and choices as tags open
		// and adding each group or choice to its parent when its tag closes. Any error shows a
		// toast and returns the exam as filled so far.
		ExamBean exam = new ExamBean();
		try {
			XmlPullParser xmlParser = Xml.newPullParser();
			xmlParser.setInput(new StringReader(content));
			int event = xmlParser.getEventType();
			// The raw XML is kept even when parsing fails later.
			exam.examBody = content;
			ExamBean.Group group = null;
			ExamBean.Choose choose = null;
			// An id tag is ambiguous: inside a choose element it is the choice id, otherwise the
			// group id.
			boolean isChoose = false;
			while (event !=XmlPullParser.END_DOCUMENT) {
				String nodeName=xmlParser.getName();
				switch (event) {
				// Parents must appear before their children, groupList before group and chooseList
				// before choose; otherwise the null list or object throws and parsing stops at the
				// catch.
				case XmlPullParser.START_TAG:
					if("examId".equals(nodeName)){
						exam.examId = xmlParser.nextText(); 
					}else if("examName".equals(nodeName)){
						exam.examName = xmlParser.nextText(); 
					}else if("examBookName".equals(nodeName)){
						exam.examBookName = xmlParser.nextText(); 
					}else if("examType".equals(nodeName)){
						exam.examType = xmlParser.nextText(); 
					}else if("groupList".equals(nodeName)){
						exam.allGroup = new ArrayList<ExamBean.Group>();
					}else if("group".equals(nodeName)){
						group = new ExamBean.Group();
					}else if("id".equals(nodeName)){
						// nextText reads the element's text and leaves the parser on its end tag,
						// so the later next() skips that end tag and the END_TAG branch never sees
						// these leaf tags.
						if(isChoose){
							choose.choose_id = xmlParser.nextText(); 
						} else{
							group.id = xmlParser.nextText();
						}
					}else if("groupType".equals(nodeName)){
						group.groupType = xmlParser.nextText(); 
					}else if("chooseList".equals(nodeName)){
						group.chooseList = new ArrayList<ExamBean.Choose>(); 
					}else if("choose".equals(nodeName)){
						isChoose = true;
						choose = new ExamBean.Choose();
					}else if("showId".equals(nodeName)){
						choose.showId = xmlParser.nextText();
					}else if("answer".equals(nodeName)){
						choose.answer = xmlParser.nextText();
					}else if("score".equals(nodeName)){
						choose.score = xmlParser.nextText();
					}
					break;
				// Only the group and choose end tags matter: they attach the finished object to
				// its parent and clear it.
				case XmlPullParser.END_TAG:
					if("group".equals(nodeName)){
						exam.allGroup.add(group);
						group = null;
					} else if("choose".equals(nodeName)){
						group.chooseList.add(choose);
						isChoose = false;
						choose = null;
					}
					break;
				default:
					break;
				}
				event = xmlParser.next();
			}
		} catch (Exception e) {
			ToastUtils.show(this, "处理数据出错");
			e.printStackTrace();
		}
		return exam;
	}

	@Override
	public void onNetError(String urlTag, HttpException e, String message) {
		super.onNetError(urlTag, e, message);
		// Only the batch upload gets its own failure message here.
		if(urlTag.equals("submitBatchCardAnswer")){
			ToastUtils.show(this, "上传失败，请检查网络");
		}
	}

	/**
	 * Builds the summary and colours the numbers using fixed offsets from the labels, which assume
	 * every value is two characters long.
	 */
	private void showReportAbstract() {
		String str = "共" + mTestHomeWorkResult.getTotal() + "人，跟读平均分数"
				+ mTestHomeWorkResult.getRead_avg() + "分，最高"
				+ mTestHomeWorkResult.getRead_max() + "分，最低"
				+ mTestHomeWorkResult.getRead_min() + "分，听写平均"
				+ mTestHomeWorkResult.getListen_avg() + "分，最高"
				+ mTestHomeWorkResult.getListen_max() + "分，最低"
				+ mTestHomeWorkResult.getListen_min() + "分";
		// Example: with a read average of 85, the text after "跟读" reads "跟读平均分数85分，最高…", so
		// index[0]+6 to +8 covers "85", +12 to +14 the maximum and +18 to +20 the minimum.
		int[] index = { str.indexOf("跟读"), str.indexOf("听写"), str.indexOf("共") };
		SpannableStringBuilder style = new SpannableStringBuilder(str);
		try {
			// Longer or shorter values shift the coloured ranges onto other characters, and a
			// range past the end throws; spans set before the throw stay and later ones are
			// skipped.
			style.setSpan(new ForegroundColorSpan(Color.parseColor("#FDB800")), index[0] + 6, index[0] + 8, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			style.setSpan(new ForegroundColorSpan(Color.parseColor("#FDB800")), index[0] + 12, index[0] + 14, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			style.setSpan(new ForegroundColorSpan(Color.parseColor("#FDB800")), index[0] + 18, index[0] + 20, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			style.setSpan(new ForegroundColorSpan(Color.parseColor("#7FCE81")), index[1] + 4, index[1] + 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			style.setSpan(new ForegroundColorSpan(Color.parseColor("#7FCE81")), index[1] + 10, index[1] + 12, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			style.setSpan(new ForegroundColorSpan(Color.parseColor("#7FCE81")), index[1] + 16, index[1] + 18, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			// The total after "共" is also assumed to be two digits.
			style.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), index[2] + 1, index[2] + 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		} catch (IndexOutOfBoundsException e) {
		}
		// The text is set even if colouring stopped early.
		mHomeWorkReportTextView.setText(style);
	}

	@Override
	protected void CollectionRecord() {
		// Saving needs a loaded result; the class name and the test--lesson label come from the
		// live filter controls.
		if (mTestHomeWorkResult != null) {
			TestHomeWorkCollection collection = new TestHomeWorkCollection();
			String cName = mTestCheckClassSpinner.getText().toString();
			String bName = mTestSpinner.getText().toString();
			String lName = mExamLessonSpinner.getText().toString();
			collection.setCtime(System.currentTimeMillis());
			collection.setCname(cName);
			// The lesson label joins the test name and the lesson name with "--".
			collection.setLname(bName+"--"+lName);
			collection.setResult(mTestHomeWorkResult);
			TestHomeWorkCollectionDao.getInstance().insertCollection(db,collection);
			ToastUtils.show(this, "加入收藏");
		} else {
			ToastUtils.show(this, "请加载数据后再收藏~！");
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The cache is cleared again on exit, so none outlives the activity.
		VoiceResultCacheDao.getInstance().deleteAll(db);
	}

	/**
	 * Restores saved filters in order: type, class, test, lesson, time, then sort. Invalid type or
	 * class entries are deleted, and the lesson is restored only together with its test.
	 */
	private void initBackupedData() {
		String typeItem = mTTApplication.getTestCheckTypeBackupData("chekced_item_");
		String typeName = mTTApplication.getTestCheckTypeBackupData("name_");
		if (isValidText(typeItem)) {
			mTypeCheckedItem = Integer.valueOf(typeItem);
			mTypeSpinner.setText(typeName);
		} else {
			mTTApplication.removeCheckTestTypeBackupedData(mActivityName,
					"id_", "chekced_item_", "name_");
		}
		
		String classItem = mTTApplication.getCheckTestClassBackupedData(
				"chekced_item_", mActivityName);
		String className = mTTApplication.getCheckTestClassBackupedData("name_",
				mActivityName);
		// A class is restored only when the saved index is valid and checkDatas(274) passes.
		if (isValidText(classItem) && checkDatas(274)) {
			mClassTestCheckedItem = Integer.valueOf(classItem);
			mTestCheckClassSpinner.setText(className);
		} else {
			mTTApplication.removeCheckTestClassBackupedData(mActivityName,
					"chekced_item_", "name_");
		}
		String bookItem = mTTApplication.getCheckTestBookBackupData(
				"chekced_item_", mActivityName);
		String bookName = mTTApplication.getCheckTestBookBackupData("name_",
				mActivityName);
		if (isValidText(bookItem) && checkDatas(19)) {
			mBookTestCheckedItem = Integer.valueOf(bookItem);
			mTestSpinner.setText(bookName);
			String lessonBookId = mTTApplication
					.getCheckTestLessonBackupedData("book_id_", mActivityName);
			String lessonItem = mTTApplication.getCheckTestLessonBackupedData(
					"chekced_item_", mActivityName);
			String lessonName = mTTApplication.getCheckTestLessonBackupedData(
					"name_", mActivityName);
			// The lesson also needs a saved book id that passes checkDatas(20, lessonBookId).
			if (isValidText(lessonItem) && isValidText(lessonBookId)
					&& checkDatas(20, lessonBookId)) {
				mExamLessonCheckedItem = Integer.valueOf(lessonItem);
				mExamLessonSpinner.setText(lessonName);
			}
		}
		String timeItem = mTTApplication.getCheckTestTimeBackupedData(
				"chekced_item_", mActivityName);
		String timeName = mTTApplication.getCheckTestTimeBackupedData("name_",
				mActivityName);
		if (isValidText(timeItem) && checkDatas(37)) {
			mTestTimeCheckedItem = Integer.valueOf(timeItem);
			mTestTimeSpinner.setText(timeName);
		}
		String sortItem = mTTApplication.getCheckTestSortBackupedData(
				"chekced_item_", mActivityName);
		String sortName = mTTApplication.getCheckTestSortBackupedData("name_",
				mActivityName);
		if (isValidText(sortItem)) {
			mOrderByTestCheckedItem = Integer.valueOf(sortItem);
			mOrderBySpinner.setText(sortName);
		}
		// The query runs with whatever filters were restored; its result arrives through
		// onDataLoad.
		loadTestHomeWork();
		
		// Scanning stays disabled until the isCardExam reply for this load arrives.
		if(btn_scan!=null){
			btn_scan.setEnabled(false);
			btn_scan.setImageResource(R.drawable.a2);
		}
	}
}
