package android.support.v7.app;

/**
 * Stand-in for the support library's obfuscated class c, which DialogHelper extends; nothing of
 * it is called.
 */
public class c {
}
