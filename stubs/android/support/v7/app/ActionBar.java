/*
 * With a null framework bar, which getSupportActionBar can hand in, both calls throw
 * NullPointerException; the library gives null instead of a bar.
 */
package android.support.v7.app;

/**
 * Stand-in for the support library's action bar as AppCompatActivity.getSupportActionBar() gives
 * it: the home-as-up and show-home flags hand on to the framework action bar.
 */
public class ActionBar {
    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    public void setDisplayHomeAsUpEnabled(boolean homeAsUp) {
        bar.setDisplayHomeAsUpEnabled(homeAsUp);
    }

    public void setDisplayShowHomeEnabled(boolean showHome) {
        bar.setDisplayShowHomeEnabled(showHome);
    }
}
