/*
 * Delivers results and errors to a ResultCallback2 on the main thread. postResult and postError
 * wrap the callback and its payload in a Result and tag the Message with what 1 or 0. MainHandler,
 * bound to the main Looper, unpacks the Result and calls onSuccess or onError. A null callback is
 * dropped silently.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class CallbackDispatcher
{
	public Handler handler;

	public CallbackDispatcher()
	{
		this.handler = new MainHandler();
	}


	public void postResult(Object result, ResultCallback2 callback)
	{
		Message message = Message.obtain();
		message.what = 1;
		message.obj = new Result(callback, result);
		this.handler.sendMessage(message);
	}

	/**
	 * Which field is set depends on the constructor. postError passes an Exception and so fills
	 * error, while postResult passes an Object and fills result.
	 */
	public static class Result
	{
		public final ResultCallback2 callback;
		public Object result;
		public Exception error;
		public Result(ResultCallback2 callback, Exception error)
		{
			this.callback = callback;
			this.error = error;
		}

		public Result(ResultCallback2 callback, Object result)
		{
			this.callback = callback;
			this.result = result;
		}
	}

	public static class MainHandler extends Handler
	{

		public MainHandler(){
			// Binding to the main Looper runs the callbacks on the UI thread, whichever thread
			// posted.
			super(Looper.getMainLooper());
		}

		@Override
		public void handleMessage(Message msg)
		{
			Result data = (Result)msg.obj;
			// Any other what value is ignored.
			switch (msg.what)
			{
                case 0:
                    if (data.callback != null)
                    {
                        data.callback.onError(data.error);
                    }
                    break;
                case 1:
                    if (data.callback != null)
                    {
                        data.callback.onSuccess(data.result);
                    }
                    break;
			}
		}
	}


	public void postError(Exception e, ResultCallback2 callback) {
		Message message = Message.obtain();
		message.what = 0;
		message.obj = new Result(callback, e);
		this.handler.sendMessage(message);
	}
}
