// Stand-in for the host platform: the portal's grid of card containers.
package kd.bos.ext.form.container;

import kd.bos.form.container.Container;

public class GridContainer extends Container {

    /** Lays the grid out anew from the layout's configuration. */
    public void reset(String config) {
        keep(config);
    }
}
