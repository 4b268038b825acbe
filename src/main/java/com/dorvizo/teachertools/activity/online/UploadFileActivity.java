/*
 * Shows the teacher's local notes as an expandable list grouped by installDate, lets the user pick
 * new files, and starts UploadService for an item. initData reloads the groups and their items
 * from helper on every onResume into two parallel lists that the adapter shares. The activity is
 * the adapter's OnUploadFileListener, supplying uploadFile and changeText. An upload passes
 * through uploadFile, then getZhijeDownload or getKetangDownload, then uploadFileLoader or
 * uploadFileLoaderkeTang, then a startDownService method, with network checks along the way.
 * Progress returns through a local broadcast receiver and through mHanlder, and both copy the new
 * status onto the matching list item before redrawing.
 */
package com.dorvizo.teachertools.activity.online;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dorvizo.teachertools.R;
import com.dorvizo.teachertools.activity.base.BaseActivity;
import com.dorvizo.teachertools.adapter.online.UploadFileAdapter;
import com.dorvizo.teachertools.adapter.online.UploadFileAdapter.OnUploadFileListener;
import com.dorvizo.teachertools.common.data.model.FileItemDbBean;
import com.dorvizo.teachertools.common.task.UploadService;
import com.dorvizo.teachertools.common.utils.CommonUtil;
import com.dorvizo.teachertools.common.utils.Commutil;
import com.dorvizo.teachertools.common.utils.FileUtils;
import com.dorvizo.teachertools.common.utils.LogUtils;
import com.dorvizo.teachertools.common.utils.ShowDialogUtil;
import com.dorvizo.teachertools.common.utils.ToastUtils;
import com.lidroid.xutils.http.HttpHandler;

import java.util.ArrayList;

public class UploadFileActivity extends BaseActivity implements
        OnClickListener, OnUploadFileListener {

    @InjectView(R.id.noContent_linLayout)
    LinearLayout noContent_linLayout;// 布局

    @InjectView(R.id.tv_title_text)
    TextView tvTitle;

    @InjectView(R.id.ex_uploadList)
    ExpandableListView exPandable;

    UploadFileAdapter adapter;
    HttpHandler<String> httpHandler;

    /**
     * Holds one entry per distinct installDate, in the order first seen; index i here pairs with
     * childArray index i, and both changeState methods rely on that pairing.
     */
    private ArrayList<String> groupArray;
    private ArrayList<ArrayList<FileItemDbBean>> childArray;

    public String mSchoolId ;// 学校id
    private FileItemDbBean currUpBean;// 上传服务最近报告的文件

    /**
     * These four values are the isUpdate states; mHanlder writes only 0, -1 and 1 to the database,
     * so the UPLOADING state is never persisted there.
     */
    public static final int UPLOAD_WAIT = 0;
    public static final int UPLOAD_ERROR = -1;
    public static final int UPLOAD_OK = 1;
    public static final int UPLOADING = -2;

    /**
     * Request code for the system file picker; onActivityResult acts only on results carrying this
     * code.
     */
    private final int requestCode_Openfolder=100;

    @SuppressLint("HandlerLeak")
    private Handler mHanlder = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                // msg.obj must be a FileItemDbBean; a message whose obj is null fails at the next
                // line when currUpBean.filePath is read.
                currUpBean = (FileItemDbBean) msg.obj;
                System.out.println("返回过来的filePath==="+currUpBean.filePath+"返回过来的上传的状态===="+currUpBean.isUpdate+"返回过来的上传到哪里===="+currUpBean.fileuploadType);
                // This runs before the database write, so the write below uses the list item that
                // changeState() put into currUpBean when it finds a match.
                changeState();
                if (currUpBean.isUpdate == 1
                        || currUpBean.isUpdate == -1
                        || currUpBean.isUpdate == 0) {
                    helper.updateFileUploadingState(currUpBean.installDate,
                            currUpBean.isUpdate,
                            mTTApplication.getTeacherId(),
                            currUpBean.filePath,
                            currUpBean.className, 0L, 0L);
                }
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_uploadfile);
        ButterKnife.inject(this);
        tvTitle.setText("上传笔记");
        TextView right_tView = (TextView) findViewById(R.id.tv_right);
        right_tView.setVisibility(View.VISIBLE);
        right_tView.setText(getString(R.string.select_content));

        groupArray = new ArrayList<String>();
        childArray = new ArrayList<ArrayList<FileItemDbBean>>();

        // Returning true consumes the group click, so the list never runs its own expand or
        // collapse on a tap and the groups that initData expands stay open.
        exPandable.setOnGroupClickListener(new OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                return true;
            }
        });
        adapter = new UploadFileAdapter(this);
        adapter.setUploadFileListener(this);
        exPandable.setAdapter(adapter);
        // The school id is read once here and later sent to UploadService and stamped onto list
        // items by changeState(FileItemDbBean).
        mSchoolId = mTTApplication.getSchoolBackupedData("id_");// 学校id
        // Registered once here and unregistered in onDestroy, so updates also arrive while paused.
        registerUploadReceiver();
    }

    /**
     * Rebuilds both lists from the database in two passes. Example: rows dated A, B, A give
     * groupArray [A, B], then one query per date gives childArray [[A rows], [B rows]]. The
     * adapter keeps references to these same lists, so clearing and refilling them changes what it
     * shows.
     */
    private void initData() {

        if (groupArray != null) {

            groupArray.clear();
        }
        if (childArray != null) {

            childArray.clear();
        }

        // The first query reads every file of the current teacher only to collect the dates; the
        // item lists come from the per-date queries below.
        ArrayList<FileItemDbBean> allItem = helper.getAllFile("*", "",mTTApplication.getTeacherId());
        for (int i = 0; i < allItem.size(); i++) {

            String tempDate = allItem.get(i).installDate;

            if (!groupArray.contains(tempDate)) {

                groupArray.add(tempDate);
            }
        }
        if (groupArray != null) {

            adapter.setGroup(groupArray);
        }
        for (int i = 0; i < groupArray.size(); i++) {

            ArrayList<FileItemDbBean> tempItem = helper.getAllFile(
                    "installDate", groupArray.get(i),mTTApplication.getTeacherId());
            childArray.add(tempItem);
        }
        if (childArray != null) {

            adapter.setChild(childArray);
        }

        // 默认展开
        for (int i = 0; i < adapter.getGroupCount(); i++) {

            exPandable.expandGroup(i);
        }

        // The reload creates new item objects, so the last state that the service reported through
        // currUpBean is reapplied to its matching row.
        changeState();
        adapter.notifyDataSetChanged();

        // Runs after the reload, so an empty result shows the no-content layout in place of the
        // list.
        changeContentView();
    }

    private void changeContentView() {

        if (groupArray != null && groupArray.size() > 0) {

            noContent_linLayout.setVisibility(View.GONE);
            exPandable.setVisibility(View.VISIBLE);
        } else {

            noContent_linLayout.setVisibility(View.VISIBLE);
            exPandable.setVisibility(View.GONE);
        }
    }

    /**
     * Finds the list item equal to currUpBean on six fields, copies uploading and isUpdate onto
     * it, then points currUpBean at that item. break leaves only the inner loop, so later groups
     * are still scanned. Each of those fields on a list item must be non-null, because equals is
     * called on it.
     */
    private void changeState() {

        if (currUpBean != null) {

            for (int i = 0; i < groupArray.size(); i++) {
                ArrayList<FileItemDbBean> tempItem = childArray.get(i);

                for (int j = 0; j < tempItem.size(); j++) {

                    FileItemDbBean tempBean = tempItem.get(j);

                    if (tempBean.className.equals(currUpBean.className)
                            && tempBean.filePath.equals(currUpBean.filePath)
                            && tempBean.installDate
                            .equals(currUpBean.installDate)
                            && tempBean.teacherId
                            .equals(currUpBean.teacherId)
                            && tempBean.fileuploadType
                            .equals(currUpBean.fileuploadType)
                            && tempBean.time.equals(currUpBean.time)) {

                        tempItem.get(j).uploading = currUpBean.uploading;
                        tempItem.get(j).isUpdate = currUpBean.isUpdate;
                        currUpBean = tempBean;
                        break;
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {

        super.onResume();

        // Reloading here also picks up files added in the chooser screens this activity opens,
        // since they return through onResume.
        initData();
    }

    @Override
    @OnClick({R.id.tv_right, R.id.back_imgView})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                // The chooser dialog is not opened here; onRequestPermissionSuccess opens it for
                // code 289, and onRequestPermissionFailure handles the same code when access is
                // refused.
                requestPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        289);
                break;
            case R.id.back_imgView:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * 选择上传界面
     */
    private void showChooseUploadDialog(final TextView tv_state,
                                        final FileItemDbBean bean) {
        final Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(R.layout.layout_popwindow_upload);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        dialog.findViewById(R.id.tv_upload_myclass).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {

                        getZhijeDownload(tv_state, bean);
                        dialog.dismiss();
                    }
                });
        // 课堂
        dialog.findViewById(R.id.tv_upload_ketang).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {

                        getKetangDownload(tv_state, bean);
                        dialog.dismiss();
                    }
                });
        // 取消
        dialog.findViewById(R.id.tv_upload_quxiao).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        dialog.dismiss();
                    }
                });

        dialog.show();
    }

    /**
     * Each option dismisses the dialog before leaving it. The "type" extra selects the kind of
     * file: 1 and 2 go to ChooseFileListActivity, and 4 and 3 go to ChooseFileActivity.
     */
    private void showChooseDialog() {
        final Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(R.layout.layout_popwindow2);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        // 上传图册
        dialog.findViewById(R.id.tv_upload_img).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {

                        dialog.dismiss();
                        Intent share_intt = new Intent(UploadFileActivity.this, ChooseFileListActivity.class);
                        share_intt.putExtra("type", 1);
                        UploadFileActivity.this.startActivity(share_intt);
                    }
                });
        // 上传视频
        dialog.findViewById(R.id.tv_upload_video).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {

                        dialog.dismiss();
                        Intent share_intt = new Intent(UploadFileActivity.this, ChooseFileListActivity.class);
                        share_intt.putExtra("type", 2);
                        UploadFileActivity.this.startActivity(share_intt);
                    }
                });
        // 上传文件
        dialog.findViewById(R.id.tv_upload_file).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        dialog.dismiss();
                        Intent share_intt = new Intent(UploadFileActivity.this, ChooseFileActivity.class);
                        share_intt.putExtra("type", 4);
                        UploadFileActivity.this.startActivity(share_intt);

                    }
                });

        // 上传音频
        dialog.findViewById(R.id.tv_upload_audio).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        dialog.dismiss();
                        Intent share_intt = new Intent(UploadFileActivity.this, ChooseFileActivity.class);
                        share_intt.putExtra("type", 3);
                        UploadFileActivity.this.startActivity(share_intt);

                    }
                });
        // 从文件管理器中选择
        dialog.findViewById(R.id.tv_chooseFromFolder).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        dialog.dismiss();
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("*/*");
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        try {
                            startActivityForResult(intent, requestCode_Openfolder);
                        } catch (Exception e) {
                            Toast.makeText(UploadFileActivity.this, "没有正确打开文件管理器", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        dialog.show();
    }

    /**
     * Sets currUpBean before starting the service, so the service's later reports can be matched
     * against this item. The bean travels as the "data" extra, with the school id alongside it.
     */
    private void startDownService(FileItemDbBean bean) {

        System.out.println("当前下载====="+bean.filePath+"当前下载状态===="+bean.isUpdate+"当前下载上传到哪里===="+bean.fileuploadType);
        currUpBean = bean;
        Intent intt = new Intent(this, UploadService.class);
        intt.putExtra("data", bean);
        intt.putExtra("schoolId", mSchoolId);// 学校id
        startService(intt);
    }

    private void startDownServiceKeTang(FileItemDbBean bean) {

        System.out.println("当前下载====="+bean.filePath+"当前下载状态===="+bean.isUpdate+"当前下载上传到哪里===="+bean.fileuploadType);
        currUpBean = bean;
        // Same as startDownService, plus the "isKeTang" extra set to "yes".
        Intent intt = new Intent(this, UploadService.class);
        intt.putExtra("data", bean);
        intt.putExtra("schoolId", mSchoolId);// 学校id
        intt.putExtra("isKeTang", "yes");
        startService(intt);
    }


    @SuppressLint("NewApi")
    private void uploadFileLoader(final TextView tv_state, final FileItemDbBean bean) {

        currUpBean = bean;
        // A state of 0 only shows the disconnected toast. A state of 1 asks for confirmation with
        // the mobile data warning before starting the service. Any other value starts the service
        // at once.
        int state = CommonUtil.getNetWorkState(this);
        if (state == 0) {

            ToastUtils.show(this, "网络断开，请检查网络");
        } else if (state == 1) {

            ShowDialogUtil
                    .showAlertDialog(
                            this,
                            "提示",
                            "4G/3G/2G网络下上传文件，将耗费数据流量，是否上传?",
                            "确定",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    startDownService(bean);
                                }
                            }, "取消", null);
        } else {

            startDownService(bean);
        }
    }

    private void uploadFileLoaderkeTang(final TextView tv_state, final FileItemDbBean bean) {

        currUpBean = bean;
        // The network handling is the same as in uploadFileLoader, but a confirmed upload goes
        // through startDownServiceKeTang.
        int state = CommonUtil.getNetWorkState(this);
        if (state == 0) {

            ToastUtils.show(this, "网络断开，请检查网络");
        } else if (state == 1) {

            ShowDialogUtil
                    .showAlertDialog(
                            this,
                            "提示",
                            "4G/3G/2G网络下上传文件，将耗费数据流量，是否上传?",
                            "确定",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    startDownServiceKeTang(bean);
                                }
                            }, "取消", null);
        } else {

            startDownServiceKeTang(bean);
        }
    }

    /**
     * Chooses the upload path from the bean's fields. Example: fileType 1 with fileuploadType
     * "传到课堂页" or "传到家长通" takes getKetangDownload. Any other fileType, or fileType 1 with another
     * upload target, takes getZhijeDownload. currUpBean is set first because both paths pass
     * currUpBean, not bean, to the next step.
     */
    @Override
    @SuppressLint("NewApi")
    public void uploadFile(TextView tv_state, FileItemDbBean bean) {

        currUpBean = bean;



        if(bean.fileType!=1){
            getZhijeDownload(tv_state,bean);
        }else{
            if("传到课堂页".equals(bean.fileuploadType)||"传到家长通".equals(bean.fileuploadType)){
                getKetangDownload(tv_state,bean);
            }else{
                getZhijeDownload(tv_state,bean);
            }
        }
    }

    /**
     * Checks network state like uploadFileLoader, then hands currUpBean to uploadFileLoader. When
     * called from uploadFile, currUpBean is the same bean.
     */
    public void getZhijeDownload(final TextView tv_state, final FileItemDbBean bean){
        int state = CommonUtil.getNetWorkState(this);

        if (state == 0) {

            ToastUtils.show(this, "网络断开，请检查网络");
        } else if (state == 1) {

            ShowDialogUtil
                    .showAlertDialog(
                            this,
                            "提示",
                            "4G/3G/2G网络下上传文件，将耗费数据流量，是否上传?",
                            "确定",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    uploadFileLoader(tv_state,currUpBean);
                                }
                            }, "取消", null);
        }
        else{
            uploadFileLoader(tv_state,currUpBean);
        }
    }

    /**
     * This is the class-page counterpart of getZhijeDownload; it ends in uploadFileLoaderkeTang,
     * which sends the service the "isKeTang" flag.
     */
    public void getKetangDownload(final TextView tv_state, final FileItemDbBean bean){
        int state = CommonUtil.getNetWorkState(this);

        if (state == 0) {

            ToastUtils.show(this, "网络断开，请检查网络");
        } else if (state == 1) {

            ShowDialogUtil
                    .showAlertDialog(
                            this,
                            "提示",
                            "4G/3G/2G网络下上传文件，将耗费数据流量，是否上传?",
                            "确定",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    uploadFileLoaderkeTang(tv_state,currUpBean);
                                }
                            }, "取消", null);
        }
        else{
            uploadFileLoaderkeTang(tv_state,currUpBean);
        }
    }
    /**
     * 改变状态文字
     */
    @SuppressLint("NewApi")
    @Override
    public void changeText(TextView tv_text, String msg) {

        // Each call resets the colour and clears the background, so the status label always has
        // one plain style whatever it showed before.
        tv_text.setTextColor(getResources().getColor(R.color.title_line));

        // A null or empty msg leaves the label blank, not showing "null".
        if (!TextUtils.isEmpty(msg)) {

            tv_text.setText(msg);
        } else {

            tv_text.setText("");
        }

        // View.setBackground needs API 16, which is why NewApi is suppressed on this method.
        tv_text.setBackground(null);
    }

    /**
     * 关闭连接
     */
    private void cancelHttpHandler() {

        if (httpHandler != null) {

            httpHandler.cancel();
            httpHandler = null;
        }
    }

    @Override
    protected void onDestroy() {

        // The receiver must be unregistered here because onCreate registered it; otherwise
        // LocalBroadcastManager keeps a reference to it after the activity is gone.
        super.onDestroy();

        // 关闭连接
        cancelHttpHandler();

        // Unregisters the receiver that onCreate registered.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    /**
     * 注册广播接收
     */
    private void registerUploadReceiver() {
        // Only broadcasts sent through LocalBroadcastManager with this exact action string reach
        // the receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.raltadex.kazeik.uploading");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
                filter);
    }

    /**
     * LocalBroadcastManager delivers on the main thread, so the lists and the adapter can be
     * changed here directly.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, final Intent intent) {

            if (intent.getAction().equals("com.raltadex.kazeik.uploading")) {

                FileItemDbBean temp = (FileItemDbBean) intent
                        .getSerializableExtra("data");
                // "curr" defaults to 0 when missing and is only logged; the progress is not stored
                // in the list.
                int curr = intent.getIntExtra("curr", 0);

                LogUtils.loge(getClass(), curr + " |广播进度 ");
                if (temp != null) {// 修改列表改变
                    changeState(temp);
                }

                // The adapter is notified even when no bean came with the broadcast.
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * 改变状态
     */
    private void changeState(FileItemDbBean fileBean) {

        if (fileBean != null) {

            for (int i = 0; i < groupArray.size(); i++) {
                ArrayList<FileItemDbBean> tempItem = childArray.get(i);

                for (int j = 0; j < tempItem.size(); j++) {

                    FileItemDbBean tempBean = tempItem.get(j);
                    tempBean.schoolId = mSchoolId;
                    if (tempBean.className.equals(fileBean.className)
                            && tempBean.filePath.equals(fileBean.filePath)
                            && tempBean.installDate
                            .equals(fileBean.installDate)
                            && tempBean.teacherId.equals(fileBean.teacherId)
                            && tempBean.fileuploadType
                            .equals(fileBean.fileuploadType)
                            && tempBean.time.equals(fileBean.time)) {


                        tempItem.get(j).uploading = fileBean
                                .uploading;
                        tempItem.get(j).isUpdate = fileBean.isUpdate;
                        break;
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked; a cancelled pick is skipped only because data comes back
        // null.
        if (requestCode == requestCode_Openfolder && data != null) {
            try {
                Uri uri = data.getData();
                String mFilePath = Commutil.getImageAbsolutePath(this, uri);
                // The first lookup comes from FileUtils.getFileType; when it gives -1, the postfix
                // lookup is tried. -1 after both means the file is refused.
                int fileType = FileUtils.getFileType(mFilePath);
                if (fileType == -1) {
                    fileType = FileUtils.getFileTypeByPostfix(mFilePath);
                }
                if (fileType == -1) {
                    // 未知文件类型
                    Toast.makeText(getApplicationContext(),
                            "您选择的文件类型不支持上传，请重新选择。", Toast.LENGTH_LONG)
                            .show();
                } else {
                    // 已知文件类型
                    Intent intent = new Intent(this,
                            SelectUploadAddressActivity.class);
                    // SelectUploadAddressActivity receives the resolved path and type as the
                    // "mFilePath" and "fileType" extras.
                    intent.putExtra("mFilePath", mFilePath);
                    intent.putExtra("fileType", fileType);
                    startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(),
                        "您选择的文件获取不到真实路径，请重新选择。", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onRequestPermissionSuccess(int requestPermissionCode) {
        super.onRequestPermissionSuccess(requestPermissionCode);
        switch (requestPermissionCode) {
            // 289 is the code that onClick uses for the storage permission request, so the chooser
            // opens only after that permission is granted.
            case 289:
                // 读取外部设备路径下文件权限
                showChooseDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionFailure(int requestPermissionCode) {
        super.onRequestPermissionFailure(requestPermissionCode);
        switch (requestPermissionCode) {
            // Code 256 shows the camera message, although onClick in this activity only requests
            // code 289.
            case 256:
                toSettingPermissionDialog(getResources().getString(
                        R.string.requestPermissionFailure_camera));
                break;
            case 289:
                toSettingPermissionDialog(getResources().getString(
                        R.string.requestPermissionFailure_read_external_storage));
                break;
            default:
                break;
        }
    }

}
