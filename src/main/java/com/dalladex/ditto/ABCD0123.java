package com.dalladex.ditto;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import java.util.ArrayList;

/**
 * The eraser's drawing view. Placeholder until the eraser issue fills it.
 */
public class ABCD0123 extends View {
    public boolean autoeraserState, eraserState, zoomState, repairState;
    public ArrayList<Bitmap> UndoArray = new ArrayList<>();
    public ArrayList<Bitmap> RedoArray = new ArrayList<>();
    public Bitmap OriginalImage, mEditImage, mBitmap;

    public ABCD0123(Context context, Bitmap bitmap) {
        super(context);
        OriginalImage = bitmap;
        mEditImage = bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    public void setMode(int mode) {
    }

    public void UpdateCategoryBrush(boolean brush, boolean target) {
    }

    public void setPaintStrokeWidth(int width) {
    }

    public void OffsetDistance(int offset) {
    }

    public void sethresoldSize(int threshold) {
    }

    public void setSmoothness(int smoothness) {
    }

    public void undo() {
    }

    public void redo() {
    }

    public Bitmap getBitmap() {
        return mEditImage;
    }
}
