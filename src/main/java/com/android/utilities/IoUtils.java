/*
 * Reads a whole stream into one string, line by line, using the platform default charset.
 */
package com.android.utilities;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class IoUtils {

    public static String getStringFromInputStream(InputStream is) {
        String line = "";
        StringBuilder total = new StringBuilder();
        BufferedReader rd = null;
        try {
            rd = new BufferedReader(new InputStreamReader(is));
            while ((line = rd.readLine()) != null) {
                // Line terminators are dropped, so input "a\nb" yields "ab".
                total.append(line);
            }
        } catch (IOException e) {
            // On a read failure the text gathered so far is returned instead of an exception.
            e.printStackTrace();
        } finally {
            if (rd != null)
                try {
                    // Closing the reader also closes the wrapped stream.
                    rd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return total.toString();
    }

}
