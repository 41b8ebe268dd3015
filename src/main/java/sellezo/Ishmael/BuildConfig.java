package sellezo.Ishmael;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
