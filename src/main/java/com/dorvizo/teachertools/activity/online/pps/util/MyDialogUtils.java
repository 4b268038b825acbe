/*
 * Builds the module's prompt dialogs. Each show method creates an AlertDialog or custom Dialog and
 * shows it; the AlertDialog ones call Commutil.setDialogButtonCenter only after show(). The get
 * methods instead build a custom-layout Dialog with R.style.dialog, set its message and return it
 * unshown. Wiring the buttons and calling show() is then left to the caller, and the result is
 * null if building failed.
 */
package com.dorvizo.teachertools.activity.online.pps.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.dorvizo.teachertools.R;
import com.dorvizo.teachertools.common.utils.Commutil;

/**
 * 对话框工具类
 */
public class MyDialogUtils {


    /**
     * 显示对话框-移动网络
     *
     * @param mContext
     * @param cancelClickLis
     * @param confimClickLis
     */
    public static void showMoblileNetworkDialg(Context mContext, DialogInterface.OnClickListener cancelClickLis, DialogInterface.OnClickListener confimClickLis) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("您正在使用移动网络，是否确认继续下载？");
        builder.setTitle("提示");
        // Listeners follow the slot, not the label: cancelClickLis sits in the positive slot and
        // confimClickLis in the negative one. A shared listener that switches on which therefore
        // sees BUTTON_POSITIVE for the cancel text.
        builder.setPositiveButton("取消", cancelClickLis);

        builder.setNegativeButton("确认", confimClickLis);
        AlertDialog dialog = builder.create();
        dialog.show();
        Commutil.setDialogButtonCenter(dialog);
    }

    /**
     * @param mContext
     * @param test
     * @param cancelClickLis
     * @param isneed         是否不能点击取消弹框
     */
    public static void showOneBtnDialog(Context mContext, String test, DialogInterface.OnClickListener cancelClickLis, boolean isneed) {
        // The single button sits in the negative slot. AlertDialog buttons dismiss the dialog even
        // when the listener is null.
        AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                .setTitle("提示")
                .setMessage(test)
                .setNegativeButton("我知道了", cancelClickLis).create();
        // With isneed true, neither the back key nor a touch outside closes the dialog, so the
        // button is the only way out.
        if (isneed) {
            alertDialog.setCancelable(false);
            alertDialog.setCanceledOnTouchOutside(false);
        }
        alertDialog.show();
        alertDialog.show();
        Commutil.setDialogButtonCenter(alertDialog);
    }


    /**
     * 显示对话框-点击修改密码
     *
     * @param act
     * @param cancelClicklis
     * @param confimClickLis
     */
    public static void showChangePwd(android.app.Activity act, DialogInterface.OnClickListener cancelClicklis, DialogInterface.OnClickListener confimClickLis) {
        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        builder.setTitle(R.string.notice);
        builder.setMessage("你的账号仍未修改密码！暂不能使用，为保障账号安全，请及时修改！");
        // Back cannot dismiss this dialog, so the user must pick one of the two buttons.
        builder.setCancelable(false);
        builder.setPositiveButton("立即修改", confimClickLis);
        builder.setNegativeButton("取消", cancelClicklis);
        AlertDialog dialog = builder.create();
        dialog.show();
        Commutil.setDialogButtonCenter(dialog);
    }

    /**
     * 显示对话框-录制/播放失败提示框
     *
     * @param type     1-录制失败  2-播放失败
     * @param activity
     */
    public static void showFailDialog(int type, Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Type 1 chooses its message by Build.MANUFACTURER, with a separate text for Xiaomi
        // devices; types 2, 3 and 4 each have their own string. Any other type sets no message,
        // and the dialog still shows with only the OK button.
        if (type == 1) {
            if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
                builder.setMessage(R.string.record_filexiaomi);
            } else {
                builder.setMessage(R.string.record_file);
            }

        } else if (type == 2) {
            builder.setMessage(R.string.player_shibai);
        } else if (type == 3) {
            builder.setMessage(R.string.egine_prom);
        } else if (type == 4) {
            builder.setMessage(R.string.content_prom);
        }
        // OK finishes the host activity. The dialog stays cancelable, so pressing back only
        // dismisses it and leaves the activity running.
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                activity.finish();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        Commutil.setDialogButtonCenter(dialog);
    }


    public static void showTipDialog(final Activity activity, String msg) {
        try {
            // dialog.dismiss() runs before activity.finish() in the confirm handler, so the window
            // is not still attached when the activity goes away; cancel only dismisses. If the
            // layout lacks an expected view id, the resulting exception is printed and no dialog
            // appears.
            final Dialog dialog = new Dialog(activity, R.style.dialog);
            dialog.setContentView(R.layout.layout_read_tip_dialog);
            TextView tvTip = (TextView) dialog.findViewById(R.id.tv_read_tip);
            tvTip.setText(msg);
            TextView tvConfirm = (TextView) dialog.findViewById(R.id.tv_read_confirm);
            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    activity.finish();
                }
            });
            TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_read_cancel);
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });
            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A call with an Activity and a String resolves to this overload, not the four-argument
     * Context version. It uses a custom layout whose OK view only dismisses, and back is disabled.
     */
    public static void showOneBtnDialog(final Activity activity, String msg) {
        try {
            final Dialog dialog = new Dialog(activity, R.style.dialog);
            dialog.setContentView(R.layout.dialog_onebtn);
            TextView msg_tView = (TextView) dialog.findViewById(R.id.msg_tView);
            msg_tView.setText(msg);
            TextView okBtn = (TextView) dialog.findViewById(R.id.ok_btn);
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The caller must find the two buttons in dialog_twobtn, attach listeners and call show().
     * Because it is not cancelable, a dialog with no wired button cannot be closed by the user.
     */
    public static Dialog getTwoBtnDialog(Activity activity, String msg) {
        Dialog dialog = null;
        try {
            dialog = new Dialog(activity, R.style.dialog);
            dialog.setContentView(R.layout.dialog_twobtn);
            TextView tvTip = (TextView) dialog.findViewById(R.id.msg_tView);
            tvTip.setText(msg);
            dialog.setCancelable(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * Accepts any Context rather than an Activity and writes the text into content_tView instead
     * of msg_tView.
     */
    public static Dialog getTitleTwoBtnDialog(Context context, String msg) {
        Dialog dialog = null;
        try {
            dialog = new Dialog(context, R.style.dialog);
            dialog.setContentView(R.layout.dialog_title_twobtn);
            TextView tvTip = (TextView) dialog.findViewById(R.id.content_tView);
            tvTip.setText(msg);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * Uses the same layout as showOneBtnDialog(Activity, String), but ok_btn gets no listener. The
     * caller must wire it, because back cannot close the dialog.
     */
    public static Dialog getOneBtnDialog(Activity activity, String msg) {
        Dialog dialog = null;
        try {
            dialog = new Dialog(activity, R.style.dialog);
            dialog.setContentView(R.layout.dialog_onebtn);
            TextView tvTip = (TextView) dialog.findViewById(R.id.msg_tView);
            tvTip.setText(msg);
            dialog.setCancelable(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    public static Dialog getOneBtnDialog2(Activity activity, String msg) {
        Dialog dialog = null;
        try {
            dialog = new Dialog(activity, R.style.dialog);
            // Uses the dialog_onebtn2 layout, whose text view is content_tView.
            dialog.setContentView(R.layout.dialog_onebtn2);
            TextView contentTextView = (TextView) dialog.findViewById(R.id.content_tView);
            contentTextView.setText(msg);
            dialog.setCancelable(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }
}
