/*
 * Draws ruled notepad lines under an EditText's text: onDraw fills the background, paints one
 * horizontal line per text line, and draws enough lines to fill the view's height even when there
 * is little text. It then lets EditText draw the text on top.
 */
package com.wellaza.easycalendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

import com.wellaza.easycalendar.R;

public class UnderLineEditText extends EditText {

	private int paperColor;
	private Paint linePaint = new Paint();

	public UnderLineEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		linePaint.setColor(getResources().getColor(R.color.memo_edittext_line));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(paperColor);

		// 至少画满整个控件高度的横线
		int lineCount = getLineCount();
		int height = getHeight();
		int lineHeight = getLineHeight();
		// For example, a height of 300 with a lineHeight of 40 gives 300/40+1 = 8 lines, so the
		// lines reach the bottom of the view.
		int lines = height / lineHeight + 1;
		if (lineCount < lines) {
			lineCount = lines;
		}

		int y = getCompoundPaddingTop();

		int distance_with_btm = (int) (this.getLineHeight() - this.getTextSize()) - 3;

		// 在每行文字下方画横线
		for (int i = 0; i < lineCount; i++) {
			y += lineHeight - distance_with_btm;
			canvas.drawLine(0, y + 20, this.getRight(), y + 20, linePaint);
			canvas.save();
			y += distance_with_btm;
		}

		super.onDraw(canvas);
		canvas.restore();
	}

}
