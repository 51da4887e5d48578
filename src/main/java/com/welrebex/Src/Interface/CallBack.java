package com.welrebex.Src.Interface;

/**
 * 回调 / Hands one result back to the caller.
 */
public interface CallBack<T>
{
	void accept( T t );
}
