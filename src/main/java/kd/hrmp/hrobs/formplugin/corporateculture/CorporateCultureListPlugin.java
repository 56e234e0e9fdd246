/*
 * Names list export files with a localized title followed by the current time.
 */
package kd.hrmp.hrobs.formplugin.corporateculture;

import java.util.Date;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.events.BeforeExportFileEvent;
import kd.bos.list.plugin.AbstractListPlugin;

import org.apache.commons.lang3.time.DateFormatUtils;

public class CorporateCultureListPlugin extends AbstractListPlugin {

    @Override
    public void beforeExportFile(BeforeExportFileEvent e) {

        super.beforeExportFile(e);

        // The pattern gives twelve digits down to the minute, so two exports made in the same
        // minute get the same name.
        String format = DateFormatUtils.format(new Date(), "yyyyMMddHHmm");

        e.setFileName(
            ResManager.loadKDString("引出列表_企业文化标语_%s", "CorporateCultureListPlugin_0", "hrmp-hrobs-formplugin",
                format));

    }

}
