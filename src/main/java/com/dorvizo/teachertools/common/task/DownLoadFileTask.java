/*
 * Downloads one lesson package over HTTP on a worker thread and reports progress and a result code
 * through a Handler and the listener. onPreExecute posts 23 on the UI thread. doInBackground
 * builds the request from the application's school and user data, streams the body into name.tmp
 * through save, then renames that file to its final name. onPostExecute posts 26 before calling
 * checkDownloadFile, so the handler sees the end message before the listener acts. Progress
 * messages are posted from the worker thread to the same handler.
 */
package com.dorvizo.teachertools.common.task;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.dorvizo.teachertools.TTApplication;
import com.dorvizo.teachertools.common.http.HttpMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 下载课程包。execute(服务器课程id, 目录, 文件名)。
 * 请求：学校地址/webinterface/webcall.action?msg=，action "downloadLesson"，
 * paras [学校id, 用户名, 密码, 服务器课程id]；回应体就是课程包 (格式见 DatabaseUtil)，没有时回 404 或空的回应体。
 * 先写到 文件名.tmp，下载完改名；失败时删掉 .tmp。
 * 发给 handler：23 开始，22 进度 (arg1 已下载字节，arg2 总字节)，26 结束。
 * 结束后 checkDownloadFile (与 LessonAcitivity 的提示对应)：21 完成，0 网络失败，20 服务器没有该课程包，44 文件写不了。
 */
public class DownLoadFileTask extends AsyncTask<String, Void, Integer> {
	private Handler handler;
	private OnTaskFinishListener listener;

	public DownLoadFileTask(Handler handler, Context context, OnTaskFinishListener listener, SQLiteDatabase db) {
		this.handler = handler;
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		handler.sendEmptyMessage(23);
	}

	@Override
	protected Integer doInBackground(String... params) {
		TTApplication app = TTApplication.getInstance();
		File dir = new File(params[1]);
		// The temporary file sits beside the final one, and a leftover name.tmp is what
		// DatabaseUtil.checkBreakPointStatus looks for.
		File tmp = new File(dir, params[2] + ".tmp");
		int result;
		try {
			HttpMessage message = new HttpMessage("downloadLesson", app.getSchoolBackupedData("id_"),
					app.getUserInfo("user_name"), app.getUserInfo("user_pwd"), params[0]);
			String url = app.getSchoolUrl().concat("/webinterface/webcall.action") + "?msg="
					+ URLEncoder.encode(message.getRequestMessage(), "UTF-8");
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			// A 404 is checked before the general non-200 test, so "no package on the server" (20)
			// is kept apart from a network failure (0).
			if (conn.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
				return 20;
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return 0;
			}
			result = save(conn, dir, tmp);
			conn.disconnect();
		} catch (IOException e) {
			e.printStackTrace();
			result = 0;
		}
		// The rename runs only when save returned 21; if the rename fails, the result becomes 44.
		if (result == 21 && !tmp.renameTo(new File(dir, params[2]))) {
			result = 44;
		}
		// After a successful rename this path no longer exists; otherwise it removes any partial
		// file.
		tmp.delete();
		return result;
	}

	/**
	 * 写到 tmp，同时发送进度
	 */
	private int save(HttpURLConnection conn, File dir, File tmp) throws IOException {
		// getContentLength gives -1 when the length is unknown; total is then not positive and no
		// progress messages are sent.
		int total = conn.getContentLength();
		InputStream in = conn.getInputStream();
		OutputStream out;
		dir.mkdirs();
		try {
			out = new FileOutputStream(tmp);
		} catch (IOException e) {
			in.close();
			return 44;
		}
		int done = 0;
		try {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
				done += n;
				if (total > 0) {
					// arg1 is bytes so far and arg2 is the total, e.g. two 8192-byte reads of a
					// 16384-byte body post 8192/16384 and then 16384/16384.
					Message msg = handler.obtainMessage(22, done, total);
					handler.sendMessage(msg);
				}
			}
		} finally {
			out.close();
			in.close();
		}
		// An empty body maps to 20, the same as the server having no package: 0 bytes read gives
		// 20, and 5000 bytes gives 21.
		return done == 0 ? 20 : 21;
	}

	@Override
	protected void onPostExecute(Integer result) {
		handler.sendEmptyMessage(26);
		listener.checkDownloadFile(result);
	}
}
