package com.ralvivik.mobile.portal.membership;

import com.ralvivik.mobile.portal.ResourceLayouts;
import com.ralvivik.mobile.portal.utils.SmsReceiver;

/**
 * Membership asked for by a members-only service: after the reply the page just closes and the user goes back to the service.
 */
public class Membership2 extends Membership {

	@Override
	protected int getLayout() {
		return ResourceLayouts.membership2;
	}

	@Override
	protected void register() {
		SmsReceiver.membership2 = this;
		SmsReceiver.launchFirstPage = false;
	}
}
