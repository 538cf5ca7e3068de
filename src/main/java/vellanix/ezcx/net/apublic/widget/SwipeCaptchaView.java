/*
 * An ImageView that draws a puzzle gap and a movable piece over its image. createCaptcha picks a
 * random gap, builds its outline with piecePath and copies the image pixels inside it into
 * mPieceBitmap with cutPiece. onDraw then darkens the gap and draws the piece shifted by
 * mSwipeValue - mGapLeft. matchCaptcha compares those two values, and on success hides both.
 */
package vellanix.ezcx.net.apublic.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import java.util.Random;

/**
 * 滑块验证码：在图片上挖出一块拼图形状的缺口，拼图块从左侧随滑动横向移动，松手时与缺口位置比较。
 * <p>
 * 用法：setImageBitmap 后 createCaptcha；拖动时 setCurrentSwipeValue(0…getMaxSwipeValue())；
 * 松手时 matchCaptcha，误差在 3dp 内回调 matchSuccess，否则 matchFailed。尺寸确定后自动生成一次缺口；
 * 那时还没有图片则用生成的底图。
 */
public class SwipeCaptchaView extends AppCompatImageView {

    /** 拼图块边长（正方形部分）与凸起半径，dp */
    private static final int PIECE_DP = 40;
    private static final int TAB_DP = 7;
    private static final int MATCH_DEVIATION_DP = 3;

    private final Random mRandom = new Random();
    private final Paint mGapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPieceBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Pixel versions of the dp constants, truncated to int; at density 2.75, 40dp gives 110px, 7dp
     * gives 19px and 3dp gives 8px.
     */
    private final int mPieceSize;
    private final int mTabRadius;
    private final int mMatchDeviation;

    /** 缺口左上角（拼图块正方形部分）；mGapLeft < 0 表示还没有生成缺口 */
    private int mGapLeft = -1;
    private int mGapTop;
    private Path mPiecePath;
    private Bitmap mPieceBitmap;
    /** 拼图块当前的左边位置 */
    private int mSwipeValue;
    /**
     * Set only by a successful matchCaptcha; while true onDraw skips the gap and piece, so the
     * image shows whole.
     */
    private boolean mMatched;

    private OnCaptchaMatchCallback mCallback;

    public SwipeCaptchaView(Context context) {
        this(context, null);
    }

    public SwipeCaptchaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mPieceSize = (int) (PIECE_DP * density);
        mTabRadius = (int) (TAB_DP * density);
        mMatchDeviation = (int) (MATCH_DEVIATION_DP * density);
        // cutPiece draws through the resulting image matrix, so the piece's pixels line up with
        // what CENTER_CROP shows.
        setScaleType(ScaleType.CENTER_CROP);
        mGapPaint.setColor(0x99000000);
        mPieceBorderPaint.setStyle(Paint.Style.STROKE);
        mPieceBorderPaint.setStrokeWidth(density);
        mPieceBorderPaint.setColor(Color.WHITE);
    }

    public void setOnCaptchaMatchCallback(OnCaptchaMatchCallback callback) {
        mCallback = callback;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero size leaves nothing to cut, so the image and captcha wait for a real size.
        if (w <= 0 || h <= 0) {
            return;
        }
        if (getDrawable() == null) {
            // 还没有图片（例如网络图片加载失败）时用生成的底图，验证码照样可用
            setImageBitmap(patternBitmap(w, h));
        }
        // 图片的缩放矩阵在尺寸确定之后才算好
        post(new Runnable() {
            @Override
            public void run() {
                // Runs after the current layout pass, so createCaptcha sees the new size and image
                // matrix; every size change makes a new gap.
                createCaptcha();
            }
        });
    }

    /** 渐变底色加几个圆形色块 */
    private Bitmap patternBitmap(int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new LinearGradient(0, 0, w, h, 0xFF2B7DE1, 0xFFFF8A00, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, w, h, paint);
        paint.setShader(null);
        for (int i = 0; i < 6; i++) {
            // Alpha 90 of 255 keeps the circles translucent over the gradient.
            paint.setColor(Color.argb(90, mRandom.nextInt(256), mRandom.nextInt(256), mRandom.nextInt(256)));
            // Radius is h/6 plus a random 0 to h/4 - 1; max(1, …) keeps nextInt's bound positive
            // when h is under 4px.
            canvas.drawCircle(mRandom.nextInt(w), mRandom.nextInt(h), h / 6f + mRandom.nextInt(Math.max(1, h / 4)), paint);
        }
        return bitmap;
    }

    /**
     * Picks a new random gap in the right part of the image and cuts the piece out of the current
     * image; the piece goes back to the left edge. Does nothing before the view has a size and an
     * image.
     */
    public void createCaptcha() {
        int w = getWidth();
        int h = getHeight();
        Drawable drawable = getDrawable();
        if (w <= 0 || h <= 0 || drawable == null) {
            return;
        }
        // The gap's left edge lies between a third of the width (at least one piece width) and
        // where the piece plus two tab radii still fits; w=330, piece 110, tab 19 give minLeft 110
        // and maxLeft 330 - 110 - 38 = 182.
        int minLeft = Math.max(w / 3, mPieceSize);
        int maxLeft = Math.max(minLeft, w - mPieceSize - mTabRadius * 2);
        mGapLeft = minLeft + mRandom.nextInt(maxLeft - minLeft + 1);
        int maxTop = Math.max(mTabRadius * 2, h - mPieceSize - mTabRadius);
        // The top starts at two tab radii so the upward tab, which rises one radius above mGapTop,
        // stays inside the view; max(1, …) keeps the bound positive on short views.
        mGapTop = mTabRadius * 2 + mRandom.nextInt(Math.max(1, maxTop - mTabRadius * 2 + 1));
        mPiecePath = piecePath(mGapLeft, mGapTop);
        // The path must exist first, because cutPiece clips to mPiecePath.
        mPieceBitmap = cutPiece(w, h);
        mSwipeValue = 0;
        mMatched = false;
        invalidate();
    }

    /** 拼图块回到最左边，缺口不变 */
    public void resetCaptcha() {
        mSwipeValue = 0;
        mMatched = false;
        invalidate();
    }

    /** 拼图块向右移动到 value（px，0 至 getMaxSwipeValue()） */
    public void setCurrentSwipeValue(int value) {
        mSwipeValue = Math.max(0, Math.min(value, getMaxSwipeValue()));
        invalidate();
    }

    /** 拼图块能移动的最大距离（px） */
    public int getMaxSwipeValue() {
        // Leaves room for the piece and one tab radius at the right edge; w=330 with the numbers
        // above gives 330 - 110 - 19 = 201px.
        return Math.max(0, getWidth() - mPieceSize - mTabRadius);
    }

    /**
     * Compares the piece with the gap: within 3dp calls matchSuccess (the image is shown whole),
     * otherwise, or before any captcha was created, matchFailed.
     */
    public void matchCaptcha() {
        // The difference is the drag error between the piece's and the gap's left edges; gap 150,
        // value 145 and an 8px deviation pass.
        boolean success = mGapLeft >= 0 && Math.abs(mSwipeValue - mGapLeft) <= mMatchDeviation;
        if (success) {
            mMatched = true;
            invalidate();
        }
        if (mCallback != null) {
            if (success) {
                mCallback.matchSuccess(this);
            } else {
                mCallback.matchFailed(this);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mGapLeft < 0 || mPiecePath == null || mMatched) {
            return;
        }
        canvas.drawPath(mPiecePath, mGapPaint);
        int save = canvas.save();
        // Bitmap and path are in gap coordinates, so this shift puts the piece's left edge at
        // mSwipeValue; at 0 it sits at the view's left edge.
        canvas.translate(mSwipeValue - mGapLeft, 0);
        if (mPieceBitmap != null) {
            canvas.drawBitmap(mPieceBitmap, 0, 0, null);
        }
        canvas.drawPath(mPiecePath, mPieceBorderPaint);
        canvas.restoreToCount(save);
    }

    /** 正方形，上边和右边各有一个半圆凸起 */
    private Path piecePath(int left, int top) {
        int size = mPieceSize;
        int r = mTabRadius;
        Path path = new Path();
        path.moveTo(left, top);
        path.lineTo(left + size / 2f - r, top);
        // Sweeping 180° from the left point of a circle centered on the top edge's midpoint bulges
        // the tab upward.
        path.arcTo(new RectF(left + size / 2f - r, top - r, left + size / 2f + r, top + r), 180, 180, false);
        path.lineTo(left + size, top);
        path.lineTo(left + size, top + size / 2f - r);
        // Sweeps from the top point through the rightmost point, so this tab bulges out from the
        // right edge.
        path.arcTo(new RectF(left + size - r, top + size / 2f - r, left + size + r, top + size / 2f + r), 270, 180, false);
        path.lineTo(left + size, top + size);
        path.lineTo(left, top + size);
        path.close();
        return path;
    }

    /** 按缺口形状从当前图片上取出拼图块（与视图同尺寸，块以外透明） */
    private Bitmap cutPiece(int w, int h) {
        Bitmap whole = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas wholeCanvas = new Canvas(whole);
        // Draws the drawable with padding and then the image matrix, as ImageView does, so pixel
        // positions match the screen.
        wholeCanvas.translate(getPaddingLeft(), getPaddingTop());
        if (getImageMatrix() != null) {
            wholeCanvas.concat(getImageMatrix());
        }
        getDrawable().draw(wholeCanvas);

        Bitmap piece = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas pieceCanvas = new Canvas(piece);
        mPaint.setXfermode(null);
        // The path is painted opaque first, then SRC_IN keeps the image only where that shape has
        // alpha, leaving the rest transparent.
        pieceCanvas.drawPath(mPiecePath, mPaint);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        pieceCanvas.drawBitmap(whole, 0, 0, mPaint);
        mPaint.setXfermode(null);
        // The full copy is needed only for this cut and is released right away.
        whole.recycle();
        return piece;
    }

    /** 比对结果 */
    public interface OnCaptchaMatchCallback {
        void matchSuccess(SwipeCaptchaView swipeCaptchaView);

        void matchFailed(SwipeCaptchaView swipeCaptchaView);
    }
}
