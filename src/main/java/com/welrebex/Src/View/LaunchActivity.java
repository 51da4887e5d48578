/*
 * A splash screen that shows a privacy tip over the splash view and starts nothing until the user
 * agrees. Declining finishes every activity that SDKManagerUtils tracks. Agreeing initialises
 * MainSDK, the ad system and MasterAPI, then starts login, and a successful login closes the
 * splash. Every lifecycle callback is forwarded to MasterAPI. The activity registers itself with
 * SDKManagerUtils on create and removes itself on destroy.
 */
package com.welrebex.Src.View;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.sp.sdk.core.MainSDK;
import com.sp.sdk.core.MasterAPI;
import com.sp.sdk.core.callback.ExitListener;
import com.sp.sdk.core.callback.SPCallback;
import com.sp.sdk.entity.LoginResult;
import com.sp.sdk.logic.Tips;
import com.sp.sdk.plugin.AdSystem;
import com.sp.sdk.utils.SDKManagerUtils;
import com.welrebex.Src.Interface.CallBack;

/**
 * 启动页: the splash with the startup privacy tip; agreeing starts the SDK and its login.
 */
public class LaunchActivity extends Activity
{
	private SplashView splashView = null;
	/**
	 * Stays false until the user agrees. It decides whether back simply leaves or goes through the
	 * SDK exit flow.
	 */
	private boolean started = false;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		SDKManagerUtils.addActivity( this );

		FrameLayout layout = new FrameLayout( this );
		splashView = new SplashView( this );
		// The tips view is added after the splash, so it is drawn on top of it.
		layout.addView( splashView );
		layout.addView( new TipsView( this, Tips.TIPS_AGREE_STARTUP_PRIVACY, new CallBack<Boolean>() {
			@Override
			public void accept( Boolean agree )
			{
				if( agree )
				{
					start();
				}
				else
				{
					SDKManagerUtils.finishAllActivities( LaunchActivity.this );
				}
			}
		} ) );
		setContentView( layout );
	}

	private void start()
	{
		started = true;

		MainSDK.init( this );
		AdSystem.getInstance().init( this );
		AdSystem.getInstance().upActive( this );

		MasterAPI.getInstance().init( this, 0, true );
		MasterAPI.getInstance().registerReceiver( this );
		MasterAPI.getInstance().login( this, new SPCallback<LoginResult>() {
			@Override
			public void onSuccess( int code, LoginResult result )
			{
				// The splash closes only from this success callback.
				splashView.close();
			}
		} );
	}

	@Override
	public void onBackPressed()
	{
		// Before consent, back behaves as in a normal activity.
		if( !started )
		{
			super.onBackPressed();
			return;
		}
		MasterAPI.getInstance().exit( new ExitListener() {
			@Override
			public void onExit( int code, String msg )
			{
				// Only code 1 finishes the app; any other code leaves the game running.
				if( code == 1 )
				{
					SDKManagerUtils.finishAllActivities( LaunchActivity.this );
				}
			}
		} );
	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		super.onActivityResult( requestCode, resultCode, data );
		// Forwards results such as the login page's request code 618 to MasterAPI.
		MasterAPI.getInstance().onActivityResult( this, requestCode, resultCode, data );
	}

	@Override
	public void onRequestPermissionsResult( int requestCode, String[] permissions, int[] grantResults )
	{
		super.onRequestPermissionsResult( requestCode, permissions, grantResults );
		AdSystem.getInstance().onRequestPermissionsResult( requestCode, permissions, grantResults );
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		MasterAPI.getInstance().onRestart( this );
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		MasterAPI.getInstance().onStart( this );
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MasterAPI.getInstance().onResume( this );
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MasterAPI.getInstance().onPause( this );
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		MasterAPI.getInstance().onStop( this );
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		MasterAPI.getInstance().onDestroy( this );
		SDKManagerUtils.removeActivity( this );
	}
}
