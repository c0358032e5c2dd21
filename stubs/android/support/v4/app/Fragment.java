package android.support.v4.app;

/**
 * Stand-in for the support library's Fragment, which TabItem names as a type; nothing of it is
 * called.
 */
public class Fragment {
}
