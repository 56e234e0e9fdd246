// Stand-in for the host platform: the change state of a data entity.
package kd.bos.dataentity.entity;

public class DataEntityState {
    private boolean bizChanged;

    public boolean isBizChanged() {
        return bizChanged;
    }

    public void setBizChanged(boolean bizChanged) {
        this.bizChanged = bizChanged;
    }
}
