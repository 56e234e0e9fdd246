// Stand-in for the host platform: what is known about a held lock.
package kd.bos.dlock;

public class DLockInfo {
    private final String name;
    private final String desc;

    public DLockInfo(String name, String desc) {
        this.name = name;
        this.desc = desc;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "DLockInfo{name=" + name + ", desc=" + desc + "}";
    }
}
