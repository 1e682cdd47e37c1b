/*
 * Reads whether the user agreed to the terms, through SharedInfoService, and shows the consent
 * dialog, which cannot be cancelled.
 */
package gamelib.protocal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 用户协议: 是否已同意, 以及协议弹窗
 */
public class ProtocalApi {

    private static final String TITLE = "用户协议与隐私政策";
    private static final String CONTENT = "欢迎使用本游戏! 在使用前, 请仔细阅读《用户协议》和《隐私政策》。"
            + "我们会按照上述协议收集和使用必要的设备信息, 用于广告展示、数据统计和游戏存档。"
            + "点击\"同意\"即表示您已阅读并同意全部条款; 点击\"不同意\"将退出游戏。";

    /**
     * False until agreement has been stored through SharedInfoService.
     */
    public static boolean getIsAgreeProtocol(Context context) {
        return SharedInfoService.getInstance(context).getIsAgreeProtocol();
    }

    /**
     * agree runs on "同意"; "不同意" closes the activity.
     */
    public static void showProtocalDialog(final Activity activity, DialogInterface.OnClickListener agree) {
        // The dialog stores nothing itself: setCancelable(false) leaves only the two buttons, and
        // any record of agreement is left to the agree listener.
        new AlertDialog.Builder(activity)
                .setTitle(TITLE)
                .setMessage(CONTENT)
                .setCancelable(false)
                .setPositiveButton("同意", agree)
                .setNegativeButton("不同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining finishes the activity that hosts the dialog.
                        activity.finish();
                    }
                })
                .show();
    }
}
