/*
 * Uploads a device-information log and reports the result through a callback and a toast. The
 * upload result becomes 1 on success or -1 on failure, and onPostExecuteSafely turns it into a
 * boolean for the callback before picking the message to show.
 */
package app.core;

import android.content.Context;
import android.widget.Toast;

public final class LogUploadTask extends SafeAsyncTask2
{
    public final FinishCallback2 callback;

    public final Context context;

    public LogUploadTask(Context context, FinishCallback2 finishCallback2)
    {
        this.context = context;
        callback = finishCallback2;
    }

    @Override
    public Object doInBackgroundSafely()
    {
        return Integer.valueOf(StringUtils2.upload(context, NetLogUtils.buildLogHeader("\u8BBE\u5907\u4FE1\u606F"), NetLogUtils.getDeviceInfo(context), new String[0]) ? 1 : -1);
    }

    @Override
    public void onPostExecuteSafely(Object obj)
    {
        int i = ((Integer)obj).intValue();
        // The callback is optional, and success is any positive code, so 1 gives true and -1 gives
        // false.
        if(callback != null)
            callback.onFinish(i > 0);
        if(i < 0)
        {
            Toast.makeText(context, "\u4E0A\u4F20\u5931\u8D25\uFF0C\u68C0\u67E5\u7F51\u7EDC\u540E\u91CD\u8BD5", Toast.LENGTH_SHORT).show();
        } else
        {
            if(i == 1)
            {
                Toast.makeText(context, "\u4FE1\u606F\u4E0A\u4F20\u6210\u529F", Toast.LENGTH_SHORT).show();
            } else
            if(i == 2)
            {
                Toast.makeText(context, "\u6CA1\u6709\u65E5\u5FD7\u6587\u4EF6\uFF0C\u65E0\u9700\u4E0A\u4F20", Toast.LENGTH_SHORT).show();
            }
        }
        // Runs after the callback and toast, so the base class sees the same result last.
        super.onPostExecuteSafely(obj);
    }
}
