/*
 * An EditText that hides its own text, cursor and background and draws six boxes with the typed
 * digits centered in them instead. Input is limited to numbers and to six characters, and the
 * selection is pinned to the end so new digits always append. onDraw reads the current text each
 * time, so typing, setText and cleanText all show on the next draw.
 */
package vellanix.ezcx.net.apublic.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;

import vellanix.ezcx.net.apublic.R;

/**
 * 6 位验证码输入框：画 6 个格子，每格一位数字；内容即输入框的文字
 */
public class PasswordView extends AppCompatEditText {

    private static final int LENGTH = 6;

    private final Paint mBoxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mActiveBoxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBox = new RectF();
    private final float mGap;
    private final float mRadius;

    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mGap = 8 * density;
        mRadius = 4 * density;
        mBoxPaint.setStyle(Paint.Style.STROKE);
        mBoxPaint.setStrokeWidth(density);
        mBoxPaint.setColor(ContextCompat.getColor(context, R.color.base_line));
        mActiveBoxPaint.setStyle(Paint.Style.STROKE);
        mActiveBoxPaint.setStrokeWidth(density);
        mActiveBoxPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        mTextPaint.setColor(ContextCompat.getColor(context, R.color.base_text_dark));
        // scaledDensity makes the digit size follow the user's font scale, like an sp size.
        mTextPaint.setTextSize(22 * getResources().getDisplayMetrics().scaledDensity);
        mTextPaint.setTextAlign(Paint.Align.CENTER);

        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setCursorVisible(false);
        // The real text is transparent because onDraw paints each digit itself; the EditText still
        // holds and edits the value.
        setTextColor(Color.TRANSPARENT);
        setBackgroundColor(Color.TRANSPARENT);
        setGravity(Gravity.CENTER);
        setLongClickable(false);
    }

    /** 已输入的数字（最多 6 位） */
    public String getStrPassword() {
        return getText() == null ? "" : getText().toString();
    }

    /** 清空 */
    public void cleanText() {
        setText("");
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // 光标总在末尾
        if (getText() != null && (selStart != getText().length() || selEnd != getText().length())) {
            setSelection(getText().length());
            return;
        }
        super.onSelectionChanged(selStart, selEnd);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String code = getStrPassword();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Box side is the width left after five gaps, divided by six and capped by the inner
        // height; 360px wide, 100px high and a 24px gap give (360 - 120) / 6 = 40px boxes.
        float boxSize = Math.min((width - mGap * (LENGTH - 1)) / LENGTH, height);
        // Centers the row horizontally; with the numbers above the row fills the width exactly, so
        // the offset is 0.
        float left = getPaddingLeft() + (width - boxSize * LENGTH - mGap * (LENGTH - 1)) / 2;
        float top = getPaddingTop() + (height - boxSize) / 2;
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // ascent is negative and descent positive, so subtracting their mean puts the glyphs'
        // vertical center on the box center.
        float baseline = top + boxSize / 2 - (fm.ascent + fm.descent) / 2;
        for (int i = 0; i < LENGTH; i++) {
            float x = left + i * (boxSize + mGap);
            mBox.set(x, top, x + boxSize, top + boxSize);
            // The box at index code.length() is the next to fill and gets the primary outline;
            // once all six are filled no box is highlighted.
            canvas.drawRoundRect(mBox, mRadius, mRadius, i == code.length() ? mActiveBoxPaint : mBoxPaint);
            if (i < code.length()) {
                canvas.drawText(String.valueOf(code.charAt(i)), mBox.centerX(), baseline, mTextPaint);
            }
        }
    }
}
