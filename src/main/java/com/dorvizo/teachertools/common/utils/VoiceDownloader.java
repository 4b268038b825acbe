/*
 * Downloads one recording at a time into a local cache and reports the result by broadcast. start
 * runs on the main thread and either reuses a running task, answers from the cache, fails offline,
 * or launches a Task on a new thread. The Task streams into a .tmp file, renames it on success,
 * and posts progress and its result back through the main-thread Handler. mTask marks the one live
 * download; a task that start supersedes only ever broadcasts the cancel action.
 */
package com.dorvizo.teachertools.common.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.dorvizo.teachertools.common.Constant;
import com.dorvizo.teachertools.common.data.model.voice.VoiceItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 学生录音的下载: 每次下载一句到本地缓存, 在子线程进行, 结束时发送广播
 * (notify_voice_done / notify_voice_cancel / notify_voice_fail, 附带 voice_index)
 */
public class VoiceDownloader {

	public static final String ACTION_DONE = "notify_voice_done";
	public static final String ACTION_CANCEL = "notify_voice_cancel";
	public static final String ACTION_FAIL = "notify_voice_fail";
	public static final String EXTRA_INDEX = "voice_index";

	private Context mContext;
	/**
	 * Bound to the main looper so progress and results from the worker thread reach the dialog and
	 * mTask on the UI thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mShowProgress;
	private ProgressDialog mProgressDialog;
	/**
	 * Volatile so any thread can read the latest value; the writes happen on the main thread, in
	 * start and in onProgress's posted runnable.
	 */
	private volatile int mCurrentProgress;
	private Task mTask;

	public VoiceDownloader(Context context) {
		mContext = context;
	}

	/**
	 * 录音在本地的缓存路径: 声音目录/学生id/地址中的文件名
	 */
	public static String getVoicePath(String uid, String url) {
		// For example, uid 7 and a url ending in /a.amr give a path ending in /7/a.amr under the
		// voice directory.
		return Constant.VOICE_EXTENDS + "/" + uid + "/" + url.substring(url.lastIndexOf('/') + 1);
	}

	public void setShowProgress(boolean show) {
		mShowProgress = show;
		if (!show) {
			dismissProgress();
		}
	}

	public boolean isDownloading() {
		return mTask != null;
	}

	/** 当前下载的百分比 */
	public int getCurrentProgress() {
		return mCurrentProgress;
	}

	/** 需要显示进度时, 显示下载进度对话框 */
	public void showProgress(int progress) {
		// Does nothing unless progress display is on and the context is an Activity that isn't
		// finishing, because the dialog needs an Activity window; the dialog is created once and
		// later calls only update its message.
		if (!mShowProgress || !(mContext instanceof Activity) || ((Activity) mContext).isFinishing()) {
			return;
		}
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(mContext);
			mProgressDialog.setCancelable(false);
		}
		mProgressDialog.setMessage("正在下载录音 " + progress + "%");
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	private void dismissProgress() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	/**
	 * 下载一句录音; 已有缓存时直接发送完成广播。正在下载另一句时, 先取消它
	 * 
	 * @param offLine 离线模式只用缓存, 不联网
	 * @param showFailToast 失败时是否提示
	 */
	public void start(VoiceItem item, String uid, boolean offLine, boolean showFailToast) {
		if (item == null || item.getUrl() == null) {
			return;
		}
		String path = getVoicePath(uid, item.getUrl());
		if (mTask != null) {
			// The same recording is not restarted; the caller just sees the dialog again with the
			// last known percentage.
			if (mTask.path.equals(path)) {
				showProgress(mCurrentProgress);
				return;
			}
			// The old task keeps running until its read loop sees the flag; its result is then
			// reported as a cancel, and mTask no longer points to it.
			mTask.cancelled = true;
			mTask = null;
		}
		// Downloads write to .tmp and rename only when complete, so a partial download never
		// passes this check.
		if (new File(path).exists()) {
			dismissProgress();
			broadcast(ACTION_DONE, item.getIndex());
			return;
		}
		// Offline mode never touches the network: a cache miss is an immediate failure.
		if (offLine) {
			finishFail(item.getIndex(), showFailToast);
			return;
		}
		mCurrentProgress = 0;
		showProgress(0);
		mTask = new Task(item.getUrl(), path, item.getIndex(), showFailToast);
		new Thread(mTask).start();
	}

	private void broadcast(String action, int index) {
		Intent intent = new Intent(action);
		intent.putExtra(EXTRA_INDEX, index);
		mContext.sendBroadcast(intent);
	}

	private void finishFail(int index, boolean showFailToast) {
		dismissProgress();
		if (showFailToast) {
			ToastUtils.show(mContext, "录音下载失败，请检查网络");
		}
		broadcast(ACTION_FAIL, index);
	}

	private class Task implements Runnable {
		final String url;
		final String path;
		final int index;
		final boolean showFailToast;
		volatile boolean cancelled;

		Task(String url, String path, int index, boolean showFailToast) {
			this.url = url;
			this.path = path;
			this.index = index;
			this.showFailToast = showFailToast;
		}

		@Override
		public void run() {
			File file = new File(path);
			File temp = new File(path + ".tmp");
			boolean ok = false;
			HttpURLConnection conn = null;
			try {
				// Creates the per-uid folder; mkdirs returns false when the folder already exists,
				// so its result is not checked.
				file.getParentFile().mkdirs();
				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(15 * 1000);
				conn.setReadTimeout(30 * 1000);
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					// getContentLength is -1 when the server sends no length, which turns off
					// progress updates below while the download itself proceeds.
					long total = conn.getContentLength();
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(temp);
					byte[] buf = new byte[8 * 1024];
					long done = 0;
					int percent = 0;
					int len;
					while (!cancelled && (len = in.read(buf)) != -1) {
						out.write(buf, 0, len);
						done += len;
						// Posts only when the whole percent changes: with total 200000, 8192 bytes
						// give 819200 / 200000 = 4, so the first chunk reports 4% and later chunks
						// that still compute 4 are skipped.
						if (total > 0 && done * 100 / total != percent) {
							percent = (int) (done * 100 / total);
							onProgress(percent);
						}
					}
					out.close();
					in.close();
					// Success needs the loop to reach end of stream uncancelled and the rename to
					// succeed; a non-200 response or an exception leaves ok false.
					ok = !cancelled && temp.renameTo(file);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
			if (!ok) {
				// Removes the partial .tmp file after a failure, a cancellation or an error.
				temp.delete();
			}
			final boolean success = ok;
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// A superseded task reports cancel and leaves mTask alone, because mTask now
					// belongs to the newer download.
					if (cancelled) {
						broadcast(ACTION_CANCEL, index);
						return;
					}
					// Cleared so isDownloading turns false and the next start launches a fresh
					// task.
					mTask = null;
					if (success) {
						dismissProgress();
						broadcast(ACTION_DONE, index);
					} else {
						finishFail(index, showFailToast);
					}
				}
			});
		}

		private void onProgress(final int progress) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// Progress posted before a cancel may run after it; this check keeps a stale
					// task from overwriting the newer download's percentage or dialog.
					if (!cancelled) {
						mCurrentProgress = progress;
						showProgress(progress);
					}
				}
			});
		}
	}
}
