/*
 * Sends one line of text to a TCP listener, retrying when delivery fails. sendText runs the retry
 * loop and calls sendTextInternal for each attempt, which opens a new socket, writes the line and
 * closes it. Between attempts, waitForRetry blocks for a number of seconds that grows with the
 * count it is given. After a bind failure, later attempts go to logPort + 1; a refused connection
 * retries on the same port with longer waits.
 */
package au.com.syrofen.sonar.messagebrokersonar;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.ConnectException;
import java.net.Socket;

public class LogHelper {
	/**
	 * sendText stops looping once tries reaches this count and then returns false.
	 */
	public static final int MAX_RETRYS = 60;
	public static final int ONE_SECOND = 1000;
	public static final int TWO_SECONDS = 2 * ONE_SECOND;

	protected static void sendTextInternal(String serverName, int logPort,
			String logLine) throws Exception {
		Socket client = null;
		try {

			// Creates a stream socket and connects it to the specified port
			// number on the named host.

			client = new Socket(serverName, logPort);

			// Returns an output stream for this socket.

			OutputStream outToServer = client.getOutputStream();
			DataOutputStream out = new DataOutputStream(outToServer);

			// writeBytes writes each char as a single byte and drops its high eight bits, so only
			// characters below 256 arrive unchanged.
			out.writeBytes(logLine);
			out.flush();
			// Closing the data stream also closes the socket, so the close in the finally block
			// adds nothing after a successful write.
			out.close();
		} finally {
			if (client != null) {
				try {
					client.close();
				} catch (IOException eio) {
					System.out
							.println("ignoring IOException while closing client socket connection");
				}
			}
		}
	}

	/**
	 * Sleeps in one-second steps until the clock reaches end, so the wait lasts at least cnt + 1
	 * seconds; for example, cnt 3 puts end four seconds ahead. An InterruptedException is
	 * swallowed and the wait carries on.
	 */
	protected static void waitForRetry(int cnt) {
		// Only counts divisible by ten are printed, for example 0, 10 and 20.
		if (cnt % 10 == 0) {
			System.out.println("*sleeping* for " + cnt);
		}
		long now = System.currentTimeMillis();
		long end = now + ONE_SECOND + (cnt * ONE_SECOND);
		while (end > now) {
			now = System.currentTimeMillis();
			try {
				Thread.sleep(ONE_SECOND);
			} catch (InterruptedException ex) {
			}
		}

	}

	/**
	 * Returns true as soon as one attempt delivers the line. A ConnectException retries on the
	 * same port. Any other exception, such as an unknown host, goes straight to the outer catch
	 * without a retry.
	 */
	public static boolean sendText(String serverName, int logPort,
			String logLine, boolean showError, boolean throwExceptionOnError) {

		boolean sent = false;

		try {
			int tries = 0;
			int bindRetries = 0;
			while (!sent && tries < MAX_RETRYS) {
				// After three bind failures the loop stops: it throws when throwExceptionOnError
				// is set, and otherwise returns false.
				if (bindRetries > 2) {
					System.out
							.println("bind retries exhausted sending - sendText ("
									+ logLine
									+ ") ===========================");
					if (throwExceptionOnError) {
						throw new RuntimeException("Cannot connect "
								+ "to instrumentation listener");
					} else {
						return false;
					}
				}

				try {
					tries++;
					// after a bind failure, fall back to the next port
					if (bindRetries > 0) {
						System.out
								.println("binding issue - Sending to second port: "
										+ (logPort + 1));
						// bindRetries never drops back to zero, so every attempt after the first
						// bind failure uses logPort + 1.
						sendTextInternal(serverName, logPort + 1, logLine);
					} else {
						sendTextInternal(serverName, logPort, logLine);
					}
					sent = true;
					return true;
				} catch (BindException ebind) {
					System.out
							.println("===================== java.net.BindException -  failed to sendText ("
									+ logLine
									+ ") ===========================");
					// waits cnt + 1 seconds, so two seconds in all
					waitForRetry(TWO_SECONDS / ONE_SECOND - 1);
					bindRetries++;
				} catch (ConnectException conn) {
					System.out
							.println("======================== failed to sendText ("
									+ logLine
									+ ") ===========================");
					if (showError) {
						// netstat -a | grep 9011
						System.out.println("connection failed:"
								+ conn.getMessage());
						conn.printStackTrace();
					}

					// This RuntimeException, and the one thrown when bind retries run out, is
					// caught by the outer catch, which throws a new RuntimeException in its place.
					if (tries > 5) {
						if (throwExceptionOnError) {
							throw new RuntimeException(
									"Cannot connect to instrumentatioon listener");
						}
					}

					// tries rises with each attempt, so the waits grow longer: the first refusal
					// waits about 2 seconds and the second about 3.
					waitForRetry(tries);

				}// catch
			}// while
		}// try
		catch (Exception e) {
			if (showError) {
				System.out
						.println("======================== failed to sendText ("
								+ logLine + ") ===========================");
				e.printStackTrace();
			}// if
			if (throwExceptionOnError) {
				throw new RuntimeException(
						"Cannot connect to instrumentation listener");
			}
			return false;
		}

		return false;
	}// send

}// cls
