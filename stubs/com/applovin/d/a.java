package com.applovin.d;

/**
 * Stand-in for the AppLovin SDK's loaded ad (obfuscated a); the stand-in never loads one.
 */
public class a {
}
