/*
 * Builds a readable device name from the build's manufacturer and model strings, capitalizing
 * words with its own helper.
 */
package com.draralia.crucigramas;

import android.os.Build;
import android.text.TextUtils;

public class DeviceInfo {

    private static String cachedName = "";

    /**
     * Example: manufacturer samsung and model SM-G960F do not match by prefix, giving Samsung
     * SM-G960F. The prefix test is case-sensitive.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String modelName = Build.MODEL;
        if (modelName.startsWith(manufacturer)) {
            return capitalizeWords(modelName);
        } else if (manufacturer.equalsIgnoreCase("HTC")) {
            return "HTC " + modelName;
        } else {
            return capitalizeWords(manufacturer) + " " + modelName;
        }
    }

    /**
     * Uppercases the first letter at the start and after each whitespace. Non-letters keep the
     * flag set, so 9abc becomes 9Abc. Null or empty input is returned as given.
     */
    private static String capitalizeWords(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }

        char[] charArray = str.toCharArray();
        boolean capitalizeNext = true;

        String phrase = "";
        for (char c : charArray) {
            if (capitalizeNext && Character.isLetter(c)) {
                phrase += Character.toUpperCase(c);
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase += c;
        }

        return phrase;
    }
}
