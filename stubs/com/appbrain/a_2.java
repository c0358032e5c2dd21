package com.appbrain;

/**
 * Stand-in for the AppBrain SDK's ad id (obfuscated a_2); a is the default id.
 */
public class a_2 {
    public static final a_2 a = new a_2();
}
