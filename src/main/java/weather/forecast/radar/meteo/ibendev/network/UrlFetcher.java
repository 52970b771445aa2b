/*
 * Downloads a URL's body as text with a blocking GET and returns null on any failure. fetch opens
 * the connection and readStream joins the body into one string.
 */
package weather.forecast.radar.meteo.ibendev.network;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class UrlFetcher {

    /**
     * Any exception, including a malformed URL, a failed connect or an error HTTP status that
     * makes getInputStream throw, is printed and leaves the result null.
     */
    public String fetch(String urlString) {
        HttpURLConnection urlConnection = null;
        InputStream stream = null;
        String response = null;
        try {
            URL url = new URL(urlString);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.connect();

            stream = urlConnection.getInputStream();
            response = readStream(stream);
            Log.d("response", response);

        } catch (Exception er) {
            er.printStackTrace();
        } finally {
            // The finally block runs whether or not reading succeeded, and releases both the
            // connection and the stream.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return response;
    }


    private String readStream(InputStream is) throws IOException {
        // available() only sets the builder's starting capacity and may be 0; the builder grows as
        // lines are appended.
        int len = is.available();
        StringBuilder sb = new StringBuilder(len);
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(is));
            String read = br.readLine();
            while (read != null) {
                // readLine drops line endings, so a body of "a\nb" is returned as "ab".
                sb.append(read);
                read = br.readLine();
            }
        } catch (Exception er) {
            // A body cut off while reading is a failure, so fetch returns null for it.
            er.printStackTrace();
            throw er;
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }
}
