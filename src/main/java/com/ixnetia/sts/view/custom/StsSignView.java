/*
 * Records a finger signature as one Path per stroke, draws every stroke over a settable
 * background, and can drop the last stroke or all of them. Touch events extend the newest Path,
 * and each change calls invalidate so onDraw repaints. getCropBitmap renders the whole view
 * offscreen and cuts out the inked area. One shared paint draws every stroke, so a colour or width
 * change also restyles strokes already drawn.
 */
package com.ixnetia.sts.view.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * 手写签名板，每一笔存为一条Path，可撤销
 */
public class StsSignView extends View {

    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Strokes in drawing order; the last entry is the one that touch events extend and that
     * stepBack removes.
     */
    public ArrayList<Path> paths = new ArrayList<>();
    public int imgBackgroundColor = Color.TRANSPARENT;

    public StsSignView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(10f);
        paint.setColor(Color.BLACK);
    }

    public void setPaintStrokeWidth(float paintStrokeWidth) {
        paint.setStrokeWidth(paintStrokeWidth);
    }

    public void setPaintColor(int paintColor) {
        paint.setColor(paintColor);
    }

    public void setImgBackgroundColor(int imgBackgroundColor) {
        this.imgBackgroundColor = imgBackgroundColor;
        invalidate();
    }

    public void clear() {
        paths.clear();
        invalidate();
    }

    public void stepBack() {
        if (!paths.isEmpty()) {
            paths.remove(paths.size() - 1);
            invalidate();
        }
    }

    public boolean isTouch() {
        return !paths.isEmpty();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A finger down opens a new stroke; move and up events fall through and extend the newest
        // one.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            paths.add(new Path());
            paths.get(paths.size() - 1).moveTo(event.getX(), event.getY());
        }
        paths.get(paths.size() - 1).lineTo(event.getX(), event.getY());
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(imgBackgroundColor);
        for (Path path : paths) {
            canvas.drawPath(path, paint);
        }
    }

    /**
     * 签名图片，裁剪到笔迹范围；未签名时为null
     */
    public Bitmap getCropBitmap() {
        RectF bounds = new RectF();
        RectF stroke = new RectF();
        // Half the stroke width pads each path's bounds so round caps are not cut off: width 10
        // turns bounds 20..100 into 15..105, and a single dot still gets a 10 by 10 box.
        float half = paint.getStrokeWidth() / 2;
        for (Path path : paths) {
            path.computeBounds(stroke, true);
            stroke.inset(-half, -half);
            bounds.union(stroke);
        }
        Rect crop = new Rect();
        bounds.roundOut(crop);
        // roundOut widened the float box to whole pixels; intersect clamps it to the view and
        // returns false when the strokes lie wholly outside it.
        if (paths.isEmpty() || !crop.intersect(0, 0, getWidth(), getHeight())) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return Bitmap.createBitmap(bitmap, crop.left, crop.top, crop.width(), crop.height());
    }
}
