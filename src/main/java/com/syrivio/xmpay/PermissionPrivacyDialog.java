/*
 * A consent dialog that inflates a layout XML from assets rather than from R, finds its widgets by
 * tag, and sizes itself from the screen size read at construction. Title, message, button texts,
 * image and single-button mode are set through the chained setters before show, which applies them
 * again through refreshView. The agreement line gets clickable spans that open the privacy policy
 * and the user agreement through SyriVioManager. The positive button reaches the listener only
 * while the agree box is checked, and a Check_Agree of "0" in config.txt checks and hides that
 * box.
 */
package com.syrivio.xmpay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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

/**
 * 公共消息框
 */
public class PermissionPrivacyDialog extends Dialog {
    public OnClickBottomListener onClickBottomListener;
    private TextView titleTv;

    private Button negtiveBn;
    private TextView messageTv;
    private TextView agreeText;
    private Button positiveBn;
    private ImageView imageIv;
    private View columnLineView;
    private String message;
    private String title;
    private String positive;
    private String negtive;
    /**
     * Must contain both 《隐私政策》 and 《用户服务协议》, since addTextClick finds them in this text by
     * indexOf.
     */
    private String agreeTextContent = "阅读并同意《用户服务协议》和《隐私政策》。";
    private CheckBox chkagree;

    /**
     * -1 means no image; any other value is shown as a drawable resource id.
     */
    private int imageResId = -1;
    private boolean isSingle = false;

    private Context actContext;

    private int screenWidth;
    private int screenHeight;
    
    public PermissionPrivacyDialog(Context context){
        super(context);
        actContext = context;

        // The context must be an Activity; anything else throws ClassCastException here.
        Activity activity = (Activity) context;
        // The screen size is read once, so a rotation after construction keeps the old sizes.
        screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
    }
    View lay;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The asset layout must exist and parse, since getAssetsLayout gives null otherwise and
        // the steps below use the result.
        lay = getAssetsLayout("res/layout/common_dialog_layout_sdk1.xml");
        
        // Android needs window features requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(lay);

        FrameLayout.LayoutParams lp;

        // Landscape width is five quarters of the height, so 1920x1080 gives a 1350 px wide
        // dialog; portrait takes the full width.
        if(screenWidth>screenHeight){//横屏
             lp = new FrameLayout.LayoutParams(5*screenHeight/4, FrameLayout.LayoutParams.WRAP_CONTENT);
        }else{
            lp = new FrameLayout.LayoutParams(screenWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
        }

        lp.gravity = Gravity.CENTER;
        
        lay.setLayoutParams(lp);
        
       
        setCanceledOnTouchOutside(false);  //触摸dialog外部不消失

        //得到各个控件
        initView();
        //根据调用者的需求和数据设置布局
        refreshView();
        //添加点击接口和事件
        initEvent();
        
        // With the outside-touch setting, neither back nor an outside tap closes it; only the
        // button handlers can.
        this.setCancelable(false);
    }
    
    public View getAssetsLayout(String xmlpath) {

        AssetManager am = actContext.getResources().getAssets();
        try {
            // The assets/ prefix is added here, so callers pass paths relative to the assets
            // folder.
            XmlResourceParser localXmlParse = am.openXmlResourceParser("assets/"+xmlpath);
            return ((LayoutInflater)actContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(localXmlParse, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure, a missing file included, is printed and yields null.
        return null;
    }
    
  //根据TagName获取到view
  	public View getViewByTag(View lay, Object objStr){
  		// Searches lay and its descendants for the view whose tag equals objStr.
  		return lay.findViewWithTag(objStr);
  	}
  	
  	/**
  	 * 0 when no resource of that name and type exists.
  	 */
  	public static int getResId(Context context,String name,String type){
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

    private void initEvent() {
    	positiveBn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With no listener set, neither button does anything.
				if (onClickBottomListener != null) {
					// An unchecked box gives a toast instead, so the player cannot go on without
					// agreeing.
					if (chkagree.isChecked()) {
						onClickBottomListener.onPositiveClick();
					}else{
						Toast.makeText(actContext, "您需要勾选同意才能进入游戏", Toast.LENGTH_LONG ).show();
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
     * Runs from onCreate and again from show, so on the first show it runs twice; each run
     * rebuilds the agreement spans from the plain text.
     */
    private void refreshView() {

        //如果用户自定了title和message
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
            titleTv.setVisibility(View.VISIBLE);
        } else {
            titleTv.setVisibility(View.GONE);
        }

        // An empty message keeps the layout's own text.
        if (!TextUtils.isEmpty(message)) {
            messageTv.setText(message);
        }

        //如果用户自定了按钮上文字
        if (!TextUtils.isEmpty(positive)) {
            positiveBn.setText(positive);
        } else {  //如果用户没有自定了按钮上文字
            positiveBn.setText("同意并继续");
        }
        if (!TextUtils.isEmpty(negtive)) {
            negtiveBn.setText(negtive);
        } else {  //如果用户没有自定了按钮上文字
        	
        		// A channel id starting with XM or OPPO labels the decline button 退出; any other
        		// gets 不同意.
        		if (SyriVioManager.getInstance().umChannel.startsWith("XM")||SyriVioManager.getInstance().umChannel.startsWith("OPPO")) {
        			negtiveBn.setText("退出");
				}else{
					 negtiveBn.setText("不同意");
				}
        }

        // Plain text first, so addTextClick can find the phrases in agreeText.
        agreeText.setText(agreeTextContent);
        
        if (imageResId!=-1) {
            imageIv.setImageResource(imageResId);
            imageIv.setVisibility(View.VISIBLE);
        }else{
        	imageIv.setVisibility(View.GONE);
        }
        // Single mode hides the decline button and its divider line.
        if (isSingle) {
        	columnLineView.setVisibility(View.GONE);
        	negtiveBn.setVisibility(View.GONE);
		}else{
			negtiveBn.setVisibility(View.VISIBLE);
			columnLineView.setVisibility(View.VISIBLE);
		}
        System.out.println(agreeTextContent);
        // The builder holds the same text as agreeText, so offsets found in one apply to the
        // other.
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
        spanBuilder.append(agreeTextContent);
        addTextClick(spanBuilder,"《隐私政策》" , new Callback() {
			
			@Override
			public void doCallBack() {
				SyriVioManager.getInstance().showPrivacyPolicy(actContext);
				
			}
		});
        addTextClick(spanBuilder,"《用户服务协议》" , new Callback() {
			
			@Override
			public void doCallBack() {
				SyriVioManager.getInstance().showUserAgreement(actContext);
				
			}
		});
    }
    
    /**
	 * 消息框动态加点击事件
	 * @param ssb
	 * @param content   添加的点击文字
	 * @param callback
	 */
	public void addTextClick(SpannableStringBuilder ssb, final String content, final Callback callback ){
		
		System.out.println(agreeText.getText().toString());
		// For 阅读并同意《用户服务协议》和《隐私政策》。, 《用户服务协议》 spans 5 to 13 and 《隐私政策》 14 to 20.
		int specialBegin = agreeText.getText().toString().indexOf(content);
		// content must appear in the text, since setSpan needs a start of 0 or more.
		int specialEnd = specialBegin+content.length();
		
		ssb.setSpan(new ClickableSpan() {
			
			@Override
			public void onClick(View widget) {
				callback.doCallBack();
			}
		}, specialBegin, specialEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		agreeText.setText(ssb);
		ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#0000FF")), specialBegin, specialEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Routes taps on the text to the ClickableSpan's onClick.
		agreeText.setMovementMethod(LinkMovementMethod.getInstance());
		
		// Set again after the blue colour span is added, so both spans show.
		agreeText.setText(ssb);
	}
    
    @Override
    public void show() {
    	
        // super.show runs onCreate on first use, so the views exist before refreshView.
        super.show();
    	refreshView();
    }

    private void initView() {
        // 获取对话框布局文件里面的控件


        negtiveBn = (Button)getViewByTag(lay,"negtive_sdk");
        // Every one of these tags must be present in the asset layout.
        positiveBn = (Button)getViewByTag(lay,"positive_sdk");
        titleTv = (TextView)getViewByTag(lay,"title_sdk");
        messageTv = (TextView)getViewByTag(lay,"message_sdk");
        imageIv = (ImageView)getViewByTag(lay,"image_sdk");
        columnLineView = getViewByTag(lay,"column_line_sdk");
        agreeText = (TextView)getViewByTag(lay,"agree_text");
        chkagree = (CheckBox)getViewByTag(lay,"agree_CheckBox");
        
        String config = SyriVioManager.getInstance().getAssetFile(actContext, "config.txt");
		String checkAgree = SyriVioManager.getInstance().getStr(config, "Check_Agree", "<string>", "</string>");
		// Only the exact string "0" pre-checks and hides the box; any other value, or none, shows
		// it unchecked.
		if ("0".equals(checkAgree)){
			chkagree.setChecked(true);
			chkagree.setVisibility(View.GONE);
		}else{
			chkagree.setChecked(false);
			chkagree.setVisibility(View.VISIBLE);
		}
		
        
        FrameLayout scrollviewbj=(FrameLayout) getViewByTag(lay,"scrollTextView_sdk");
        
        FrameLayout.LayoutParams lp1;
        
        // Landscape uses half the width and a fifth of the height, so 1920x1080 gives 960x216;
        // portrait uses four fifths of the width and half the height.
        if(screenWidth>screenHeight){//横屏
        	
        	lp1 = new FrameLayout.LayoutParams(screenWidth/2, screenHeight*1/5);
       
        }else{
       	 lp1 = new FrameLayout.LayoutParams( 4 * screenWidth / 5, 1*screenHeight/2);
        } 	
      
       lp1.gravity = Gravity.CENTER;
	   
	   scrollviewbj.setLayoutParams(lp1);
        
    }

    /**
     * 设置监听
     *
     * @param onClickBottomListener
     */
    public PermissionPrivacyDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        // One listener serves both buttons; returns this so the setters chain.
        this.onClickBottomListener = onClickBottomListener;

        return this;
    }

    public String getMessage() {
        return message;
    }

    /**
     * 设置消息内容
     */
    public PermissionPrivacyDialog setMessage(String message) {
        // Applied by refreshView, so a value set after show appears only on the next show.
        this.message = message;
        return this;
    }

    public String getTitle() {
        return title;
    }

    /**
     * 设置标题
     */
    public PermissionPrivacyDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getPositive() {
        return positive;
    }

    /**
     * 设置确定按钮上面的文字
     */
    public PermissionPrivacyDialog setPositive(String positive) {
        this.positive = positive;
        return this;
    }

    public String getNegtive() {
        return negtive;
    }

    public int getImageResId() {
        return imageResId;
    }

    public boolean isSingle() {
        return isSingle;
    }
    /**
     * 设置取消按钮上面的文字
     */
    public PermissionPrivacyDialog setNegtive(String negtive) {
        this.negtive = negtive;
        return this;
    }

    /**
     * 设置是否单个按钮
     */
    public PermissionPrivacyDialog setSingle(boolean isSingle) {
        this.isSingle = isSingle;
        return this;
    }

    /**
     * 设置消息框图片
     */
    public PermissionPrivacyDialog setImageResId(int imageResId) {
        this.imageResId = imageResId;
        return this;
    }

    /**
     * 点击按钮监听接口
     */
    public interface OnClickBottomListener{
        /**
         * 点击了确定按钮
         */
        public void onPositiveClick();

        /**
         * 点击了取消按钮
         */
        public void onNegtiveClick();
    }

}
