package app.core;

import android.view.textclassifier.TextClassificationManager;
import android.view.textclassifier.TextClassifier;
import android.widget.TextView;

/**
 * Bridges between the TextClassificationManager and a TextView.
 */
public final class TextViewClassifier {

    public TextClassifier classifier;

    public TextView textView;

    /**
     * @param textView The TextView the classifier with which operate.
     */
    public TextViewClassifier(TextView textView) {
        // Fails fast on null, so getTextClassifier() can call getContext() without a check.
        if (textView == null) {
            throw new NullPointerException();
        }
        this.textView = textView;
    }

    /**
     * Returns the TextClassifier associated with this TextView. If none is set, a default one is
     * returned.
     */
    public TextClassifier getTextClassifier() {
        // A classifier set on the field always wins. Otherwise the system manager is looked up on
        // every call and the result is never stored in the field.
        if (classifier != null) {
            return classifier;
        } else {
            final TextClassificationManager tcm =
                    textView.getContext().getSystemService(TextClassificationManager.class);
            if (tcm != null) {
                return tcm.getTextClassifier();
            }
            // When the system service is missing, this path returns NO_OP rather than null.
            return TextClassifier.NO_OP;
        }
    }

}
