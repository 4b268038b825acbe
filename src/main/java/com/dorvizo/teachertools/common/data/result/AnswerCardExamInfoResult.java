/*
 * Holds a server answer on whether an exam is an answer card, together with the exam body as XML,
 * and turns that XML into an ExamBean. decodeXml walks the tags once with a pull parser. It copies
 * the exam fields, builds a Group for each group element and a Choose for each choose element. It
 * uses the current group, the current choice and a flag to decide which object each id belongs to.
 */
package com.dorvizo.teachertools.common.data.result;

import android.util.Xml;

import com.dorvizo.teachertools.common.data.model.ExamBean;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class AnswerCardExamInfoResult extends MyJsonResult {

	private String isCardExam;// 是否为答题卡
						// "1" 为 答题卡
						// "0" 为 非答题卡

	private String exam;// Exam body in XML format

    public String getIsCardExam() {
        return isCardExam;
    }

    public void setIsCardExam(String isCardExam) {
        this.isCardExam = isCardExam;
    }

    public String getExam() {
        return exam;
    }

    public void setExam(String exam) {
        this.exam = exam;
    }

    public ExamBean decodeXml(String examBody) {
		ExamBean examBean = new ExamBean();

		try {

			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(examBody));

			int type = parser.getEventType();

			// True between a choose start tag and its end tag; while it is set, each id goes to
			// the choice, and otherwise to the group. For
			// <group><id>7</id>…<choose><id>A</id></choose></group>, 7 becomes group.id and A
			// becomes choose_id.
			boolean isChoose =false;//是否是选项标志
			ExamBean.Group group=null;
			ExamBean.Choose choose=null;

			// 保存原始xml
			examBean.examBody = examBody;

			while (type != XmlPullParser.END_DOCUMENT) {

				// Null for text events; only start and end tags are acted on.
				String name = parser.getName();

				switch (type) {

					case XmlPullParser.START_TAG:


						// nextText leaves the parser on this element's end tag, which the next()
						// call below steps past, so those end tags never reach the switch.
						if ("examId".equals(name)) {
							// examId
							examBean.examId = parser.nextText();

						} else if ("examName".equals(name)) {
							// examName
							examBean.examName = parser.nextText();

						} else if ("examBookName".equals(name)) {
							// examBookName
							examBean.examBookName = parser.nextText();

						} else if ("examType".equals(name)) {
							// examType
							examBean.examType = parser.nextText();

						} else if ("groupList".equals(name)) {
							// groupList
							examBean.allGroup = new ArrayList<ExamBean.Group>();

						} else if ("group".equals(name)) {
							// group
							group = new ExamBean.Group();

						} else if ("id".equals(name)) {
							// id
							if(isChoose) {
								choose.choose_id = parser.nextText();
							} else {
								group.id = parser.nextText();
							}

						} else if ("groupType".equals(name)) {
							// groupType
							group.groupType = parser.nextText();

						} else if ("chooseList".equals(name)) {
							// chooseList
							group.chooseList = new ArrayList<ExamBean.Choose>();

						} else if ("choose".equals(name)) {
							// choose
							isChoose = true;
							choose = new ExamBean.Choose();

						} else if ("showId".equals(name)) {
							// showId
							choose.showId = parser.nextText();

						} else if ("answer".equals(name)) {
							// answer
							choose.answer = parser.nextText();

						} else if ("score".equals(name)) {
							// score
							choose.score = parser.nextText();

						}
						break;

					case XmlPullParser.END_TAG:

						if ("group".equals(name)) {
							// group
							examBean.allGroup.add(group);
							group= null;

						} else if ("choose".equals(name)) {
							// choose
							group.chooseList.add(choose);
							choose = null;
							isChoose = false;

						}

						break;

				}

				type = parser.next();

			}

		} catch (Exception e) {
			// Any error ends the parse; the fields filled so far are kept and returned.
			e.printStackTrace();

		}

		return examBean;
	}
}
