/*
 * Shows a consent dialog that cannot be cancelled, built from an asset XML layout. It holds a
 * title, a message, an agreement sentence with two clickable links, a checkbox and two buttons.
 * Chained setters store the texts, an image id and a single-button flag, and refreshView applies
 * them in onCreate and again on every show(). The positive button forwards to onPositiveClick only
 * when the checkbox is ticked and shows a toast otherwise; the negative button always forwards to
 * onNegtiveClick. The two links call SyriVioManager's showPrivacyPolicy and showUserAgreement with
 * the dialog's context.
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
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syrivio.SyriVioManager;
import com.syrivio.xmui.Callback;

import java.io.IOException;
import java.io.InputStream;

public class PrivacyDialog extends Dialog {
	private String message;
	private String negtive;
	private String positive;
	private String title;
	/**
	 * Both bracketed titles that refreshView passes to addTextClick must occur in this text,
	 * because their spans are placed where indexOf finds them.
	 */
	private String agreeTextContent="阅读并同意《用户服务协议》和《隐私政策》";
	private CheckBox chkagree;
	private TextView titleTv;
	private Button negtiveBn;
	private Button positiveBn;
	private TextView messageTv;
	private TextView agreeText;
	private ImageView imageIv;
	private View columnLineView;
	private int imageResId = -1;
	private boolean isSingle = false;
	View layoutView;
	private Context actContext;
	public OnClickBottomListener onClickBottomListener;
	private int screenWidth;
	private int screenHeight; 

	/**
	 * The context must be an Activity because of the cast. The stored screen size sets the dialog
	 * and scroll-area dimensions.
	 */
	public PrivacyDialog(Context context) {
		super(context);
		actContext=context;
		screenWidth =((Activity)context).getWindowManager().getDefaultDisplay().getWidth();
		screenHeight =((Activity)context).getWindowManager().getDefaultDisplay().getHeight();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Inflated before requestWindowFeature, but the feature request still precedes
		// setContentView, as Android requires.
		layoutView =getAssetsLayout("res/layout/common_dialog_layout_sdk1.xml");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layoutView);
		// In landscape the width is derived from the screen height: on a screen 1080 px tall it is
		// 1080*5/4 = 1350 px wide. In portrait it is the screen width. It wraps its content in
		// height and is centred.
		FrameLayout.LayoutParams parm= new FrameLayout.LayoutParams(screenWidth>screenHeight ? screenHeight*5/4 : screenWidth,  FrameLayout.LayoutParams.WRAP_CONTENT);
		parm.gravity=Gravity.CENTER;
		layoutView.setLayoutParams(parm);  
        setCanceledOnTouchOutside(false);		
		initView();
		refreshView();		
		initEvent();
		// With outside touches also disabled, neither the back key nor a tap outside dismisses the
		// dialog, so only the button handlers react.
		setCancelable(false);

	}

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

	public View getViewByTag(View parentView, Object tag) {
		return parentView.findViewWithTag(tag);
	}

	public static int getResId(Context context, String rName, String rType) {
		return context.getResources().getIdentifier(rName, rType,
				context.getPackageName());
	}

	private void initEvent() {
		positiveBn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, neither button does anything, and no toast is shown
				// either.
				if (onClickBottomListener != null) {
					if(chkagree.isChecked())
					{
					    onClickBottomListener.onPositiveClick();
					}
					else
					{
						Toast.makeText(actContext, "您需要勾选同意才能进入游戏", Toast.LENGTH_LONG).show();
					}
				}
			}
		});
		negtiveBn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onClickBottomListener != null) {
					    onClickBottomListener.onNegtiveClick();
				}
			}
		});
	}

	/**
	 * A null or empty title hides the title view. A null or empty message leaves the layout's own
	 * text in place.
	 */
	private void refreshView() {
		if (!TextUtils.isEmpty(title)) {
			titleTv.setText(title);
			titleTv.setVisibility(View.VISIBLE);
		} else {
			titleTv.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(message)) {
			messageTv.setText(message);
		}
		if (!TextUtils.isEmpty(agreeTextContent)) {
			agreeText.setText(agreeTextContent);
		}
		
		if (!TextUtils.isEmpty(positive)) {
			positiveBn.setText(positive);
		} else {
			positiveBn.setText("同意并继续");
		}
		if (!TextUtils.isEmpty(negtive)) {
			negtiveBn.setText(negtive);
		} else {
			// With no negative text set, the default label depends on the channel: umChannel
			// starting with either of the two prefixes gets one label, and every other channel
			// gets the other.
			if(SyriVioManager.getInstance().umChannel.startsWith("XM")||SyriVioManager.getInstance().umChannel.startsWith("OPPO"))
			{
			negtiveBn.setText("退出");
			}
			else
			{
			negtiveBn.setText("不同意");	
			}
		}
		// -1 marks "no image" and hides the image view.
		if (imageResId != -1) {
			imageIv.setImageResource(imageResId);
			imageIv.setVisibility(View.VISIBLE);
		} else {
			imageIv.setVisibility(View.GONE);
		}
		if (isSingle) {
			negtiveBn.setVisibility(View.GONE);
		} else {
			negtiveBn.setVisibility(View.VISIBLE);
		}
		
		
		// Both addTextClick calls add spans to this one builder, so the two links accumulate on
		// the same text.
		final SpannableStringBuilder style = new SpannableStringBuilder();
		
		style.append(agreeTextContent);
		addTextClick(style,"《隐私政策》", new Callback() {
			
			@Override
			public void doCallBack() {
				SyriVioManager.getInstance().showPrivacyPolicy(actContext);
				
			}
		});
		addTextClick(style,"《用户服务协议》", new Callback() {
			
			@Override
			public void doCallBack() {
				SyriVioManager.getInstance().showUserAgreement(actContext);
				
			}
		});
	}
	
	// Makes the given part of the agreement text a blue clickable link
	public void addTextClick(final SpannableStringBuilder style,String txt,final Callback callback)
	{
		// Prints the view's current text to standard output.
		System.out.println( agreeText.getText().toString());
		
		// The offset comes from the TextView's text, which equals agreeTextContent here. In that
		// text "《用户服务协议》" spans 5 to 13 and "《隐私政策》" spans 14 to 20. indexOf returns -1 when txt
		// is absent, so txt must occur in the text.
		int nagreepos=agreeText.getText().toString().indexOf(txt);
		
		// The end offset is exclusive, which matches SPAN_EXCLUSIVE_EXCLUSIVE: 14 + 6 = 20 for the
		// privacy title.
		int nagreeend=nagreepos+txt.length();
		
		style.setSpan(new ClickableSpan() {
			
			@Override
			public void onClick(View widget) {
				
				callback.doCallBack();
				
			}
		}, nagreepos, nagreeend, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		// Shows the builder with the new clickable span before the colour span is added.
		agreeText.setText(style);
		
		
		// Colours the same range blue.
		ForegroundColorSpan foregroundColorSpan=new ForegroundColorSpan(Color.parseColor("#0000FF"));
		style.setSpan(foregroundColorSpan,  nagreepos, nagreeend, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		// Without LinkMovementMethod, ClickableSpan never receives taps and the links would not
		// respond.
		agreeText.setMovementMethod(LinkMovementMethod.getInstance());
		// Set again so the view shows the colour span as well.
		agreeText.setText(style);
		
	}

	@Override
	public void show() {
		// Setter values stored after creation take effect here. On the first show refreshView runs
		// twice, and each run rebuilds both spans from a new builder.
		super.show();
		refreshView();
	}

	private void initView() {
		// Each lookup relies on the tag strings that the asset layout carries.
		negtiveBn = (Button) getViewByTag(layoutView, "negtive_sdk");
		positiveBn = (Button) getViewByTag(layoutView, "positive_sdk");
		titleTv = (TextView) getViewByTag(layoutView, "title_sdk");
		messageTv = (TextView) getViewByTag(layoutView, "message_sdk");
		imageIv = (ImageView) getViewByTag(layoutView, "image_sdk");
		columnLineView = getViewByTag(layoutView, "column_line_sdk");
		agreeText= (TextView) getViewByTag(layoutView, "agree_text");
		FrameLayout scrollTextView=(FrameLayout) getViewByTag(layoutView, "scrollTextView_sdk");
		chkagree =(CheckBox) getViewByTag(layoutView, "agree_CheckBox");
		String filecontent=SyriVioManager.getInstance().getAssetFile(actContext, "config.txt");
		SyriVioManager.getInstance().getStr(filecontent,"Check_Agree", "<string>", "</string>");
		// The checkbox always starts unticked, so the user must tick it before the positive button
		// proceeds.
		chkagree.setChecked(false);

		
		chkagree.setVisibility(View.VISIBLE);
		
		FrameLayout.LayoutParams parm;
		// In landscape the area is 9/8 of the height wide and 1/5 of it high; on 1920x1080 that
		// gives 1215x216. In portrait it is 4/5 of the width wide and 1/3 of the height high.
		if(screenWidth>screenHeight)
		{parm= new FrameLayout.LayoutParams(screenHeight*9/8,  screenHeight*1/5);
		}else
		{parm= new FrameLayout.LayoutParams(screenWidth*4/5,  screenHeight*1/3);
		}
		parm.gravity=Gravity.CENTER;
		scrollTextView.setLayoutParams(parm);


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

	/**
	 * Returns this so calls can be chained. The handlers read the field on each click.
	 */
	public PrivacyDialog setOnClickBottomListener(
			OnClickBottomListener onClickBottomListener) {
		this.onClickBottomListener = onClickBottomListener;
		return this;
	}

	/**
	 * Receives the two button outcomes. A positive click arrives only when the checkbox is ticked.
	 */
	public interface OnClickBottomListener {
		public void onPositiveClick();

		public void onNegtiveClick();
	}

	public String getMessage() {
		return message;
	}

	public PrivacyDialog setMessage(String message) {
		this.message = message;
		return this;
	}

	public String getTitle() {
		return title;
	}

	public PrivacyDialog setTitle(String title) {
		this.title = title;
		return this;
	}

	public String getPositive() {
		return positive;
	}

	public PrivacyDialog setPositive(String positive) {
		this.positive = positive;
		return this;
	}

	public String getNegtive() {
		return negtive;
	}

	public PrivacyDialog setNegtive(String negtive) {
		this.negtive = negtive;
		return this;
	}

	public int getImageResId() {
		return imageResId;
	}

	public boolean isSingle() {
		return isSingle;
	}

	public PrivacyDialog setSingle(boolean isSingle) {
		this.isSingle = isSingle;
		return this;
	}

	/**
	 * Like the other setters, this only stores the value. It shows on the next refreshView, in
	 * onCreate or in show.
	 */
	public PrivacyDialog setImageResId(int imageResId) {
		this.imageResId = imageResId;
		return this;
	}
}
