/*
 * Stand-in for the phone's launcher, not part of the app: `mvn -q test-compile exec:exec -Dscript=FILE`
 * (or -Dscript=- for standard input) runs this main class, which plays the script through ScriptRun
 * under Robolectric. Steps, one a line: frames N, down X Y, move X Y, up X Y, tap X Y, back, pause,
 * resume, restart, pref KEY VALUE, seed N, head N, quit.
 */
package com.game.runner.device;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public final class Runner {

	public static void main(String[] args) {
		System.setProperty(ScriptRun.SCRIPT, args.length > 0 ? args[0] : "-");
		Result result = JUnitCore.runClasses(ScriptRun.class);
		for (Failure failure : result.getFailures())
			System.err.println(failure.getTrace());
		System.out.flush();
		// Robolectric's main thread keeps the JVM alive.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
