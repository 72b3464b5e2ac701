/*
 * Shows an optional splash logo, runs a privacy-consent dialog and runtime permission requests,
 * and then hands control to the SDK manager and a remote value lookup before starting
 * GameSplashActivity. onCreate reads the LOGO meta-data: zero goes straight to requestConsent, and
 * otherwise the logo shows for 3 seconds first. requestConsent takes either the privacy path
 * (checkPrivacyPolicy, then a dialog) or the permission path directly. Each path reaches next(),
 * either at once when nothing is lacking or from onRequestPermissionsResult. permissionMap, filled
 * by addPermission in onCreate, is the set that both checks scan, and the static lackedPermission
 * list is shared with onResume and checkPermisssion. Consent and refusal counts persist through
 * SPUtil under "ysxy" and "nopersitionentergame".
 */
package com.syrivio;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.syrivio.xmgg.GameSplashActivity;
import com.syrivio.xmintface.TakeValueListener;
import com.syrivio.xmnet.TakeValueUtil;
import com.syrivio.xmpay.PrivacyDialog;
import com.syrivio.xmpay.PermissionPrivacyDialog;
import com.syrivio.xmutil.HWCData;
import com.syrivio.xmutil.SPUtil;
import com.syrivio.xmutil.SysApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The annotation only tells lint that the API 23 calls checkSelfPermission and requestPermissions
 * are intended; it adds no runtime version check.
 */
@TargetApi(Build.VERSION_CODES.M)
public class XMRequestAct extends Activity {
	Context context;
	/**
	 * When true, onResume asks once more for every entry of lackedPermission and then resets it to
	 * false.
	 */
	boolean askAgainOnResume;
	/**
	 * Screen size in pixels, taken in onCreate and again just before the default dialog; used as
	 * the target size when the splash bitmaps are stretched.
	 */
	int width;
	int height;
	Bitmap logo;
	Bitmap fullscreenLogo;
	// 需要的全部权限
	String[] requirePermission = new String[] { "READ_CALENDAR", "WRITE_CALENDAR", "CAMERA",
			"READ_CONTACTS", "WRITE_CONTACTS", "GET_ACCOUNTS", "ACCESS_FINE_LOCATION", "ACCESS_COARSE_LOCATION",
			"RECORD_AUDIO", "READ_PHONE_STATE", "CALL_PHONE", "READ_CALL_LOG", "WRITE_CALL_LOG", "ADD_VOICEMAIL",
			"USE_SIP", "PROCESS_OUTGOING_CALLS", "BODY_SENSORS", "SEND_SMS", "RECEIVE_SMS", "READ_SMS",
			"RECEIVE_WAP_PUSH", "RECEIVE_MMS", "READ_EXTERNAL_STORAGE", "WRITE_EXTERNAL_STORAGE" };
	/**
	 * Maps a display label to its purpose text. It is keyed by label, so the read and write
	 * storage permissions collapse into one entry. It is read by the two permission-listing
	 * dialogs.
	 */
	private Map<String, String> perssionDesc = new HashMap<String, String>();
	/**
	 * Rebuilt by checkPrivacyPolicy and checkAndRequestPermission with the permissions not yet
	 * granted. It is static so checkPermisssion can reach it without an instance, and it is null
	 * until one of those two methods runs.
	 */
	static List<String> lackedPermission;
	// 授权弹窗
	PrivacyDialog dialog;
	/**
	 * Each show method dismisses its own previous dialog before building a new one, so repeated
	 * calls do not stack dialogs.
	 */
	PrivacyDialog dialog2;
	PermissionPrivacyDialog dialog1;
	/** 所有需要用户授权的权限列表 */
	private Map<String, String> permissionMap;

	/**
	 * Set by checkPrivacyPolicy: true when lackedPermission is empty, false when any permission is
	 * lacking. Together with the stored "ysxy" consent it decides whether the dialog is skipped.
	 */
	public boolean notAllPerm = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		SysApplication.getInstance().addActivity(this);
		// permissionMap has to be filled before requestConsent can run, because both the consent
		// path and the permission path iterate over it.
		permissionMap = new HashMap<String, String>();
		addPermission();
		
		// A LOGO key that is absent leaves 0 through Bundle.getInt's default, which skips the
		// splash.
		int new_logo = 0;
		try {
			ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA);
			new_logo = appInfo.metaData.getInt("LOGO");
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		// 父游戏默认启动界面
		String activity = getMetaDataStringFromActivity("mainGame_Activity", null);
		System.out.println("mainGame_Activity:" + activity);
		// Stores the activity meta-data value, or null when the key is absent, for later lookup
		// under the same name.
		SPUtil.putValue(this, "mainGame_Activity", activity);
		
		// The current orientation's size is used: width < height picks the portrait asset, so a
		// square screen counts as landscape.
		width = getWindowManager().getDefaultDisplay().getWidth();
		height = getWindowManager().getDefaultDisplay().getHeight();
		
		// Without a splash logo, consent starts at once, with no delay and no SDK level check.
		if (new_logo == 0) {
			requestConsent();
			return;
		}
		if (width<height) {
			logo = getImageFromAssetsFile(this, "logo_por.jpg");
		}else {
			logo = getImageFromAssetsFile(this, "logo_land.jpg");
		}
		
		// Any exception while scaling or showing the logo only shows a toast; the delayed step
		// below is still posted.
		try {
			logo = imgMatix(logo, width, height);
			ImageView logoView = new ImageView(this);
			logoView.setBackground(new BitmapDrawable(logo));
			setContentView(logoView);
		} catch (Exception e) {
			Toast.makeText(context, "===没有闪屏===请检查assets里有没有资源文件=logo_por.jpg或者logo_land.jpg===", Toast.LENGTH_LONG)
					.show();
		}
		// 渠道logo
		System.out.println("=======show =一些别的渠道的要显示logo=logo=====");
		// After 3000 ms the splash gives way. On API 23 and above the consent flow runs; below
		// that there are no runtime permissions, so next() starts the game directly.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					System.out.println("=======checkAndRequestPermission===");
					requestConsent();
				} else {
					System.out.println("=======insent act====");
					next();

				}
			}
		}, 3000);

	}

	// 获取app名称
	public synchronized String getAppName(Context context) {
		// On failure, including an app label with no string resource, the exception is caught and
		// null is returned. The dialogs then use that null as the game name.
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			int labelRes = packageInfo.applicationInfo.labelRes;
			return context.getResources().getString(labelRes);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	// 授权隐私弹窗
	public void requestConsent() {
		// Any language type other than 1 skips the privacy dialog and goes straight to the
		// permission check.
		if (SyriVioManager.getInstance().getLanguageType() != 1) {
			checkAndRequestPermission();
		} else {
			// 之前拒绝过权限则直接进入游戏
			int hasPermis = SPUtil.getValue(XMRequestAct.this, "nopersitionentergame", 0);
			if (hasPermis >= 1) {
				System.out.println("已经拒绝了直接进入游戏");
				next();
			} else {
				System.out.println("1111");
				checkPrivacyPolicy(context);
			}
		}

	}

	// 读取assets里的文件
	public static String getAssetFile(Context context, String assetName) {
		// Lines are joined without separators, so line breaks are dropped; for example "a\nb"
		// becomes "ab". Any failure, including a missing asset, returns null.
		StringBuffer buffer = new StringBuffer();
		try (InputStream is = context.getResources().getAssets().open(assetName)) {
			InputStreamReader isr = new InputStreamReader(is, "UTF-8");
			BufferedReader br = new BufferedReader(isr);
			String line = "";
			while ((line = br.readLine()) != null) {
				buffer.append(line);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return buffer.toString();
	}

	// 根据资源名称查找资源id
	public int getResId(Context context, String resName, String defType) {
		// Returns 0 when no resource of that name and type exists.
		return context.getResources().getIdentifier(resName, defType, context.getPackageName());
	}

	// 判断是否第一次运行====================================================
	public void checkPrivacyPolicy(final Context context) {
		String asset = getAssetFile(context, "config.txt");
		// getStr catches a null asset itself and returns null, so this call is safe to run before
		// the null check below. A config without the key shows the policy.
		String rule = getStr(asset, "YINSIZHENGCE", "<string>", "</string>");
		if (asset == null) {
			System.out.println("缺少config.txt文件跳过隐私政策");
			checkAndRequestPermission();
			return;
		}
		// Only the exact value "0" skips the dialog. A null result (key or tags not found) or any
		// other value goes on to the dialog check.
		if ("0".equals(rule)) {
			checkAndRequestPermission();
			return;
		}
		// This scan is separate from the one in checkAndRequestPermission; here it only feeds
		// notAllPerm.
		lackedPermission = new ArrayList<String>();
		for (String permission : permissionMap.keySet()) {
			if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {

				lackedPermission.add(permission);
			}
		}
		if (lackedPermission.size() == 0) {
			System.out.println("权限已有进入" + SyriVioManager.getInstance().sdktypeName);
			notAllPerm = true;
		} else {
			notAllPerm = false;
		}
		// 已同意协议且权限齐全时直接检查权限，否则弹出隐私政策
		if (SPUtil.getValue(context, "ysxy", false) && notAllPerm) {
			checkAndRequestPermission();
		} else {
			// The 500 ms delay is followed by a fresh read of the screen size, so the sizes are
			// current when the default dialog is built.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					width = getWindowManager().getDefaultDisplay().getWidth();
					height = getWindowManager().getDefaultDisplay().getHeight();
					showDefaultPrivacyPolicy();
				}
			}, 500);
		}
	}

	/**
	 * 默认隐私政策
	 */
	private void showDefaultPrivacyPolicy() {
		// May be null when getAppName fails, and the text is built from it as is.
		final String gameName = getAppName(this);
		final String sdkName = SyriVioManager.getInstance().sdktypeName;
		String content = "欢迎使用《" + gameName + "》。我们非常重视您的隐私和个人信息保护，在您使用本" + sdkName
				+ "前请先阅读《用户服务协议》和《隐私政策》。如果您是未成年人，请您的监护人仔细阅读本用户服务协议和隐私政策。您和您的监护人同意并接受全部条款后方可开始使用本"
				+ sdkName + "。";
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		// 隐私提示对话框
		dialog = new PrivacyDialog(context);
		dialog.setTitle("温馨提示").setMessage(content)
				.setSingle(false).setOnClickBottomListener(new PrivacyDialog.OnClickBottomListener() {
					@Override
					public void onPositiveClick() {
						dialog.dismiss();
						// 记录用户同意协议
						SPUtil.putValue(context, "ysxy", true);
						checkAndRequestPermission();
					}

					@Override
					public void onNegtiveClick() {
						String umChannel=SyriVioManager.getInstance().umChannel;
						System.out.println("yszc1:" +umChannel);
						if(umChannel.startsWith("XM")|| umChannel
								.startsWith("OPPO")) {// XM和OPPO渠道不同意则退出
							finish();
						}else{
						Toast.makeText(context, "您需要阅读并同意后才可以使用本"+SyriVioManager.getInstance().sdktypeName, Toast.LENGTH_LONG).show();
						}
					}
				}).show();
	}

	/**
	 * 带权限说明的隐私政策
	 */
	private void showPermissionNotePrivacyPolicy() {
		// 权限描述
		String apermission = "";
		// Builds one bullet per label, with the label on one line and its purpose on the next.
		// Order follows the HashMap, so it is not fixed.
		for (String name : perssionDesc.keySet()) {
			apermission += "●" + name + ":" + "\n" + perssionDesc.get(name) + "\n";
		}
		final String gameName = getAppName(this);
		final String sdkName = SyriVioManager.getInstance().sdktypeName;
		String content = "欢迎您使用《" + gameName + "》。请您仔细阅读我们的用户服务协议、隐私政策，我们将严格遵守相关的法律法规和隐私政策以保护您的个人信息。为提供本"
				+ sdkName + "的基本服务，我们需要如下权限，部分权限会收集" + sdkName + "正常运行必要的个人信息：\n\n"
				+ apermission + "\n如果您不同意调用以上必要权限，或不同意我们收集并使用以上信息，将导致无法正常运行和使用我们的"
				+ sdkName + "，您可选择卸载本" + sdkName + "/退出本" + sdkName + "/前往“设置“>“权限管理”关闭授权以终止对本" + sdkName + "的授权。";

		// Same dismiss-then-recreate pattern as the default dialog, using its own field.
		if (dialog1 != null) {
			dialog1.dismiss();
			dialog1 = null;
		}
		// 隐私提示对话框
		dialog1 = new PermissionPrivacyDialog(context);
		dialog1.setTitle("我们保护您的隐私")
				.setMessage(content).setSingle(false)
				.setOnClickBottomListener(new PermissionPrivacyDialog.OnClickBottomListener() {
					@Override
					public void onPositiveClick() {
						dialog1.dismiss();
						SPUtil.putValue(context, "ysxy", true);
						checkAndRequestPermission();
					}

					@Override
					public void onNegtiveClick() {
						String umChannel=SyriVioManager.getInstance().umChannel;
						System.out.println("yszc2:" +umChannel);
						if(umChannel.startsWith("XM")|| umChannel
								.startsWith("OPPO")) {// XM和OPPO渠道不同意则退出
							finish();
						}else{
							Toast.makeText(context, "您需要阅读并同意后才可以使用本"+SyriVioManager.getInstance().sdktypeName, Toast.LENGTH_LONG).show();
						}
					}
				}).show();
	}

	/**
	 * 带权限列表的隐私政策
	 */
	private void showPermissionListPrivacyPolicy() {
		// 权限描述
		String apermission = "";
		// Labels are run together inline, each entry ending with "。", unlike the line-per-entry
		// form above.
		for (String name : perssionDesc.keySet()) {
			apermission += name + ":" + perssionDesc.get(name) + "。";
		}
		final String gameName = getAppName(this);
		final String sdkName = SyriVioManager.getInstance().sdktypeName;
		String content = "欢迎您使用《" + gameName + "》,我们非常重视您的个人信息保护，我们将通过《用户服务协议》和《隐私政策》帮助您了解我们"
				+ "收集、使用、存储和共享个人信息的情况，以及您所享有的相关权利。\n" + "1、为了您有良好的" + sdkName + "体验，我们会基于具体的场景收集您个人的信息，并严格按照隐私政策来"
				+ "管理保证您个人信息的安全。\n" + "2、基于您的授权，我们会收集以下权限:" + apermission;
		// Same dismiss-then-recreate pattern, using dialog2.
		if (dialog2 != null) {
			dialog2.dismiss();
			dialog2 = null;
		}
		// 隐私提示对话框
		dialog2 = new PrivacyDialog(context);
		dialog2.setTitle("温馨提示").setMessage(content)
				.setSingle(false).setOnClickBottomListener(new PrivacyDialog.OnClickBottomListener() {
					@Override
					public void onPositiveClick() {
						dialog2.dismiss();
						SPUtil.putValue(context, "ysxy", true);
						checkAndRequestPermission();
					}

					@Override
					public void onNegtiveClick() {
						String umChannel=SyriVioManager.getInstance().umChannel;
						System.out.println("yszc3:" +umChannel);
						if(umChannel.startsWith("XM")|| umChannel
								.startsWith("OPPO")) {// XM和OPPO渠道不同意则退出
							finish();
						}else{
						Toast.makeText(context, "您需要阅读并同意后才可以使用本"+SyriVioManager.getInstance().sdktypeName, Toast.LENGTH_LONG).show();
						}
					}
				}).show();
	}

	//增加隐私弹窗===========================
	public void addPrivacyDialog() {
		
	}
	//底层清档========================
	public void clearSaveData(String value) {
		// Example: value "abSD1cd" gives index 2 and reads the single character at index 4, "1",
		// so only one digit after "SD" is ever read. Data is cleared on the first run with the
		// flag and then at most once per 24 hours (86,400,000 ms), with recordTime reset after
		// each clear.
		int sdFlag = 0;
		int index = value.indexOf("SD");
		if (index != -1) {
			// If "SD" ends the string, substring throws; if the next character is not a digit,
			// valueOf throws. In both cases nothing is cleared.
			sdFlag = Integer.valueOf(value.substring(index + 2, index + 3));
			// 当sd标记为1则清除
			if (sdFlag == 1) {
				long time = SPUtil.getLongValue(this, "recordTime", 0);
				// The cleaner is created only when the flag is 1; its argument here is null.
				HWCData dataCleaner = new HWCData(this);
				// 0 is the stored default, so it means no clear has been recorded yet.
				if (time == 0) {
					dataCleaner.clearAllDataOfApplication(null);// 清除数据库、sp等内容,只能清除自身的
					SPUtil.putLongValue(this, "recordTime", System.currentTimeMillis());
				} else {
					// 距离上次清除大于24小时清除一次
					if (System.currentTimeMillis() - time >= 24 * 60 * 60 * 1000) {
						dataCleaner.clearAllDataOfApplication(null);// 清除数据库、sp等内容,只能清除自身的
						SPUtil.putLongValue(this, "recordTime", System.currentTimeMillis());
					}
				}
			}
		}
	}

	// 重写onConfigurationChanged方法，设置事件监听
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Each configuration change that the activity handles itself builds the default privacy
		// dialog again, whatever step the flow has reached.
		super.onConfigurationChanged(newConfig);
		showDefaultPrivacyPolicy();
	}

	/**
	 * 获取activity节点配置的字符串值。
	 * 
	 * @param aKey
	 *            配置的键。
	 * @param aDefValue
	 *            没找到时的默认值。
	 * @return 配置的字符串值。
	 */
	private String getMetaDataStringFromActivity(final String aKey, final String aDefValue) {
		// The default is returned when there is no meta-data bundle or the key is absent. A
		// present key holding a non-string value yields null.
		String lMetaDataStringVlaue = aDefValue;
		Bundle lMetaDataBundle = this.getActivityMetaDataBundle(this.getPackageManager(), this.getComponentName());

		if (null != lMetaDataBundle) {
			if (lMetaDataBundle.containsKey(aKey)) {
				lMetaDataStringVlaue = lMetaDataBundle.getString(aKey);
			}
		}

		return lMetaDataStringVlaue;
	}

	/**
	 * 获取metadata。
	 * 
	 * @param aPkgMgr
	 *            应用包管理器。
	 * @param aCN
	 *            组件名称。
	 * @return 包含metadata的Bundle，如果取不到就是null。
	 */
	private Bundle getActivityMetaDataBundle(final PackageManager aPkgMgr, final ComponentName aCN) {
		try {
			// Reads the <meta-data> of this activity's own manifest entry; metaData is null when
			// the entry has none.
			return aPkgMgr.getActivityInfo(aCN, PackageManager.GET_META_DATA).metaData;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("getMetaDataBundle", e.getMessage(), e);
			return null;
		}
	}

	/**
	 * Matching uses contains, so "android.permission.CAMERA" matches "CAMERA". The map is keyed by
	 * the full name, so a name matched twice is stored once. Only NameNotFoundException is caught.
	 */
	public void addPermission() {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
			String str = info.packageName;
			// The second lookup uses the package name from the first, this time with
			// GET_PERMISSIONS, so requestedPermissions is filled.
			PackageInfo packInfo = pm.getPackageInfo(str, PackageManager.GET_PERMISSIONS);
			String[] permissions = packInfo.requestedPermissions;
			for (int i = 0; i < permissions.length; i++) {
				String perm = permissions[i];
				for (int j = 0; j < requirePermission.length; j++) {
					if (perm.contains(requirePermission[j])) {
						permissionMap.put(perm, perm);
						if (perm.contains("READ_EXTERNAL_STORAGE") || perm.contains("WRITE_EXTERNAL_STORAGE")) {
							perssionDesc.put("读写存储权限",
									"用于存储进度等" + SyriVioManager.getInstance().sdktypeName + "数据");
						}
						if (perm.contains("READ_PHONE_STATE")) {
							perssionDesc.put("读取手机状态权限",
									"用于获取设备识别码，统计活跃留存等信息");
						}
						if (perm.contains("ACCESS_FINE_LOCATION") || perm
								.contains("ACCESS_COARSE_LOCATION")) {
							perssionDesc.put("粗略的位置信息",
									"为用户提供精准个性化服务，如地区排行榜等");
						}
					}
				}
			}
		} catch (NameNotFoundException e) {
			Log.e("##ddd", "Could'nt retrieve permissions for package");
		}
	}

	/**
	 * Looks up the group info of each requested permission and discards it. An unknown name throws
	 * NameNotFoundException, which ends the loop at that point.
	 */
	private void getPermisson(Context context) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
			String str = info.packageName;
			PackageInfo packInfo = pm.getPackageInfo(str, PackageManager.GET_PERMISSIONS);
			String[] permissions = packInfo.requestedPermissions;
			for (int i = 0; i < permissions.length; i++) {
				pm.getPermissionGroupInfo(pm.getPermissionInfo(permissions[i], 0).group, 0);
			}
		} catch (NameNotFoundException e) {
			Log.e("##ddd", "Could'nt retrieve permissions for package");
		}
	}

	/**
	 *
	 * 根据图片的文件名获取图片
	 */
	public static Bitmap getImageFromAssetsFile(Context context, String fileName) {
		// Returns null when the asset is missing; decodeStream also gives null for data it cannot
		// decode.
		Bitmap image = null;
		AssetManager am = context.getResources().getAssets();
		try {
			InputStream is = am.open(fileName);
			image = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return image;
	}

	/**
	 * Each axis is scaled separately, so the image fills the screen exactly but its aspect ratio
	 * can change. For example, 720x1280 to 1080x1920 scales both axes by 1.5, while 1080x1080 to
	 * 1080x1920 scales by 1.0 and about 1.78, stretching it vertically.
	 */
	public static Bitmap imgMatix(Bitmap bitmap, float newWidth, float newHeight) {
		if (bitmap == null) {
			System.out.println("该图片不存在");
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// 计算缩放比例
		float scaleWidth = newWidth / width;
		float scaleHeight = newHeight / height;
		// 取得想要缩放的matrix参数
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		// 得到新的图片
		Bitmap newbitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
		return newbitmap;
	}

	@TargetApi(Build.VERSION_CODES.M)
	private void checkAndRequestPermission() {
		// Rebuilt from scratch so a permission granted since the last scan drops out of the list.
		lackedPermission = new ArrayList<String>();
		// 逐个判断你要的权限是否已经通过
		for (String permission : permissionMap.keySet()) {

			if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				// 添加还未授予的权限
				lackedPermission.add(permission);
			}
		}
		try {
			// 申请权限
			if (lackedPermission.size() == 0) {
				// 说明权限都已经通过，可以做我们该做的事情
				System.out.println("权限已有进入" + SyriVioManager.getInstance().sdktypeName);

				next();

			} else {
				// 请求权限方法
				fullscreenLogo = getImageFromAssetsFile(this, "logo_fullscreen.jpg");
				// If the fullscreen asset is missing, getWidth on null throws. That is caught
				// here, so the permission request below still goes ahead over the current content.
				try {
					System.out.println("width:height" + width + "+" + height);
					System.out.println("logo1:width:height" + fullscreenLogo.getWidth() + "+" + fullscreenLogo.getHeight());
					fullscreenLogo = imgMatix(fullscreenLogo, width, height);
					ImageView fullscreenLogoView = new ImageView(this);
					fullscreenLogoView.setBackground(new BitmapDrawable(fullscreenLogo));
					setContentView(fullscreenLogoView);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Request code 1024 is the only one onRequestPermissionsResult treats as a full
				// grant.
				String[] permission = new String[lackedPermission.size()];
				lackedPermission.toArray(permission);
				// 请求权限回调结果
				requestPermissions(permission, 1024);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void takeValue() {
		// The value arrives asynchronously through the listener. It is first checked for a
		// data-clear flag, and only then does the game splash start.
		TakeValueUtil.getInstance().init(this, new TakeValueListener() {
			@Override
			public void doCallBack(String value) {
				// 底层清档====QD===

				clearSaveData(value);
				try {
					// finish() after starting the splash keeps Back from returning to this screen.
					// It runs only once TakeValueUtil's callback fires.
					Intent intent=new Intent(XMRequestAct.this,GameSplashActivity.class);
					startActivity(intent);
					finish();
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Throwable is caught so that takeValue still runs even if the SDK manager fails, and the game
	 * can still start.
	 */
	public void next() {
		try {
			System.out.println("=======requestActivityOncreate===");
			System.out.println("=======requestActivityOncreate===");
			// The manager gets this activity before takeValue starts the remote lookup.
			SyriVioManager.getInstance().requestActivityOncreate(this);
			takeValue();
		} catch (Throwable e) {
			e.printStackTrace();
			takeValue();
		}
	}

	/**
	 * 检测是否所有的权限都已经授权
	 *
	 * @param grantResults 权限返回码
	 *
	 * @return 是的话返回true
	 */
	private boolean hasAllPermissionsGranted(int[] grantResults) {
		// An empty array returns true; onRequestPermissionsResult checks the length before calling
		// this.
		for (int grantResult : grantResults) {
			if (grantResult == PackageManager.PERMISSION_DENIED) {
				return false;
			}
		}
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// When askAgainOnResume is set, the missing permissions are requested once more on return,
		// and the flag is cleared so this happens only once.
		if (askAgainOnResume) {// 权限被前面禁止，等点击确认回来再次申请权限
			// lackedPermission has to be non-null by now; it is set by the earlier permission
			// scan.
			String[] permission = new String[lackedPermission.size()];
			lackedPermission.toArray(permission);
			// 请求权限回调结果
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				requestPermissions(permission, 1024);
			}
			askAgainOnResume = false;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Forwards the new intent unchanged to the SDK manager.
		SyriVioManager.getInstance().onNewIntentInvoked(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every activity result to the SDK manager, whatever its request code.
		SyriVioManager.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Static entry point for other screens. The context must be an Activity, because of the cast,
	 * and the result is delivered to that activity's own callback. It does nothing when the list
	 * is null or empty.
	 */
	public static void checkPermisssion(Context mContext) {
		if (lackedPermission != null && lackedPermission.size() > 0) {
			String[] permission = new String[lackedPermission.size()];
			lackedPermission.toArray(permission);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				((Activity) mContext).requestPermissions(permission, 1024);
			}
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Every outcome below ends in next(): a full grant, any denial (which also raises the
		// refusal counter), or an empty result from an interrupted request. A denial therefore
		// never stops the game from starting.
		System.out.println("requestCode:" + requestCode);
		for (int i = 0; i < permissions.length; i++) {
			System.out.println("permissions:" + permissions[i]);
		}
		for (int i = 0; i < grantResults.length; i++) {
			System.out.println("grantResults:" + grantResults[i]);
		}
		// 申请权限完
		if (grantResults.length > 0) {
			// 权限已授予
			if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
				// 进入游戏
					next();
			} else {
				// 权限被拒绝(如果点击了不再提示则不会弹出)
				int hasPermis = SPUtil.getValue(XMRequestAct.this, "nopersitionentergame", 0);
				// Raising the counter means that, on the language-1 path, the next requestConsent
				// skips both the dialog and the permission prompt.
				hasPermis = hasPermis + 1;
				SPUtil.putValue(XMRequestAct.this, "nopersitionentergame", hasPermis);

				next();

			}
		} else {
			// 请求被中断或取消：同样进入游戏
			next();
		}
	}

	// 截取start之后before与after之间的字符串
	public static String getStr(String text, String start, String before, String after) {
		// Example: for text "a<string>x</string>YINSIZHENGCE<string>0</string>" with start
		// "YINSIZHENGCE", the tag search starts at the key, so the earlier "x" is ignored and "0"
		// is returned. Any missing marker returns null.
		try {
			int startIndex = text.indexOf(start);
			if (startIndex == -1) {
				return null;
			}
			// Searching from the key onward ties each value to its key, even if the same tags
			// appear earlier in the text.
			String fromStart = text.substring(startIndex, text.length());
			int beforeIndex = fromStart.indexOf(before);
			if (beforeIndex == -1) {
				return null;
			}
			String rest = fromStart.substring(beforeIndex + before.length(), fromStart.length());
			int afterIndex = rest.indexOf(after);
			if (afterIndex == -1) {
				return null;
			}
			return rest.substring(0, afterIndex);
		} catch (Exception e) {
			System.out.println("没找到，返回空");
			e.printStackTrace();
			return null;
		}

	}
}
