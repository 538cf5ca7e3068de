/*
 * Full-screen popup that shows a list of image URLs in a swipeable ViewPager, loads each image
 * with Glide, and reports a tap on an image to an optional listener as an index into that list.
 * With two or more images, the adapter reports a near-endless page count and maps each page back
 * to an image with a modulo. A Handler runnable moves the pager one page forward every 10 seconds,
 * and a view attach listener stops and restarts that timer as the popup leaves and returns to the
 * screen. The close button clears the Handler and dismisses the window.
 */
package cn.seldenor.ezcx.cbcxclient.widget;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.seldenor.ezcx.cbcxclient.R;

import com.bumptech.glide.Glide;

import java.util.List;

import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;

public class AdvertisingWindow extends CustomPopupWindow implements View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Image URLs in display order. The list's size decides both the page count and whether the
     * pager loops and auto-advances.
     */
    private List<String> mImgList;
    /**
     * Set through setOnImageClickListener. It may stay null, in which case a tap on an image does
     * nothing.
     */
    ImageOnClickListener mImageOnClickListener;

    public AdvertisingWindow(Activity context, List<String> mImgList) {
        super(context);
        this.mImgList = mImgList;
        setPopLayoutId(R.layout.pop_advertising);
        setPopAnimStyleId(R.style.showBottomPopAnim);
        setPopHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setPopBackgroundAlpha(1.0f);
        // initView reads getContentView(), so it runs only after create() has built the popup.
        create();
        initView();
    }
    /**
     * Created on the thread that builds the window, and shared by the advance runnable, the attach
     * listener and the close button.
     */
    Handler advertHandler = new Handler();
    private void initView() {
        View view = getContentView();
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        final ViewPager adPager = (ViewPager) view.findViewById(R.id.ad_pager);
        adPager.setAdapter(new AdvertPagerAdapter());

        adPager.addOnPageChangeListener(this);
        // A single image gets a plain one-page pager with no timer, and an empty list gives zero
        // pages.
        if (mImgList.size() > 1) {
            // Start in the middle of the virtual page range and auto-advance every 10 seconds
            adPager.setCurrentItem(mImgList.size() * 10000);
            final Runnable advanceRunnable = new Runnable() {
                @Override
                public void run() {
                    adPager.setCurrentItem(adPager.getCurrentItem() + 1);
                    // The runnable reposts itself, so one post keeps the carousel moving until its
                    // callbacks are removed.
                    advertHandler.postDelayed(this, 10000);
                }
            };
            // This first post happens before the popup is shown; attaching to the window clears it
            // and posts it again, so the 10 second wait starts when the ads appear.
            advertHandler.postDelayed(advanceRunnable, 10000);
            // Stop advancing when the window is gone, however it was dismissed, and start again if shown again
            adPager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // Removing before posting keeps at most one advance pending, so a reattach
                    // does not double the paging speed.
                    advertHandler.removeCallbacks(advanceRunnable);
                    advertHandler.postDelayed(advanceRunnable, 10000);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    advertHandler.removeCallbacks(advanceRunnable);
                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            // Clears every pending post on this Handler, not only the advance runnable, before
            // dismissing.
            advertHandler.removeCallbacksAndMessages(null);
            dismiss();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private class AdvertPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Integer.MAX_VALUE pages let the user and the timer keep paging in both directions
            // from the middle start point. With three images the pager starts at 30000, and 30000
            // % 3 = 0, so the first image shows first.
            return mImgList.size() > 1 ? Integer.MAX_VALUE : mImgList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated page itself as its key, so an identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View inflate = View.inflate(context, R.layout.advertwindow, null);
            ImageView ivAdvert = (ImageView) inflate.findViewById(R.id.iv_img);
            ivAdvert.setScaleType(ImageView.ScaleType.FIT_XY);
            // With three images, page 30004 loads index 30004 % 3 = 1. With one image the position
            // is used directly, because the page count then equals the list size.
            Glide.with(context).load(mImgList.size() > 1 ? mImgList.get(position % mImgList.size()) : mImgList.get(position)).into(ivAdvert);
            ivAdvert.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mImageOnClickListener != null) {
                        // Reports the index into mImgList rather than the virtual page, using the
                        // same modulo mapping as the image load.
                        mImageOnClickListener.setOnImageClick(mImgList.size() > 1 ? position % mImgList.size() : position);
                    }

                }
            });
            container.addView(inflate);
            return inflate;
        }
    }

    public void setImage(String url) {

    }

    public void setOnImageClickListener(ImageOnClickListener imageOnClickListener) {
        this.mImageOnClickListener = imageOnClickListener;

    }

    public interface ImageOnClickListener {
        void setOnImageClick(int position);
    }


}
