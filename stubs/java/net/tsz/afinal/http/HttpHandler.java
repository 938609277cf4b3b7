/* Stand-in for afinal's HttpHandler (afinal is not served here): stop() cancels its download. */
package net.tsz.afinal.http;

public class HttpHandler {

	private volatile boolean stopped = false;

	public void stop() {
		// Only sets the flag here; afinal's stop() also halts the transfer that is running.
		stopped = true;
	}

	public boolean isStopped() {
		return stopped;
	}
}
