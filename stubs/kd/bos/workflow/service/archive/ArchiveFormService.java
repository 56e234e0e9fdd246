// Stand-in for the host platform: routes pages of archived workflow data; nothing is archived here.
package kd.bos.workflow.service.archive;

import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;

public class ArchiveFormService {

    public static ArchiveFormService create() {
        return new ArchiveFormService();
    }

    /** No archive in the stand-in: the parameter is left as it is. */
    public void setArchiveRouteInfo(IFormView view, FormShowParameter parameter) {
    }
}
