/*
 * A single-line TextView that scrolls its text endlessly. setContent sets the text and marks the
 * view selected, and the isFocused override lets the marquee run without input focus.
 */
package vellanix.ezcx.net.apublic.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * 单行循环滚动的公告文字
 */
public class MarqueeView extends AppCompatTextView {

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee forever.
        setMarqueeRepeatLimit(-1);
        setHorizontallyScrolling(true);
    }

    /** 设置内容并开始滚动 */
    public void setContent(String content) {
        setText(content);
        setSelected(true);
    }

    /** 不需要焦点也滚动 */
    @Override
    public boolean isFocused() {
        return true;
    }
}
