/*
 * Three callbacks for button press, click and hold, each given an integer value.
 */
package unnamed;

public interface ValueListener {
    void buttonPressed(int value);

    void buttonClicked(int value);

    void buttonHeld(int value);
}
