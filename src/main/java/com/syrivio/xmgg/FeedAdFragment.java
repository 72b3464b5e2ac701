/*
 * Shows a native feed ad as an overlay on the current Activity. The ad is already held in a
 * MutableLiveData, and show, click, error and close events go to a ChGgListener. onCreateView does
 * everything in one pass: it reads the real screen size, inflates a layout picked by the index,
 * attaches it to the Activity content with placement rules, then calls onAdLoaded, which logs the
 * ad's fields and then registers and fills the views. The root view, its containers, the listener
 * and the context are kept in fields so the SDK callbacks and hideAD can later detach the same
 * view. hideAD posts its removal through runOnUiThread, so it can be called from a non-UI thread.
 */
package com.syrivio.xmgg;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;
import com.syrivio.xmintface.ChGgListener;
import com.minezo.ppd3.mi.R;

import java.util.ArrayList;
import java.util.List;

public class FeedAdFragment{
    ObjectAnimator animator1;
    ObjectAnimator animator;
    /**
     * Holds the ad to show. Its value is read in onCreateView and again in renderAd for
     * registerView, so it must be set and non-null before onCreateView runs.
     */
    MutableLiveData<MMFeedAd> ad_self;
    /**
     * May be null. Each callback below checks it before use.
     */
    ChGgListener chgl;
    public static final String TAG = "FeedAdFragment";

    private ViewGroup mAdViewContainer;
    private ViewGroup mAdContent;
    /**
     * Chooses the layout: 0 is a banner, 1 is an insert, and 2 to 6 inflate ad_type_2 through
     * ad_type_6 with MATCH_PARENT placement.
     */
    private int mAdIndex = 0;
    private View mView;
    Context context;
    /**
     * The context must be an Activity, because it is cast to reach the window manager and
     * addContentView. Returns the inflated root, which is already attached to the Activity.
     */
    public View onCreateView (Context context, final int adIndex,
                              String ws, MutableLiveData<MMFeedAd> myads, ChGgListener cg
            ) {
        this.context=context;
        this.ad_self=myads;
        this.mAdIndex=adIndex;
        this.chgl=cg;

        int widthPixel;
        int heightPixel;
        DisplayMetrics dm ;

        // getRealMetrics gives the full display size. Comparing width with height below decides
        // the landscape layout of the banner.
        dm =    new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        widthPixel = dm.widthPixels;
        heightPixel = dm.heightPixels;

        Log.w(TAG, "widthPixel = "+widthPixel+",heightPixel = "+heightPixel);
        //ImageLoader
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        LayoutInflater  inflater = LayoutInflater.from(context);
        System.out.println("===mAdIndex=="+mAdIndex);
        // Only indexes 2 to 6 look up view_ad_container_1 here. Indexes 0 and 1 get their
        // container from view_ad_container further down.
        if (mAdIndex==0) {
            mView = inflater.inflate(R.layout.native_banner, null);
        }else if (mAdIndex==1) {
            mView = inflater.inflate(R.layout.native_insert, null);
        }else if (mAdIndex==2) {
            mView = inflater.inflate(R.layout.ad_type_2, null);
            mAdViewContainer = mView.findViewById(R.id.view_ad_container_1);
        } else if (mAdIndex==3 ) {
            mView = inflater.inflate(R.layout.ad_type_3, null);
            mAdViewContainer = mView.findViewById(R.id.view_ad_container_1);
        } else if (mAdIndex==4 ) {
            mView = inflater.inflate(R.layout.ad_type_4, null);
            mAdViewContainer = mView.findViewById(R.id.view_ad_container_1);
        }else if (mAdIndex==5 ) {
            mView = inflater.inflate(R.layout.ad_type_5, null);
            mAdViewContainer = mView.findViewById(R.id.view_ad_container_1);
        }else if (mAdIndex==6 ) {
            mView = inflater.inflate(R.layout.ad_type_6, null);
            mAdViewContainer = mView.findViewById(R.id.view_ad_container_1);
        }
        else {
            mAdViewContainer = mView.findViewById(R.id.view_ad_container_1);
        }

        // By default the overlay fills the parent. Only indexes 0 and 1 replace these params.
        FrameLayout.LayoutParams  params_type=new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        if (mAdIndex==0 || mAdIndex==1) {
            mAdViewContainer = mView.findViewById(R.id.view_ad_container);
            if (mAdIndex==1) {
                params_type = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params_type.gravity=Gravity.CENTER;
            }
            else {
                if (mAdIndex == 0) {
                    params_type = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    params_type.gravity = Gravity.BOTTOM;
                    // A BannerAD_Y of 0 moves the portrait banner to the top. Any other value
                    // keeps it at the bottom.
                    if (XMggADMan.getInstance().BannerAD_Y == 0) {
                        params_type.gravity = Gravity.TOP;
                    }
                    // In landscape the banner gets half the screen width, a left margin of one
                    // sixth, and bottom gravity even when BannerAD_Y chose the top. Example: a
                    // 2400x1080 screen gives width 1200 and margin 400.
                    if (widthPixel > heightPixel) {
                        params_type = new FrameLayout.LayoutParams(widthPixel/2, FrameLayout.LayoutParams.WRAP_CONTENT);
                        params_type.leftMargin=widthPixel/6;
                        params_type.gravity = Gravity.BOTTOM;
                    }
                }
            }
        }
        ((Activity)context).addContentView(mView,params_type);
        mAdContent = mView.findViewById(R.id.view_ad_view);

         // renderAd reads the ad from ad_self again for registration, so both steps act on the
         // same current value.
         onAdLoaded(ad_self.getValue());//广告渲染


        return mView;

    }

    /**
     * The ad's fields are logged before the views are registered and filled.
     */
    private void onAdLoaded(MMFeedAd ad) {
        updateContent(ad);
        renderAd(ad);
    }

    /**
     * 打印广告信息
     */
    private void updateContent(MMFeedAd ad) {
        // This only logs. A missing icon logs as null and a missing image list as "".
        // The style field reads as the code, a space, then its name, e.g. "1 大图".
        String title = ad.getTitle();
        String description = ad.getDescription();
        String imageUrl = getImageUrl(ad);
        String adlogo=ad.getBrand();
        String btn_text=ad.getCTAText();
        String icon=ad.getIcon()==null?null:ad.getIcon().getUrl();
        String style=ad.getPatternType()+" ";


        Log.d(TAG, "广告标题:" + title + "\n广告描述:" + description + "\n广告主图:" + imageUrl + "广告标识:" + adlogo + "\n操作按钮文案:" + btn_text
                +"\n广告图标:" + icon + "\n广告类别:" + style +getAdStyleName(ad.getPatternType())+ "\n广告类型:" + getInteractType(ad.getInteractionType())
        +"\n");
    }
    private Context requireContext() {
        return context;
    }
    /**
     * Each URL gets a trailing newline. An empty or null list gives "".
     */
    private String getImageUrl(MMFeedAd ad) {
        StringBuilder builder = new StringBuilder();
        if (ad.getImageList() == null) {
            return "";
        }

        for (MMAdImage img : ad.getImageList()) {
            builder.append(img.getUrl() + "\n");
        }

        return builder.toString();
    }

    /**
     * mAdViewContainer is registered with mAdContent as the only clickable view and an empty
     * non-clickable list. Title, description, close button and first image are then filled from
     * the ad.
     */
    private void renderAd(MMFeedAd ad) {
        List<View> clickViews = new ArrayList<>();
        clickViews.add(mAdContent);

        // 不可点击的View集合
        final ArrayList<View> nonClickViews = new ArrayList<>();
        FrameLayout.LayoutParams  params_type=new FrameLayout.LayoutParams( 0,0);
        // 将广告添加到广告容器，并注册View的展示与点击事件
        ad_self.getValue().registerView(context, mAdViewContainer, mAdContent, clickViews, nonClickViews, params_type, new MMFeedAd.FeedAdInteractionListener() {
            // A shown ad only notifies the listener. The overlay stays in place.
            public void onAdShown(MMFeedAd ad) {
                if (chgl !=  null)
                    chgl .onGgShow();
                System.out.println("===onAdShown==");
            }
            @Override
            public void onAdClicked(MMFeedAd ad) {
                System.out.println("===onAdClicked==");
                if (chgl !=  null)
                    chgl.onClick();
                hideAD();
            }

            @Override
            public void onAdError(MMFeedAd ad, MMAdError errCode) {
                if (chgl != null)
                    chgl.onFailed(mAdContent.getResources().getString(R.string.ad_load_error, errCode.errorMessage));
                hideAD();
                System.out.println("===onAdError=="+errCode.errorMessage+","+errCode.errorCode);
            }
        }, null);

        // 渲染广告View
        TextView title_tv = mView.findViewById(R.id.view_title);
        title_tv.setText(ad.getTitle());

        TextView desc_tv = mView.findViewById(R.id.view_desc);
        desc_tv.setText(ad.getDescription());

        TextView logo_tv = mView.findViewById(R.id.view_ad_logo);
        ImageView close_image = mView.findViewById(R.id.close_iv1);
        close_image.setOnClickListener(new View.OnClickListener() {

            // Closing detaches the root from its parent directly and reports onClose(false) to the
            // listener.
            @Override
            public void onClick(View v) {
                ((ViewGroup) mView.getParent()).removeView(mView);
                if (chgl != null)
                    chgl.onClose(false);
                System.out.println("==close==");

            }
        });
        // Both branches set the logo text to null. The brand only changes what is printed.
        if (ad.getBrand()!=null){
            System.out.println(" ad logo:" );
            logo_tv.setText(null);

        }
        else {
            logo_tv.setText(null);
            System.out.println(" ad logo:null" );
        }

        final ImageView large_image=mView.findViewById(R.id.view_large_image);
        System.out.println("=="+"ad.getPatternType()=="+ad.getPatternType());


            // Only the first image is shown, and only when its URL is non-null. With a null or
            // empty list the large image view is left untouched.
            if (ad.getImageList() != null && ad.getImageList().size() > 0) {
                if (ad.getImageList().get(0).getUrl() != null)
                    showImage(ad.getImageList().get(0).getUrl(), large_image);
        }

    }
    /**
     * Removal is posted to the UI thread. It is skipped when the view is null or already detached,
     * so a second call does nothing.
     */
    public void hideAD() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mView!=null&&mView.getParent()!=null)
                    ((ViewGroup) mView.getParent()).removeView(mView);

            }
        });

    }
    /**
     * 为小米广告SDK ImageView设置图像
     */
    private void showImage(String url, ImageView view) {
        ImageLoader.getInstance().displayImage(url,view);
    }

    /**
     * 获取广告类别名称
     */
    private String getAdStyleName(int style) {
        // Pattern codes 1, 2 and 4 have names. Any other code, such as 3, gives "未知".
        if (style == 1) {
            return  "大图";
        } else if (style == 2) {
            return  "小图";
        } else if (style == 4) {
            return  "组图";
        }

        return  "未知";
    }

    /**
     * 获取广告类型名称
     */
    private String getInteractType(int interactType) {
        // Codes 1 to 4 map to download, webpage, deeplink and makecall. Any other value, e.g. 0,
        // stays "unknown".
        String description = "unknown";

        if (interactType == 4) {
            description = "makecall";
        } else if (interactType == 3) {
            description = "deeplink";
        } else if (interactType == 2) {
            description = "webpage";
        } else if (interactType == 1) {
            description = "download";
        }

        return description;
    }

}
