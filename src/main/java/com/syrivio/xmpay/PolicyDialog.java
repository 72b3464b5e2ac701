/*
 * Shows a full-screen dialog whose layout is inflated from an XML file under assets and holds a
 * back image button and a WebView. onCreate inflates the layout, initView finds the two views by
 * tag, refreshView chooses and loads a page, and initEvent wires the back button to the listener's
 * onPositiveClick. refreshView reads a URL from config.txt through SyriVioManager and checks it with
 * a blocking HEAD request in isValid. That result and texttype decide between the remote page and
 * two bundled HTML pages. show() runs refreshView again after the dialog is displayed.
 */
package com.syrivio.xmpay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.syrivio.SyriVioManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PolicyDialog extends Dialog {
	private String message;
	private String title;
	private String positive;
	private ImageView backbtn;
	private ImageView agreebtn;
	private int imageResId = -1;
	private boolean isSingle = false;
	View layoutView;
	boolean urlValid;
	private WebView webview;
	private Context actContext;
	public OnClickBottomListener onClickBottomListener;
	private int screenWidth;
	private int screenHeight; 
	private int texttype=0;
	/**
	 * The context must be an Activity because of the cast. texttype 0 selects the configured-URL
	 * path in refreshView, and any other value selects the fixed agreement page.
	 */
	public PolicyDialog(Context context,int texttype) {
		super(context);
		this.texttype=texttype;
		actContext=context;
		screenWidth =((Activity)context).getWindowManager().getDefaultDisplay().getWidth();
		screenHeight =((Activity)context).getWindowManager().getDefaultDisplay().getHeight();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires requestWindowFeature to be called before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		layoutView =getAssetsLayout("res/layout/common_dialog_layout_sdk.xml");
		setContentView(layoutView);
		setCanceledOnTouchOutside(true);
	    // A transparent background with MATCH_PARENT width and height lets the inflated layout
	    // fill the whole screen.
	    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	    getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
	            WindowManager.LayoutParams.MATCH_PARENT);
		// This call overrides the earlier true, so touches outside the dialog never cancel it.
		setCanceledOnTouchOutside(false);
		// initView must run first, because refreshView and initEvent dereference the webview and
		// backbtn fields that it sets.
		initView();
		refreshView();
		initEvent();
	}

	/**
	 * Prefixes the path with "assets/", opens it as a compiled XML parser and inflates it with no
	 * parent. It returns null after printing the stack trace if opening or inflating throws.
	 */
	public View getAssetsLayout(String layoutPath) {
		AssetManager am = this.actContext.getResources().getAssets();
		String fileName = "assets/" + layoutPath;
		try {
	 XmlResourceParser parser=am.openXmlResourceParser(fileName);
	 LayoutInflater inflater = (LayoutInflater) this.actContext
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			return inflater.inflate(parser, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * findViewWithTag searches parentView and its descendants and returns null when no view has an
	 * equal tag.
	 */
	public View getViewByTag(View parentView, Object tag) {
		return parentView.findViewWithTag(tag);
	}

	/**
	 * getIdentifier looks up the name and type in the context's own package and returns 0 when
	 * nothing matches.
	 */
	public static int getResId(Context context, String rName, String rType) {
		return context.getResources().getIdentifier(rName, rType,
				context.getPackageName());
	}

	private void initEvent() {
		backbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onClickBottomListener != null) {
					    onClickBottomListener.onPositiveClick();
				}
			}
		});
	}
	/**
	 * The worker thread in isValid sets this once the check ends, and the polling loop waits on
	 * it.
	 */
	volatile boolean checkDone=false;
	// Sends a HEAD request on a worker thread and waits until it has answered
	public boolean isValid(final String strLink) 
	{
		
		// Both flags are reset so that a previous call's result cannot end this call's wait early.
		urlValid=false;
		checkDone=false;
		 new Thread(new Runnable() {
				public void run() {	
			HttpURLConnection huc = null;
			try 
			{
				URL url = new URL(strLink);
				huc = (HttpURLConnection) url.openConnection();
				huc.setRequestMethod("HEAD");
				// Bounds the caller's wait: at most 2 s to connect and 2 s to answer.
				huc.setConnectTimeout(2000);
				huc.setReadTimeout(2000);
				String strInfo= huc.getResponseMessage();
				// Only a 200 code below makes the result true. A 404 or any other code leaves it
				// false.
				if("Not Found".equals(strInfo))
				{
					urlValid = false;
				}

				int nCode =huc.getResponseCode();
				if(nCode == HttpURLConnection.HTTP_OK)
				{
					urlValid =  true;
				}
				// Set after urlValid is settled, so the waiting loop reads the final result.
				checkDone=true;
				huc.disconnect();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				urlValid=false;
				checkDone=true;
				if (huc != null) huc.disconnect();
			}
			
				}
			    }).start();
		// Polls every 20 ms, so the caller blocks until the worker finishes, whether it got a
		// response or caught an exception.
		while (!checkDone) {
			try {
				Thread.sleep(20);

			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		System.out.println("isv:"+urlValid);
		return urlValid;

	}

	private void refreshView() {
		String configStr=SyriVioManager.getInstance().getAssetFile(actContext, "config.txt");
			String url= SyriVioManager.getInstance().getStr(configStr,"COMPANY_RUL","<string>", "</string>");
			
	    // The check runs whatever texttype is, so the calling thread always waits for the HEAD
	    // request.
	    boolean urlflag=isValid(url);
	    // texttype 0 loads the configured URL if it answered 200 and otherwise loads test.html
	    // from assets. Any other texttype loads the fixed agreement page.
	    if(texttype==0)
	    {if(urlflag)
	    {
			webview.loadUrl(url);
	    }
		else
		{
			webview.loadUrl("file:///android_asset/test.html");
		}}else
		{
			webview.loadUrl("file:///android_asset/useragreement20210224.html");
		}
	
		
	    webview.getSettings().setJavaScriptEnabled(true);
	    System.out.println("isValid:"+urlflag);
	    System.out.println(url);
		// Returning true after loadUrl keeps every followed link inside this same WebView.
		webview.setWebViewClient(new WebViewClient(){
			public boolean shouldOverrideUrlLoading(WebView view, String url )
		    {
			     view.loadUrl(url);
			     return true;
		    }		
		});
	
	}

	/**
	 * refreshView runs here as well as in onCreate, so each show repeats the URL check and reloads
	 * the page.
	 */
	@Override
	public void show() {
		
		super.show();
		refreshView();
	}

	private void initView() {
		backbtn = (ImageView) getViewByTag(layoutView, "back");
		 
		webview=(WebView)getViewByTag(layoutView, "webview");
		 // The back button's background is decoded from the asset image yszc_back.png.
		 Bitmap bitmapImage = getImageFromAssetsFile(actContext,"yszc_back.png");
           Drawable d = new BitmapDrawable(bitmapImage);
         
           backbtn.setBackground(d);


	}
 
	/**
	 * Returns this so calls can be chained. The click handler reads the field on each click, so
	 * the listener may be set before or after show.
	 */
	public PolicyDialog setOnClickBottomListener(
			OnClickBottomListener onClickBottomListener) {
		this.onClickBottomListener = onClickBottomListener;
		return this;
	}

	public interface OnClickBottomListener {
		public void onPositiveClick();
	}
	/**
	 * Opens the named asset and decodes it. The result is null when the file cannot be opened
	 * (IOException) or BitmapFactory cannot decode the stream.
	 */
	public Bitmap getImageFromAssetsFile(Context context,String fileName)
	{
	   Bitmap image = null;
	   AssetManager am = context.getResources().getAssets();
	    try
	        {
	            	InputStream is = am.open(fileName);
	            	
	            	image = BitmapFactory.decodeStream(is);
	            	is.close();
	           }
	           catch (IOException e)
	           {
		           e.printStackTrace();
		   }
		         
	     return image;
	 }


}
