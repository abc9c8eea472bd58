package x3;

/** A time limit in seconds. */
public final class Timeout {
    /**
     * This is stored as given with no range check, so zero or negative values pass.
     */
    public final int seconds;

    public Timeout(int seconds) {
        this.seconds = seconds;
    }
}
