// Stand-in for the external banner layer's show type (LayerPublisher.show); no value is named.
package com.zennorel.android.sdk.external.publish.enumbean;

public enum LayerShowType {
}
