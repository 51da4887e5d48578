/*
 * Disabled overlay that inflates the view_mask layout to fill its bounds and sizes the inner
 * mask_layout through Util with the configured ratio. reImage swaps four image views between two
 * drawable sets by a type code, and mask shows or hides the positive_text view. init sets type 1
 * and hides the text.
 */
package com.welrebex.Src.View;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dtclyx.azb.R;
import com.welrebex.Src.Configure;
import com.welrebex.Src.Util.Util;

public class MaskView extends ViewGroup
{
	private Context					context = null;
	private RelativeLayout.LayoutParams	layoutParams = null;
	private View					view = null;
	/**
	 * Starts at 0 so the first reImage(1) passes the equality guard.
	 */
	private int						type = 0;

	public MaskView( Context context )
	{
		super( context );

		this.context = context;

		init();

	}

	@Override
	protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec )
	{
		super.onMeasure( widthMeasureSpec, heightMeasureSpec );

		measureChildren( widthMeasureSpec, heightMeasureSpec );
	}

	@Override
	protected void onLayout( boolean changed, int l, int t, int r, int b )
	{
		int count = getChildCount();

		for( int i = 0; i < count; i++ )
		{
			View view = getChildAt( i );

			// Every child gets the parent's own l, t, r, b values as its bounds.
			view.layout( l, t, r, b );
		}

	}
	private void init()
	{
		setEnabled( false );

		view = LayoutInflater.from( context ).inflate( R.layout.view_mask, null );

		addView( view, new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT ) );

		RelativeLayout layout = view.findViewById( R.id.mask_layout );

		layoutParams = Util.getAdaptationRelativeLayoutParams( context, Configure.RATIO_PROPORTION, 0, -8 );

		layoutParams.addRule( RelativeLayout.CENTER_HORIZONTAL );
		layoutParams.addRule( RelativeLayout.CENTER_VERTICAL );

		layout.setLayoutParams( layoutParams );

		reImage(1);


		mask(0);
	}

	public void reImage( int type )
	{
		// Repeating the current type is a no-op, so the images are set only when the type changes.
		if( this.type == type )
		{
			return;
		}

		this.type = type;

		initImage( R.id.mask_top, this.type );

		initImage( R.id.mask_bottom, this.type );

		initImage( com.sp.sdk.R.id.percent, this.type );

		initImage( com.sp.sdk.R.id.phone_login_module, this.type );
	}

	private void initImage( int id, int type )
	{
		ImageView image = view.findViewById( id );

		// Type 1 picks the first drawable of each pair; any other value picks the second.
		switch( id )
		{
			case R.id.mask_top: {

				image.setImageResource( type == 1 ? com.sp.sdk.R.drawable.ic_next_blue : com.sp.sdk.R.drawable.ic_navigate_before );

				break;
			}
			case R.id.mask_bottom: {

				image.setImageResource( type == 1 ? com.sp.sdk.R.drawable.ic_navigate_blue : R.drawable.main_mask_bottom );

				break;
			}
			case com.sp.sdk.R.id.phone_login_module: {

				image.setImageResource( type == 1 ? com.sp.sdk.R.drawable.ic_navigate_close : com.sp.sdk.R.drawable.ic_message_white );

				break;
			}
			case com.sp.sdk.R.id.percent: {

				image.setImageResource( type == 1 ? com.sp.sdk.R.drawable.ic_navigate_blue_close : com.sp.sdk.R.drawable.ic_login_wx_white );

				break;
			}
		}
	}
	public void mask( int type )
	{
		View view = this.view.findViewById( com.sp.sdk.R.id.positive_text );

		// Any non-zero type shows the text. INVISIBLE hides it but keeps its space in the layout.
		if( type != 0 )
		{
			view.setVisibility( VISIBLE );
		}
		else
		{
			view.setVisibility( INVISIBLE );
		}
	}
}
