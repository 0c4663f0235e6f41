package app.core;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * A captured view tree for the analytics' element picker (Utils.buildElementJson).
 */
public class ViewTreeSnapshot {

    public static class Frame {
        public int x;
        public int y;
        public int width;
        public int height;

        public JSONObject toJson() throws JSONException {
            JSONObject frame = new JSONObject();
            frame.put("x", x);
            frame.put("y", y);
            frame.put("width", width);
            frame.put("height", height);
            return frame;
        }
    }

    public static class ViewNode {
        public Frame frame = new Frame();
        public String internalElementPath;
        public String elementPath;
        public List<Integer> positions;
        public List<String> texts;
        public List<String> fuzzyPositions;
        public int zIndex;
        public List<ViewNode> children;
    }
}
