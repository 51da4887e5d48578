package com.welrebex.Src.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 描边文字 / Text drawn with a dark outline of the stroke's width around it.
 */
public class StrokeTextView extends TextView
{
	private int stroke = 0;

	public StrokeTextView( Context context, AttributeSet attrs )
	{
		super( context, attrs );
	}

	public void setFont( String path )
	{
		setTypeface( Typeface.createFromAsset( getContext().getAssets(), path ) );
	}

	public void setBold( boolean bold )
	{
		getPaint().setFakeBoldText( bold );
		invalidate();
	}

	public void setStroke( int width )
	{
		this.stroke = width;
		invalidate();
	}

	@Override
	protected void onDraw( Canvas canvas )
	{
		TextPaint paint = getPaint();

		if( stroke > 0 )
		{
			// 先画描边：笔画居中于字形，所以宽度加倍，填充后露出 stroke 宽的边
			// Stroke pass: the pen is centred on the glyph edge, so twice the width leaves stroke outside the fill.
			paint.setStyle( Paint.Style.STROKE );
			paint.setStrokeWidth( stroke * 2 );
			paint.setColorFilter( new PorterDuffColorFilter( Color.BLACK, PorterDuff.Mode.SRC_IN ) );
			super.onDraw( canvas );

			paint.setStyle( Paint.Style.FILL );
			paint.setColorFilter( null );
		}

		// 再画填充 / Fill pass in the text colour.
		super.onDraw( canvas );
	}
}
