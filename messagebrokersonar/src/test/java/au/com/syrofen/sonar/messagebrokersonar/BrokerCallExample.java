/*
 * Drives MBCallLog by hand. Every file argument gets one mbLogCall and one mbLogXSLCall to the
 * listener at the given address and port, and the XSL call's return value is printed.
 */
package au.com.syrofen.sonar.messagebrokersonar;

/**
 * Example that plays the broker's part: for each source file named on the command line it makes
 * the call that ESQL makes and the one that XSL makes.
 * Arguments: address port srcFileName...
 */
public class BrokerCallExample {

    public static void main(String[] args) {
        String address = args[0];
        String port = args[1];
        for (int i = 2; i < args.length; i++) {
            // MBCallLog takes the port before the address, the reverse of the command-line order.
            MBCallLog.mbLogCall("1", args[i], "10", "2", port, address, "TRUE");
            String returned = MBCallLog.mbLogXSLCall("2", args[i], "20", "1", port, address, "TRUE");
            System.out.println("mbLogXSLCall returned '" + returned + "'");
        }
    }
}
