// Stand-in for the host platform: raised before an operation runs; the operation is the source.
package kd.bos.form.events;

public class BeforeDoOperationEventArgs extends CancelEventArgs {

    public BeforeDoOperationEventArgs(Object source) {
        super(source);
    }
}
