package au.com.syrofen.sonar.messagebrokersonar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MBCallLog {

	public static final int DEFAULT_LOG_PORT = 9011;
	public static final String DEFAULT_LOG_ADDRESS = "127.0.0.1";

	public static final String version = "1.4";
	/**
	 * Runs from 1 to MAX_SEQUENCE_NUMBER, then wraps back to 1.
	 */
	public static int sequenceNumber = 1;
	public static final int MAX_SEQUENCE_NUMBER = 50000;
	/**
	 * -1 after a successful send; after a failure, it holds the number the next call will use.
	 */
	public static int lastErrorSequenceNumber = -1;

	public static void logStartUp() {
		System.out.println("=============================================================");
		System.out.println("logStartUp() class created "+version());
		System.out.println("=============================================================");
	}

	static {
		// Runs once when the class is initialised, before any constructor or static method is
		// used.
		logStartUp();
	}

	public MBCallLog() {
		System.out.println("=============================================================");
		System.out.println("MBCallLog() created");
		System.out.println("=============================================================");
	}

	public static String version() {
		return "v" + version;
	}

	/**
	 * Logs a record with the built-in values and returns an empty string, so a caller always gets
	 * a String back.
	 */
	public static String mbLogXSLCall() {
		mbLogCall();
		return "";
	}

	/**
	 * All values are fixed and the throw flag is "TRUE", so a failed send ends here with a
	 * RuntimeException.
	 */
	public static void mbLogCall() {
		String ref = "9";
		String srcFileName = "/coverage_ws/Coverage1/Test1_ProcessTests1.esql";
		String lineNumber = "5";
		String branches = "3";
		String port = DEFAULT_LOG_PORT+""; //this is the port
		String address = DEFAULT_LOG_ADDRESS;
		String throwErrorAsString = "TRUE"; //default true
		mbLogCall(ref, srcFileName, lineNumber, branches, port, address, throwErrorAsString);
	}

	public static String mbLogXSLCall(String srcFileName, String port, String address) {
		mbLogCall(srcFileName, port, address);
		return "";
	}


	//does not throw on error
	public static void mbLogCall(String ref, String srcFileName, String lineNumber, String branches,
		String port, String address) {
		String throwErrorAsString = "FALSE";
		mbLogCall(ref, srcFileName, lineNumber, branches, port, address, throwErrorAsString);
	}


	/**
	 * The caller supplies the file, port and address; ref, line number and branches are fixed, and
	 * a failed send throws.
	 */
	public static void mbLogCall(String srcFileName, String port, String address) {
		String ref = "8";
		String lineNumber = "14";
		String branches = "4";
		String throwErrorAsString = "TRUE"; //default true
		mbLogCall(ref, srcFileName, lineNumber, branches, port, address, throwErrorAsString);
	}

	public static String mbLogXSLCall(String ref, String srcFileName, String lineNumber,
		String branches, String port, String address, String throwErrorAsString) {
		mbLogCall(ref, srcFileName, lineNumber, branches, port, address, throwErrorAsString);
		return "";
	}

	public static void mbLogCall(String ref, String srcFileName, String lineNumber,
		String branches, String port, String address, String throwErrorAsString) {

		Date now = new Date();
		SimpleDateFormat simpleDate = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
		String nowValue = simpleDate.format(now);

		int logPort = DEFAULT_LOG_PORT;
		try {
			// A null or non-numeric port raises NumberFormatException and falls back to the
			// default; for example, "abc" becomes 9011.
			logPort = Integer.parseInt(port);
		} catch (NumberFormatException nfe) {
			System.out.println("cannot understand : '" + port + "'");
			System.out.println("using default port " + logPort);
		}

		boolean throwError = false; //default
		// Only "TRUE" or "YES", in any case and with surrounding spaces allowed, turns throwing
		// on; null or a value such as "1" leaves it off.
		if (throwErrorAsString != null) {
			throwErrorAsString = throwErrorAsString.trim();
			if (throwErrorAsString.equalsIgnoreCase("TRUE")) {
				throwError = true;
			}
			if (throwErrorAsString.equalsIgnoreCase("YES")) {
				throwError = true;
			}
		}

		System.out.println("mbCallLog......version=" + version() + " ref=" + ref
			+ " srcFileName=" + srcFileName + " lineNumber=" + lineNumber + " branches="
			+ branches + " port=" + port + " address=" + address + " sequenceNumber was "
			+ sequenceNumber + " Connecting to " + address + " on port " + port);

		// With sequence 7, ref "9", file F, line "5" and branches "3", the line reads 1.4-(dd MMM
		// yyyy)-7,9,F,5,3| with the formatted date in the brackets.
		String logLine = version + "-(" + nowValue + ")-" + sequenceNumber + "," + ref + "," + srcFileName
			+ "," + lineNumber + "," + branches + "|";

		// The number is used up before sending, so a failed send still advances it.
		sequenceNumber++;
		if (sequenceNumber > MAX_SEQUENCE_NUMBER) {
			sequenceNumber = 1;
		}

		logLine += '\n';

		// skip the stack trace if the previous call already failed
		boolean showError = true;
		// Worked case: record 5 fails, so sequenceNumber is 6 and lastErrorSequenceNumber is 6.
		// The next call sends record 6, bumps the counter to 7, and since 7 - 1 = 6 it hides the
		// trace.
		if (lastErrorSequenceNumber > -1) {
			if (lastErrorSequenceNumber == sequenceNumber - 1) {
				System.out.println("in error, skipping next stack trace");
				showError = false;
			}

		}

		// When throwError is set, a failure leaves here as a RuntimeException, so the bookkeeping
		// below is skipped.
		boolean sent = LogHelper.sendText(address, logPort, logLine, showError, throwError);

		if (sent) {
			lastErrorSequenceNumber = -1;
		} else {
			lastErrorSequenceNumber = sequenceNumber;
		}

	}
}// cls
