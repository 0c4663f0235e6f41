/*
 * Fetches task.url, removes a fixed slice of the response, AES-decrypts the rest, and fills a
 * StreamInfo from the JSON data when errCode is 0; every path ends by dispatching the StreamInfo,
 * possibly unfilled.
 */
package app.core;

import android.text.TextUtils;

import org.json.JSONObject;

public class DecryptTask
  implements Runnable
{
  public final CallbackHolder task;
  
  public DecryptTask(CallbackHolder task)
  {
    this.task = task;
  }
  
  @Override
  public void run()
  {
    StreamInfo streamInfo = new StreamInfo();
    try
    {
      String str = HttpUtils.httpGet(task.url, task.headers);
      StringBuilder builder = new StringBuilder(str);
      // Removes characters 4 to 15; a reply shorter than 4 characters throws and is caught.
      builder.delete(4, 16);
      str = AesUtils.decrypt(builder.toString(), "YOUR_AES_KEY");
      if (TextUtils.isEmpty(str)) {
        CallbackHolder.dispatchResult(task, streamInfo);
        return;
      }
      JSONObject object = new JSONObject(str);
      if (object.getInt("errCode") == 0)
      {
        JSONObject data = object.getJSONObject("data");
        if (data != null)
        {
          new StreamInfoParser().parse(streamInfo, data);
          CallbackHolder.dispatchResult(task, streamInfo);
          return;
        }
      }
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
    CallbackHolder.dispatchResult(task, streamInfo);
  }
}
