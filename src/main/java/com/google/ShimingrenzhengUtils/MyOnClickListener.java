/*
 * Handles the buttons of the full-screen login, registration and real-name dialog, and the buttons
 * of simple confirm dialogs. View clicks are routed by view id. Login compares the typed password
 * with the one stored in the "my_pre" preferences. Registration checks the typed name and ID
 * number locally, then either stores the account at once or sends a remote ID check on a
 * background thread, whose answer reaches RealNameVerify through its handler as VERIFY_SUCCESS or
 * VERIFY_FAIL. Dialog clicks are routed by the type given to the constructor.
 */
package com.google.ShimingrenzhengUtils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import static com.google.ShimingrenzhengUtils.PreferenceUtils.HAS_REAL_NAME_VERIFY;
import static com.google.ShimingrenzhengUtils.PreferenceUtils.utilsSpName;

public class MyOnClickListener implements View.OnClickListener , DialogInterface.OnClickListener {

    private static final String TAG = "MyOnClickListener_xyz";
    /**
     * Static, so it is shared by all instances and by the static methods register_success,
     * verify_real_name_new and test; each constructor overwrites it with its own context.
     */
    private static Context mContext = null;
    /**
     * Picks the action taken by the DialogInterface onClick; the one-argument constructor leaves
     * it at 0, which is EXIT_GAME.
     */
    private int m_dialog_click_type = 0;
    public static final int EXIT_GAME = 0;
    public static final int CHECK_NIGHT = 1;
    public static final int DO_PAY = 2;
    /**
     * These are view ids, not dialog types: onClick(View) switches on view.getId(), so the
     * dialog's buttons must carry exactly these ids to be handled.
     */
    public static final int VERIFY_REAL_NAME = 16;
    public static final int LOGIN_BTN = 17;
    public static final int REGISTER_BTN = 18;
    public static final int REGISTER_SURE_BTN = 19;
    public static final int REGISTER_CANCEL_BTN = 20;
    public static final int OPEN_PRIVACY = 21;

    public MyOnClickListener(Context ctx){
        mContext = ctx;
    }

    public MyOnClickListener(Context ctx , int dialog_click_type){
        mContext = ctx;
        m_dialog_click_type = dialog_click_type;
    }

    @Override
    public void onClick(View view) {
        // The same two text fields are read as name and ID number for VERIFY_REAL_NAME and as user
        // name and password for LOGIN_BTN; unknown ids do nothing.
        switch (view.getId()){

            case VERIFY_REAL_NAME:
                verify_real_name(ShowFullScreenDialog.name_et.getText().toString() , ShowFullScreenDialog.id_et.getText().toString());
                break;
            case LOGIN_BTN:
                login(ShowFullScreenDialog.name_et.getText().toString() , ShowFullScreenDialog.id_et.getText().toString());
                break;
            case REGISTER_BTN:
                show_register_view();
                break;
            case REGISTER_SURE_BTN:
                sure_register();
                break;
            case REGISTER_CANCEL_BTN:
                cancel_register();
                break;
            case OPEN_PRIVACY:
                open_privacy();
                break;
            default:

        }
    }

    /**
     * Opens RealNameVerify.yinsizhengce_url in whatever app handles ACTION_VIEW; the cast requires
     * the stored context to be an Activity.
     */
    private void open_privacy() {
        Intent it = new Intent();
        it.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(RealNameVerify.yinsizhengce_url);
        it.setData(content_url);
        ((Activity)mContext).startActivity(it);
    }

    /**
     * An account is only stored after three checks: a non-empty user name and password, a user
     * name not already present, and a name/ID pair that passes verify_real_name_new, which calls
     * register_success on success.
     */
    private void sure_register() {
        String user_name = ShowFullScreenDialog.name_et.getText().toString();
        String password = ShowFullScreenDialog.id_et.getText().toString();
        String person_name = ShowFullScreenDialog.person_name_et.getText().toString();
        String person_id = ShowFullScreenDialog.person_id_et.getText().toString();

        if (user_name.isEmpty() || password.isEmpty()){
            ViewUtils.show_dialog("错误" , "用户名活密码不能为空" , new String[]{"确定"} , new DialogInterface.OnClickListener[]{null});
            return;
        }
        // Accounts are stored with the user name itself as the key and the password as the value,
        // so any existing key means the name is taken.
        if (PreferenceUtils.getString(mContext , user_name , null , utilsSpName) != null){
            ViewUtils.show_dialog("错误" , "用户名已存在" , new String[]{"确定"} , new DialogInterface.OnClickListener[]{null});
            return;
        }

        verify_real_name_new(person_name , person_id);
    }

    /**
     * Runs after the identity check passes and rereads the dialog fields, so they must still hold
     * the registration input. It saves the password under the user name and the age computed by
     * the check under "<name>_age", then returns to the login view.
     */
    public static void register_success(){
        String user_name = ShowFullScreenDialog.name_et.getText().toString();
        String password = ShowFullScreenDialog.id_et.getText().toString();

        PreferenceUtils.setString(mContext , user_name , password , utilsSpName);
        PreferenceUtils.setInt(mContext , user_name+"_age" , RealNameVerify.user_age , utilsSpName);
        cancel_register();
    }

    /**
     * Closing the current view and then posting LOGIN_VIEW swaps the full-screen dialog's content
     * back to login.
     */
    private static void cancel_register() {
        ShowFullScreenDialog.closeAd();
        ShowFullScreenDialog.postShowAd(ShowFullScreenDialog.LOGIN_VIEW);
    }

    private void show_register_view() {
        ShowFullScreenDialog.closeAd();
        ShowFullScreenDialog.postShowAd(ShowFullScreenDialog.REGISTER_VIEW);
    }

    /**
     * Seeds test accounts with password "123456" unless the key already holds a different
     * password. The loops overlap: "01" and "02" are first written at age 27, then the 17-year
     * loop overwrites them because they still hold "123456". The final ages are "001".."009" and
     * "00" at 27, "01".."03" at 17, "04".."06" at 10, "07".."09" at 6. This runs on every login,
     * so these ages are reset each time.
     */
    private void init_gm_account(){
        for (int i = 1; i < 10; i++) {
            if (is_user_account("00"+i)) continue;
            PreferenceUtils.setString(mContext , "00"+i , "123456" , utilsSpName);
            PreferenceUtils.setInt(mContext , "00"+i+"_age" , 27 , utilsSpName);
        }

        for (int i = 0; i < 3; i++) {
            if (is_user_account("0"+i)) continue;
            PreferenceUtils.setString(mContext , "0"+i , "123456" , utilsSpName);
            PreferenceUtils.setInt(mContext , "0"+i+"_age" , 27 , utilsSpName);
        }

        // 17 岁
        for (int i = 1; i < 4; i++) {
            if (is_user_account("0"+i)) continue;
            PreferenceUtils.setString(mContext , "0"+i , "123456" , utilsSpName);
            PreferenceUtils.setInt(mContext , "0"+i+"_age" , 17 , utilsSpName);
        }

        // 10 岁
        for (int i = 4; i < 7; i++) {
            if (is_user_account("0"+i)) continue;
            PreferenceUtils.setString(mContext , "0"+i , "123456" , utilsSpName);
            PreferenceUtils.setInt(mContext , "0"+i+"_age" , 10 , utilsSpName);
        }

        // 6 岁
        for (int i = 7; i < 10; i++) {
            if (is_user_account("0"+i)) continue;
            PreferenceUtils.setString(mContext , "0"+i , "123456" , utilsSpName);
            PreferenceUtils.setInt(mContext , "0"+i+"_age" , 6 , utilsSpName);
        }
    }

    // 用户用自己的密码注册过的同名账号不覆盖
    private boolean is_user_account(String user_name){
        return !PreferenceUtils.getString(mContext , user_name , "123456" , utilsSpName).equals("123456");
    }

    /**
     * Only the listed test names set a coin balance, written as "money_amount" in the game's
     * preference file game_sp; any other name leaves the balance untouched.
     */
    private void init_account_money(String user_name){
        // 测试号码 001 ~ 009 及 01 ~ 09，每三个一组，分别对应 88888，20000，5500 的金币.
        if (user_name.equals("001") || user_name.equals("002") || user_name.equals("003")
                || user_name.equals("01") || user_name.equals("02") || user_name.equals("03")){
            PreferenceUtils.setInt(mContext , "money_amount" , 88888 , PreferenceUtils.game_sp);
        }

        if (user_name.equals("004") || user_name.equals("005") || user_name.equals("006")
                || user_name.equals("04") || user_name.equals("05") || user_name.equals("06")){
            PreferenceUtils.setInt(mContext , "money_amount" , 20000 , PreferenceUtils.game_sp);
        }

        if (user_name.equals("007") || user_name.equals("008") || user_name.equals("009")
                || user_name.equals("07") || user_name.equals("08") || user_name.equals("09")){
            PreferenceUtils.setInt(mContext , "money_amount" , 5500 , PreferenceUtils.game_sp);
        }
    }

    /**
     * Test accounts are seeded before the lookup, so their names can log in on a fresh install.
     */
    private void login(String user_name, String password) {
        init_gm_account();
        if (user_name.isEmpty()){
            ViewUtils.show_dialog("错误" , "用户名不能为空" , new String[]{"确定"} , new DialogInterface.OnClickListener[]{null});
            return;
        }
        // An unknown user name gives null here, so password.equals(null) is false and the same
        // error dialog appears as for a wrong password.
        String local_password = PreferenceUtils.getString(mContext  , user_name , null , utilsSpName);
        if (!password.equals(local_password)){
            ViewUtils.show_dialog("错误" , "用户名或密码错误" , new String[]{"确定"} , new DialogInterface.OnClickListener[]{null});
            return;
        }

        // The user name and stored age (0 if absent) go into RealNameVerify's static fields before
        // the dialog closes and check_play_time(true) is called.
        RealNameVerify.user_name = user_name;
        RealNameVerify.user_age = PreferenceUtils.getInt(mContext , user_name+"_age" ,0 , utilsSpName);
        ShowFullScreenDialog.closeAd();
        RealNameVerify.check_play_time(true);

        init_account_money(user_name);
    }

    /**
     * Registration-time identity check. It validates the ID only by local shape rules, with no
     * IDCardUtil call and no under-18 block. It either calls register_success directly or hands
     * off to the remote check.
     */
    public static void verify_real_name_new(String user_name, String id_num){

        DialogInterface.OnClickListener[] listeners = {null};

        if (     TextUtils.isEmpty(user_name)  ||  TextUtils.isEmpty(id_num)    ){
            ViewUtils.show_dialog("错误" , "身份证号码或姓名不能为空..." , new String[]{"确定"} , listeners);
            return ;
        }

        // Together with isAllChinese below, the name must be one to four Chinese characters.
        if (user_name.length() > 4){
            ViewUtils.show_dialog("错误" , "姓名字符长度太长, 请核对..." , new String[]{"确定"} , listeners);
            return ;
        }

        if (id_num.length() != 18){
            ViewUtils.show_dialog("错误" , "身份证号码长度不正确, 请核对..." , new String[]{"确定"} , listeners);
            return ;
        }

        if (! StringUtils.isAllChinese(user_name)){
            ViewUtils.show_dialog("错误" , "姓名输入有误, 请核对..." , new String[]{"确定"} , listeners);
            return ;
        }

        // 前 17 位必须是数字
        try {
            // Only the first 17 characters must parse as a number; the last character is not
            // checked here, so a trailing X passes.
            Long.parseLong(id_num.substring(0,id_num.length()-1));
        } catch (Exception e){
            ViewUtils.show_dialog("错误" , "没有这个身份证号码, 请核对..." , new String[]{"确定"} , listeners);
            return;
        }

        // ID layout used here: characters 0-5 region code, 6-9 birth year, 10-11 month, 12-13 day.
        int year = Integer.parseInt(id_num.substring(6,10));
        int month = Integer.parseInt(id_num.substring(10,12));
        int day = Integer.parseInt(id_num.substring(12,14));

        RealNameVerify.user_age = TimeUtils.get_current_year() - year;
        // Compares month*100+day. With a birthday of 0715 and today 0301, 301 < 715, so the
        // birthday has not yet come this year and one year is subtracted.
        if (TimeUtils.get_month() * 100 + TimeUtils.get_day_of_month() < month * 100 + day) {
            RealNameVerify.user_age--; // 今年生日还没到
        }

        // The region code must be in addr_code_list, the month 1-12, the day 1-31 (not checked per
        // month), and the age at most 80.
        if (    ! (RealNameVerify.addr_code_list.contains(id_num.substring(0,6))) ||
                month > 12 || month < 1 || day > 31 || day< 1 || RealNameVerify.user_age > 80
                ){
            ViewUtils.show_dialog("错误" , "没有这个身份证号码, 请核对..." , new String[]{"确定"} , listeners);
            return;
        }

        // A pair listed in test_name_ids registers locally with no network call, but only while
        // little_boy_can_enter is "0". The ID comparison is case-insensitive, so x and X match.
        // Every other pair waits on the remote check.
        if (RealNameVerify.test_name_ids.containsKey(user_name)
                       && RealNameVerify.test_name_ids.get(user_name).toLowerCase().equals(id_num.toLowerCase())
                       && RealNameVerify.little_boy_can_enter.equals("0")){
            Toast.makeText(mContext , "注册成功" , Toast.LENGTH_SHORT).show();
            PreferenceUtils.setBoolean(mContext , HAS_REAL_NAME_VERIFY , true , utilsSpName);
            register_success();
        }
        else{
            RealNameVerify.progressDialog = ViewUtils.show_progress_dialog(
                    RealNameVerify.mContext , "请稍后...");
            verify_main_method(id_num, user_name);
        }

    }

    /**
     * Stricter check used by the VERIFY_REAL_NAME button. The ID goes through
     * IDCardUtil.IDCardValidate, which returns "YES" or a message shown as-is, and under-18 users
     * are turned away.
     */
    public static void verify_real_name(String user_name, String id_num) {

        DialogInterface.OnClickListener[] listeners = {null};

        if (TextUtils.isEmpty(user_name) || TextUtils.isEmpty(id_num)) {
            ViewUtils.show_dialog("错误", "身份证号码或姓名不能为空...", new String[]{"确定"}, listeners);
            return;
        }

        if (user_name.length() > 4) {
            ViewUtils.show_dialog("错误", "姓名字符长度太长, 请核对...", new String[]{"确定"}, listeners);
            return;
        }

        if (!StringUtils.isAllChinese(user_name)) {
            ViewUtils.show_dialog("错误", "姓名输入有误, 请核对...", new String[]{"确定"}, listeners);
            return;
        }

        String id_check_result = IDCardUtil.IDCardValidate(id_num);
        if (!id_check_result.equals("YES")){
            ViewUtils.show_dialog("错误", id_check_result, new String[]{"确定"}, listeners);
            return;
        }


        int year = Integer.parseInt(id_num.substring(6, 10));
        int month = Integer.parseInt(id_num.substring(10, 12));
        int day = Integer.parseInt(id_num.substring(12, 14));

        RealNameVerify.user_age = TimeUtils.get_current_year() - year;
        if (TimeUtils.get_month() * 100 + TimeUtils.get_day_of_month() < month * 100 + day) {
            RealNameVerify.user_age--; // 今年生日还没到
        }

        if (!(RealNameVerify.addr_code_list.contains(id_num.substring(0, 6))) ||
                month > 12 || month < 1 || day > 31 || day < 1 || RealNameVerify.user_age > 80
                ) {
            ViewUtils.show_dialog("错误", "没有这个身份证号码, 请核对...", new String[]{"确定"}, listeners);
            return;
        }

        Log.e(TAG, "user age : " + RealNameVerify.user_age);

        // While little_boy_can_enter is "0", anyone under 18 gets a dialog whose only button ends
        // the process.
        if (RealNameVerify.user_age < 18 && RealNameVerify.little_boy_can_enter.equals("0")) {
            ViewUtils.show_dialog("警告", "您未满18周岁，已纳入防沉迷系统，无法进入游戏。", new String[]{"确定"}, new DialogInterface.OnClickListener[]{
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            System.exit(0);
                        }
                    }
            });
            return;
        }

        // A matching test name/ID pair gets the same exit dialog regardless of the computed age,
        // as long as little_boy_can_enter is "0".
        if (RealNameVerify.test_name_ids.containsKey(user_name)
                && RealNameVerify.test_name_ids.get(user_name).toLowerCase().equals(id_num.toLowerCase())
                && RealNameVerify.little_boy_can_enter.equals("0")) {
            ViewUtils.show_dialog("警告", "您未满18周岁，已纳入防沉迷系统，无法进入游戏。", new String[]{"确定"}, new DialogInterface.OnClickListener[]{
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            System.exit(0);
                        }
                    }
            });
            return;
        }

        RealNameVerify.progressDialog = ViewUtils.show_progress_dialog(
                RealNameVerify.mContext, "请稍后...");
        // If either need_realname_verify or need_web_check is "0", success is reported through the
        // handler with no network request; both must be something else to reach the remote check.
        if (RealNameVerify.need_realname_verify.equals("0")) {
            RealNameVerify.mHandler.sendEmptyMessage(RealNameVerify.VERIFY_SUCCESS);
            return;
        }
        if (RealNameVerify.need_web_check.equals("0")) {
            RealNameVerify.mHandler.sendEmptyMessage(RealNameVerify.VERIFY_SUCCESS);
            return;
        }

        verify_main_method(id_num, user_name);
    }

    /**
     * For {idcard=A, name=B} this gives "?idcard=A&name=B", in HashMap iteration order; an empty
     * map gives "". Keys and values are appended as given.
     */
    public static String buildRequestUrl(Map<String, String> params) {
        String query_string = "?";
        Set<String> key_set = params.keySet();
        for (Iterator<String> it = key_set.iterator(); it.hasNext(); ) {
            String s = it.next();
            query_string += s;
            query_string += "=";
            query_string += params.get(s);
            query_string += "&";
        }
        // 去掉末尾多余的 "&"（无参数时去掉 "?"）
        return query_string.substring(0, query_string.length() - 1);
    }


    /**
     * Synchronous GET with an "APPCODE <code>" Authorization header. It blocks the caller, so on
     * Android it must not run on the main thread. It returns the body for any status code; the
     * status is only printed.
     */
    public static String get(String appCode, String url, Map<String, String> params) throws IOException {
        String urlNameString = url + buildRequestUrl(params);
        OkHttpClient client = new OkHttpClient.Builder().build();
        Request request = new Request.Builder()
                .url(urlNameString)
                .addHeader("Authorization", "APPCODE " + appCode)//格式为:"Authorization:APPCODE 你自己的AppCode"
                .build();
        Response response = client.newCall(request).execute();
        System.out.println("返回状态码" + response.code() + ",message:" + response.message());
        return response.body().string();//返回结果
    }

    /**
     * Runs the request on a new thread and reports only through RealNameVerify.mHandler, so the
     * result is handled on that handler's thread.
     */
    private static void verify_main_method(final String id_num, final String user_name) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                final String url = RealNameVerify.ID_CHECK_URL; // 默认 https://idcardv2.shumaidata.com/new-idcard
                final String appCode = "YOUR_APP_CODE";

                Map<String, String> params = new HashMap<>();
                params.put("idcard", id_num);
                params.put("name", user_name);
                String result = null;
                try {
                    result = get(appCode, url, params);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "请求 出错 : " + e.toString());
                    RealNameVerify.mHandler.sendEmptyMessage(RealNameVerify.VERIFY_FAIL);
                }
                Log.d(TAG, "请求结果 : " + result);
                // After a network error the catch above has already sent VERIFY_FAIL and result is
                // still null, so nothing more is sent.
                if (result != null) {
                    try {
                        JSONObject jsb = new JSONObject(result);
                        // Reads data.result from the JSON reply; a missing field or malformed body
                        // lands in the JSONException branch and is treated as failure.
                        JSONObject jsdata = jsb.getJSONObject("data");
                        final int final_result = jsdata.getInt("result");

                        // result 为 0 表示姓名与身份证号一致
                        if (final_result == 0) {
                            RealNameVerify.mHandler.sendEmptyMessage(RealNameVerify.VERIFY_SUCCESS);
                        } else {
                            RealNameVerify.mHandler.sendEmptyMessage(RealNameVerify.VERIFY_FAIL);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        RealNameVerify.mHandler.sendEmptyMessage(RealNameVerify.VERIFY_FAIL);
                    }
                }
            }
        }.start();
    }


    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The action is fixed at construction and does not depend on which button index i was
        // pressed.
        switch (m_dialog_click_type){
            case EXIT_GAME:
                System.exit(0);
                break;
            case CHECK_NIGHT:
                 RealNameVerify.check_is_in_night();
                 break;
            case DO_PAY:
                RealNameVerify.do_pay_logic(15);
                break;
                default:
        }
    }

    /**
     * Shows a purchase prompt whose button goes through a DO_PAY listener to do_pay_logic(15). It
     * passes along the static context, so a listener must already have been built with a context.
     */
    public static void test() {
        ViewUtils.show_dialog("提示" , "是否花费 "+15+" 元 " + "人民币 购买 "+150+" 游戏货币"
                , new String[]{"购买"} , new DialogInterface.OnClickListener[]{
                new MyOnClickListener(mContext , MyOnClickListener.DO_PAY)
        });
    }
}
