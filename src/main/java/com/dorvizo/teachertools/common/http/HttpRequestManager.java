/*
 * Turns each server call into a blocking method. Each method packs its arguments into an
 * HttpMessage, stores the encoded text under the single key "msg" and sends it as a GET through
 * HttpUtil, returning the raw response string. Most calls build their URL from the school URL that
 * TTApplication holds at call time. getCities, getSchools, searchSchool and checkAppUpdate use a
 * fixed store address instead, so they do not need a chosen school. The server reads arguments by
 * position, so the order given to each HttpMessage is the contract. Renaming or reordering a
 * parameter without matching the server breaks the call.
 */
package com.dorvizo.teachertools.common.http;

import com.dorvizo.teachertools.TTApplication;
import com.dorvizo.teachertools.common.Constant;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

public class HttpRequestManager implements Constant {
    /**
     * Created when the class loads, so getInstance hands out this object.
     */
    private static HttpRequestManager instance = new HttpRequestManager();

    private HttpRequestManager() {
    
    }

    /**
     *  获取该类的单例
     */
    public static HttpRequestManager getInstance() {
        if (instance == null) {
            instance = new HttpRequestManager();
        }
        return instance;
    }

    /**
     * 发送HTTP请求，这里不包括获取省份、学校列表等
     */
    private String baseHttpRequest(Map<String, String> httpData,
                                    Map<String, String> header)
            throws ConnectTimeoutException, Exception {
        // A new HttpUtil is built for every request.
        HttpUtil httpRequest = new HttpUtil();
        // If TTApplication returns a null school URL, concat throws NullPointerException before
        // anything is sent.
        String url = TTApplication.getInstance().getSchoolUrl()
                .concat("/webinterface/webcall.action");
        
        return httpRequest.makeHTTPRequest("get", 
        		url, httpData, null);
    }
    
    /**
     * Sends to the same school endpoint with the same GET method as baseHttpRequest.
     * getPersonVoice is its only caller in this class.
     */
    private String baseHttpRequestVoice(Map<String, String> httpData,
            Map<String, String> header)
            throws ConnectTimeoutException, Exception {
        HttpUtil httpRequest = new HttpUtil();
		String url = TTApplication.getInstance().getSchoolUrl()
				.concat("/webinterface/webcall.action");
        
        return httpRequest.makeHTTPRequest("get", 
        		url, httpData, null);
    }

    /**
     * 发送HTTP请求
     */
    private String baseHttpRequest(String httpUrl, Map<String, String> httpData,
                                    Map<String, String> header)
            throws ConnectTimeoutException, Exception {
        // The URL is used exactly as passed, with no path appended. Callers that use it must
        // supply the full webcall address themselves.
        HttpUtil httpRequest = new HttpUtil();
        return httpRequest.makeHTTPRequest("get", httpUrl,
                                           httpData, null);
    }

    /**
     *  获取所有城市
     */
    public String getCities(String province) throws ConnectTimeoutException, Exception {
        // The province is the only argument, sent as paras [province] to the store host.
        HashMap<String, String> httpData = new HashMap<String, String>();
        HttpMessage message = new HttpMessage("getCities", province);
        httpData.put("msg", message.getRequestMessage());
		String baseUrl = "http://store.example/estore";
        String url = baseUrl.concat("/webinterface/webcall.action");
        System.out.println("url_dev>>>"+url);
        return baseHttpRequest(url, httpData, null);
    }

    /**
     *  获取城市下所有学校
     */
    public String getSchools(String city) throws ConnectTimeoutException, Exception {
        HashMap<String, String> httpData = new HashMap<String, String>();
        // The server action is getDomainsByCity, not the method name. Searching the server side
        // needs this string.
        HttpMessage message = new HttpMessage("getDomainsByCity", city);
        httpData.put("msg", message.getRequestMessage());
		String baseUrl = "http://store.example/estore";
        String url = baseUrl.concat("/webinterface/webcall.action");
        System.out.println("url_dev>>>"+url);
        return baseHttpRequest(url, httpData, null);
    }

    /**
     *  按名称搜索学校，page从1开始
     */
    public String searchSchool(String key, int page) throws ConnectTimeoutException, Exception {
        HashMap<String, String> httpData = new HashMap<String, String>();
        // The page is sent as its decimal text, so key "math" and page 2 give paras ["math","2"].
        HttpMessage message = new HttpMessage("searchSchool", key, String.valueOf(page));
        httpData.put("msg", message.getRequestMessage());
        // Written out in full here, unlike getCities, which builds it from a base and a path. The
        // address is the same.
        String url = "http://store.example/estore/webinterface/webcall.action";
        return baseHttpRequest(url, httpData, null);
    }

    /**
     *  用户登录
     */
    public String login(String username, String pwd, String schoolId)
            throws ConnectTimeoutException, Exception {
        // Username, password and school id travel in that order inside the single encoded msg
        // value.
        HashMap<String, String> httpData = new HashMap<String, String>();
        HttpMessage message = 
        		new HttpMessage("login", username, pwd, schoolId);
        httpData.put("msg", message.getRequestMessage());
        // Login already goes to the school URL, so TTApplication must hold it before this is
        // called.
        return baseHttpRequest(httpData, null);
    }

    /**
     * 获取学校下的所有目录
     */
    public String getBooks4School(String schoolId)
    		throws ConnectTimeoutException, Exception {
        HashMap<String, String> httpData = new HashMap<String, String>();
        HttpMessage message = 
        		new HttpMessage("getBooks4Domain", schoolId);
        httpData.put("msg", message.getRequestMessage());
        return baseHttpRequest(httpData, null);
    }

    /**
     * 获取听力考试的目录列表
     */
    public String getListenExamBooks(String Domain, String examType,String teacherId)
            throws ConnectTimeoutException, Exception {
        HashMap<String, String> httpData = new HashMap<String, String>();
        // The order here is Domain, examType, teacherId. findListenExamHomeWorkByTeacher below
        // sends teacherId before examType, so the two cannot share argument lists.
        HttpMessage message = new HttpMessage("getListenExamBooks", 
        		Domain, examType,teacherId);
        httpData.put("msg", message.getRequestMessage());
        // The log line encodes the message a second time. The printed text is the same Base64
        // string that is sent.
        System.out.println("getTests4School>>"+message.getRequestMessage());
        return baseHttpRequest(httpData, null);
    }
    
    public String findListenExamHomeWorkByTeacher(String Domain, String teacherId,
    		String examType) throws ConnectTimeoutException, Exception {
        HashMap<String, String> httpData = new HashMap<String, String>();
        // The order is Domain, teacherId, examType, which differs from getListenExamBooks.
        HttpMessage message = new HttpMessage("findListenExamHomeWorkByTeacher", 
        		Domain, teacherId, examType);
        httpData.put("msg", message.getRequestMessage());
        System.out.println("getTests4School>>"+message.getRequestMessage());
        return baseHttpRequest(httpData, null);
    }

    /**
     * 根据目录ID获取该目录下所有课程
     */
    public String getLessonsByBook(String bookId)
    		throws ConnectTimeoutException, Exception {
        HashMap<String, String> httpData = new HashMap<String, String>();
        // The book id is the only positional argument.
        HttpMessage message = new HttpMessage("getLessonsByBook", bookId);
        httpData.put("msg", message.getRequestMessage());
        return baseHttpRequest(httpData, null);
    }

    
    /**
     * 根据机构下的目录ID获取该目录下的试卷列表
     */
    public String getListenExamByBookId(String Domain, String examType,
                                        String teacherId, String bookId)
            throws ConnectTimeoutException, Exception {
        HashMap<String, String> httpData = new HashMap<String, String>();
        // The order is Domain, examType, teacherId, bookId.
        HttpMessage message = new HttpMessage("getListenExamByBookId", 
        		Domain, examType, teacherId, bookId);
        httpData.put("msg", message.getRequestMessage());
        return baseHttpRequest(httpData, null);
    }
    
    public String getListenExamByBookId4given(String Domain,
            String teacherId, String examType, String bookId)
    		throws ConnectTimeoutException, Exception {
        HashMap<String, String> httpData = new HashMap<String, String>();
        // Same four values as getListenExamByBookId, but teacherId comes before examType. Swapping
        // the two calls' arguments would send mismatched fields.
        HttpMessage message = new HttpMessage("getListenExamByBookId4given", 
        		Domain, teacherId, examType, bookId);
        httpData.put("msg", message.getRequestMessage());
        return baseHttpRequest(httpData, null);
    }
    
    /**
     * 根据教师ID获取该教师下所有班级与同学会
     */
    public String getClassesByTeacher(String teacherId)
    		throws ConnectTimeoutException, Exception {
        HashMap<String, String> httpData = new HashMap<String, String>();
        HttpMessage message = 
        		new HttpMessage("getClassesByTeacher", teacherId);
        // The teacher id alone selects both kinds of group returned.
        httpData.put("msg", message.getRequestMessage());
        return baseHttpRequest(httpData, null);
    }

    /**
     * 根据班级ID、类型以及lesson获取该班级下所有作业
     */
    public String getHomeWorkByClassAndLessonForTeacher(String classId, String classType,
    		String lessonId, String orderBy, String teacherId)
    		throws ConnectTimeoutException, Exception {
        HashMap<String, String> httpData = new HashMap<String, String>();
        // Five arguments in this order: classId, classType, lessonId, orderBy, teacherId. orderBy
        // sits before teacherId, not last.
        HttpMessage message = new HttpMessage(
        		"getHomeWorkByClassAndLessonForTeacher", classId,
        		classType, lessonId, orderBy, teacherId);
        System.out.println("orderBy:"+orderBy+"classId:"+classId+"lessonId:"+
        lessonId+"teacherId:"+teacherId+"classType:"+classType);
        httpData.put("msg", message.getRequestMessage());
        return baseHttpRequest(httpData, null);
    }

    /**
     * 获取学生的听力考试成绩
     */
    public String getStudentListenExamScore(String Domain, String teacherId,
    		String orgId,String orgType, String homeWorkId, String examId,String orderBy) 
    				throws ConnectTimeoutException, Exception {
        HashMap<String, String> httpData = new HashMap<String, String>();
        // Seven arguments in this order: Domain, teacherId, orgId, orgType, homeWorkId, examId,
        // orderBy.
        HttpMessage message = new HttpMessage("getStudentListenExamScore", 
        		Domain, teacherId,orgId, orgType, homeWorkId, examId,orderBy);
        System.out.println("examId:"+examId+"  teacherId:"+teacherId+"  homeWorkId:"+homeWorkId);
        httpData.put("msg", message.getRequestMessage());
        return baseHttpRequest(httpData, null);
    }

    /**
     * 根据班级ID、类型、开始时间及结束时间获取学生成绩
     */
    public String getStudentLevelByDate(String classId, String classType,
                                        String starttime, String endTime,String first,String length)
            throws ConnectTimeoutException, Exception {
        HashMap<String, String> httpData = new HashMap<String, String>();
        // first and length are passed through as strings. No paging arithmetic happens here, so
        // the caller sets both.
        HttpMessage message = new HttpMessage("getStudentLevelByDate",
                                              classId, classType, starttime, endTime,first,length);
        httpData.put("msg", message.getRequestMessage());
        return baseHttpRequest(httpData, null);
    }

    /**
     * 根据多个班级ID和多个同学会ID获取交流信息
     */
    public String getMessageByClassIds(String classIds,
    		String sClassIds,String first,String length)
            throws ConnectTimeoutException, Exception {
        HashMap<String, String> httpData = new HashMap<String, String>();
        
        // classIds and sClassIds each travel as one string. Any joining of several ids is done by
        // the caller before this point.
        HttpMessage message = new HttpMessage("getMessageByClassIds", 
        		classIds, sClassIds,first,length);
        System.out.println("classIds:"+classIds+"sClassIds:"+sClassIds+
        		"first:"+first+"length:"+length);
        httpData.put("msg", message.getRequestMessage());
        return baseHttpRequest(httpData, null);
    }

    /**
     * 根据记录ID获取语音
     */
    public String getPersonVoice(String recordId, String type)
            throws ConnectTimeoutException, Exception {
        HashMap<String, String> httpData = new HashMap<String, String>();
        HttpMessage message = 
        		new HttpMessage("getPersonVoice", recordId, type);
        httpData.put("msg", message.getRequestMessage());
        // Routed through baseHttpRequestVoice, which posts to the same endpoint as the other
        // school calls.
        return baseHttpRequestVoice(httpData, null);
    }

    /**
     *  保存即时交流的留言
     */
    public String saveUserMessage(String teacherId, String uid,
                                  boolean isPrivacy, String content)
            throws ConnectTimeoutException, Exception {
        HashMap<String, String> httpData = new HashMap<String, String>();

        HttpMessage message = null;
        // A privacy flag of true is sent as "1" and false as "0".
        int type = isPrivacy ? 1 : 0;
        // content must be non-null because replace is called on it. ASCII apostrophes become the
        // typographic ’, so the free text adds no single quotes next to the ones that
        // getRequestMessage puts in place of JSON double quotes.
        message = new HttpMessage("saveUserMessage", teacherId,
        		uid,String.valueOf(type), content.replace("'", "’"));
        httpData.put("msg", message.getRequestMessage());
        return baseHttpRequest(httpData, null);
    }

    /**
     *  获取所有作业
     */
    public String getHomeworks(String teacherId, String classid,
                               String classType, String endTime)
            throws ConnectTimeoutException, Exception {
        HashMap<String, String> httpData = new HashMap<String, String>();

        HttpMessage message = null;

        // endTime is forwarded as given. Its format is whatever the caller supplies.
        message = new HttpMessage("getHomeWorks", teacherId, classid,
                classType, endTime);
        httpData.put("msg", message.getRequestMessage());
        return baseHttpRequest(httpData, null);
    }

    /**
     *  根据作业的ID删除该作业
     */
    public String removeHomeWork(String teacherId, String hwId)
    		throws ConnectTimeoutException, Exception {
        HashMap<String, String> httpData = new HashMap<String, String>();

        HttpMessage message = null;

        // The teacher id is sent along with the homework id, so the server gets both to match
        // against.
        message = new HttpMessage("removeHomeWork", teacherId, hwId);
        httpData.put("msg", message.getRequestMessage());
        return baseHttpRequest(httpData, null);
    }
    
    /**
     *  获取应用最新版本
     */
    public String checkAppUpdate()
    		throws ConnectTimeoutException, Exception {
        HashMap<String, String> httpData = new HashMap<String, String>();

        HttpMessage message = null;

        // The null reaches HttpMessage as a null array, so this msg carries no "paras" key. The
        // request goes to the store host.
        message = new HttpMessage("getLastTerminalVersion", null);
        httpData.put("msg", message.getRequestMessage());
        String url = "http://store.example/estore/webinterface/webcall.action"; 
        System.out.println("url_dev>>>"+url);
        return baseHttpRequest(url, httpData, null);
    }
    
    /**
     *  布置作业
     */
    public String saveHomework(String teacherId,String classid_types,
    		String bookid_lessonids,String endTime,String content)
            throws ConnectTimeoutException, Exception {
        HashMap<String, String> httpData = new HashMap<String, String>();
        HttpMessage message = null;
        // Only content is rewritten. classid_types and bookid_lessonids are each sent as one
        // combined string.
        message = new HttpMessage("saveHomework", teacherId, 
        		classid_types, bookid_lessonids, endTime, content.replace("'", "’"));
        httpData.put("msg", message.getRequestMessage());
        System.out.println("classid_types>"+classid_types+"bookid_lessonids:"+bookid_lessonids);
    	return baseHttpRequest(httpData, null);
    }
    
    /**
	 * 保存批改作业记录
	 */
	public String savecheckRecord(String teacherId, String orgId,
			String orgType, String lessonId, String content)
			throws ConnectTimeoutException, Exception {
		HashMap<String, String> httpData = new HashMap<String, String>();
		HttpMessage message = null;

		// The action string saveCheckRecord is capitalised differently from this method's name.
		// The string is what the server receives.
		message = new HttpMessage("saveCheckRecord", teacherId, orgId,
				orgType, lessonId, content.replace("'", "’"));
		httpData.put("msg", message.getRequestMessage());
		return baseHttpRequest(httpData, null);
	}

    public String markingMiniDirectorWorks(String domain, String teacherId,
    		String workIds, String content) throws ConnectTimeoutException, Exception {
        HashMap<String, String> httpData = new HashMap<String, String>();

        // workIds is one string covering all the works being marked. Only content gets the
        // apostrophe swap.
        HttpMessage message = new HttpMessage("markingMiniDirectorWorks",
                                              domain, teacherId, workIds, content.replace("'", "’"));
        httpData.put("msg", message.getRequestMessage());
        return baseHttpRequest(httpData, null);
    }

    public String saveDirectorProposition(String domain, String teacherId,String classIds,
    		String societyClassIds, String topic, String date)
    				throws ConnectTimeoutException, Exception {
        HashMap<String, String> httpData = new HashMap<String, String>();

        // topic gets the apostrophe swap. The id lists and date are sent unchanged.
        HttpMessage message = new HttpMessage("saveDirectorProposition", 
        		domain, teacherId, classIds, societyClassIds, topic.replace("'", "’"), date);
        
        System.out.println("societyClassIds>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>@>"+societyClassIds);
        
        httpData.put("msg", message.getRequestMessage());
        
        return baseHttpRequest(httpData, null);
    }
    
    public String showPropositionForTeacher(String domain, String teacherId,
    		String orgId, String orgType, String deadline, String len)
    				throws ConnectTimeoutException, Exception {
        HashMap<String, String> httpData = new HashMap<String, String>();

        // Six arguments. deadline comes before len.
        HttpMessage message = new HttpMessage("showPropositionForTeacher", 
        		domain, teacherId, orgId, orgType, deadline, len);
        System.out.println("deadline:"+deadline+"orgId:"+orgId+"teacherId:"+teacherId);
        httpData.put("msg", message.getRequestMessage());
        return baseHttpRequest(httpData, null);
    }
    
    public String saveListenExamHomeWork(String Domain, String teacherId,
    		String examType, String examIds,String classIds, String NTime, String cotent)
    				throws ConnectTimeoutException, Exception {
        HashMap<String, String> httpData = new HashMap<String, String>();

        // Seven arguments in this order. NTime sits between classIds and the content text.
        HttpMessage message = new HttpMessage("saveListenExamHomeWork", 
        		Domain, teacherId, examType, examIds, classIds,NTime, cotent);
        
        System.out.println("saveListenExamHomeWork>>classIds>"+classIds+"NTime:"+NTime+"cotent:"+cotent);
        
        httpData.put("msg", message.getRequestMessage());
        
        return baseHttpRequest(httpData, null);
    }
  
    public String queryListenExamHomeWorkList(String Domain, String teacherId,
    		String classid_types, String orgType,String endTime, String examType)
    				throws ConnectTimeoutException, Exception {
        HashMap<String, String> httpData = new HashMap<String, String>();

        // A fixed "30" is appended as the seventh argument after examType. Callers cannot change
        // it.
        HttpMessage message = new HttpMessage("queryListenExamHomeWorkList", 
        		Domain, teacherId, classid_types, orgType,endTime ,examType,"30");
        
        httpData.put("msg", message.getRequestMessage());
        
        return baseHttpRequest(httpData, null);
    }
    
    public String getPropositionByOrg(String domain, String teacherId,
                                      String orgId, String orgType)
            throws ConnectTimeoutException, Exception {
        HashMap<String, String> httpData = new HashMap<String, String>();
        // Four arguments: domain, teacherId, orgId, orgType.
        HttpMessage message = 
        		new HttpMessage("getPropositionByOrg", domain, teacherId,
        		orgId, orgType);
        httpData.put("msg", message.getRequestMessage());
        System.out.println("getTests4School>>"+message.getRequestMessage());
        return baseHttpRequest(httpData, null);
    }
    
    public String searchMiniDirectorWorks(String domain, String teacherId,
                                          String orgId,String orgType,String propId,String os,String status)
            throws ConnectTimeoutException, Exception {
        HashMap<String, String> httpData = new HashMap<String, String>();
        // A fixed "100" is appended as the eighth argument after status. Callers cannot change it.
        HttpMessage message = 
        new HttpMessage("searchMiniDirectorWorks", domain, 
        		teacherId,orgId, orgType, propId, os, status, "100");
        System.out.println("orgId:"+orgId+"classId:"+orgType+"<orgType:");
        httpData.put("msg", message.getRequestMessage());
        return baseHttpRequest(httpData, null);
    }

    /**
     * 保存批改听力考试作业批阅记录
     */
    public String saveCheckListenExamHomeWorkRecord(String domain, String teacherId,
    		String orgId, String orgType, String homeworkId, String examId, String examName,
    		String pkCount, String content)
    				throws ConnectTimeoutException, Exception {
        HashMap<String, String> httpData = new HashMap<String, String>();

        // Nine arguments. Only content is rewritten, so examName goes out with any apostrophes it
        // has.
        HttpMessage message = new HttpMessage("saveCheckListenExamHomeWorkRecord",
        		domain, teacherId, orgId, orgType, homeworkId, examId,examName, pkCount, content.replace("'", "’"));
        httpData.put("msg", message.getRequestMessage());
        return baseHttpRequest(httpData, null);
    }

	public String getHomeWrokIdAndTime(String domain, String teacherId,
			String orgId, String orgType, String examId)
			throws ConnectTimeoutException, Exception {

		HashMap<String, String> httpData = new HashMap<String, String>();

		// The action string is spelled the same as the method name. The server matches on this
		// exact text.
		HttpMessage message = new HttpMessage("getHomeWrokIdAndTime",
				domain, teacherId, orgId, orgType,examId);
		httpData.put("msg", message.getRequestMessage());
		
		return baseHttpRequest(httpData, null);
	}
}
