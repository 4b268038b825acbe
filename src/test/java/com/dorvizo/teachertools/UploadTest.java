package com.dorvizo.teachertools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvizo.teachertools.activity.online.ChooseFileActivity;
import com.dorvizo.teachertools.activity.online.ChooseFileListActivity;
import com.dorvizo.teachertools.activity.online.SelectUploadAddressActivity;
import com.dorvizo.teachertools.activity.online.UploadFileActivity;
import com.dorvizo.teachertools.activity.online.UploadFileInfoActivity;
import com.dorvizo.teachertools.common.data.model.FileItemDbBean;
import com.dorvizo.teachertools.common.data.model.MyClass;
import com.dorvizo.teachertools.common.task.UploadService;
import com.dorvizo.teachertools.common.utils.CommonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import stubserver.StubServer;
import stubserver.UploadActions;

/** Uploads: choose files for a class, send them to the media server, look at one upload. */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {

	/** The phone's MediaStore: one row per file (kind images, video or file), queried with the app's own selection. */
	public static class Media extends ContentProvider {
		static SQLiteDatabase db;

		public boolean onCreate() {
			db = SQLiteDatabase.create(null);
			db.execSQL("create table files (_id integer primary key, kind text, _data text, _size integer, title text, date_added integer, date_modified integer)");
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			List<String> seg = uri.getPathSegments(), values = new ArrayList<String>();
			String where = "1";
			if (!"file".equals(seg.get(1))) {
				where += " and kind = ?";
				values.add(seg.get(1));
			}
			if (seg.size() > 3) {
				where += " and _id = ?";
				values.add(seg.get(3));
			}
			if (selection != null) {
				where += " and (" + selection + ")";
				values.addAll(Arrays.asList(args));
			}
			return db.query("files", projection, where, values.toArray(new String[0]), null, null, sort);
		}

		/** MediaStore.scanFile (a file:// camera output becomes a content uri): lists the file, gives its uri */
		public Bundle call(String method, String path, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, add("images", new File(path))));
			return out;
		}

		static long add(String kind, File f) {
			ContentValues v = new ContentValues();
			v.put("kind", kind);
			v.put("_data", f.getPath());
			v.put("_size", f.length());
			v.put("title", f.getName());
			v.put("date_added", db.compileStatement("select count(*) from files").simpleQueryForLong());
			return db.insert("files", null, v);
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private final Application app = RuntimeEnvironment.getApplication();
	private AppHost host;
	private UploadService service;
	private final List<String> broadcasts = new ArrayList<String>();
	private File shot;

	@Before
	public void start() throws Exception {
		StubServer.start();
		TTApplication.mApplication = (TTApplication) app; // one application per test
		TTApplication.getInstance().setAppInfo("_app_first_run_", "false");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(Media.class, "media");
		network(ConnectivityManager.TYPE_WIFI);
		host = new AppHost();
		LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				FileItemDbBean b = (FileItemDbBean) intent.getSerializableExtra("data");
				if (b != null)
					broadcasts.add(new File(b.filePath).getName() + " " + intent.getIntExtra("curr", -1) + "% " + b.isUpdate + " " + b.uploading);
			}
		}, new IntentFilter("com.raltadex.kazeik.uploading"));
	}

	private void network(int type) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** A file on the phone (its first bytes tell its type), listed in the MediaStore under kind. */
	private File media(String kind, String name, String head) throws Exception {
		File f = new File(Environment.getExternalStorageDirectory(), name);
		FileOutputStream out = new FileOutputStream(f);
		out.write(head.getBytes("ISO-8859-1"));
		out.write(new byte[3000]);
		out.close();
		Media.add(kind, f);
		return f;
	}

	/** Logs in at school 1001 and opens the upload list as the host does. */
	private Activity uploads(String user, String password) throws Exception {
		host.launch();
		host.login("1001", "北京海淀实验学校", "http://school1.example/web/", user, password);
		return host.follow(new Intent(app, UploadFileActivity.class));
	}

	/** Clicks the view and follows the app to the screen it opens, if any. */
	private Activity click(View v) throws Exception {
		v.performClick();
		Intent started = host.next();
		return started == null ? host.current : host.follow(started);
	}

	/** On the upload list: tv_right, then the chooser's entry with this id. */
	private Activity chooser(int id) throws Exception {
		host.tap(R.id.tv_right);
		return click(ShadowDialog.getLatestDialog().findViewById(id));
	}

	/** Taps row pos of the class or target dropdown that is showing. */
	private void dropdown(int pos) {
		ListView list = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lv_class_list);
		list.getAdapter().getView(pos, null, list).findViewById(R.id.tv_body).performClick();
	}

	/** Taps item pos of the grid or list of the current screen. */
	private void item(int listId, int pos) {
		AbsListView list = (AbsListView) host.current.findViewById(listId);
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, 0);
	}

	/** The upload list's rows: each upload with its row view. */
	private Map<FileItemDbBean, View> rowViews(Activity uploads) {
		ExpandableListView list = (ExpandableListView) uploads.findViewById(R.id.ex_uploadList);
		ExpandableListAdapter a = list.getExpandableListAdapter();
		Map<FileItemDbBean, View> rows = new LinkedHashMap<FileItemDbBean, View>();
		for (int g = 0; g < a.getGroupCount(); g++) {
			for (int c = 0; c < a.getChildrenCount(g); c++) {
				rows.put((FileItemDbBean) a.getChild(g, c), a.getChildView(g, c, false, null, list));
			}
		}
		return rows;
	}

	/** Each row as "file: class text, state text". */
	private List<String> rows(Activity uploads) {
		List<String> rows = new ArrayList<String>();
		for (Map.Entry<FileItemDbBean, View> row : rowViews(uploads).entrySet()) {
			rows.add(new File(row.getKey().filePath).getName() + ": " + ((TextView) row.getValue().findViewById(R.id.tv_class)).getText() + ", "
					+ ((TextView) row.getValue().findViewById(R.id.tv_state)).getText());
		}
		return rows;
	}

	/** Taps the state of the row of the file whose name matches (upload or retry). */
	private void send(Activity uploads, String name) {
		for (Map.Entry<FileItemDbBean, View> row : rowViews(uploads).entrySet()) {
			if (new File(row.getKey().filePath).getName().matches(name)) {
				row.getValue().findViewById(R.id.tv_state).performClick();
			}
		}
	}

	/** Plays Android for the upload service: hands it each start request, then lets the transfers run. */
	private void runService() {
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
			if (service == null) {
				service = Robolectric.buildService(UploadService.class, i).create().get();
			}
			service.onStartCommand(i, 0, 1);
		}
		host.next();
	}

	/** Queues two pictures (to the class room page), a photo from the camera tile (to the parents), a document, audio and a video, all for 一年级1班. */
	private Activity queue() throws Exception {
		media("images", "p1.jpg", "\u00ff\u00d8\u00ff\u00e0");
		media("images", "p2.png", "\u0089PNG\r\n\u001a\n");
		media("file", "plan.pdf", "%PDF-1.4");
		media("file", "a1.mp3", "ID3\u0003");
		media("video", "v1.mp4", "\0\0\0\u0018ftypmp42");
		Activity uploads = uploads("teacher1", "123456");
		assertEquals(View.VISIBLE, uploads.findViewById(R.id.noContent_linLayout).getVisibility());

		Activity pictures = chooser(R.id.tv_upload_img);
		assertTrue(pictures instanceof ChooseFileListActivity);
		host.tap(R.id.tv_class);
		dropdown(0); // 一年级1班
		item(R.id.gv_grid, 1); // the grid shows the camera tile first, then the newest picture
		item(R.id.gv_grid, 2);
		assertEquals("已选择2张图片", ((TextView) pictures.findViewById(R.id.tv_title)).getText().toString());
		uploads = host.tap(R.id.tv_confirm);

		pictures = chooser(R.id.tv_upload_img);
		assertEquals("一年级1班", ((TextView) pictures.findViewById(R.id.tv_class)).getText().toString());
		host.tap(R.id.tv_upload_fangshi);
		dropdown(2); // 传到家长通
		item(R.id.gv_grid, 0);
		Intent camera = shadowOf(pictures).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Cursor output = app.getContentResolver().query((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), new String[] { "_data" }, null, null, null);
		output.moveToFirst();
		shot = new File(output.getString(0));
		FileOutputStream out = new FileOutputStream(shot); // the camera app writes the shot
		out.write(new byte[] { (byte) 0xff, (byte) 0xd8, (byte) 0xff, 1, 2, 3 });
		out.close();
		shadowOf(pictures).receiveResult(camera, Activity.RESULT_OK, null);
		assertTrue(pictures.isFinishing());

		host.current = uploads;
		Activity documents = chooser(R.id.tv_upload_file);
		assertTrue(documents instanceof ChooseFileActivity);
		item(R.id.list, 0);
		uploads = host.tap(R.id.btn_upload);
		chooser(R.id.tv_upload_audio);
		item(R.id.list, 0);
		uploads = host.tap(R.id.btn_upload);

		chooser(R.id.tv_upload_video);
		item(R.id.gv_grid, 0);
		return host.tap(R.id.tv_confirm);
	}

	@Test
	public void choosePicturesCameraShotDocumentAudioAndVideoForAClass() throws Exception {
		Activity uploads = queue();
		assertTrue(uploads instanceof UploadFileActivity);
		assertEquals(View.GONE, uploads.findViewById(R.id.noContent_linLayout).getVisibility());
		assertEquals("[v1.mp4: 我的班级  2.9K, 上传, a1.mp3: 我的班级  2.9K, 上传, plan.pdf: 我的班级  2.9K, 上传, shot.jpg: 家长通  6B, 上传, p1.jpg: 互动课堂  2.9K, 上传, p2.png: 互动课堂  2.9K, 上传]",
				rows(uploads).toString().replaceAll("\\d{10,}\\.jpg", "shot.jpg"));
	}

	@Test
	public void uploadSendsEachFileInTurnWithProgressAndTheServerKeepsIt() throws Exception {
		Activity uploads = queue();
		// on mobile data the app asks before it sends (twice, as it does)
		network(ConnectivityManager.TYPE_MOBILE);
		send(uploads, "p1.jpg");
		for (int i = 0; i < 2; i++) {
			AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("4G/3G/2G网络下上传文件，将耗费数据流量，是否上传?", shadowOf(ask).getMessage().toString());
			ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		runService();
		network(ConnectivityManager.TYPE_WIFI);
		for (String name : new String[] { "p2.png", "plan.pdf", "a1.mp3", "v1.mp4", "\\d+.jpg" }) { // the camera's shot last
			send(uploads, name);
			runService();
		}
		assertEquals("[v1.mp4: 我的班级  2.9K, 上传成功, a1.mp3: 我的班级  2.9K, 上传成功, plan.pdf: 我的班级  2.9K, 上传成功, shot.jpg: 家长通  6B, 上传成功, p1.jpg: 互动课堂  2.9K, 上传成功, p2.png: 互动课堂  2.9K, 上传成功]",
				rows(uploads).toString().replaceAll("\\d{10,}\\.jpg", "shot.jpg"));
		String seen = broadcasts.toString().replaceAll("\\d{10,}\\.jpg", "shot.jpg");
		for (String name : new String[] { "p1.jpg", "p2.png", "plan.pdf", "a1.mp3", "v1.mp4", "shot.jpg" }) {
			assertTrue(seen, seen.contains(name + " 0% ") && seen.contains(name + " 100% 1 上传成功")); // from the start to done
		}
		for (String b : broadcasts) { // every state the row shows has its text
			assertTrue(seen, !b.endsWith(" ") && !b.endsWith("null"));
		}
		File phone = Environment.getExternalStorageDirectory();
		for (File f : new File[] { shot, new File(phone, "p1.jpg"), new File(phone, "p2.png"), new File(phone, "plan.pdf"), new File(phone, "a1.mp3"), new File(phone, "v1.mp4") }) { // the media server holds each file as it was sent
			assertArrayEquals(f.getName(), Files.readAllBytes(f.toPath()), UploadActions.file(f.getName()));
		}
	}

	@Test
	public void fileFromTheFileManagerIsSentAndOneUploadShown() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", png);
		File notes = media("file", "notes.xyz", "notes"), photo = media("images", "p1.png", new String(png.toByteArray(), "ISO-8859-1"));
		Activity uploads = uploads("teacher1", "123456");
		for (File chosen : new File[] { notes, photo }) {
			host.tap(R.id.tv_right);
			ShadowDialog.getLatestDialog().findViewById(R.id.tv_chooseFromFolder).performClick();
			Intent manager = shadowOf(uploads).getNextStartedActivityForResult().intent;
			assertEquals(Intent.ACTION_GET_CONTENT, manager.getAction());
			shadowOf(uploads).receiveResult(manager, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));
		}
		assertEquals("您选择的文件类型不支持上传，请重新选择。", ShadowToast.getTextOfLatestToast());
		Activity address = host.follow(host.next());
		assertTrue(address instanceof SelectUploadAddressActivity);
		item(R.id.lv_class_list, 0); // 一年级1班: queued and sent at once
		assertTrue(address.isFinishing());
		runService();
		assertArrayEquals(Files.readAllBytes(photo.toPath()), UploadActions.file("p1.png"));

		uploads = host.follow(new Intent(app, UploadFileActivity.class));
		assertEquals("[p1.png: 我的班级  3.0K, 上传成功]", rows(uploads).toString());
		FileItemDbBean upload = rowViews(uploads).keySet().iterator().next(); // nothing in the app opens it: the host does
		Activity info = host.follow(new Intent(app, UploadFileInfoActivity.class).putExtra("bean", upload));
		assertEquals("大小：3.0kb", text(info, R.id.tv_fileSize));
		assertTrue(text(info, R.id.tv_update_time), text(info, R.id.tv_update_time).matches("上传时间：\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertEquals("上传至：一年级1班", text(info, R.id.tv_class));
		assertEquals("分辨率：4*3", text(info, R.id.tv_file_pic));
	}

	@Test
	public void refusedUploadShowsRetryAndIsSentAgain() throws Exception {
		media("file", "plan.pdf", "%PDF-1.4");
		MyClass other = new MyClass(); // the class teacher1 chose last on this phone
		other.setId(501);
		other.setName("一年级1班");
		other.setClassType("1");
		CommonUtil.saveClassInfo(app, other);
		Activity uploads = uploads("teacher2", "654321");
		chooser(R.id.tv_upload_file);
		item(R.id.list, 0);
		uploads = host.tap(R.id.btn_upload);

		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		send(uploads, "plan.pdf");
		assertEquals("网络断开，请检查网络", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedService());

		network(ConnectivityManager.TYPE_WIFI);
		send(uploads, "plan.pdf");
		runService();
		assertEquals("服务端保存文件失败", ShadowToast.getTextOfLatestToast()); // not teacher2's class
		assertEquals("[plan.pdf: 我的班级  2.9K, 重传]", rows(uploads).toString());
		send(uploads, "plan.pdf"); // 重传: the row is sent again, and refused again
		assertEquals(-1, ((FileItemDbBean) shadowOf(app).peekNextStartedService().getSerializableExtra("data")).isUpdate);
		int toasts = ShadowToast.shownToastCount();
		runService();
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals("服务端保存文件失败", ShadowToast.getTextOfLatestToast());

		// the list hears each broadcast once, however often it was resumed
		ActivityController<UploadFileActivity> list = Robolectric.buildActivity(UploadFileActivity.class).setup();
		int once = heard();
		list.pause().resume().pause().resume();
		assertEquals(once, heard());
	}

	/** How many of the open upload lists hear one upload broadcast. */
	private int heard() {
		ShadowLog.clear();
		LocalBroadcastManager.getInstance(app).sendBroadcastSync(new Intent("com.raltadex.kazeik.uploading"));
		int n = 0;
		for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
			n += log.msg.endsWith("|广播进度 ") ? 1 : 0;
		}
		return n;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
