package android.support.v4.app;

/**
 * Stand-in for the support library's obfuscated fragment class g, which TabItem names as a type;
 * nothing of it is called.
 */
public class g {
}
