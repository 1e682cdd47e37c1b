/*
 * Builds and shows one modal dialog whose content is one of three forms built in code: real-name
 * verification, login or registration. Each form has an anti-addiction notice, label-and-field
 * rows and buttons. onCreate must run first: it stores the Context, creates the shared
 * MyOnClickListener, and creates the non-cancelable AlertDialog with a transparent background.
 * Callers then choose a form with postShowAd or postShowAdDelay, which record the view type and
 * queue one SHOW_AD message; mHandler later calls show_dialog, which shows the dialog, sets the
 * form from get_view as its content and asks for the soft keyboard. All working state is static,
 * so the public EditText fields are reassigned whenever a form that creates them is built, and
 * closeAd dismisses that same dialog.
 */
package com.google.ShimingrenzhengUtils;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

/**
 * The working members are static; the form buttons report their clicks to mListeners, which reads
 * the public EditText fields through these statics.
 */
public class ShowFullScreenDialog implements OnClickListener{
	
	private static final String CLOSE_BUTTON_NMAE = "diy_ad_close_btn.png";
	
	
	public static final String [] MAIN_CONTENT_NMAES = new String[]{"diy_ads_1.png","diy_ads_2.png","diy_ads_3.png"};

	private static final int SHOW_AD = 0x00;
	
	private static final String TAG = "ShowFullScreenDialog_XYZ";
	
	/**
	 * Set by onCreate and used by every builder to create views and open assets, so the builders
	 * need onCreate to have run.
	 */
	private static Context mContext = null;
	/**
	 * The one dialog reused for every form. It is created only in onCreate, so show_dialog and
	 * closeAd rely on onCreate having run.
	 */
	private static AlertDialog dialog = null;
	private static ImageView iv_mainContent = null;
	private static ImageView iv_closeButton = null;
	/**
	 * Shared click handler for every button the builders create. It is a MyOnClickListener made
	 * from the same Context.
	 */
	private static OnClickListener mListeners;
	
	private static ShowFullScreenDialog diyAds = null;
	
	 /**
	  * Overwritten on each build. In the login and register forms it holds the masked password
	  * field; in the real-name form it holds the unmasked ID-number field.
	  */
	 public static EditText id_et;
	 /**
	  * name_et is set by all three builders: it holds the account field in login and register and
	  * the person's name in the real-name form. person_name_et and person_id_et are set only by
	  * the register form, so otherwise they keep an earlier form's fields or stay null.
	  */
	 public static EditText person_name_et,person_id_et,name_et;
	 
	 
	 /**
	  * View types passed to postShowAd and mapped to builders by the switch in get_view.
	  */
	 public static final int REAL_NAME_VERIFY = 0,LOGIN_VIEW = 1,REGISTER_VIEW = 2;
	 /**
	  * -1 matches none of the types. The post methods set it before queuing, and the handler reads
	  * it when the message is delivered, not when it was posted.
	  */
	 private static int dialog_view_type = -1;
	
	 
	/**
	 * Goes through the same setup as onCreate(Context), which it calls.
	 */
	public static void onCreate(Context context , OnClickListener []listensers){
		mContext = context;
		
		onCreate(context);
	}
	/**
	 * Must be called before any show or close. A repeat call replaces the listener and the dialog,
	 * so a dialog from an earlier call is no longer reachable through these fields.
	 */
	public static void onCreate(Context context ){
		mContext = context;
		mListeners = new MyOnClickListener(context);
		
		diyAds = new ShowFullScreenDialog();
		dialog = new AlertDialog.Builder(mContext).create();
		// setCancelable(false) also stops the back key from closing the dialog.
		dialog.setCancelable(false);//点击空白区域不能取消对话框
		// The transparent window background leaves only the form's own background image visible.
		Window window = dialog.getWindow();
		if(window != null){
			//让对话框的背景透明
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		
	}
	
	/**
	 * Same as postShowAd, but the delay in milliseconds comes from the caller. removeMessages
	 * drops a pending show so only one show happens: postShowAdDelay(LOGIN_VIEW, 1000) followed
	 * 300 ms later by postShowAdDelay(REGISTER_VIEW, 1000) shows the register form once, 1300 ms
	 * after the first call.
	 */
	public static void postShowAdDelay(int type , long delay_time){
		dialog_view_type = type;
		mHandler.removeMessages(SHOW_AD);
		mHandler.sendEmptyMessageDelayed(SHOW_AD, delay_time);
	}
	
	/**
	 * Fixed 200 ms delay. dialog_view_type is one shared field read at delivery, so the last type
	 * posted before the message fires is the one shown.
	 */
	public static void postShowAd(int type ){
		
		dialog_view_type = type;
		
		mHandler.removeMessages(SHOW_AD);
		mHandler.sendEmptyMessageDelayed(SHOW_AD, 200);
	}
	
	
    /**
     * For posted shows this runs on mHandler's thread. Each call builds a new form, replacing
     * whatever the dialog showed before.
     */
    public static void show_dialog(int view_type){
    	
    	// show() must come before setContentView: AlertDialog installs its own layout the first
    	// time it is shown, and that would replace content set earlier.
    	dialog.show();
    	
    	dialog.setContentView(get_view(view_type));
    	
    	// Clearing these two window flags after the custom view is in place lets the form's
    	// EditTexts take focus and bring up the input method.
    	dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    	
    	// Asks for the soft keyboard to be shown when the dialog window gets focus.
    	dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    	
    }
    
    
    
      /**
       * Builds a fresh form on every call and reassigns the public EditText fields. Any value
       * other than the three view-type constants returns null.
       */
      private static ViewGroup get_view(int view_type)
      {
    	  ViewGroup view = null;;
    	  
    	  switch (view_type) {
		case REAL_NAME_VERIFY:   //实名认证
			view = get_real_name_view();
			break;
			
		case LOGIN_VIEW:     //登录界面
			view = get_login_view();
			break;
		case REGISTER_VIEW:  //注册界面 
			view = get_register_view();
			break;

		default:
			break;
		}
      	
      	
      	 
    	  return view;
      }
      
      /**
       * Builds the registration form in this order: title, anti-addiction notice, then account,
       * password, ID-number and real-name rows, then confirm and cancel buttons.
       */
      private static ViewGroup get_register_view()
      {
    	  // Sizes in dp, converted with ViewUtils.dip2px where they are used; title_size goes to
    	  // setTextSize, whose plain float form takes sp. btn_margin is only the first button's
    	  // top gap, and bottom_margin is only the last button's bottom gap.
    	  int width = 400 ,  height = 500,left_right_margin = 10,title_size = 25
    			  ,top_margin = 20 , btn_margin = 20 , bottom_margin = 20, label_width  = 50;
    	
    	  LinearLayout root = new LinearLayout(mContext);
    	  
    	  
    	//设置背景
    	  
    	  try {
    		  
    		  
				// On an IOException the stack trace is printed and the form is still built, just
				// without the background image.
				InputStream in_s = mContext.getAssets().open("real_name_bg.png");
				 Drawable mBackground = ViewUtils.getImageDrawable(in_s);
				 in_s.close();
				 root.setBackground(mBackground);
			} catch (IOException e) {
				e.printStackTrace();
			}
    	  
    	 
    	  
    	  root.setOrientation(LinearLayout.VERTICAL);
    	  
    	  // Fixed 400 x 500 dp root. The children are stacked vertically inside it.
    	  LinearLayout.LayoutParams root_params = new LayoutParams( ViewUtils.dip2px(mContext, width) , ViewUtils.dip2px(mContext, height) );
    	  
    	  root.setLayoutParams(root_params);
    	  
    	  //标题
    	  TextView title = new TextView( mContext) ;
    	  //设置属性值
    	  LayoutParams title_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    	  
    	  title_params.topMargin = ViewUtils.dip2px(mContext, top_margin);
    	  title_params.gravity = Gravity.CENTER;
    	  
    	  title.setText("用户注册");
    	  title.setTextSize(title_size);
    	  
    	  
    	  
    	  root.addView(title, title_params);
    	  
    	  //防沉迷提示 
    	  LinearLayout zf_ask_ll = new LinearLayout( mContext);
    	  zf_ask_ll.setOrientation(LinearLayout.HORIZONTAL);
    	  
    	  LayoutParams zf_ask_ll_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    	  
    	  zf_ask_ll_params.gravity = Gravity.CENTER;
    	  
    	  // The 10 dp side margins on the notice row keep the long notice text away from the
    	  // form's edges.
    	  zf_ask_ll_params.topMargin = ViewUtils.dip2px(mContext, top_margin);
    	  zf_ask_ll_params.leftMargin = ViewUtils.dip2px(mContext, left_right_margin);
    	  zf_ask_ll_params.rightMargin = ViewUtils.dip2px(mContext, left_right_margin);
    	  
    	  zf_ask_ll.setLayoutParams(zf_ask_ll_params);
    	  
    	  TextView zf_ask_tv = new TextView( mContext);
    	  
    	  // Long notice text; it wraps inside the row.
    	  zf_ask_tv.setText("亲爱的用户:如果你是未成年人，将被纳入防沉迷系统。每天22时到次日8时，不能登录游戏,每日游戏时间不得超过1.5小时，法定节假日累计时间3小时。");
    	  
    	  LayoutParams zf_ask_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    	  
    	  zf_ask_params.gravity = Gravity.CENTER;
    	  
    	  zf_ask_ll.addView( zf_ask_tv, zf_ask_params);
    	  
    	  root.addView(zf_ask_ll);
    	  
    	  
    	  //用户账号
    	  LinearLayout name_line = new LinearLayout( mContext);
    	  //设置为水平
    	  name_line.setOrientation(LinearLayout.HORIZONTAL);
    	  
    	  LayoutParams name_line_params = new LayoutParams(LayoutParams.WRAP_CONTENT
    			  , LayoutParams.WRAP_CONTENT);
    	 
    	  name_line_params.gravity = Gravity.CENTER;
    	  // Only the first input row gets a top margin; the rows below it sit directly underneath.
    	  name_line_params.topMargin = ViewUtils.dip2px(mContext, top_margin);
    	  
    	  name_line.setLayoutParams( name_line_params);
    	  
    	  
    	  TextView name_tv = new TextView( mContext);
    	  name_tv.setText("账号:");
    	  
    	  // Each label is label_width (50 dp) wide, and each field is 266 dp. Each row is therefore
    	  // 316 dp, inside the 400 dp root.
    	  LayoutParams name_tv_params = new LayoutParams(ViewUtils.dip2px(mContext, label_width), LayoutParams.WRAP_CONTENT);
    	  
    	  name_tv_params.gravity = Gravity.CENTER;
    	  
    	  name_line.addView( name_tv, name_tv_params );
    	  
    	  // Reassigns the static field, so any code reading name_et afterwards sees this form's
    	  // account field.
    	  name_et = new EditText(mContext);
    	  name_et.setHint("字母数字汉字");
    	  
    	  LayoutParams name_et_params = new LayoutParams(ViewUtils.dip2px(mContext, 266), LayoutParams.WRAP_CONTENT);
    	  
    	  name_et_params.gravity = Gravity.CENTER;
    	  
    	  name_line.addView(name_et,  name_et_params);
    	  
    	  root.addView(name_line);
    	  
    	  //用户密码     
    	  LinearLayout id_line = new LinearLayout( mContext);
    	  
    	  id_line.setOrientation(LinearLayout.HORIZONTAL);
    	  
    	  LayoutParams id_line_params = new LayoutParams(
    			  LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    	  
    	  id_line_params.gravity = Gravity.CENTER;
    	  
    	  id_line.setLayoutParams(id_line_params);
    	  
    	  TextView id_tv = new TextView( mContext);
    	  id_tv.setText("密码:");
    	  
    	  LayoutParams id_tv_params = new LayoutParams(
    			  ViewUtils.dip2px(mContext, label_width), LayoutParams.WRAP_CONTENT);
    	  
    	  id_line.addView( id_tv, id_tv_params);
    	  
    	  id_et = new EditText( mContext);
    	  id_et.setHint("字母数字汉字");
    	  // Masks the typed characters, since this field is the password in this form.
    	  id_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
    	  
    	  
    	  LayoutParams id_et_params = new LayoutParams(ViewUtils.dip2px(mContext, 266), LayoutParams.WRAP_CONTENT);
    	  
    	  id_line.addView( id_et, id_et_params);;
    	  
    	  root.addView(id_line);
    	  
    	  
    	  //用户身份证号
    	  LinearLayout id_num_line = new LinearLayout( mContext);
    	  
    	  id_num_line.setOrientation(LinearLayout.HORIZONTAL);
    	  
    	  LayoutParams id_num_line_params = new LayoutParams(
    			  LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    	  
    	  id_num_line_params.gravity = Gravity.CENTER;
    	  
    	  id_num_line.setLayoutParams(id_num_line_params);
    	  
    	  
    	  TextView id_num_tv = new TextView( mContext);
    	  id_num_tv.setText("身份证:");
    	  
    	  LayoutParams id_num_tv_params = new LayoutParams(
    			  ViewUtils.dip2px(mContext, label_width), LayoutParams.WRAP_CONTENT);
    	  
    	  id_num_line.addView( id_num_tv, id_num_tv_params);
    	  
    	  // The only place person_id_et is assigned; the other forms leave it as it was.
    	  person_id_et = new EditText( mContext);
    	  person_id_et.setHint("请输入真实身份证号");
    	  
    	  LayoutParams id_num_et_params = new LayoutParams(ViewUtils.dip2px(mContext, 266), LayoutParams.WRAP_CONTENT);
    	  
    	  id_num_line.addView( person_id_et, id_num_et_params);;
    	  
    	
    	  
    	  root.addView(id_num_line);
    	  
    	//用户真实姓名
    	  LinearLayout person_name_line = new LinearLayout( mContext);
    	  
    	  
    	  person_name_line.setOrientation(LinearLayout.HORIZONTAL);
    	  
    	  LayoutParams person_name_line_params = new LayoutParams(
    			  LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    	  
    	  person_name_line_params.gravity = Gravity.CENTER;
    	  
    	  person_name_line.setLayoutParams(person_name_line_params);
    	  
    	  
    	  TextView person_name_tv = new TextView( mContext);
    	  person_name_tv.setText("姓名:");
    	  
    	  LayoutParams person_name_params = new LayoutParams(
    			  ViewUtils.dip2px(mContext, label_width), LayoutParams.WRAP_CONTENT);
    	  
    	  person_name_line.addView( person_name_tv, person_name_params);
    	  
    	  // Like person_id_et, this field is assigned only in the register form.
    	  person_name_et = new EditText( mContext);
    	  person_name_et.setHint("请输入真实姓名");
    	  
    	  LayoutParams person_name_et_params = new LayoutParams(ViewUtils.dip2px(mContext, 266), LayoutParams.WRAP_CONTENT);
    	  
    	  person_name_line.addView( person_name_et, person_name_et_params);;
    	  
    	
    	  
    	  root.addView(person_name_line);
    	  
    	  Button register_sure_btn = new Button(mContext);
    	  
    	  LayoutParams ok_btn_params = new LayoutParams( ViewUtils.dip2px(mContext, 266), LayoutParams.WRAP_CONTENT);
    	  
    	  // The 266 dp passed to the constructor is replaced by 311 dp, so both buttons are 311 dp
    	  // wide.
    	  ok_btn_params.width = ViewUtils.dip2px(mContext, 311);
    	  
    	  ok_btn_params.gravity = Gravity.CENTER;
    	  
    	  // Top margin on the first button only, separating the buttons from the input rows.
    	  ok_btn_params.topMargin = ViewUtils.dip2px(mContext, btn_margin);
    	  
    	  register_sure_btn.setText("注册");
    	  
    	  // All buttons share mListeners, so the id is the only thing that tells them apart there.
    	  // The ids are MyOnClickListener's button constants, spread across the three views, and must
    	  // stay distinct.
    	  register_sure_btn.setId(MyOnClickListener.REGISTER_SURE_BTN);
    	  
    	  register_sure_btn.setOnClickListener(mListeners);
    	  
    	  root.addView(register_sure_btn,ok_btn_params);
    	  
    	  //取消
    	  Button regist_cancel_btn = new Button(mContext);
    	  
    	  LayoutParams regist_btn_params = new LayoutParams( ViewUtils.dip2px(mContext, 266), LayoutParams.WRAP_CONTENT);
    	  
    	  regist_btn_params.width = ViewUtils.dip2px(mContext, 311);
    	  
    	  regist_btn_params.gravity = Gravity.CENTER;
    	  
    	  // The bottom margin on the last button keeps it 20 dp above whatever follows in the
    	  // fixed-height root.
    	  regist_btn_params.bottomMargin = ViewUtils.dip2px(mContext, bottom_margin);
    	  
    	  regist_cancel_btn.setText("取消");
    	  
    	  // Gives cancel its own id so the shared listener can tell it apart from confirm.
    	  regist_cancel_btn.setId(MyOnClickListener.REGISTER_CANCEL_BTN);
    	  
    	  regist_cancel_btn.setOnClickListener(mListeners);
    	  
    	  root.addView(regist_cancel_btn,regist_btn_params);
		return root;
      }
     
     /**
      * Builds the login form. It uses the same frame, notice and sizes as the register form, but
      * has only account and password rows and login and register-new-account buttons. It leaves
      * person_name_et and person_id_et untouched.
      */
     private  static ViewGroup get_login_view()
     {
   	  int width = 400 ,  height = 500,left_right_margin = 10,title_size = 25
   			  ,top_margin = 20 , btn_margin = 20 , bottom_margin = 20, label_width  = 50;
   	
   	  LinearLayout root = new LinearLayout(mContext);
   	  
   	  
   	//设置背景
   	  
   	  try {
   		  
   		  
				InputStream in_s = mContext.getAssets().open("real_name_bg.png");
				 Drawable mBackground = ViewUtils.getImageDrawable(in_s);
				 in_s.close();
				 root.setBackground(mBackground);
			} catch (IOException e) {
				e.printStackTrace();
			}
   	  
   	 
   	  
   	  root.setOrientation(LinearLayout.VERTICAL);
   	  
   	  LinearLayout.LayoutParams root_params = new LayoutParams( ViewUtils.dip2px(mContext, width) , ViewUtils.dip2px(mContext, height) );
   	  
   	  root.setLayoutParams(root_params);
   	  
   	  //标题
   	  TextView title = new TextView( mContext) ;
   	  //设置属性值
   	  LayoutParams title_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
   	  
   	  title_params.topMargin = ViewUtils.dip2px(mContext, top_margin);
   	  title_params.gravity = Gravity.CENTER;
   	  
   	  title.setText("用户登录");
   	  title.setTextSize(title_size);
   	  
   	  
   	  
   	  root.addView(title, title_params);
   	  
   	  //防沉迷提示 
   	  LinearLayout zf_ask_ll = new LinearLayout( mContext);
   	  zf_ask_ll.setOrientation(LinearLayout.HORIZONTAL);
   	  
   	  LayoutParams zf_ask_ll_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
   	  
   	  zf_ask_ll_params.gravity = Gravity.CENTER;
   	  
   	  zf_ask_ll_params.topMargin = ViewUtils.dip2px(mContext, top_margin);
   	  zf_ask_ll_params.leftMargin = ViewUtils.dip2px(mContext, left_right_margin);
   	  zf_ask_ll_params.rightMargin = ViewUtils.dip2px(mContext, left_right_margin);
   	  
   	  zf_ask_ll.setLayoutParams(zf_ask_ll_params);
   	  
   	  TextView zf_ask_tv = new TextView( mContext);
   	  
   	  zf_ask_tv.setText("亲爱的用户:如果你是未成年人，将被纳入防沉迷系统。每天22时到次日8时，不能登录游戏,每日游戏时间不得超过1.5小时，法定节假日累计时间3小时。");
   	  
   	  LayoutParams zf_ask_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
   	  
   	  zf_ask_params.gravity = Gravity.CENTER;
   	  
   	  zf_ask_ll.addView( zf_ask_tv, zf_ask_params);
   	  
   	  root.addView(zf_ask_ll);
   	  
   	  
   	  //用户账号
   	  LinearLayout name_line = new LinearLayout( mContext);
   	  //设置为水平
   	  name_line.setOrientation(LinearLayout.HORIZONTAL);
   	  
   	  LayoutParams name_line_params = new LayoutParams(LayoutParams.WRAP_CONTENT
   			  , LayoutParams.WRAP_CONTENT);
   	 
   	  name_line_params.gravity = Gravity.CENTER;
   	  name_line_params.topMargin = ViewUtils.dip2px(mContext, top_margin);
   	  
   	  name_line.setLayoutParams( name_line_params);
   	  
   	  
   	  TextView name_tv = new TextView( mContext);
   	  name_tv.setText("账号:");
   	  
   	  LayoutParams name_tv_params = new LayoutParams(ViewUtils.dip2px(mContext, label_width), LayoutParams.WRAP_CONTENT);
   	  
   	  name_tv_params.gravity = Gravity.CENTER;
   	  
   	  name_line.addView( name_tv, name_tv_params );
   	  
   	  // In this form name_et is the account field.
   	  name_et = new EditText(mContext);
   	  name_et.setHint("请输入您的账号");
   	  
   	  LayoutParams name_et_params = new LayoutParams(ViewUtils.dip2px(mContext, 266), LayoutParams.WRAP_CONTENT);
   	  
   	  name_et_params.gravity = Gravity.CENTER;
   	  
   	  name_line.addView(name_et,  name_et_params);
   	  
   	  root.addView(name_line);
   	  
   	  //用户密码     
   	  LinearLayout id_line = new LinearLayout( mContext);
   	  
   	  id_line.setOrientation(LinearLayout.HORIZONTAL);
   	  
   	  LayoutParams id_line_params = new LayoutParams(
   			  LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
   	  
   	  id_line_params.gravity = Gravity.CENTER;
   	  
   	  id_line.setLayoutParams(id_line_params);
   	  
   	  TextView id_tv = new TextView( mContext);
   	  id_tv.setText("密码:");
   	  
   	  LayoutParams id_tv_params = new LayoutParams(ViewUtils.dip2px(mContext, label_width), LayoutParams.WRAP_CONTENT);
   	  
   	  id_line.addView( id_tv, id_tv_params);
   	  
   	  id_et = new EditText( mContext);
   	  id_et.setHint("请输入您的密码");
   	  // Password masking, as in the register form; the real-name form does not mask id_et.
   	  id_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
   	  
   	  LayoutParams id_et_params = new LayoutParams(ViewUtils.dip2px(mContext, 266), LayoutParams.WRAP_CONTENT);
   	  
   	  id_line.addView( id_et, id_et_params);;
   	  
   	  root.addView(id_line);
   	  
   	  
   	  Button login_btn = new Button(mContext);
   	  
   	  LayoutParams ok_btn_params = new LayoutParams( ViewUtils.dip2px(mContext, 266), LayoutParams.WRAP_CONTENT);
   	  
   	  ok_btn_params.width = ViewUtils.dip2px(mContext, 311);
   	  
   	  ok_btn_params.gravity = Gravity.CENTER;
   	  
   	  ok_btn_params.topMargin = ViewUtils.dip2px(mContext, btn_margin);
   	  
   	  login_btn.setText("登录");
   	  
   	  // These are the ids mListeners sees for the login and register-new-account buttons.
   	  login_btn.setId(MyOnClickListener.LOGIN_BTN);
   	  
   	  login_btn.setOnClickListener(mListeners);
   	  
   	  root.addView(login_btn,ok_btn_params);
   	  
   	  //注册
   	  Button regist_btn = new Button(mContext);
   	  
   	  LayoutParams regist_btn_params = new LayoutParams( ViewUtils.dip2px(mContext, 266), LayoutParams.WRAP_CONTENT);
   	  
   	  regist_btn_params.width = ViewUtils.dip2px(mContext, 311);
   	  
   	  regist_btn_params.gravity = Gravity.CENTER;
   	  
   	  // Bottom margin only on the last button, matching the register form's layout.
   	  regist_btn_params.bottomMargin = ViewUtils.dip2px(mContext, bottom_margin);
   	  
   	  regist_btn.setText("注册新账号");
   	  
   	  regist_btn.setId(MyOnClickListener.REGISTER_BTN);
   	  
   	  regist_btn.setOnClickListener(mListeners);
   	  
   	  root.addView(regist_btn,regist_btn_params);
		return root;
     }
	
     /**
      * Builds the real-name form: name and ID-number rows, a confirm button, and a privacy-policy
      * button that appears only when the flag checked below allows it.
      */
     private static ViewGroup get_real_name_view()
     {
    	  int width = 400 ,  height = 500,left_right_margin = 10,title_size = 25
    			  ,top_margin = 20 , btn_margin = 20 , bottom_margin = 20, label_width  = 50;
    	
    	  LinearLayout root = new LinearLayout(mContext);
    	  
    	  
    	//设置背景
    	  
    	  try {
    		  
    		  
				InputStream in_s = mContext.getAssets().open("real_name_bg.png");
				 Drawable mBackground = ViewUtils.getImageDrawable(in_s);
				 in_s.close();
				 
				 root.setBackground(mBackground);
			} catch (IOException e) {
				e.printStackTrace();
			}
    	  
    	 
    	  
    	  root.setOrientation(LinearLayout.VERTICAL);
    	  
    	  LinearLayout.LayoutParams root_params = new LayoutParams( ViewUtils.dip2px(mContext, width) , ViewUtils.dip2px(mContext, height) );
    	  
    	  root.setLayoutParams(root_params);
    	  
    	  //标题
    	  TextView title = new TextView( mContext) ;
    	  //设置属性值
    	  LayoutParams title_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    	  
    	  title_params.topMargin = ViewUtils.dip2px(mContext, top_margin);
    	  title_params.gravity = Gravity.CENTER;
    	  
    	  title.setText("实名认证");
    	  title.setTextSize(title_size);
    	  
    	  
    	  
    	  root.addView(title, title_params);
    	  
    	  //防沉迷提示 
    	  LinearLayout zf_ask_ll = new LinearLayout( mContext);
    	  zf_ask_ll.setOrientation(LinearLayout.HORIZONTAL);
    	  
    	  LayoutParams zf_ask_ll_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    	  
    	  zf_ask_ll_params.gravity = Gravity.CENTER;
    	  
    	  zf_ask_ll_params.topMargin = ViewUtils.dip2px(mContext, top_margin);
    	  zf_ask_ll_params.leftMargin = ViewUtils.dip2px(mContext, left_right_margin);
    	  zf_ask_ll_params.rightMargin = ViewUtils.dip2px(mContext, left_right_margin);
    	  
    	  zf_ask_ll.setLayoutParams(zf_ask_ll_params);
    	  
    	  TextView zf_ask_tv = new TextView( mContext);
    	  
    	  // This notice differs from the one in login and register. The embedded newline splits it
    	  // into two paragraphs.
    	  zf_ask_tv.setText("根据《国家新闻出版署关于防止未成年人沉迷网络游戏的通知》要求，您需要先完成实名认证方可进入游戏，届时未认证的用户无法登录游戏，请如实填写！\n您填写的信息仅用于实名认证，绝不会移做他用。");
    	  
    	  LayoutParams zf_ask_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    	  
    	  zf_ask_params.gravity = Gravity.CENTER;
    	  
    	  zf_ask_ll.addView( zf_ask_tv, zf_ask_params);
    	  
    	  root.addView(zf_ask_ll);
    	  
    	  
    	  //用户姓名
    	  LinearLayout name_line = new LinearLayout( mContext);
    	  //设置为水平
    	  name_line.setOrientation(LinearLayout.HORIZONTAL);
    	  
    	  LayoutParams name_line_params = new LayoutParams(LayoutParams.WRAP_CONTENT
    			  , LayoutParams.WRAP_CONTENT);
    	 
    	  name_line_params.gravity = Gravity.CENTER;
    	  name_line_params.topMargin = ViewUtils.dip2px(mContext, top_margin);
    	  
    	  name_line.setLayoutParams( name_line_params);
    	  
    	  
    	  TextView name_tv = new TextView( mContext);
    	  name_tv.setText("姓名:");
    	  
    	  LayoutParams name_tv_params = new LayoutParams(ViewUtils.dip2px(mContext, label_width), LayoutParams.WRAP_CONTENT);
    	  
    	  name_tv_params.gravity = Gravity.CENTER;
    	  
    	  name_line.addView( name_tv, name_tv_params );
    	  
    	  // Here name_et holds the person's name rather than an account, so name_et's meaning
    	  // depends on which form was built last.
    	  name_et = new EditText(mContext);
    	  name_et.setHint("请输入您的姓名");
    	  
    	  LayoutParams name_et_params = new LayoutParams(ViewUtils.dip2px(mContext, 266), LayoutParams.WRAP_CONTENT);
    	  
    	  name_et_params.gravity = Gravity.CENTER;
    	  
    	  name_line.addView(name_et,  name_et_params);
    	  
    	  root.addView(name_line);
    	  
    	  //用户身份证号     
    	  LinearLayout id_line = new LinearLayout( mContext);
    	  
    	  id_line.setOrientation(LinearLayout.HORIZONTAL);
    	  
    	  LayoutParams id_line_params = new LayoutParams(
    			  LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    	  
    	  id_line_params.gravity = Gravity.CENTER;
    	  
    	  id_line.setLayoutParams(id_line_params);
    	  
    	  TextView id_tv = new TextView( mContext);
    	  id_tv.setText("身份证:");
    	  
    	  LayoutParams id_tv_params = new LayoutParams(ViewUtils.dip2px(mContext, label_width), LayoutParams.WRAP_CONTENT);
    	  
    	  id_line.addView( id_tv, id_tv_params);
    	  
    	  id_et = new EditText( mContext);
    	  // No transformation method is set, so the ID number stays visible, unlike id_et's masked
    	  // password in the other forms.
    	  id_et.setHint("请输入您的身份证号码");
    	  
    	  LayoutParams id_et_params = new LayoutParams(ViewUtils.dip2px(mContext, 266), LayoutParams.WRAP_CONTENT);
    	  
    	  id_line.addView( id_et, id_et_params);;
    	  
    	  root.addView(id_line);
    	  
    	  
    	  Button ok_btn = new Button(mContext);
    	  
    	  LayoutParams ok_btn_params = new LayoutParams( ViewUtils.dip2px(mContext, 266), LayoutParams.WRAP_CONTENT);
    	  
    	  ok_btn_params.width = ViewUtils.dip2px(mContext, 311);
    	  
    	  ok_btn_params.gravity = Gravity.CENTER;
    	  
    	  ok_btn_params.topMargin = ViewUtils.dip2px(mContext, btn_margin);
    	  
    	  ok_btn.setText("确定");
    	  
    	  
    	  
    	  // The id tells this button apart from the others that share mListeners.
    	  ok_btn.setId(MyOnClickListener.VERIFY_REAL_NAME);
    	  
    	  ok_btn.setOnClickListener(mListeners);

    	  root.addView(ok_btn,ok_btn_params);
    	  
    	  // Compares the string with "1". Any other value leaves out the privacy button, and the
    	  // confirm button then has no bottom margin below it.
    	  if(RealNameVerify.need_yinsizhengce.equals("1")) {
    	  //隐私政策
    	  Button privacy_btn = new Button(mContext);
    	  
    	  LayoutParams privacy_btn_params = new LayoutParams( ViewUtils.dip2px(mContext, 266), LayoutParams.WRAP_CONTENT);
    	  
    	  privacy_btn_params.width = ViewUtils.dip2px(mContext, 311);
    	  
    	  privacy_btn_params.gravity = Gravity.CENTER;
    	  
    	  privacy_btn_params.bottomMargin = ViewUtils.dip2px(mContext, bottom_margin);
    	  
    	  privacy_btn.setText("隐私政策");
    	  
    	  // OPEN_PRIVACY is the id by which mListeners tells this button apart.
    	  privacy_btn.setId(MyOnClickListener.OPEN_PRIVACY);
    	  
    	  privacy_btn.setOnClickListener(mListeners);
    	  
    	  root.addView(privacy_btn,privacy_btn_params);
    	  }
		return root;
     }
	
	/**
	 * Dismisses the shared dialog; a later postShowAd shows it again with a newly built form. A
	 * show still queued in mHandler is not removed here, so it reopens the dialog when it fires.
	 */
	public static void closeAd(){
		dialog.dismiss();
	}
	
	
	private static final String [] TOAST_TIPS = new String[]{
		"下载中，已获得奖励","下载中，已成功复活"
	};
	
	/**
	 * Handler() binds to the Looper of the thread that first initializes this class, so SHOW_AD,
	 * and with it show_dialog, runs on that thread. That thread therefore needs a Looper.
	 */
	private static Handler mHandler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// Only SHOW_AD does anything; the form type comes from the static field at delivery
			// time.
			switch (msg.what) {
			case SHOW_AD:
				show_dialog(dialog_view_type);
				
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The form buttons register mListeners, not this object, so their clicks do not arrive here.
	 */
	@Override
	public void onClick(View v) {
		v.getId();
	}
	
	
	
}
