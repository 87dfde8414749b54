/*
 * Sends one signed statistics event to a stats endpoint: a request count when type is 0, an action
 * for any other type. It gathers device identifiers, location, language and network into two
 * parallel arrays of keys and values and signs them with AwMediaUtils.sign. It then builds the
 * request map with AwMediaUtils.buildParams and runs it on a DataRequestTask, whose
 * EventReportCallback gets the number of keys in the event. Nothing is sent or recorded when no
 * network is available.
 */
package com.zennorel.android.sdk.config;

import android.content.Context;
import android.location.Location;

import com.zennorel.android.sdk.external.core.util.CollectionUtils;
import com.zennorel.android.sdk.external.init.media.AwMediaUtils;
import com.zennorel.android.sdk.stats.EventRecorder;
import com.zennorel.android.sdk.utils.AwLogger;
import com.zennorel.android.sdk.utils.location.LocationProvider;
import com.zennorel.android.sdk.external.request.task.DataRequestTask;
import com.zennorel.android.sdk.utils.device.NetworkUtils;

import java.util.Map;

public final class EventReporter {
	
	private Context context;
	/**
	 * Set only when debug logging was enabled at construction; it then also records each reported
	 * event locally.
	 */
	EventRecorder statsRecorder;
	
	public EventReporter(final Context context) {
		this.statsRecorder = null;
		this.context = context;
		if (AwLogger.isDebugEnabled()) {
			this.statsRecorder = EventRecorder.getInstance(context);
		}
	}

    public final void report(String appHash, int type, String id, int num, String keysStr, String net, String advId, String campaignKey, String rtbReqId, boolean preRtbHasRes) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            Location location = LocationProvider.getInstance().getLocation(context);
            String[] keys;
            // keys and values must keep the same length and order: value i is sent under key i,
            // and sign is always the last slot.
            if (type == 0) {
                keys = new String[]{"ns", "bk", "device", "idfa", "mac", "imei", "anid", "sim", "lon", "lat", "lan", "net", "key", "sign"};
            } else {
                keys = new String[]{"nwid", "action", "device", "idfa", "mac", "imei", "anid", "sim", "lon", "lat", "lan", "net", "key", "sign"};
            }

            CollectionUtils.prepare(context);
            String deviceId = CollectionUtils.getImei(context);
            String macAddress = CollectionUtils.getMacAddress(context);
            String mac = CollectionUtils.isNotEmpty(macAddress) ? macAddress : "00:00:00:00:00:00";

            // A missing location gives empty lon and lat strings rather than zero.
            String[] values = new String[]{"", "", "3", "", mac, deviceId, CollectionUtils.getAndroidId(context), CollectionUtils.getSimInfo(context), ""
                    + (location == null ? "" : location.getLongitude()), "" + (location == null ? "" : location.getLatitude()), CollectionUtils.getLanguage(), "" + CollectionUtils.getNetworkCode(context), net, ""};
            if (type == 0) {
                values[0] = keysStr;
                values[1] = num + "";
            } else {
                values[0] = id;
                values[1] = num + "";
            }

            // The signature is computed while the sign slot is still empty, then written into that
            // last slot.
            String sign = AwMediaUtils.sign(keys, values);
            AwLogger.logRequest("EventRequest", "sign=" + sign, true);
            values[values.length - 1] = sign;
            StringBuffer buffer = new StringBuffer();
            buffer.append("\n");
            for (int i = 0; i < keys.length; ++i) {
                buffer.append(keys[i]);
                buffer.append(":");
                buffer.append(values[i]);
                buffer.append("\n");
            }
            AwLogger.logData("EventRequest", buffer.toString(), true);
            String reportUrl;
            reportUrl = "";
            // The RTB path is used only when rtbReqId is non-empty and preRtbHasRes is true; it
            // adds rtbReqId as an extra path segment. Every URL ends with the current time in
            // milliseconds.
            if (type == 0) {
                if (rtbReqId != null && !rtbReqId.equals("") && preRtbHasRes) {
                    reportUrl = "http://apistat.adnetwork.example/rtbrequest/210/" + advId + "/" + campaignKey + "/" + rtbReqId + "/" + System.currentTimeMillis();
                } else {
                    reportUrl = "http://stat.adnetwork.example/request/210/" + advId + "/" + campaignKey + "/" + System.currentTimeMillis();
                }
            } else if (rtbReqId != null && !rtbReqId.equals("") && preRtbHasRes) {
                reportUrl = "http://apistat.adnetwork.example/rtbimpclk/210/" + advId + "/" + campaignKey + "/" + rtbReqId + "/" + System.currentTimeMillis();
            } else {
                reportUrl = "http://stat.adnetwork.example/impclk/210/" + advId + "/" + campaignKey + "/" + System.currentTimeMillis();
            }

            AwLogger.logRequest("EventRequest", "[report_url]=" + reportUrl, true);

            Map<String, Object> payload = AwMediaUtils.buildParams(reportUrl, keys, values);
            int size = 1;
            // size counts the entries in keysStr separated by "##": "a##b##c" gives 3, and a null
            // keysStr throws inside the try and keeps 1.
            try{
                size = keysStr.split("##").length;
            }catch(Exception e){
                e.printStackTrace();
            }

            // "##" on its own splits into an empty array, giving 0, so this clamps size to 1.
            if (size <= 0) {
                size = 1;
            }

            if (statsRecorder != null) {
                statsRecorder.record(appHash, id, num, keysStr, advId);
            }

            new DataRequestTask(this.context, new EventReportCallback(this, size), true, false).executeTask(new Map[]{payload});
        }
    }

}
