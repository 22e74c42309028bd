package com.dalladex.ditto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * The eraser's drawing view. It shows the image being edited, fitted and centred in the view and
 * then zoomed and panned by the zoom tool, and edits it with the eraser, repair and auto eraser
 * tools. The tools work at the pointer, which sits the offset distance above the finger.
 */
public class EraserView extends View {
    public boolean autoeraserState, eraserState, zoomState, repairState;
    public ArrayList<Bitmap> UndoArray = new ArrayList<>();
    public ArrayList<Bitmap> RedoArray = new ArrayList<>();
    // mBitmap is the image as it was when the current stroke began, so each move redraws the
    // whole stroke over it and the soft edge does not build up where the stroke crosses itself.
    public Bitmap OriginalImage, mEditImage, mBitmap;

    int mode = 0;
    boolean brushPointer, targetPointer, touching;
    int brushSize = 38, offset = 100, threshold = 20, smoothness = 17;
    Matrix zoomMatrix = new Matrix();
    Path path;
    float pointerX, pointerY, lastX, lastY, lastDistance;
    Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public EraserView(Context context, Bitmap bitmap) {
        super(context);
        OriginalImage = bitmap;
        mEditImage = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        pointerPaint.setStyle(Paint.Style.STROKE);
        pointerPaint.setStrokeWidth(3);
        pointerPaint.setColor(Color.RED);
    }

    /**
     * 0 is the eraser, 1 repair and 2 the auto eraser. The zoom tool only sets zoomState and keeps
     * the mode.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Chooses the pointer drawn while a tool is in use: the brush circle, the target mark or none.
     */
    public void UpdateCategoryBrush(boolean brush, boolean target) {
        brushPointer = brush;
        targetPointer = target;
        invalidate();
    }

    public void setPaintStrokeWidth(int width) {
        brushSize = width;
    }

    public void OffsetDistance(int offset) {
        this.offset = offset;
    }

    public void sethresoldSize(int threshold) {
        this.threshold = threshold;
    }

    public void setSmoothness(int smoothness) {
        this.smoothness = smoothness;
    }

    /**
     * Goes back one step. The current image moves to the redo list. Does nothing when there is no
     * step to go back to.
     */
    public void undo() {
        if (UndoArray.isEmpty()) return;
        RedoArray.add(mEditImage);
        mEditImage = UndoArray.remove(UndoArray.size() - 1);
        invalidate();
    }

    /**
     * Goes forward again to the step that undo left. Does nothing when there is none.
     */
    public void redo() {
        if (RedoArray.isEmpty()) return;
        UndoArray.add(mEditImage);
        mEditImage = RedoArray.remove(RedoArray.size() - 1);
        invalidate();
    }

    public Bitmap getBitmap() {
        return mEditImage;
    }

    /**
     * Maps image pixels to the view: the image is fitted and centred, then zoomed and panned.
     */
    private Matrix imageMatrix() {
        Matrix matrix = new Matrix();
        float scale = Math.min((float) getWidth() / mEditImage.getWidth(), (float) getHeight() / mEditImage.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - scale * mEditImage.getWidth()) / 2, (getHeight() - scale * mEditImage.getHeight()) / 2);
        matrix.postConcat(zoomMatrix);
        return matrix;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(mEditImage, imageMatrix(), null);
        if (touching && brushPointer) {
            canvas.drawCircle(pointerX, pointerY, brushSize / 2f, pointerPaint);
        }
        if (touching && targetPointer) {
            canvas.drawCircle(pointerX, pointerY, 15, pointerPaint);
            canvas.drawLine(pointerX - 25, pointerY, pointerX + 25, pointerY, pointerPaint);
            canvas.drawLine(pointerX, pointerY - 25, pointerX, pointerY + 25, pointerPaint);
        }
    }

    /**
     * The zoom tool zooms and pans. The other tools work at the pointer, the offset distance above
     * the finger, mapped onto the image. A stroke or an auto erase tap is one undo step when the
     * finger lifts.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (zoomState) {
            zoom(event);
            invalidate();
            return true;
        }
        pointerX = event.getX();
        pointerY = event.getY() - offset;
        Matrix inverse = new Matrix();
        imageMatrix().invert(inverse);
        float[] point = {pointerX, pointerY};
        inverse.mapPoints(point);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                if (mode != 2) {
                    mBitmap = mEditImage.copy(Bitmap.Config.ARGB_8888, true);
                    path = new Path();
                    path.moveTo(point[0], point[1]);
                    path.lineTo(point[0], point[1]);
                    drawStroke(inverse);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode != 2 && path != null) {
                    path.lineTo(point[0], point[1]);
                    drawStroke(inverse);
                }
                break;
            case MotionEvent.ACTION_UP:
                touching = false;
                if (mode == 2) {
                    autoErase((int) point[0], (int) point[1]);
                } else if (path != null) {
                    addStep(mBitmap);
                    mBitmap = null;
                    path = null;
                }
                break;
        }
        invalidate();
        return true;
    }

    /**
     * Two fingers zoom about their midpoint by the change of their distance; one finger pans.
     */
    private void zoom(MotionEvent event) {
        int action = event.getActionMasked();
        if (event.getPointerCount() > 1) {
            float distance = (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
            if (action == MotionEvent.ACTION_MOVE && lastDistance > 0) {
                float scale = distance / lastDistance;
                zoomMatrix.postScale(scale, scale, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
            }
            lastDistance = distance;
        } else if (action == MotionEvent.ACTION_MOVE) {
            zoomMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
        }
        // When a finger lifts, the pan goes on from the finger that stays.
        int stays = action == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
        lastX = event.getX(stays);
        lastY = event.getY(stays);
    }

    /**
     * Redraws the stroke so far over the image as it was when the stroke began. The eraser clears
     * and repair paints the original image back, with a hard core the brush size less the
     * smoothness and a soft edge, blurred by the smoothness, out to the brush size. Sizes are in
     * view pixels, so the inverse matrix scales them onto the image.
     */
    private void drawStroke(Matrix inverse) {
        Canvas canvas = new Canvas(mEditImage);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        canvas.drawBitmap(mBitmap, 0, 0, paint);
        if (mode == 1) {
            paint.setShader(new BitmapShader(OriginalImage, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setXfermode(null);
        } else {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(inverse.mapRadius(brushSize));
        paint.setMaskFilter(new BlurMaskFilter(inverse.mapRadius(smoothness / 2f), BlurMaskFilter.Blur.NORMAL));
        canvas.drawPath(path, paint);
        paint.setMaskFilter(null);
        paint.setStrokeWidth(inverse.mapRadius(Math.max(brushSize - smoothness, 1)));
        canvas.drawPath(path, paint);
    }

    /**
     * Clears the pixels connected to (x, y) whose every channel is within the threshold of that
     * pixel's, as one undo step. A point off the image does nothing.
     */
    private void autoErase(int x, int y) {
        int width = mEditImage.getWidth(), height = mEditImage.getHeight();
        if (x < 0 || y < 0 || x >= width || y >= height) return;
        addStep(mEditImage.copy(Bitmap.Config.ARGB_8888, true));
        int[] pixels = new int[width * height];
        mEditImage.getPixels(pixels, 0, width, 0, 0, width, height);
        int seed = pixels[y * width + x];
        boolean[] seen = new boolean[pixels.length];
        int[] queue = new int[pixels.length];
        int head = 0, tail = 0;
        queue[tail++] = y * width + x;
        seen[y * width + x] = true;
        while (head < tail) {
            int p = queue[head++];
            int px = p % width, py = p / width;
            int[] next = {px > 0 ? p - 1 : -1, px < width - 1 ? p + 1 : -1, py > 0 ? p - width : -1, py < height - 1 ? p + width : -1};
            for (int n : next) {
                if (n >= 0 && !seen[n] && alike(pixels[n], seed)) {
                    seen[n] = true;
                    queue[tail++] = n;
                }
            }
            pixels[p] = Color.TRANSPARENT;
        }
        mEditImage.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    private boolean alike(int a, int b) {
        return Math.abs(Color.alpha(a) - Color.alpha(b)) <= threshold && Math.abs(Color.red(a) - Color.red(b)) <= threshold
                && Math.abs(Color.green(a) - Color.green(b)) <= threshold && Math.abs(Color.blue(a) - Color.blue(b)) <= threshold;
    }

    /**
     * Keeps the image as it was before a new step, and drops the steps that undo left.
     */
    private void addStep(Bitmap before) {
        UndoArray.add(before);
        RedoArray.clear();
    }
}
