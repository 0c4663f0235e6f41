/*
 * Plain mutable holder for a code's type, label, content, size, margin and code string.
 */
package app.core;

public class CodeResult {

    public int type;

    public CodeResult() {
    }

    public String label;
    public String content;
    public int width;
    public int height;
    public int margin;
    public String code;

}
