/*
 * Loads text either from an app asset or over HTTP. Errors are swallowed: readAsset returns null
 * and fetchUrl returns whatever text it had collected.
 */
package com.draralia.crucigramas.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class TextLoader {
    private static boolean loaded;

    public static String readAsset(Context context, String filename) {
        try {
            InputStream is = context.getAssets().open(filename);
            // The buffer is sized by available() and filled by a single read call.
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();

            return new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            // Callers must handle null, which means the asset could not be opened or read.
            return null;
        }
    }

    public static String fetchUrl(String strUrl) {
        BufferedReader reader;
        String line;
        StringBuffer sbuf = new StringBuffer("");
        InputStream is;

        try {
            Logger.logVerbose("INFO", "Requesting: " + strUrl);

            URL url = new URL(strUrl);
            HttpURLConnection htpcon = (HttpURLConnection) url.openConnection();
            htpcon.setRequestProperty("User-Agent", "Universal/2.0 (Android)");
            htpcon.setRequestMethod("GET");
            htpcon.setDoInput(true);
            // the redirect is followed below, so that the cookie goes with it
            htpcon.setInstanceFollowRedirects(false);
            htpcon.connect();

            int statusCode = htpcon.getResponseCode();

            if (statusCode == HttpURLConnection.HTTP_OK) {
                is = htpcon.getInputStream();
            } else if (statusCode == HttpURLConnection.HTTP_MOVED_TEMP
                    || statusCode == HttpURLConnection.HTTP_MOVED_PERM
                    || statusCode == HttpURLConnection.HTTP_SEE_OTHER) {
                // get redirect url from "location" header field
                String newUrl = htpcon.getHeaderField("Location");
                // The cookie from the redirect response is copied onto the follow-up request.
                String newCookie = htpcon.getHeaderField("Set-Cookie");

                // Only this one hop is handled here. Any further redirects are left to the new
                // connection's default handling, and that handling does not resend the cookie.
                url = new URL(newUrl);
                htpcon = (HttpURLConnection) url.openConnection();
                htpcon.setRequestProperty("Cookie", newCookie);
                htpcon.setRequestProperty("User-Agent", "Universal/2.0 (Android)");
                htpcon.setRequestMethod("GET");
                htpcon.setDoInput(true);

                Logger.logVerbose("INFO", "Redirect to URL : " + newUrl);

                is = htpcon.getInputStream();
            } else {
                is = htpcon.getInputStream();
            }

            reader = new BufferedReader(new InputStreamReader(is));
            // readLine drops line terminators, so "a\nb" comes back as "ab".
            while ((line = reader.readLine()) != null) {
                sbuf.append(line);
            }
            reader.close();
            htpcon.disconnect();
        } catch (IOException e) {
            Logger.printException(e);
        }

        // After an IOException this is the partial text read so far, often "".
        return sbuf.toString();
    }
}
