/*
 * Feeds UrlFetcher hand-written HTTP answers from a one-shot loopback server and checks that a
 * complete chunked body comes back while a truncated one gives null.
 */
package weather.forecast.radar.meteo.ibendev.network;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** UrlFetcher, which reads the country-by-IP answer, against a loopback socket. */
@RunWith(RobolectricTestRunner.class)
public class UrlFetcherTest {

    /** Answers one request with the given head and body, then closes the connection. */
    private static String fetchAnswer(String head, String body) throws Exception {
        // Port 0 lets the system pick a free port, which is read back for the URL.
        try (ServerSocket server = new ServerSocket(0)) {
            Thread answer = new Thread(() -> {
                try (Socket socket = server.accept()) {
                    // Reads once, up to 4096 bytes, so the request is taken in but not parsed.
                    socket.getInputStream().read(new byte[4096]);
                    OutputStream out = socket.getOutputStream();
                    out.write((head + "\r\n\r\n" + body).getBytes(StandardCharsets.UTF_8));
                    out.flush();
                } catch (Exception ignored) {
                }
            });
            answer.start();
            String result = new UrlFetcher().fetch("http://127.0.0.1:" + server.getLocalPort() + "/pep/gcc");
            // Joined before the server socket closes, so the answering thread is done with it.
            answer.join();
            return result;
        }
    }

    @Test
    public void aWholeBodyIsReturnedAndACutOffOneIsNot() throws Exception {
        // One 2-byte chunk "FR", then the zero-length chunk that ends the body; the second answer
        // stops after one byte of that chunk.
        assertEquals("FR", fetchAnswer("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked", "2\r\nFR\r\n0\r\n\r\n"));
        assertNull(fetchAnswer("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked", "2\r\nF"));
    }
}
