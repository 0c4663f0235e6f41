/*
 * Background GET request. It signs the URL when a signer is set, fetches JSON and retries once
 * when errCode is 101. It parses the body with parser only when errCode is 0, and otherwise
 * records errorCode and errorMsg. onPostExecute then casts the listener to QrCodeCallback and
 * calls onResponse with the parsed result or onError with the recorded code and message.
 */
package app.core;

import android.text.TextUtils;

import java.util.Map;

import org.json.JSONObject;

public class JsonRequest<T> extends BaseTask2<T>
{
	public String url;
	public BaseParser<T> parser;
	public ParamSigner signer;
	public int errorCode = -1;
	public boolean retried = false;
	public Map<String,String> params;
	public Listener mListener;
	public String errorMsg;

	@Override
	public T doInBackground()
	{
		// An empty url returns null with errorCode still -1.
		if (TextUtils.isEmpty(this.url)) {
			return null;
		}
		try
		{
			String targetUrl = this.url;
			if (signer != null)
			{
				targetUrl = signer.sign(targetUrl, params);
			}
			String result = HttpUtils.httpGet(targetUrl, this.params);
			if (!TextUtils.isEmpty(result))
			{
				JSONObject json = new JSONObject(result);
				int errCode = json.getInt("errCode");
				// error 101 is retried once
				if (errCode == 101 && !this.retried)
				{
					this.retried = true;
					// retried stops the recursion after one extra attempt, so a second 101 is
					// recorded as an ordinary error.
					return this.doInBackground();
				}
				else
				{
					errorCode = errCode;
					if (errorCode == 0) {
						T objResult = this.parser.parse(result);
						return objResult;
					}
						this.errorMsg = json.getString("msg");
					
				}
			}
		}
		catch (Exception e)
		{
			// A code of 0 is reset to -1, so a parse failure after errCode 0 is not reported as
			// success.
			if (errorCode == 0) {
				errorCode = -1;
			}
			this.errorMsg = e.toString();
		}
		return null;
	}
	
	
	

	@Override
	public void onPostExecute(T result)
	{
		// Null means failure, including an empty body, which leaves errorCode at -1 and errorMsg
		// null.
		if (result == null) {
			if (mListener != null) {
				((QrCodeCallback) mListener).onError(errorCode, errorMsg);
			}
		}
		else if (mListener != null)
		{
			((QrCodeCallback) mListener).onResponse(result);
		}
	}
	

	
	
	public interface Listener<T>
	{
	}
}
