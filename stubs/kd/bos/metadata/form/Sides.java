// Stand-in for the host platform: a value given by side (top, bottom, left, right), as margins, paddings and borders are.
package kd.bos.metadata.form;

import java.util.LinkedHashMap;
import java.util.Map;

public class Sides {

    private final Map<String, Object> sides = new LinkedHashMap<>();

    public void setTop(String top) {
        sides.put("top", top);
    }

    public void setBottom(String bottom) {
        sides.put("bottom", bottom);
    }

    public void setLeft(String left) {
        sides.put("left", left);
    }

    public void setRight(String right) {
        sides.put("right", right);
    }

    Map<String, Object> toMap() {
        return new LinkedHashMap<>(sides);
    }
}
