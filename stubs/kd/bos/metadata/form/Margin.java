// Stand-in for the host platform: the margin of a control, by side.
package kd.bos.metadata.form;

public class Margin extends Sides {
}
