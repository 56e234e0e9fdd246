// Stand-in for the host platform: the padding of a control, by side.
package kd.bos.metadata.form;

public class Padding extends Sides {
}
