/*
 * Runs one HTTP request off the main thread and hands the reply to a ResultCallback. The caller
 * passes a single map holding url, keys, values, value and type. doInBackground sends it through
 * RequestFactory as a body, form or query request and packs status, data and msg into a result
 * map, which onPostExecute unpacks on the main thread. All tasks share one static pool of 20
 * threads.
 */
package com.zennorel.android.sdk.external.request.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DataRequestTask extends AsyncTask {
   
    private static final ExecutorService executor;
    private Context context;
    private boolean isSingleMode;
    private boolean showProgress;
    private ResultCallback callback;
    private ProgressDialog progressDialog;
    private Map<String, String> headers;
    private boolean cancelable;
    private boolean cancelListenerEnabled;
    private String encoding;

    static {
        // Up to 20 requests can run at once, instead of one after another as with AsyncTask's
        // default executor from Honeycomb on.
        executor = Executors.newFixedThreadPool(20);
    }

    public DataRequestTask(final Context context, final ResultCallback callback, final boolean isSingleMode, final boolean fallbackMode) {
        // The RequestConfig defaults read here are then replaced: isSingleMode comes from the
        // caller and showProgress ends as false.
        this.isSingleMode = RequestConfig.isSingleMode();
        this.showProgress = RequestConfig.isShowProgress();
        this.progressDialog = null;
        this.cancelable = RequestConfig.isCancelable();
        this.cancelListenerEnabled = RequestConfig.isCancelListenerEnabled();
        this.encoding = "UTF-8";
        this.context = context;
        this.callback = callback;
        this.isSingleMode = isSingleMode;
        this.showProgress = false;
    }

    public final AsyncTask<Map<String, Object>, Integer, Map<String, Object>> executeTask(final Map<String, Object>... maps) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // executeOnExecutor exists only from API 11, so older versions fall back to execute.
            return this.executeOnExecutor(DataRequestTask.executor, maps);
        }
        return this.execute(maps);
    }

    public final void cancelTask() {
        // cancel(true) may interrupt the running request; a cancelled task doesn't reach
        // onPostExecute, so the callback is not called.
        if (this.getStatus() != Status.FINISHED) {
            this.cancel(true);
        }
    }

    public final void setHeaders(final Map<String, String> headers) {
        this.headers = headers;
    }

    @Override
    protected final Object doInBackground(final Object... params) {
        TaskResult result = null;
        final Map paramMap = ((Map[]) params)[0];
        final String url = (String) paramMap.get("url");
        final String[] keys = (String[]) paramMap.get("keys");
        final String[] values = (String[]) paramMap.get("values");
        final String value = (String) paramMap.get("value");
        // type is unboxed, so the map must hold an Integer under type. In single mode, 0 sends
        // value as a body and 1 sends keys and values as a form.
        final int type = (Integer) paramMap.get("type");
        if (this.isSingleMode) {
            if (type == 0) {
                result = RequestFactory.requestBody(this.context, url, value, this.encoding, this.headers);
            }
            if (type == 1) {
                result = RequestFactory.requestForm(this.context, url, keys, values, this.encoding, this.headers);
            }
        }
        else {
            // Outside single mode, keys and values go out as a query request, and type and value
            // are not used.
            result = RequestFactory.requestQuery(this.context, url, keys, values, this.encoding, this.headers);
        }
        final int code = result.getStatus();
        final String data = result.getData();
        final String msg = result.getMessage();
        final Map resultMap = new HashMap();
        resultMap.put("status", code);
        // data is stored only when present, so the callback receives null for an empty reply.
        if (data != null) {
            resultMap.put("data", data);
        }
        resultMap.put("msg", msg);
        return resultMap;
    }
	
    @Override
    protected final void onPostExecute(final Object result) {
        final Map resultMap = (Map)result;
        super.onPostExecute(resultMap);
        if (this.showProgress && this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
        final String data = (String)resultMap.get("data");
        final String msg = (String)resultMap.get("msg");
        if (this.callback != null) {
            // The callback gets data and msg; the status code stays in the map and is not passed
            // on.
            this.callback.onResponse(data, msg);
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // The dialog is created only for an Activity context, since it needs an Activity window.
        if (this.showProgress && this.context instanceof Activity) {
            (this.progressDialog = new ProgressDialog(this.context)).setCanceledOnTouchOutside(false);
            this.progressDialog.setCancelable(this.cancelable);
            this.progressDialog.setMessage("\u6570\u636e\u52a0\u8f7d\u4e2d...");
            if (this.cancelListenerEnabled) {
                this.progressDialog.setOnCancelListener(new DialogCancelListener(this));
            }
            this.progressDialog.show();
        }
    }
}
