// Stand-in for the host platform: a control holding other controls (panels).
package kd.bos.form.container;

import kd.bos.form.control.Control;

public class Container extends Control {
}
