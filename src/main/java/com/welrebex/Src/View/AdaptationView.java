/*
 * ViewGroup that lays every child in the largest rectangle inside its bounds whose height-to-width
 * ratio is Configure.RATIO_PROPORTION, centered, with the spare space left empty. The constructor
 * also prepares centered FrameLayout parameters from Util for subclasses to add their content
 * with.
 */
package com.welrebex.Src.View;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.welrebex.Src.Configure;
import com.welrebex.Src.Util.Util;

public class AdaptationView extends ViewGroup
{
	public Context context = null;
	public FrameLayout.LayoutParams layoutParams = null;

	public AdaptationView( Context context )
	{
		super( context );

		this.context = context;

		this.layoutParams = Util.getAdaptationFrameLayoutParams( context, Configure.RATIO_PROPORTION );

		this.layoutParams.gravity = Gravity.CENTER;

	}


	@Override
	//测量
	protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec )
	{
		super.onMeasure( widthMeasureSpec, heightMeasureSpec );

		measureChildren( widthMeasureSpec, heightMeasureSpec );

	}

	@Override
	//布局
	protected void onLayout( boolean changed, int l, int t, int r, int b )
	{
		int width = r - l;
		int height = b - t;
		int x;
		int y;

		// Bounds that are too wide keep the full height and center horizontally. For a ratio of
		// 1.5 and bounds 1000 wide by 1200 high, 1.2 < 1.5, so the width becomes 800 and x is 100.
		if( ( 1f*height / width ) < Configure.RATIO_PROPORTION )
		{
			width = (int)( height / Configure.RATIO_PROPORTION );

			x = ( r - l - width ) / 2;
			y = 0;
		}
		else
		{
			// Bounds that are too tall keep the full width and center vertically; a zero width
			// falls here too and gives zero height.
			height = (int)( width * Configure.RATIO_PROPORTION );

			x = 0;
			y = ( b - t - height ) / 2;
		}


		int count = getChildCount();

		for( int i = 0; i < count; i++ )
		{
			View view = getChildAt( i );

			view.layout( x, y, x + width, y + height );
		}
	}

}
