/*
 * Unlike the Material button, which draws no text, an imageless button here writes its content
 * description one word per line, scaled to fit nine tenths of its width.
 */
package com.google.android.material.floatingactionbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * Stand-in for Material's FloatingActionButton: an image button. One with no image shows its
 * content description as its word, dark or light against its background.
 */
public class FloatingActionButton extends ImageButton {
    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CharSequence word = getContentDescription();
        if (getDrawable() != null || word == null) {
            return;
        }
        String[] lines = word.toString().split(" ");
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(getHeight() / 4f);
        float widest = 0;
        for (String line : lines) {
            widest = Math.max(widest, paint.measureText(line));
        }
        if (widest > getWidth() * 0.9f) {
            paint.setTextSize(paint.getTextSize() * getWidth() * 0.9f / widest);
        }
        int background = getBackground() instanceof ColorDrawable
                ? ((ColorDrawable) getBackground()).getColor() : Color.GRAY;
        paint.setColor(Color.luminance(background) > 0.18f ? Color.BLACK : Color.WHITE);
        float step = paint.getFontSpacing();
        float y = (getHeight() - step * (lines.length - 1) - paint.ascent() - paint.descent()) / 2f;
        for (String line : lines) {
            canvas.drawText(line, getWidth() / 2f, y, paint);
            y += step;
        }
    }
}
