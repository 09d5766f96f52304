package sama.framework.misc;

import a.a.b.c_2;

public class GraphicsHolder extends c_2 {
    public void setGraphics(c_2 graphics) {

    }

    public c_2 getGraphics() {
        return this;
    }
}
