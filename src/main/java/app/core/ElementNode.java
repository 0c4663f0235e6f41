package app.core;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One view of a captured screen for the analytics' element picker: its frame, its path in the
 * view tree, its positions in lists, its texts and its child views (Utils.buildViewJson).
 */
public class ElementNode {
    public int x;
    public int y;
    public int width;
    public int height;
    public String elementPath;
    public List<Integer> positions;
    public List<String> fuzzyPositions;
    public List<String> texts;
    public int zIndex;
    public boolean ignore;
    public boolean isHtml;
    public List<ElementNode> children = new ArrayList<>();

    public JSONObject getFrame() throws JSONException {
        JSONObject frame = new JSONObject();
        frame.put("x", x);
        frame.put("y", y);
        frame.put("width", width);
        frame.put("height", height);
        return frame;
    }
}
