// Stand-in for the host platform: lets a list plugin name the file a list is exported to.
package kd.bos.form.events;

import java.util.EventObject;

public class BeforeExportFileEvent extends EventObject {

    private String fileName;

    public BeforeExportFileEvent(Object source, String fileName) {
        super("");
        this.source = source; // EventObject refuses a null source
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
