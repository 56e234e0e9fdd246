// Stand-in for the host platform: a named lock, here in-process and non-reentrant.
package kd.bos.dlock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DLock {
    private static final Map<String, DLockInfo> HELD = new ConcurrentHashMap<>();
    private final String name;
    private final String desc;
    private DLockInfo holding;

    private DLock(String name, String desc) {
        this.name = name;
        this.desc = desc;
    }

    public static DLock create(String name, String desc) {
        return new DLock(name, desc);
    }

    /** Non-null while the lock of that name is held. */
    public static DLockInfo getLockInfo(String name) {
        return HELD.get(name);
    }

    /** False while the lock is held by anyone, this lock included. */
    public synchronized boolean tryLock() {
        DLockInfo info = new DLockInfo(name, desc);
        if (HELD.putIfAbsent(name, info) != null) {
            return false;
        }
        holding = info;
        return true;
    }

    public synchronized void unlock() {
        if (holding != null) {
            HELD.remove(name, holding);
            holding = null;
        }
    }
}
