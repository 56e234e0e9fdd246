// Stand-in for the host platform: the request context, one per process, holding the signed-in user.
package kd.bos.context;

public class RequestContext {
    private static final RequestContext INSTANCE = new RequestContext();
    private volatile long currUserId;

    public static RequestContext get() {
        return INSTANCE;
    }

    public long getCurrUserId() {
        return currUserId;
    }

    public void setCurrUserId(long currUserId) {
        this.currUserId = currUserId;
    }
}
