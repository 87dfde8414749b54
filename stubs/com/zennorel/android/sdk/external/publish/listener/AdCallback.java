// Stand-in for the external pop layer's event callback (LayerController.setCallback); no member is called.
package com.zennorel.android.sdk.external.publish.listener;

public interface AdCallback {
}
