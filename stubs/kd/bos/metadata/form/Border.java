// Stand-in for the host platform: the border of a control, by side.
package kd.bos.metadata.form;

public class Border extends Sides {
}
