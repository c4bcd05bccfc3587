package unnamed;

/**
 * Listener with three callbacks, each receiving a single int value.
 */
public interface ValueListener {
    void onFirst(int value);

    void onSecond(int value);

    void onThird(int value);
}
