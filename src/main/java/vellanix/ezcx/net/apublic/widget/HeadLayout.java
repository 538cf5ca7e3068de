/*
 * A title bar that inflates its own child layout into itself, fills the title, right text and
 * button visibility from XML attributes, and routes taps. Back goes to the optional listener or,
 * without one, finishes the host Activity. Close always tries to finish the Activity, and the
 * right text only reaches its listener. The listener fields are read at tap time, so they can be
 * set or replaced at any point after construction.
 */
package vellanix.ezcx.net.apublic.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vellanix.ezcx.net.apublic.R;

/**
 * 页面顶部的标题栏：返回、关闭、标题、右侧文字。
 * <p>
 * 布局属性：headTitle、headRightText、headShowBack（默认显示）、headShowClose（默认隐藏）。
 * 没有设置返回监听时，点返回或关闭会结束所在页面。
 */
public class HeadLayout extends RelativeLayout {

    private ImageView mIvBack;
    private ImageView ivClose;
    private TextView mTvTitle;
    private TextView mTvRight;

    private OnBackClickListener mBackClickListener;
    private OnRightTextClickListener mRightTextClickListener;

    public HeadLayout(Context context) {
        this(context, null);
    }

    public HeadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only applies the primary color when XML gave no background, since super() has already
        // applied any android:background by this point.
        if (getBackground() == null) {
            setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
        }
        // 48dp converted to px; at density 3.0 the bar is at least 144px tall.
        setMinimumHeight((int) (48 * getResources().getDisplayMetrics().density));
        // attachToRoot true puts the layout's children directly under this RelativeLayout, so the
        // findViewById calls below search this view's own subtree.
        LayoutInflater.from(context).inflate(R.layout.base_head_layout, this, true);
        mIvBack = findViewById(R.id.base_head_back);
        ivClose = findViewById(R.id.base_head_close);
        mTvTitle = findViewById(R.id.base_head_title);
        mTvRight = findViewById(R.id.base_head_right_text);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HeadLayout);
        mTvTitle.setText(a.getString(R.styleable.HeadLayout_headTitle));
        String rightText = a.getString(R.styleable.HeadLayout_headRightText);
        mTvRight.setText(rightText);
        // A missing attribute returns null and an empty one has length 0; both hide the right text
        // so it takes no space.
        mTvRight.setVisibility(rightText == null || rightText.length() == 0 ? GONE : VISIBLE);
        mIvBack.setVisibility(a.getBoolean(R.styleable.HeadLayout_headShowBack, true) ? VISIBLE : GONE);
        ivClose.setVisibility(a.getBoolean(R.styleable.HeadLayout_headShowClose, false) ? VISIBLE : GONE);
        // Recycled only after every value is read; the TypedArray must not be touched after this.
        a.recycle();

        mIvBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBackClickListener != null) {
                    mBackClickListener.onBackClick();
                } else {
                    finishActivity();
                }
            }
        });
        ivClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button ignores mBackClickListener, so replacing the back behavior
                // leaves close unchanged.
                finishActivity();
            }
        });
        mTvRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRightTextClickListener != null) {
                    mRightTextClickListener.onRightTextClick();
                }
            }
        });
    }

    /**
     * Only an Activity context can be finished; with any other context the tap has no effect.
     */
    private void finishActivity() {
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public String getTitle() {
        // TextView stores null text as an empty string, so this returns "" rather than null when
        // no title was set.
        return mTvTitle.getText().toString();
    }

    /** 关闭按钮（默认隐藏） */
    public ImageView getIvClose() {
        return ivClose;
    }

    /** 替换默认的“结束页面” */
    public void setBackClickListener(OnBackClickListener listener) {
        mBackClickListener = listener;
    }

    public void setOnRightTextClickListener(OnRightTextClickListener listener) {
        mRightTextClickListener = listener;
    }

    /** 点了返回 */
    public interface OnBackClickListener {
        void onBackClick();
    }

    /** 点了右侧文字 */
    public interface OnRightTextClickListener {
        void onRightTextClick();
    }
}
