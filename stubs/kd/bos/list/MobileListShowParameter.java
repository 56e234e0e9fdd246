// Stand-in for the host platform: show parameter of a mobile list.
package kd.bos.list;

public class MobileListShowParameter extends ListShowParameter {

    public MobileListShowParameter() {
        setFormId("bos_moblist");
    }
}
