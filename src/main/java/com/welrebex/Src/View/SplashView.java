/*
 * Splash screen built on AdaptationView: it inflates the launch layout into the ratio-fitted area,
 * styles its label, then shows or hides a progress bar and its background as setProgress is
 * called. setText changes the label, and close removes the view from a FrameLayout parent.
 */
package com.welrebex.Src.View;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dtclyx.azb.R;

public class SplashView extends AdaptationView
{
	private View flashScreenView=null;

	private ImageView loadingBagBg=null;
	private ProgressBar loadingBar=null;
	private StrokeTextView label=null;


	public SplashView(Context context)
	{
		super( context );

		init();
	}

	private void init()
	{
		flashScreenView=LayoutInflater.from(context).inflate(R.layout.activity_launch, null);
		// The ratio-based, centered parameters come from the AdaptationView constructor.
		addView( this.flashScreenView, layoutParams );

		loadingBagBg= flashScreenView.findViewById(com.sp.sdk.R.id.rl_wx_login);
		loadingBar=flashScreenView.findViewById(com.sp.sdk.R.id.rlayout_qq);
		label=flashScreenView.findViewById(com.sp.sdk.R.id.notification_background);

		label.setFont( "game/resource/Fonts/simkai.ttf" );
		label.setBold( true );
		label.setTextSize( 16.0F );
		label.setTextColor(Color.parseColor( "#FFD25A" ));
		label.setStroke( 4 );
	}

	public void setProgress( int progress)
	{
		// Only 0 hides the bar and its background; any other value shows them, negatives included,
		// and is passed to the bar.
		if(progress==0) {
			loadingBagBg.setVisibility( INVISIBLE );
			loadingBar.setVisibility( INVISIBLE );
		}
		else {
			loadingBagBg.setVisibility( VISIBLE );
			loadingBar.setVisibility( VISIBLE);
			loadingBar.setProgress(progress);
		}
	}

	public void setText( String text )
	{
		label.setText(text);
	}

	public void close()
	{
		// The cast expects a FrameLayout parent, and any other parent type throws
		// ClassCastException; with no parent nothing happens.
		FrameLayout layout = (FrameLayout)getParent();

		if( layout != null )
		{
			layout.removeView( this );
		}
	}
}
