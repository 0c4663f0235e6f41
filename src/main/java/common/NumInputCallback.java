package common;

/**
 * What a digit pad hands on: a digit typed, Up past its top row, and Back.
 */
public interface NumInputCallback {
    void onMoveUp();

    void onBack();

    void onInput(String number);
}
