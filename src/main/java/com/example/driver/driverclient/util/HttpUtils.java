/*
 * Copies the body fetched from a URL into the caller's stream, returning true on success and false
 * on any IOException, including a malformed URL or an HTTP error status that makes getInputStream
 * throw. The caller's stream is closed in the finally block through its buffered wrapper, so it
 * cannot be written to afterwards.
 */
package com.example.driver.driverclient.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {
    public static boolean downloadUrlToStream(String urlString, OutputStream outputStream) {
        HttpURLConnection urlConnection = null;
        BufferedOutputStream out = null;
        BufferedInputStream in = null;

        try {

            URL url = new URL(urlString);
            // No connect or read timeout is set on the connection here.
            urlConnection = (HttpURLConnection) url.openConnection();
            in = new BufferedInputStream(urlConnection.getInputStream(),8*1024);
            out = new BufferedOutputStream(outputStream,8*1024);

            int b;
            // Reads one byte at a time; the 8 KB buffers on both sides batch the underlying reads
            // and writes.
            while ((b = in.read()) != -1){
                out.write(b);
            }
            // Flushed before returning, so that a failed final write returns false.
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
