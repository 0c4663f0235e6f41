package common;

/**
 * The info layer of the channel playing (an interactive question of the channel among it).
 */
public class ChannelInfoHolder {
    public boolean showing;
    public String question;

    public boolean isShowing() {
        return showing;
    }

    public boolean hasQuestion() {
        return showing && question != null && !question.isEmpty();
    }

    public void hide() {
        showing = false;
    }

    public void dismiss() {
        hide();
    }

    public void release() {
        hide();
        question = null;
    }
}
