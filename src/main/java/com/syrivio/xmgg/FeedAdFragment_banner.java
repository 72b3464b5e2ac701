/*
 * Builds a native feed ad overlay on the current Activity from an ad held in a MutableLiveData and
 * reports its events to a ChGgListener. onCreateView reads the real screen size, inflates the
 * layout picked by the index, adds it to the Activity content with placement rules, and then calls
 * onAdLoaded, which logs the ad and then registers and fills the views. The root view, containers,
 * listener and context stay in fields so the SDK callbacks, the close button and hideAD can detach
 * the same view later. Here hideAD removes the view on whatever thread calls it, without posting
 * to the UI thread.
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

public class FeedAdFragment_banner {
    ObjectAnimator animator1;
    ObjectAnimator animator;
    /**
     * The ad to show. It is read in onCreateView and again in renderAd, so it must hold a non-null
     * ad before onCreateView is called.
     */
    MutableLiveData<MMFeedAd> ad_self;
    /**
     * Optional listener. Every use is guarded by a null check.
     */
    ChGgListener chgl;
    public static final String TAG = "FeedAdFragment";

    private ViewGroup mAdViewContainer;
    private ViewGroup mAdContent;
    /**
     * Layout selector: 0 and 1 use native_banner and native_insert, and 2 to 6 use ad_type_2 to
     * ad_type_6.
     */
    private int mAdIndex = 0;
    private View mView;
    Context context;
    /**
     * The context must be an Activity, since it is cast for the window manager and for
     * addContentView. The returned root is already attached.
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

        // Real display metrics include the whole screen. Width greater than height is treated as
        // landscape for index 0.
        dm =    new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        widthPixel = dm.widthPixels;
        heightPixel = dm.heightPixels;

        Log.w(TAG, "widthPixel = "+widthPixel+",heightPixel = "+heightPixel);
        //ImageLoader
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        LayoutInflater  inflater = LayoutInflater.from(context);
        System.out.println("===mAdIndex=="+mAdIndex);
        // Indexes 2 to 6 find view_ad_container_1 now. Indexes 0 and 1 look up view_ad_container
        // after this chain.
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

        // MATCH_PARENT is kept for indexes 2 to 6. Only 0 and 1 replace it.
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
                    // A BannerAD_Y of 0 puts the portrait banner at the top. Any other value
                    // leaves it at the bottom.
                    if (XMggADMan.getInstance().BannerAD_Y == 0) {
                        params_type.gravity = Gravity.TOP;
                    }
                    // A landscape banner is half the width, shifted right by a sixth, and always
                    // at the bottom. Example: a width of 1920 and height of 1080 gives width 960
                    // and left margin 320.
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

         // onAdLoaded logs and renders this value. renderAd also reads ad_self directly for
         // registerView.
         onAdLoaded(ad_self.getValue());//广告渲染


        return mView;

    }

    /**
     * The ad is logged first, then registered and drawn.
     */
    private void onAdLoaded(MMFeedAd ad) {
        updateContent(ad);
        renderAd(ad);
    }

    /**
     * 打印广告信息
     */
    private void updateContent(MMFeedAd ad) {
        // This is logging only. A missing icon prints as null and a missing image list as "".
        // The style value prints as code, space, name, e.g. "2 小图".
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
     * Appends every image URL followed by a newline. No images, or a null list, gives "".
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
     * mAdContent is the single clickable view and no view is marked non-clickable. After
     * registration, the title, description, close button and first image come from the ad.
     */
    private void renderAd(MMFeedAd ad) {
        List<View> clickViews = new ArrayList<>();
        clickViews.add(mAdContent);

        // 不可点击的View集合
        final ArrayList<View> nonClickViews = new ArrayList<>();
        FrameLayout.LayoutParams  params_type=new FrameLayout.LayoutParams( 0,0);
        // 将广告添加到广告容器，并注册View的展示与点击事件
        ad_self.getValue().registerView(context, mAdViewContainer, mAdContent, clickViews, nonClickViews, params_type, new MMFeedAd.FeedAdInteractionListener() {
            // Only the listener is told. The overlay stays up.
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

            // The close button removes the root from its parent directly and reports
            // onClose(false).
            @Override
            public void onClick(View v) {
                ((ViewGroup) mView.getParent()).removeView(mView);
                if (chgl != null)
                    chgl.onClose(false);
                System.out.println("==close==");

            }
        });
        // The logo text is cleared either way. The brand decides only what gets printed.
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


            // The first image is displayed only if the list is non-empty and its URL is non-null.
            // Otherwise the large image view is not touched.
            if (ad.getImageList() != null && ad.getImageList().size() > 0) {
                if (ad.getImageList().get(0).getUrl() != null)
                    showImage(ad.getImageList().get(0).getUrl(), large_image);
        }

    }
    /**
     * Runs on the calling thread. The null and parent checks make a repeat call, or a call after
     * the close button, do nothing.
     */
    public void hideAD() {
        if (mView != null && mView.getParent() != null)
            ((ViewGroup) mView.getParent()).removeView(mView);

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
        // Codes 1, 2 and 4 are named. Anything else, for example 3, returns "未知".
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
        // 1 gives download, 2 webpage, 3 deeplink and 4 makecall. Any other code, such as 5,
        // returns "unknown".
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
