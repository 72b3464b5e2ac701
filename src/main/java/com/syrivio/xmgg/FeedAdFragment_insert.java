/*
 * Builds one native feed ad view from an already-loaded ad and lays it over the current activity's
 * content. onCreateView stores the context, ad holder, layout index and listener, inflates a
 * layout chosen by the index, and picks layout parameters from the screen size and the banner
 * position setting. It then adds the view with addContentView and hands the ad to onAdLoaded,
 * which logs the ad's fields and then renders it. renderAd registers the container and content
 * views with the ad SDK, fills the title, description, brand and first image, and wires the close
 * button. SDK show, click and error callbacks are forwarded to the optional ChGgListener, and a
 * click or an error removes the view through hideAD.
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
import android.widget.FrameLayout.LayoutParams;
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

public class FeedAdFragment_insert {
        public static final String TAG = "FeedAdFragment";

        private View mView;
        private ViewGroup mAdViewContainer;
        private ViewGroup mAdContent;
        private int mAdIndex = 0;
        Context context;
        MutableLiveData<MMFeedAd> ad_self;
        ObjectAnimator animator;
        ObjectAnimator animator1;
        ChGgListener chgl;

        /**
         * Must run before any other method, since the fields it sets are read by renderAd and
         * hideAD. Indexes 0 and 1 use the banner and insert layouts, and indexes 2 to 6 use the
         * numbered ad_type layouts. The returned view is already attached to the activity.
         */
        public View onCreateView(Context context, int pAdIndex, String type,MutableLiveData<MMFeedAd> ad,ChGgListener pChgl) {
            this.context = context;
            this.ad_self = ad;
            mAdIndex = pAdIndex;
            chgl=pChgl;
            DisplayMetrics metric = new DisplayMetrics();
            Activity act=(Activity)context;
            // Real metrics include the system bar areas, so the width and height are the full
            // physical display in its current orientation.
            act.getWindowManager().getDefaultDisplay().getRealMetrics(metric);
            int widthPixels = metric.widthPixels;
            int heightPixels = metric.heightPixels;
            Log.w(TAG,"widthPixel = "+widthPixels+",heightPixel = "+heightPixels);

            // Sets up the image loader with default settings so that the displayImage call in
            // showImage has a configured instance.
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));


            LayoutInflater mLayoutInflater = LayoutInflater.from(context);
            System.out.println("===mAdIndex=="+mAdIndex);
            if (mAdIndex == 0) {
                mView = mLayoutInflater.inflate(R.layout.native_banner, null);
            } else if (mAdIndex == 1) {
                mView = mLayoutInflater.inflate(R.layout.native_insert, null);
            } else {
                if (mAdIndex == 2) {
                    mView = mLayoutInflater.inflate(R.layout.ad_type_2, null);
                }else if (mAdIndex == 3) {
                    mView = mLayoutInflater.inflate(R.layout.ad_type_3, null);
                }else if (mAdIndex == 4) {
                    mView = mLayoutInflater.inflate(R.layout.ad_type_4, null);
                }else if (mAdIndex == 5) {
                    mView = mLayoutInflater.inflate(R.layout.ad_type_5, null);
                }else if (mAdIndex == 6) {
                    mView = mLayoutInflater.inflate(R.layout.ad_type_6, null);
                }
                // Layouts 2 to 6 hold their ad container under a different id from the banner and
                // insert layouts.
                mAdViewContainer = mView.findViewById(R.id.view_ad_container_1);
            }

            // The full-screen default is kept only for indexes 2 to 6; indexes 0 and 1 replace it
            // below.
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            if(mAdIndex== 0||mAdIndex== 1){
                mAdViewContainer = mView.findViewById(R.id.view_ad_container);
                if(mAdIndex== 1){
                    params =new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    params.gravity= Gravity.CENTER;
                }else if(mAdIndex== 0){
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    params.gravity=Gravity.BOTTOM;
                    // A stored banner Y of 0 moves the banner to the top of the screen.
                    if(XMggADMan.getInstance().BannerAD_Y==0){
                        params.gravity=Gravity.TOP;
                    }
                    // In landscape this replaces the earlier parameters, so the top setting is
                    // ignored. For example, on a 2340x1080 display the banner is 1170 wide, sits
                    // 390 from the left edge, and is aligned to the bottom.
                    if(widthPixels>heightPixels){
                        params = new LayoutParams(widthPixels/2, LayoutParams.WRAP_CONTENT);
                        params.leftMargin=widthPixels/6;
                        params.gravity=Gravity.BOTTOM;
                    }
                }
            }
            // addContentView layers the ad view over the activity's existing content instead of
            // replacing it.
            act.addContentView(mView, params);
            mAdContent = mView.findViewById(R.id.view_ad_view);
            // Passes the holder's current value, which is the same object that renderAd later
            // registers through ad_self.
            onAdLoaded(ad.getValue());
            return mView;
        }

    private void onAdLoaded(MMFeedAd ad) {
        updateContent(ad); // 获取广告元素
        renderAd(ad); // 渲染广告
    }

    /**
     * This only logs the ad's fields and touches no view. A missing icon logs as null.
     */
    private void updateContent(MMFeedAd ad) {
        String title = ad.getTitle();
        String desc = ad.getDescription();
        String picturePath = getImageUrl(ad);
        String adTag = ad.getBrand();
        String operateTxt = ad.getCTAText();
        String adLogo = ad.getIcon() == null ? null : ad.getIcon().getUrl();
        // The trailing space separates the numeric pattern type from its readable name in the log
        // line.
        String adStyle = ad.getPatternType() + " ";
        Log.d(TAG, "广告标题:" + title + "\n" +
                "广告描述:" + desc+ "\n" +
                "广告主图:" + picturePath + "广告标识:" + adTag + "\n" +
                "操作按钮文案:" + operateTxt + "\n" +
                "广告图标:" + adLogo + "\n" +
                "广告类别:" + adStyle + getAdStyleName(ad.getPatternType()) +  "\n" +
                "广告类型:" + getInteractType(ad.getInteractionType()) + "\n");

    }

    /**
     * Returns the context stored by onCreateView, which is null until that method has run.
     */
    private Context requireContext() {
            return this.context;
        }

    /**
     * Joins every image URL, each followed by a newline. An empty or null list gives an empty
     * string.
     */
    private String getImageUrl(MMFeedAd ad) {
        StringBuilder sb = new StringBuilder();
        if (ad.getImageList() == null) {
            return "";
        }
        for (MMAdImage mmAdImage : ad.getImageList()) {
            sb.append(mmAdImage.getUrl() + "\n");
        }
        return sb.toString();
    }

    private void renderAd(MMFeedAd ad) {
        // Only the content view is registered as clickable, and the final-click list stays empty.
        List<View> clickableViews = new ArrayList<>(); // 获取可点击组件
        clickableViews.add(mAdContent);
        ArrayList<View> finalClickView = new ArrayList<>();

        // Passes zero-size layout parameters for the download view.
        FrameLayout.LayoutParams downloadViewLayout = new FrameLayout.LayoutParams(0, 0);
        // Registration uses the value held in ad_self rather than the ad parameter. The listener
        // reports show, click and error back to the caller.
        ad_self.getValue().registerView(context, mAdViewContainer, mAdContent, clickableViews, finalClickView, downloadViewLayout, new MMFeedAd.FeedAdInteractionListener() {// 绑定可点击view,downloadViewLayout 非必须
            @Override
            public void onAdShown(MMFeedAd mmFeedAd) {
                if(chgl!=null)chgl.onGgShow();
                System.out.println("===onAdShown==");
            }

            @Override
            public void onAdClicked(MMFeedAd mmFeedAd) {
                System.out.println("===onAdClicked==");
                if(chgl!=null)chgl.onClick();
                // Removes the ad after the listener has been told about the click.
                hideAD();
            }

            @Override
            public void onAdError(MMFeedAd mmFeedAd, MMAdError mmAdError) {
                // The SDK error message is formatted into the ad_load_error string resource before
                // it is passed to the listener.
                if(chgl!=null)chgl.onFailed(mAdContent.getResources().getString(R.string.ad_load_error, mmAdError.errorMessage));
                hideAD();
                System.out.println("===onAdError=="+mmAdError.errorMessage+","+mmAdError.errorCode);
            }
        }, null);
        TextView titleTv = mView.findViewById(R.id.view_title);
        titleTv.setText(ad.getTitle());

        TextView descTv = mView.findViewById(R.id.view_desc);
        descTv.setText(ad.getDescription()); // 显示广告元素

        TextView adTagTv = mView.findViewById(R.id.view_ad_logo);
        // A null brand clears the tag text instead of leaving old text from the layout.
        if (ad.getBrand() != null) {
            adTagTv.setText(ad.getBrand());
            System.out.println(" ad logo:");
        }else {
            adTagTv.setText(null);
            System.out.println(" ad logo:null");
        }

        ImageView largeImage = mView.findViewById(R.id.view_large_image);

            System.out.println("==ad.getPatternType()=="+ad.getPatternType());

            // Only the first image is shown. The checks skip loading when the list is missing,
            // empty, or the first URL is null.
            if (ad.getImageList() != null && ad.getImageList().size() > 0 && ad.getImageList().get(0).getUrl() != null) {
                showImage(ad.getImageList().get(0).getUrl(), largeImage);
            }

        ImageView close1=mView.findViewById(R.id.close_iv1);
        close1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup)mView.getParent()).removeView(mView);
                if(chgl!=null)chgl.onClose(false);
                System.out.println("==close==");
            }
        });

        }
        /**
         * Does nothing if the view was never created or is already detached, so it can be called
         * after a close, a click and an error without any effect after the first.
         */
        public void hideAD() {
            if (mView!=null) {
                if(mView.getParent()!=null)
                    ((ViewGroup)mView.getParent()).removeView(mView);
            }
        }

        private void showImage(String imageUrl, ImageView imageContainer) {
            ImageLoader.getInstance().displayImage(imageUrl , imageContainer);
        }

        /**
         * Maps pattern types 1, 2 and 4 to the labels large image, small image and group image.
         * Any other value gives the unknown label.
         */
        private String getAdStyleName(int adStyle){
            if(adStyle==1){
                return "大图";
            }else if(adStyle==2){
                return "小图";
            }else if(adStyle==4){
                return "组图";
            }else{
                return "未知";
            }
        }

        /**
         * Codes 0 to 4 map to names. Any other code keeps the initial "unknown".
         */
        private String getInteractType(int interactType){
            String type="unknown";
            switch (interactType){
                case 0:
                    type="unknown";
                    break;
                case 1:
                    type="download";
                    break;
                case 2:
                    type="webpage";
                    break;
                case 3:
                    type="deeplink";
                    break;
                case 4:
                    type="makecall";
                    break;
            }
            return type;
        }

}
