package com.cydarix.armedia.sdk.tracking;

import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.json.JSONObject;

/** Reads what the plug-in sends to Unity: the Unity stand-in prints each message on System.out. */
final class UnityMessages {
	private final PrintStream original = System.out;
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

	UnityMessages() {
		System.setOut(new PrintStream(printed, true) {
			@Override
			public void println(String line) {
				super.println(line);
				original.println(line);
			}
		});
	}

	void close() {
		System.setOut(original);
	}

	/** Waits for the next message sent to method after the first `skip` ones; returns its text. */
	String await(String method, int skip) throws InterruptedException {
		String prefix = "UnitySendMessage ARMediaSDK " + method + " ";
		for (int tries = 0; tries < 200; tries++) {
			int seen = 0;
			for (String line : printed.toString().split("\n")) {
				if (line.startsWith(prefix) && seen++ == skip)
					return line.substring(prefix.length());
			}
			Thread.sleep(50);
		}
		fail("Unity never got " + method);
		return null;
	}

	/** The sender and message of the next OnInitTracker, as "sender:message". */
	String awaitInit(int skip) throws Exception {
		JSONObject json = new JSONObject(await("OnInitTracker", skip));
		return json.getString("sender") + ":" + json.getString("message");
	}
}
