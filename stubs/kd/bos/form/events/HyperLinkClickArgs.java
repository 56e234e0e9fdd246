// Stand-in for the host platform: raised when a list row's link is clicked; cancel stops the default handling.
package kd.bos.form.events;

public class HyperLinkClickArgs extends CancelEventArgs {

    public HyperLinkClickArgs(Object source) {
        super(source);
    }
}
