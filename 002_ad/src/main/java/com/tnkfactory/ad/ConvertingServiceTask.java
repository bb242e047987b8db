/*
 * Runs the ServiceTask request, then passes its response, a Throwable included, through the
 * ResultHandler in the same runInBackground step, before onPostExecute hands the result to the
 * callback; with a null converter the response passes through as is.
 */
package com.tnkfactory.ad;

import android.content.Context;

class ConvertingServiceTask extends ServiceTask
{
    public ConvertingServiceTask(AdApi api, Context context, boolean showProgress, ResultHandler cv, ServiceCallback cb)
    {
        super(api, context, showProgress, cb);
        this.api2 = api;
        this.converter = null;
        this.converter = cv;
    }
    final AdApi api2;

    protected ResultHandler converter;

    @Override
    protected Object runInBackground(Object[] objects)
    {
        Object response = super.runInBackground(objects);
        return (this.converter != null) ? this.converter.handleResult(this.context, response) : response;
    }
}
