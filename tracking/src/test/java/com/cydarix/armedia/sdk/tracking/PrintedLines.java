package com.cydarix.armedia.sdk.tracking;

import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;
import org.json.JSONObject;
import org.junit.rules.ExternalResource;

/**
 * Captures what is printed on System.out while a test runs: the native stand-ins' calls, and the
 * messages that the Unity stand-in receives.
 */
public final class PrintedLines extends ExternalResource {
	private PrintStream original;
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

	@Override
	protected void before() {
		original = System.out;
		System.setOut(new PrintStream(printed, true) {
			@Override
			public void println(String line) {
				super.println(line);
				original.println(line);
			}
		});
	}

	@Override
	protected void after() {
		System.setOut(original);
	}

	public List<String> lines() {
		return Arrays.asList(printed.toString().split("\n"));
	}

	public List<String> startingWith(String prefix) {
		return lines().stream().filter(line -> line.startsWith(prefix)).toList();
	}

	/** Waits for the line after the first `skip` ones that start with prefix; returns the rest. */
	public String await(String prefix, int skip) throws InterruptedException {
		for (int tries = 0; tries < 200; tries++) {
			List<String> found = startingWith(prefix);
			if (found.size() > skip)
				return found.get(skip).substring(prefix.length());
			Thread.sleep(50);
		}
		fail("never printed: " + prefix);
		return null;
	}

	/** What Unity's next OnInitTracker said, as "sender:message". */
	public String awaitInit(int skip) throws Exception {
		JSONObject json = new JSONObject(await("UnitySendMessage ARMediaSDK OnInitTracker ", skip));
		return json.getString("sender") + ":" + json.getString("message");
	}
}
