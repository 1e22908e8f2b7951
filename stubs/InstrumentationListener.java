// Stand-in for the instrumentation listener, the server outside this project that MBCallLog reports
// covered lines to. It accepts connections one after another on the given port and prints each line
// it receives. Run it with no build: java stubs/InstrumentationListener.java <port>

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;

public class InstrumentationListener {

    public static void main(String[] args) throws Exception {
        try (ServerSocket server = new ServerSocket(Integer.parseInt(args[0]))) {
            System.out.println("listening on port " + server.getLocalPort());
            while (true) {
                try (Socket client = server.accept();
                     BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "ISO-8859-1"))) {
                    String line;
                    while ((line = in.readLine()) != null) {
                        System.out.println(line);
                    }
                }
            }
        }
    }
}
