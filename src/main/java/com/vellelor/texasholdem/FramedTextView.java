/*
 * Draws a translucent rounded frame behind a TextView's text and widens the compound padding by
 * the same 8 and 5 pixels the frame reaches past the text. It also tracks the bottom compound
 * drawable so that drawable's own invalidations repaint only the strip where it sits, centred
 * along the bottom edge.
 */
package com.vellelor.texasholdem;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 
 * Class FramedTextView supports drawing customized frames around text.
 *
 */
public class FramedTextView extends TextView
{
	private Paint paint;
	private Drawable drawable;
	private final RectF textBounds;
		
	private void initPaint()
	{
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// Alpha 96 of 255 gives a see-through dark grey; setFrameColor replaces the whole packed
		// colour, alpha included.
		paint.setColor(Color.argb(96, 64, 64, 64));
	}
	
	public FramedTextView(Context context, AttributeSet attributes, int defStyle)
	{
		super(context, attributes, defStyle);
		
		textBounds = new RectF();
		initPaint();
	}

	public FramedTextView(Context context, AttributeSet attributes)
	{
		super(context, attributes);

		textBounds = new RectF();
		initPaint();
	}
	
	final void setFrameColor(int color)
	{
		paint.setColor(color);
	}

	@Override
	public int getCompoundPaddingBottom()
	{
		// The extra 5 on top and bottom and 8 on left and right match the margins onDraw adds
		// around the text, so the frame stays inside the view's padding.
		return super.getCompoundPaddingBottom() + 5;
	}

	@Override
	public int getCompoundPaddingLeft()
	{
		return super.getCompoundPaddingLeft() + 8;
	}

	@Override
	public int getCompoundPaddingRight()
	{
		return super.getCompoundPaddingRight() + 8;
	}

	@Override
	public int getCompoundPaddingTop()
	{
		return super.getCompoundPaddingTop() + 5;
	}
	
	@Override
	public void invalidateDrawable(Drawable drawable)
	{
		// Only the drawable stored as the bottom compound drawable is repainted here; invalidations
		// from any other drawable are passed on to TextView.
		if (this.drawable == drawable)
		{
			final Rect drawableBounds = drawable.getBounds();
			final int drawableWidth = drawableBounds.right - drawableBounds.left;

			// Centres the dirty rectangle and shifts it by the scroll offsets; for a view 200 wide
			// and a drawable 40 wide, left is 80 plus scrollX.
			int left = (this.getWidth() - drawableWidth) / 2 + getScrollX();
			final int drawableHeight = drawableBounds.bottom - drawableBounds.top;

			int top = this.getHeight() - getPaddingBottom() - drawableHeight + getScrollY();

			invalidate(left, top, left + drawableWidth, top + drawableHeight);
		}
		else
		{
			super.invalidateDrawable(drawable);
		}
	}
	
	@Override
	public void onDraw(Canvas canvas)
	{
		final Layout layout = getLayout();
		final RectF rect = textBounds;

		final int left = getCompoundPaddingLeft();
		final int top = getExtendedPaddingTop();
		
		// Left and right come from the first line only, while the bottom comes from the last line.
		rect.set(
			(left + layout.getLineLeft(0)) - 8,
			(top + layout.getLineTop(0) - 5),
			(left + layout.getLineRight(0)) + 8,
			(top + layout.getLineBottom(layout.getLineCount() - 1)) + 5);

		// Drawn before super.onDraw so the text paints over the frame; 8f is the corner radius on
		// both axes.
		canvas.drawRoundRect(rect, 8f, 8f, paint);
		super.onDraw(canvas);
	}
	
	@Override
	public void setCompoundDrawablesWithIntrinsicBounds(
		Drawable left,
		Drawable top,
		Drawable right,
		Drawable bottom)
	{
		super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
		// Remembered so verifyDrawable and invalidateDrawable recognise the bottom drawable;
		// passing null clears it.
		drawable = bottom;
	}
	
	@Override
	protected boolean verifyDrawable(Drawable drawable)
	{
		return this.drawable == drawable || super.verifyDrawable(drawable);
	}
}
