/*
 * Copy of a config's provider list, consumed from the front.
 */
package com.zennorel.android.sdk.splash;

import com.zennorel.android.sdk.beans.AwProviderBean;

import java.util.LinkedList;
import java.util.List;

/**
 * The providers of one config in server order; each is handed out once.
 */
public final class ProviderQueue {
	private final LinkedList<AwProviderBean> providers;

	public ProviderQueue(final List<AwProviderBean> providers) {
		// The list is copied, so polling and removal never change the caller's list.
		this.providers = new LinkedList<AwProviderBean>(providers);
	}

	public final boolean hasNoProviders() {
		return providers.isEmpty();
	}

	public final AwProviderBean nextProvider() {
		// Removes and returns the head, or null once the queue is empty.
		return providers.poll();
	}

	public final void removeProvider(final AwProviderBean bean) {
		providers.remove(bean);
	}
}
