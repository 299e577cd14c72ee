/*
 * A Robolectric shadow for every BroadcastReceiver. Before delivery, it looks the receiver up
 * among the receivers registered with the application and swaps the incoming context for the one
 * it was registered with, then lets Robolectric's own delivery run. The loop never stops early, so
 * a receiver registered more than once gets the context of its last match in the list. An
 * unregistered receiver keeps the sender's context.
 */
package com.torrador.quran.v3;

import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBroadcastReceiver;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The host as a phone is: a registered receiver gets the context it was registered with (the
 * activity or service, see AppHost), where Robolectric hands it the sender's context.
 */
@Implements(BroadcastReceiver.class)
public class ShadowPhoneBroadcastReceiver extends ShadowBroadcastReceiver {

	@RealObject
	private BroadcastReceiver realReceiver;

	@Override
	public void onReceive(Context context, Intent intent, AtomicBoolean abort) {
		for (ShadowApplication.Wrapper registered : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers())
			if (registered.broadcastReceiver == realReceiver)
				context = registered.context;
		super.onReceive(context, intent, abort);
	}
}
