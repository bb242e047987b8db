/*
 * Background task behind each Async request in AdApi. dispatch passes the service key, method key
 * and arguments to the executor. runInBackground checks the ad id and calls AdApi.invoke, and
 * onPostExecute routes the outcome to the callback. Errors travel as returned Throwable objects,
 * not as exceptions, so the failure branch can hand them to onError.
 */
package com.tnkfactory.ad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

class ServiceTask extends ProgressTask
{
    protected ServiceCallback callback = null;
    /**
     * Pause before invoke; the constructor sets it to zero, and runInBackground sleeps only when
     * it is positive.
     */
    private long delayMillis;

    public ServiceTask(AdApi api, Context context, boolean showProgress, ServiceCallback cb)
    {
        super(context, showProgress);
        this.api = api;
        this.callback = cb;
        this.delayMillis = 0l;
    }
    final AdApi api;

    @SuppressLint({"InlinedApi"})
    public void dispatch(String key, String value, Object... params)
    {
        // When the flag store reports this key pair enabled, the task is never started and the
        // callback is never called.
        if (api.flags.isEnabled(key, value))
        {
            return;
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            // The thread pool lets several requests run at once instead of queuing on the default
            // serial executor.
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, key, value, params);
        }
        else
        {
            this.execute(key, value, params);
        }
    }

    @Override
    protected Object runInBackground(Object[] objects)
    {
        Object retVal;
        // An empty ad id is returned as an exception object, not thrown, and no request is made.
        if (AdUtils.isEmpty(this.api.resolveAdId(this.context, this.api.params)))
        {
            retVal = new NullPointerException("no adid");
        }
        else
        {
            Object result;
            try
            {
                if (this.delayMillis > 0L)
                {
                    Thread.sleep(this.delayMillis);
                }

                Object[] params;
                // dispatch passes its varargs as one array in slot 2; it is unwrapped here, and a
                // lone non-array value is wrapped, before invoke.
                if (objects[2] instanceof Object[])
                {
                    params = (Object[]) objects[2];
                }
                else
                {
                    params = new Object[]{objects[2]};
                }

                result = this.api.invoke(String.valueOf(objects[0]), String.valueOf(objects[1]), params);
            }
            catch (Throwable t) { // throwable로 해야 error 처리함.
                result = t;
            }

            retVal = result;
        }

        return retVal;
    }

    @Override
    protected void onPostExecute(Object result)
    {
        super.onPostExecute(result);
        // The failure branch casts the result to Throwable, and exceptions from either callback
        // are logged so they do not escape onPostExecute.
        if (!this.isFailure(result))
        {
            if (this.callback != null)
            {
                try
                {
                    this.callback.onReturn(this.context, result);
                }
                catch (Throwable t) {
                    Logger.e(this.callback.getClass().getName() + " : Unexpected error at onReturn() " + t.toString());
                }
            }
        }
        else if (this.callback != null)
        {
            try
            {
                this.callback.onError(this.context, (Throwable) result);
            }
            catch (Throwable t) {
                Logger.e(this.callback.getClass().getName() + " : Unexpected error at onError() " + t.toString());
            }
        }
    }
}
