// Stand-in for the external banner layer's event listener (LayerPublisher.setListener); no member is called.
package com.zennorel.android.sdk.external.publish.listener;

public interface AdEventListener {
}
