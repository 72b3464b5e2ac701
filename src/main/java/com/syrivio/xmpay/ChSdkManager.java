/*
 * Implements the channel on the MiCommplatform SDK. appInit reads the app id, key and TID from
 * string resources, resets the "rpac" and "xmad" flags to false and starts the SDK, whose
 * callbacks set initOver and miSplashEnd. activityInit passes on the user's consent and, one
 * second later, starts login; any login result other than 0 or -18006 shows a dialog that retries
 * or ends the process. mcpay records the charge id, listener and ispaying, then maps the SDK's
 * result code onto the PayListener, and onResume reports onFalse while ispaying is still set. exit
 * goes through the SDK's exit flow only once a login has produced a session.
 */
package com.syrivio.xmpay;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.syrivio.xmintface.ChannelInterface;
import com.syrivio.xmintface.ExitListener;
import com.syrivio.xmintface.PayListener;
import com.syrivio.xmutil.SPUtil;
import com.syrivio.xmutil.SysApplication;

import java.util.List;
import java.util.UUID;

public class ChSdkManager  implements ChannelInterface {
 
	/**
	 * Set in activityInit and cast back to Activity for every SDK and UI call, so those calls need
	 * activityInit to have run.
	 */
	private Context actContext;
	private Context appContext;
	public static ChSdkManager instance;
	
	/**
	 * Becomes true only in the SDK's init callback.
	 */
	public boolean initOver ;
	
	public static MiAppInfo appInfo;
	
	/**
	 * 小米平台提供的游戏信息
	 */
	public String AppID = "" ;

	/**
	 * 小米平台提供的游戏信息
	 */
	public String AppKey = "" ;
	
	/**
	 * Set only on login code 0; exit checks it to choose between the SDK's exit flow and a direct
	 * finish.
	 */
	String session;
	
	private	String TID; // 游戏号码
	
	/** 日志输出标志定义 */
	private static final String TAG = "SYRIVIO";
	
	/**
	 * The listener of the payment in progress, kept so that onResume can report it.
	 */
	PayListener payingListener ;
	PayListener orderListener ;
	
	/**
	 * True from mcpay until the SDK answers with any code but -18006, or until the next onResume
	 * with an activity set.
	 */
	boolean ispaying;
	int payingId;
	
	/**
	 * Set when the SDK's splash ends; being static, it can be read without the instance.
	 */
	public static boolean miSplashEnd ;//小米闪屏完成
	
	public ChSdkManager(){		
		// Any construction becomes the singleton, so a later new ChSdkManager() replaces what
		// getInstance returns.
		instance = this;			
		System.out.println("=================ChSdkManager=========构造===");
	}
	public static ChSdkManager getInstance(){
		if(instance==null){
			instance = new ChSdkManager();
		}
		return instance;
	}
	
	@Override
	public void appInit(Application context) {
		appContext = context;
		
		// Each name must exist as a string resource: getIdentifier gives 0 for a missing one, and
		// getString then throws.
		AppID = appContext.getResources().getString(getResId("XM_APPID", "string"));
		AppKey = appContext.getResources().getString(getResId("XM_APPKEY", "string"));
		TID = appContext.getResources().getString(getResId("TID", "string"));
		
		System.out.println("AppID:"+AppID);
		System.out.println("AppKey:"+AppKey);
		System.out.println("TID:"+TID);
		
		// Both flags go back to false on every app start, before the SDK init.
		SPUtil.putValue(appContext, "rpac", false);
		SPUtil.putValue(appContext, "xmad", false);
		
		System.out.println("===getRunningActivityName==="+getRunningActivityName());

		
		appInfo= new MiAppInfo();
		appInfo.setAppId(AppID);
		appInfo.setAppKey(AppKey);
		// initOver stays false until this callback runs.
		MiCommplatform.Init((Application) appContext, appInfo, new OnInitProcessListener() {
			
			@Override
			public void finishInitProcess(List<String> list, int code) {	
				 Log.i("Demo","Init success");
				 Log.i("Demo","Init success");
						initOver = true;											
			}
			
			@Override
			public void onMiSplashEnd() {
				  Log.i("Demo","splash end");
				  miSplashEnd = true;
			
			}
		});
		
	}
	
	
	/**
	 * Class name of the top activity in the first running task, used only for the log in appInit.
	 */
	private String getRunningActivityName(){
		return ((ActivityManager)appContext.getSystemService(Context.ACTIVITY_SERVICE))
	    	     .getRunningTasks(1)
	    	     .get(0)
	    	     .topActivity
	    	     .getClassName();
	}
	
	/**
	 * 0 when no resource of that name and type exists in this package.
	 */
	public int getResId(String name,String type){
		return appContext.getResources().getIdentifier(name, type, appContext.getPackageName());
	}


	@Override
	public void activityInit( Activity context) {

		actContext = context;
		
	   // The consent reaches the SDK before login is scheduled.
	   MiCommplatform.getInstance().onUserAgreed((Activity)actContext);	
	   
	   // A Handler made here binds to the calling thread's looper, so activityInit must run on a
	   // thread that has one, such as the UI thread.
	   new Handler().postDelayed(new Runnable() {
		   public void run() {
			   
			  logingame();
			   System.out.println("start登录：,");
			   
		    }	    
	    }, 1000);
	
		
	}

	public void requestActivityOncreate( Activity context) {
		
	}
	/**
	 * 登录接口回调函数
	 */
	private OnLoginProcessListener loginListener  = new OnLoginProcessListener() {

		@Override
		public void finishLoginProcess(int code, MiAccountInfo info) {
			 System.out.print("登录："+code+","); 
		// -18006 is ignored, 0 keeps the session, and every other code, -12 and -102 included,
		// shows the login dialog.
		switch (code) {
		case -18006:
			break;
		case 0:
			info.getUid();
			session = info.getSessionId();
			 //在此处处理cp进入游戏的逻辑			 
			break;
		case -12:
			Log.i("Demo","login cancel  ");
			dialogtip();
			break;
		case -102:
			Log.i("Demo","loginfalse  ");
			dialogtip();
			break;

		default:

			Log.i("Demo","login false  ");
			dialogtip();
			break;
		}	
							
		}
		
	};
	
	/**
	 * 弹出对话框
	 */
	public void dialogtip(){
		
		((Activity)actContext).runOnUiThread(new Runnable() { 
            public void run() {
            	
            	//创建dialog对象 
            	AlertDialog.Builder localBuilder = new AlertDialog.Builder((Activity)actContext); 
            	// Not cancelable, so the player must pick one of the two buttons.
            	localBuilder.setCancelable(false);
            	//设置dialog标题 
            	localBuilder.setTitle("提示"); 
            	//设置dialog消息内容 
            	localBuilder.setMessage("未登陆无法进入游戏");        
            	localBuilder.setPositiveButton("登录", new DialogInterface.OnClickListener(){  				  				
                   
					public void onClick(DialogInterface dialog, int which) {
						// Starts a new login whose result comes back through loginListener, so the
						// dialog returns until login succeeds, is ignored as -18006, or the player
						// quits.
						logingame();
					}								
						});
            	
            	localBuilder.setNegativeButton("退出游戏", new DialogInterface.OnClickListener()
            	{
            	      public void onClick(DialogInterface dialog, int which)
            	      {
            	        new Thread(new Runnable() {
						
						@Override
						public void run() {
							try { 
								   // Waits half a second on this worker before finishing the
								   // activity and killing the process.
								   Thread.sleep(500); 
								   ((Activity)actContext).finish(); 
								   android.os.Process.killProcess(android.os.Process.myPid());
								  } catch (InterruptedException e) { 
								   e.printStackTrace(); 
								  } 
						  }
					
					  }).start();
            	        
            	        
            	      }
            	});
 				
            	localBuilder.create().show(); 
            	
            } 
        }); 
	}
	public void logingame() {
		
		MiCommplatform.getInstance().miLogin((Activity)actContext,
	              this.loginListener);
		
	}
	
	@Override
	public void exit(final ExitListener listener) {
		((Activity)actContext).runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// A session means a login succeeded, so the SDK's exit flow runs; without one the
				// game closes at once.
				if (null != session) {
					// 退出游戏
					MiCommplatform.getInstance().miAppExit((Activity)actContext, new OnExitListner() {
						
						@Override
						public void onExit(int code) {
						
							Log.e("errorCode===", ""+code);
							// Only code 10001 closes the game; any other code does nothing here.
							if (code == 10001) {
								listener.onExit();
								SysApplication.getInstance().exit();
								((Activity)actContext).finish();
							}
						}
					  });
				} else {
					listener.onExit();
					SysApplication.getInstance().exit();
					((Activity)actContext).finish();
				}				
			}
		});
		
	}

	@Override
	public void more() {
	
	}

	@Override
	public void onDestroy() {
		
	}

	@Override
	public void onPause() {
		
	}

	@Override
	public void onResume() {
		
		// A resume while a payment is still marked as running reports it as onFalse once and
		// clears the flag; -18006 leaves the flag set, so that case ends here too.
		if(actContext !=null){
		if(ispaying){
			
			ispaying = false;
			if(payingListener !=null){
			payingListener.onFalse(payingId);
			
			}
			
		}		
		
		}
		
	}

	@Override
	public void onRestart() {
		
	}

	@Override
	public void onStart() {
		
	}

	@Override
	public void onStop() {
		
	}

/**
 * 
 * id支付代号
   price价格
 * 
 * 
 */
	@Override
	public void mcpay(final int id,float price, String extraInfo,final PayListener payListener) {
		
		System.out.println("xm=========pay");
		
		// Overwrites any earlier payment, so only the latest listener can be told of a failure on
		// resume.
		payingId = id;
		payingListener =  payListener;
		ispaying = true;
       
		// Each order gets a random UUID as its id and (int) price as its amount, which truncates:
		// 6.99 gives 6.
		MiBuyInfo mbuyinfo = new MiBuyInfo();
		 mbuyinfo.setCpOrderId(UUID.randomUUID().toString());
		mbuyinfo.setCpUserInfo("cpUserInfo");
		
		
		 // 设置本次交易的总金额
		 mbuyinfo.setAmount((int) price); 
		 // The result arrives later through finishPayProcess.
		 MiCommplatform.getInstance().miUniPay((Activity)actContext,
	               mbuyinfo, new OnPayProcessListener() {
		 @Override
		 public void finishPayProcess(final int code) {
         // -18006: a payment is still running, so a resume may still report it
         if (code != -18006)
             ispaying = false;
         // 0 is success; -18003, -102 and any unlisted code are failures; -12 and -18004 cancel;
         // -18006 gives the listener no call.
         switch (code) {
         case -18006:
           System.out.println("MI_XIAOMI_PAYMENT_ERROR_ACTION_EXECUTED" );
           break;		 
         case 0: 	
        	
         payListener.onSuccess(id);        	
         System.out.println("MI_XIAOMI_PAYMENT_SUCCESS" );
         break;
         case -18003:
         
         payListener.onFalse(id);	
         System.out.println("MI_XIAOMI_PAYMENT_ERROR_PAY_FAILURE");
         break;         
         case -12:
         case -18004:
        	
         payListener.onCancel(id);
         System.out.println("MI_XIAOMI_PAYMENT_ERROR_PAY_CANCEL");
         break;
         case -102:
         System.out.println("MI_XIAOMI_PAYMENT_ERROR_LOGIN_FAIL");
         payListener.onFalse(id);
         break;              
         default:
         payListener.onFalse(id);
         break;
 		 }
 		 }
 		 });
		 
	}

	@Override
	public void doQuery(PayListener orderListener) {
		
		this.orderListener =  orderListener;
	
		
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		

	}

	@Override
	public void onNewIntentInvoked(Intent intent) {
		
	}
	

}
