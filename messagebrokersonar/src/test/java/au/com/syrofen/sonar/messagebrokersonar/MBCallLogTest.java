/*
 * Tests MBCallLog against a real ServerSocket on a free local port. Each call under test must open
 * a connection and write one line, which received() then accepts, reads back and compares with the
 * line built by expected(). The static sequenceNumber and lastErrorSequenceNumber are shared by
 * every test, so one test sets the sequence itself and another only reads it. Sends to port 70000,
 * beyond the largest TCP port, can never succeed, so they exercise the failure handling. The last
 * test calls LogHelper.sendText directly to time its retries.
 */
package au.com.syrofen.sonar.messagebrokersonar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.*;

public class MBCallLogTest {

    private ServerSocket listener;
    private String port;

    @Before
    public void listen() throws Exception {
        // Port 0 lets the system choose a free port, so runs do not clash. The number is kept as a
        // String because that is how MBCallLog takes it.
        listener = new ServerSocket(0);
        port = String.valueOf(listener.getLocalPort());
    }

    @After
    public void close() throws Exception {
        listener.close();
    }

    /** Each call connects, writes one line and closes, so the connection waits in the backlog. */
    private String received() throws Exception {
        try (Socket client = listener.accept();
             BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "ISO-8859-1"))) {
            return in.readLine();
        }
    }

    /**
     * Builds the line MBCallLog must send: the prefix, today's date with an English month
     * abbreviation, the sequence number, the comma-joined arguments and a closing '|'. There is no
     * line end because readLine has already dropped it.
     */
    private String expected(int sequence, String rest) {
        String today = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(new Date());
        return "1.4-(" + today + ")-" + sequence + "," + rest + "|";
    }

    @Test
    public void esqlCallsSendTheirLineWithASequenceThatWraps() throws Exception {
        // Starting one below MAX_SEQUENCE_NUMBER shows the wrap: the three calls send 49999, 50000
        // and then 1, and the field is left at 2, the number for the next call.
        MBCallLog.sequenceNumber = MBCallLog.MAX_SEQUENCE_NUMBER - 1;
        MBCallLog.mbLogCall("3", "Flow.esql", "12", "2", port, "localhost", "TRUE");
        assertEquals(expected(49999, "3,Flow.esql,12,2"), received());
        MBCallLog.mbLogCall("4", "Flow.esql", "13", "0", port, "localhost");
        assertEquals(expected(50000, "4,Flow.esql,13,0"), received());
        // The three-argument form fills in 8, 14 and 4 for the other fields.
        MBCallLog.mbLogCall("Other.esql", port, "localhost");
        assertEquals(expected(1, "8,Other.esql,14,4"), received());
        assertEquals(2, MBCallLog.sequenceNumber);
        assertEquals(-1, MBCallLog.lastErrorSequenceNumber);
    }

    @Test
    public void xslCallsSendTheirLineAndReturnNothing() throws Exception {
        // Read rather than set, because the field carries over from whichever test ran before.
        int sequence = MBCallLog.sequenceNumber;
        assertEquals("", MBCallLog.mbLogXSLCall("5", "Map.xsl", "7", "1", port, "localhost", "yes"));
        assertEquals(expected(sequence, "5,Map.xsl,7,1"), received());
        assertEquals("", MBCallLog.mbLogXSLCall("Map.xsl", port, "localhost"));
        assertEquals(expected(sequence + 1, "8,Map.xsl,14,4"), received());
    }

    @Test
    public void onlyTrueOrYesMakeAFailedSendThrowAndAFailureIsRemembered() throws Exception {
        for (String word : new String[]{" true ", "Yes"}) {
            try {
                // Port 70000 is above 65535, so the send must fail. A padded lower-case 'true' and
                // 'Yes' both make that failure throw.
                MBCallLog.mbLogCall("1", "Flow.esql", "1", "1", "70000", "localhost", word);
                fail("no exception for " + word);
            } catch (RuntimeException expected) {
            }
        }
        // Any other word, null, or leaving the flag out lets the failure pass quietly and records
        // the current sequenceNumber in lastErrorSequenceNumber.
        for (String word : new String[]{"FALSE", "on", null}) {
            MBCallLog.mbLogCall("1", "Flow.esql", "1", "1", "70000", "localhost", word);
            assertEquals(MBCallLog.sequenceNumber, MBCallLog.lastErrorSequenceNumber);
        }
        MBCallLog.mbLogCall("1", "Flow.esql", "1", "1", "70000", "localhost");
        assertEquals(MBCallLog.sequenceNumber, MBCallLog.lastErrorSequenceNumber);

        // One successful send clears the remembered failure back to -1. Calling received() also
        // takes the connection off the backlog.
        MBCallLog.mbLogCall("1", "Flow.esql", "1", "1", port, "localhost", "TRUE");
        received();
        assertEquals(-1, MBCallLog.lastErrorSequenceNumber);
    }

    @Test
    public void aRefusedConnectionIsRetriedAndThrowsFromTheSixthTry() throws Exception {
        // Closing the listener first leaves nothing on the port, so every connection attempt is
        // refused.
        listener.close();
        long start = System.currentTimeMillis();
        try {
            LogHelper.sendText("localhost", Integer.parseInt(port), "line\n", false, true);
            fail("no exception after the retries");
        } catch (RuntimeException expected) {
        }
        // the five waits before the sixth try take 2 + 3 + 4 + 5 + 6 seconds at least
        assertTrue(System.currentTimeMillis() - start >= 20 * LogHelper.ONE_SECOND);
    }
}
