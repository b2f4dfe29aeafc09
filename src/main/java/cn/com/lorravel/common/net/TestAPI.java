/*
 * Creates a single BaseApi subclass on first use, with no requests of its own; later calls reuse
 * it and ignore their context.
 */
package cn.com.lorravel.common.net;

import android.content.Context;

public class TestAPI extends BaseApi
{
	private static TestAPI instance;

	private TestAPI(Context context)
	{
		super(context);
	}

	public static TestAPI getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new TestAPI(context);
		}
		return instance;
	}

}
