/*
 * Runs real-name verification and the minor-protection limits on static state shared with the
 * other helper classes. onCreate stores the activity, loads realname.properties and
 * area_codes.txt, and builds a main-looper Handler. It then either restores a saved verification
 * and continues, or posts the real-name screen. Verifier results arrive as VERIFY_SUCCESS or
 * VERIFY_FAIL messages, and a success saves the flag and age before continuing. For users under
 * 18, check_play_time re-arms itself every minute through PLAY_TIME_TICK and adds each minute to
 * the day's stored total, while do_pay_logic enforces per-payment and monthly caps.
 */
package com.google.ShimingrenzhengUtils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import static com.google.ShimingrenzhengUtils.PreferenceUtils.HAS_PAY_MONEY;
import static com.google.ShimingrenzhengUtils.PreferenceUtils.HAS_PLAY_TIME;
import static com.google.ShimingrenzhengUtils.PreferenceUtils.HAS_REAL_NAME_VERIFY;
import static com.google.ShimingrenzhengUtils.PreferenceUtils.utilsSpName;

/**
 * 实名认证和防沉迷 (未成年人游戏时长, 夜间禁玩, 充值限额).
 */
public class RealNameVerify {

    private static final String TAG = "RealNameVerify_xyz";

    public static Context mContext = null;
    public static ProgressDialog progressDialog = null;

    public static String user_name = "";
    /**
     * The default of 0 counts as under 8, so until an age is set, every minor rule applies and
     * payments are refused.
     */
    public static int user_age = 0;

    // 身份证前 6 位的地区编码, 来自 assets/area_codes.txt
    public static List<String> addr_code_list = new ArrayList<>();
    // 测试身份: 姓名 -> 身份证号
    public static Map<String, String> test_name_ids = new HashMap<>();

    // 以下来自 assets/realname.properties
    public static String little_boy_can_enter = "0";
    public static String need_realname_verify = "1";
    public static String need_web_check = "1";
    public static String need_yinsizhengce = "1";
    public static String yinsizhengce_url = "";
    public static String ID_CHECK_URL = "https://idcardv2.shumaidata.com/new-idcard";
    public static String HOLIDAY_URL = "https://tool.bitefu.net/jiari/?d=";

    public static final String USER_AGE = "user_age";

    static final int VERIFY_FAIL = 0;
    static final int VERIFY_SUCCESS = 1;
    /**
     * This message id drives the once-a-minute play-time count; it is distinct from the two
     * verification results.
     */
    private static final int PLAY_TIME_TICK = 2;

    // 每分钟记一次游戏时长 (分钟)
    private static final long PLAY_TIME_TICK_MS = 60 * 1000;
    /**
     * The daily limit on ordinary days is 90 minutes, the 1.5 hours stated in the limit dialog.
     */
    private static final int WORK_DAY_PLAY_MINUTES = 90;
    /**
     * The 180-minute limit applies only on days for which TimeUtils.is_work_day returns "2".
     */
    private static final int HOLIDAY_PLAY_MINUTES = 180;

    public static Handler mHandler = null;

    public static void onCreate(Activity activity) {
        mContext = activity;
        PreferenceUtils.onCreate(activity);
        ViewUtils.onCreate(activity);
        load_config(activity);
        TimeUtils.onCreate(activity);
        ShowFullScreenDialog.onCreate(activity);
        // Bound to the main looper, so verification results and ticks are handled on the UI
        // thread, where dialogs must be shown.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case VERIFY_SUCCESS:
                        on_verify_success();
                        break;
                    case VERIFY_FAIL:
                        dismiss_progress();
                        ViewUtils.show_dialog("错误", "实名认证失败, 姓名与身份证号码不一致, 请核对...",
                                new String[]{"确定"}, new DialogInterface.OnClickListener[]{null});
                        break;
                    case PLAY_TIME_TICK:
                        // A tick passes false so that one minute is added to the stored total.
                        check_play_time(false);
                        break;
                    default:
                }
            }
        };

        // A saved verification skips the real-name screen entirely on later starts.
        if (PreferenceUtils.getBoolean(activity, HAS_REAL_NAME_VERIFY, false, utilsSpName)) {
            // 记录了实名但没有保存年龄 (跳过实名) 按成年人处理
            user_age = PreferenceUtils.getInt(activity, USER_AGE, 18, utilsSpName);
            if (is_shimingrenzhen_activity()) {
                ShimingrenzhenActivity.ShimingrenzhenActivity_instance.goto_next_activity();
            } else {
                check_play_time(true);
            }
            return;
        }
        // With no saved verification, the flow resumes only when the verifier sends
        // VERIFY_SUCCESS, which runs on_verify_success.
        ShowFullScreenDialog.postShowAd(ShowFullScreenDialog.REAL_NAME_VERIFY);
    }

    private static boolean is_shimingrenzhen_activity() {
        // Only when the current context is that activity does verification lead to
        // goto_next_activity instead of the play-time check.
        return ShimingrenzhenActivity.ShimingrenzhenActivity_instance != null
                && mContext == ShimingrenzhenActivity.ShimingrenzhenActivity_instance;
    }

    private static void dismiss_progress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Clearing the reference makes a second call do nothing.
            progressDialog = null;
        }
    }

    private static void on_verify_success() {
        dismiss_progress();
        // The flag and age are saved before any navigation, so the next onCreate takes the saved
        // path; user_age must already hold the verified age.
        PreferenceUtils.setBoolean(mContext, HAS_REAL_NAME_VERIFY, true, utilsSpName);
        PreferenceUtils.setInt(mContext, USER_AGE, user_age, utilsSpName);
        // 注册界面的实名核验通过: 保存账号, 回到登录界面
        if (ShowFullScreenDialog.person_name_et != null && ShowFullScreenDialog.person_name_et.isAttachedToWindow()) {
            Toast.makeText(mContext, "注册成功", Toast.LENGTH_SHORT).show();
            MyOnClickListener.register_success();
            return;
        }
        ShowFullScreenDialog.closeAd();
        if (is_shimingrenzhen_activity()) {
            ShimingrenzhenActivity.ShimingrenzhenActivity_instance.goto_next_activity();
        } else {
            check_play_time(true);
        }
    }

    private static void load_config(Context context) {
        try {
            InputStream inputStream = context.getAssets().open("realname.properties");
            Properties pro = new Properties();
            pro.load(new InputStreamReader(inputStream, "UTF-8"));
            // A missing key keeps the field's current value as the default, and trim drops stray
            // spaces around property values.
            need_realname_verify = pro.getProperty("need_realname_verify", need_realname_verify).trim();
            need_web_check = pro.getProperty("need_web_check", need_web_check).trim();
            need_yinsizhengce = pro.getProperty("need_yinsizhengce", need_yinsizhengce).trim();
            yinsizhengce_url = pro.getProperty("yinsizhengce_url", yinsizhengce_url).trim();
            little_boy_can_enter = pro.getProperty("little_boy_can_enter", little_boy_can_enter).trim();
            ID_CHECK_URL = pro.getProperty("ID_CHECK_URL", ID_CHECK_URL).trim();
            HOLIDAY_URL = pro.getProperty("HOLIDAY_URL", HOLIDAY_URL).trim();
            // 姓名:身份证号, 逗号分隔
            for (String name_id : pro.getProperty("test_name_ids", "").split(",")) {
                String[] parts = name_id.trim().split(":");
                if (parts.length == 2) {
                    test_name_ids.put(parts[0].trim(), parts[1].trim());
                }
            }
            inputStream.close();
        } catch (Exception e) {
            Log.e(TAG, "load realname.properties error : " + e.toString());
        }

        // Skipping a filled list keeps a second onCreate from adding every code twice.
        if (addr_code_list.isEmpty()) {
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        context.getAssets().open("area_codes.txt"), "UTF-8"));
                String line;
                while ((line = reader.readLine()) != null) {
                    line = line.trim();
                    // Blank lines and lines starting with # are treated as comments in the code
                    // file.
                    if (line.isEmpty() || line.startsWith("#")) {
                        continue;
                    }
                    addr_code_list.add(line);
                }
                reader.close();
            } catch (Exception e) {
                Log.e(TAG, "load area_codes.txt error : " + e.toString());
            }
        }
    }

    /**
     * 未成年人防沉迷: 22 时到次日 8 时不能玩, 每日 1.5 小时, 法定节假日 3 小时; 成年人不限.
     *
     * @param is_start true 为开始游戏时的检测, false 为每分钟一次的计时 (加一分钟)
     */
    public static void check_play_time(boolean is_start) {
        // Adults return before any tick is scheduled, so no timer runs for them.
        if (user_age >= 18) {
            return;
        }
        // Removing any pending tick keeps only one timer alive, even if a start check and a tick
        // overlap.
        mHandler.removeMessages(PLAY_TIME_TICK);
        // On a new day the stored total restarts at 0 before it is read.
        if (TimeUtils.checkNewDay()) {
            PreferenceUtils.setInt(mContext, HAS_PLAY_TIME, 0, utilsSpName);
        }
        int play_minutes = PreferenceUtils.getInt(mContext, HAS_PLAY_TIME, 0, utilsSpName);
        // Only ticks add a minute; a start call just checks the current total.
        if (!is_start) {
            play_minutes += 1;
            PreferenceUtils.setInt(mContext, HAS_PLAY_TIME, play_minutes, utilsSpName);
        }
        // At night the night dialog is shown and no tick is scheduled, so counting stops here.
        if (check_is_in_night()) {
            return;
        }
        // For example, after 89 minutes on an ordinary day, a tick makes the total 90, which
        // reaches the limit of 90 and shows the exit dialog.
        int max_minutes = "2".equals(TimeUtils.is_work_day()) ? HOLIDAY_PLAY_MINUTES : WORK_DAY_PLAY_MINUTES;
        Log.e(TAG, "play minutes : " + play_minutes + " / " + max_minutes);
        // Once the limit is reached, no further tick is scheduled.
        if (play_minutes >= max_minutes) {
            ViewUtils.show_dialog("提示", "您未满18周岁，已纳入防沉迷系统。每日游戏时间不得超过1.5小时，法定节假日不得超过3小时，今日游戏时间已用完。",
                    new String[]{"退出游戏"}, new DialogInterface.OnClickListener[]{
                            new MyOnClickListener(mContext, MyOnClickListener.EXIT_GAME)});
            return;
        }
        mHandler.sendEmptyMessageDelayed(PLAY_TIME_TICK, PLAY_TIME_TICK_MS);
    }

    /**
     * 22 时到次日 8 时为夜间, 弹出提示, 点击按钮再次检测.
     *
     * @return 是否在夜间
     */
    public static boolean check_is_in_night() {
        int hour = TimeUtils.get_hour_of_day();
        // Hours 22, 23 and 0 through 7 count as night, so play is allowed from 8:00 on.
        if (hour >= 22 || hour < 8) {
            ViewUtils.show_dialog("提示", "您未满18周岁，已纳入防沉迷系统。每天22时到次日8时，不能登录游戏。",
                    new String[]{"确定"}, new DialogInterface.OnClickListener[]{
                            new MyOnClickListener(mContext, MyOnClickListener.CHECK_NIGHT)});
            return true;
        }
        return false;
    }

    /**
     * 未成年人充值限制: 未满 8 周岁不能充值; 8 到 16 周岁单次不超过 50 元, 每月不超过 200 元;
     * 16 到 18 周岁单次不超过 100 元, 每月不超过 400 元. 本月累计保存在 HAS_PAY_MONEY.
     * 这里没有支付渠道, 允许时只提示并记入本月累计.
     */
    public static void do_pay_logic(int money) {
        // The monthly total is reset before it is read, so the first payment of a month starts
        // from 0.
        if (TimeUtils.is_new_month()) {
            PreferenceUtils.setInt(mContext, HAS_PAY_MONEY, 0, utilsSpName);
        }
        int month_money = PreferenceUtils.getInt(mContext, HAS_PAY_MONEY, 0, utilsSpName);
        if (user_age < 18) {
            String refuse = null;
            if (user_age < 8) {
                refuse = "您未满8周岁，不能使用游戏付费服务。";
            } else {
                // For example, at age 12 with 180 already spent this month, a payment of 30 passes
                // the single cap of 50, but 180 + 30 = 210 exceeds 200, so it is refused.
                int single_max = user_age < 16 ? 50 : 100;
                int month_max = user_age < 16 ? 200 : 400;
                if (money > single_max) {
                    refuse = "您未满" + (user_age < 16 ? 16 : 18) + "周岁，单次充值金额不得超过" + single_max + "元。";
                } else if (month_money + money > month_max) {
                    refuse = "您未满" + (user_age < 16 ? 16 : 18) + "周岁，每月充值金额累计不得超过" + month_max + "元，本月已充值" + month_money + "元。";
                }
            }
            if (refuse != null) {
                ViewUtils.show_dialog("提示", refuse, new String[]{"确定"}, new DialogInterface.OnClickListener[]{null});
                return;
            }
        }
        // Every allowed amount, an adult's included, is added to this month's total.
        PreferenceUtils.setInt(mContext, HAS_PAY_MONEY, month_money + money, utilsSpName);
        Toast.makeText(mContext, "允许支付 " + money + " 元", Toast.LENGTH_SHORT).show();
    }
}
