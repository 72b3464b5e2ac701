/*
 * Demo screen that drives the SDK singleton. onCreate starts and initializes the SDK, then wires
 * buttons that redeem a code, buy one item, show banner, interstitial and video ads and open more
 * games, then schedules a pending-order query. Each call hands the SDK a callback, so results come
 * back later through PaySuccessInterface, AdcCallBack or AbcAllCallBackListener, not as return
 * values. Each lifecycle method calls super and then forwards to the SDK method of the same name,
 * and activity results go to QDSDKPay. The only state kept here is the input field and a purchase
 * counter shown on screen.
 */
package com.example.amyyjtoolsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.minezo.ppd3.R;
import com.zsfzwpp.yjtool.util.QDSDKPay;
import com.zsfzwpp.yjtool.util.ad.interfac.AbcAllCallBackListener;
import com.zsfzwpp.yjtool.util.dhm.AdcCallBack;
import com.zsfzwpp.yjtool.util.dhm.AdcsdkManager;
import com.zsfzwpp.yjtool.util.tool.YJSDKManager;
import com.zsfzwpp.yjtool.util.tool.interfac.ExitGameInterface;
import com.zsfzwpp.yjtool.util.tool.interfac.PaySuccessInterface;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity {
	/**
	 * Prefilled into the input field by initUi; being public static, it is one value shared by
	 * every instance of the activity.
	 */
	public static String redeemCode = "rd8qh9bemjea";
	/**
	 * Assigned in initUi; the submit listener reads it at click time, so any edits the user makes
	 * after startup are what gets sent.
	 */
	EditText et;
	/**
	 * Successful single-item purchases in this activity instance; it is not saved, so it starts
	 * again at 0 whenever the activity is recreated.
	 */
	int gooditemnum = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initUi, because findViewById only finds views in the layout inflated
		// here; without it et would be null and setText would throw.
		setContentView(R.layout.chat_listitem_me);
		// Both SDK calls finish before initUi attaches the listeners, so no button click can reach
		// the SDK before init has been called.
		YJSDKManager.getInstance().startWKP(this);
		YJSDKManager.getInstance().init(this);
		initUi();
		// Called last; the query itself is held back 2 seconds by the Handler inside orderQuery.
		orderQuery();
		System.out.println("当前广告值:"+YJSDKManager.getInstance().getGGType());
	}
	
	
	
	/**
	 * 日志打印
	 */
	public void printlog(String msg){
		System.out.println(msg);
		
		// The message goes in as the only argument of a reflective call to ipLog, looked up by
		// class and method name, so this file has no compile-time link to that class.
		List<Object> args = new ArrayList<Object>();
		args.add(msg);
		ReflectMethodUtil.executeReflectMethod("com.wpp.yjtool.util.tool.YJSDKManager", "ipLog", args);
		System.out.println("diao yong fanshe");
		
	}
	/**
	 * 初始化ui
	 */
	public void initUi(){
		
		
		et = this.findViewById(com.minezo.amyyjtoolsdk.R.id.editText1);
		et.setText(redeemCode);
		
		
		Button submit = findViewById(com.minezo.amyyjtoolsdk.R.id.button4);
		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Taken when the button is pressed, so the current text is redeemed, not
				// necessarily redeemCode.
				String input = et.getText().toString();
				//发起dhm兑换
				AdcsdkManager.getInstane().awardByADC(input, new AdcCallBack(){
					@Override
					public void onResult(int code, String msg) {
						// 0 means success; any other code is shown with its message, e.g. code 5
						// with msg "x" gives 兑换失败code:5,msg:x.
						if (code==0) {
							Toast.makeText(MainActivity.this, "兑换成功发放道具", Toast.LENGTH_LONG).show();
						}else{
							Toast.makeText(MainActivity.this, "兑换失败code:"+code+",msg:"+msg, Toast.LENGTH_LONG).show();
						}
						
					}
				});
			}
		});
		
		
		//购买单个商品
		Button bt = findViewById(com.minezo.amyyjtoolsdk.R.id.button1);
		bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Buys product id 0 at price 1.0 named 道具1; the outcome arrives later through one
				// of the three callbacks below.
				YJSDKManager.getInstance().pay(0, 1.0F, "道具1", new PaySuccessInterface() {
                    @Override
                    public void doPaySuccess(int id) {
                        //发放道具，商品ID为0，弹出提示
                        YJSDKManager.getInstance().toastShow("支付成功发放道具");
                        System.out.println("支付成功发放道具");
                        // One step per success callback, e.g. two successful purchases show 2 in
                        // textView333.
                        gooditemnum++;
                        TextView t = findViewById(com.minezo.amyyjtoolsdk.R.id.textView333);
                        t.setText(gooditemnum+"");
                    }

                    @Override
                    public void doPayFalse(int id) {
                        YJSDKManager.getInstance().toastShow("支付失败");
                        System.out.println("支付失败");
                    }

                    @Override
                    public void doPayCancel(int id) {
                        YJSDKManager.getInstance().toastShow("支付取消");
                        System.out.println("支付取消");
                    }
                });
			}
		});
		//banner
		Button bt2 = findViewById(com.minezo.amyyjtoolsdk.R.id.button2);
		bt2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Every banner callback is empty, so the banner's outcome is ignored here.
				YJSDKManager.getInstance().showbabc(new AbcAllCallBackListener() {
					
					@Override
					public void onVideoPlayComplete() {
					}
					
					@Override
					public void onAdShow() {
					}
					
					@Override
					public void onAdReady() {
					}
					
					@Override
					public void onAdFailed(String msg) {
					}
					
					@Override
					public void onAdClose() {
					}
					
					@Override
					public void onAdClick() {
					}
				});
			}
		});
		//插屏
		Button bt3 = findViewById(com.minezo.amyyjtoolsdk.R.id.button3);
		bt3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v){
				// The interstitial callbacks only log; onAdReady and onVideoPlayComplete do
				// nothing.
				YJSDKManager.getInstance().showIabc(new AbcAllCallBackListener() {
					
					@Override
					public void onVideoPlayComplete() {
					}
					
					@Override
					public void onAdShow() {
						System.out.println("这里是展示广告成功的方法");
						
					}
					
					@Override
					public void onAdReady() {
					}
					
					@Override
					public void onAdFailed(String msg) {
						System.out.println("这里是加载失败的方法");
						
					}
					
					@Override
					public void onAdClose() {
						System.out.println("这里是关闭广告的方法");
						
					}
					
					@Override
					public void onAdClick() {
						System.out.println("点击广告的方法，一般在这里点击广告的时候发放道具");
						
					}
				});
			}
		});
		//视频
		Button bt5 = findViewById(com.minezo.amyyjtoolsdk.R.id.button5);
		bt5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Video callbacks only log; granting items on completion is left to
				// onVideoPlayComplete.
				YJSDKManager.getInstance().showvabc(new AbcAllCallBackListener() {
					
					@Override
					public void onVideoPlayComplete() {
						System.out.println("一般在这里播放完毕发放道具");
						
					}
					
					@Override
					public void onAdShow() {
					}
					
					@Override
					public void onAdReady() {
					}
					
					@Override
					public void onAdFailed(String msg) {
						System.out.println("视频失败");
						
					}
					
					@Override
					public void onAdClose() {
						System.out.println("视频关闭");
						
					}
					
					@Override
					public void onAdClick() {
						System.out.println("点击视频");
						
					}
				});
			}
		});
		
		//更多游戏
		Button bt6 = findViewById(com.minezo.amyyjtoolsdk.R.id.button6); 
			bt6.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				System.out.println("push--");
				YJSDKManager.getInstance().moreGame();
				
			}
		});
	}
	
	/**
	 * 订单查询
	 */
	public void orderQuery(){
		
		
		 System.err.println("订单查询功能");
		 // A no-argument Handler uses the current thread's Looper; orderQuery runs from onCreate,
		 // so run executes on the main thread 2000 ms later.
		 Handler h = new Handler();
		 h.postDelayed(new Runnable() {
	            public void run() {
	            	System.err.println("订单查询功能1");
	            	// A success here carries the product id of a paid order, which orderQueryAward
	            	// turns into an item; failure and cancel are ignored.
	            	YJSDKManager.getInstance().orderQuery(new PaySuccessInterface() {
                        @Override
                        public void doPaySuccess(int id) {
                            orderQueryAward(id);
                        }
                        @Override
                        public void doPayFalse(int id) {

                        }
                        @Override
                        public void doPayCancel(int id) {
                        }
                    });


	            }
	        }, 2000);
		 
		
	}
	/**
	 * 根据商品id发放道具
	 */
	public void orderQueryAward(int goodsid){
		
			// Ids 0 to 3 each show their own item toast; any other id matches no case and nothing
			// happens.
			switch (goodsid){
				case 0:
					Toast.makeText(this, "发放道具A", Toast.LENGTH_LONG).show();
					break;
				case 1:
					Toast.makeText(this, "发放道具b", Toast.LENGTH_LONG).show();
					break;
				case 2:
					Toast.makeText(this, "发放道具c", Toast.LENGTH_LONG).show();
					break;
				case 3:
					Toast.makeText(this, "发放道具d", Toast.LENGTH_LONG).show();
					break;
			}
			
		
	}
	
	
	

	@Override
	public void onResume() {
		super.onResume();
		System.out.println("onResume");
		YJSDKManager.getInstance().onResume();
	}
	@Override
	public void onPause() {
		super.onPause();
		YJSDKManager.getInstance().onPause();
	}

	@Override
	public void onStart() {
		super.onStart();

		YJSDKManager.getInstance().onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		System.out.println("onStop");
		YJSDKManager.getInstance().onStop();
		
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		YJSDKManager.getInstance().onNewIntentInvoked(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.out.println("onDestroy");
		YJSDKManager.getInstance().onDestroy();
	}
	@Override
	public void onRestart() {
		super.onRestart();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every activity result is passed on to the payment singleton with its request code,
		// result code and data unchanged.
		QDSDKPay.getInstance().onActivityResult(requestCode,resultCode,data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to exitGame and super is skipped, so the activity does not handle back itself;
		// other keys keep the default handling.
		if (keyCode==KeyEvent.KEYCODE_BACK){
			YJSDKManager.getInstance().exitGame(new ExitGameInterface() {
				@Override
				public void exit() {
					System.out.println("exit====");
				}

				@Override
				public void cancel() {
					System.out.println("cancel====");
				}
			});
			return false;
		}else{
		return super.onKeyDown(keyCode, event);
		}
	}
}
