package android.support.v7.app;

/**
 * Stand-in for the support library's action bar as AppCompatActivity.getSupportActionBar() gives
 * it: a() and b() hand on to the framework action bar's home-as-up and show-home flags.
 */
public class ActionBar {
    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    public void a(boolean homeAsUp) {
        bar.setDisplayHomeAsUpEnabled(homeAsUp);
    }

    public void b(boolean showHome) {
        bar.setDisplayShowHomeEnabled(showHome);
    }
}
