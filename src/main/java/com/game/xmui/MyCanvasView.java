package com.game.xmui;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A view of the size given to setWH that draws its image buttons in the order they were added and
 * hands a tap to the topmost button under it that has a ClickListn.
 */
public class MyCanvasView extends View {
    /** Screen size against a 1080 px design, for sizes drawn by subclasses. */
    protected float scale = 1;
    private int viewWidth;
    private int viewHeight;
    private final List<MyImageButton> buttons = new ArrayList<MyImageButton>();

    public MyCanvasView(Context context) {
        super(context);
    }

    public void setWH(int width, int height) {
        viewWidth = width;
        viewHeight = height;
        scale = Math.min(width, height) / 1080f;
        requestLayout();
    }

    public void addImageButton(MyImageButton button) {
        buttons.add(button);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (MyImageButton button : buttons) {
            if (button.bitmap != null) {
                canvas.drawBitmap(button.bitmap, button.x, button.y, null);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            for (int i = buttons.size() - 1; i >= 0; i--) {
                MyImageButton button = buttons.get(i);
                if (button.clickListn != null && button.contains(event.getX(), event.getY())) {
                    button.clickListn.onclick();
                    break;
                }
            }
        }
        return true;
    }
}
