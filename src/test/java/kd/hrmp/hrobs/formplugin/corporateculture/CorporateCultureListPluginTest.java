/*
 * Checks that exporting the corporate culture list returns a file name that ends in a yyyyMMddHHmm
 * timestamp of the export.
 */
package kd.hrmp.hrobs.formplugin.corporateculture;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.mvc.form.FormView;
import kd.hrmp.hrobs.example.PortalExample;

class CorporateCultureListPluginTest {

    @BeforeEach
    void setUp() {
        PortalExample.seed();
    }

    @Test
    void exportFileNameIsStampedWithCurrentMinute() {
        SimpleDateFormat minute = new SimpleDateFormat("yyyyMMddHHmm");
        // The stamp is taken both before and after the export, so the test still passes when the
        // export crosses a minute boundary.
        String before = "引出列表_企业文化标语_" + minute.format(new Date());
        String name = FormView.openList("hrobs_corporateculture").exportList();
        String after = "引出列表_企业文化标语_" + minute.format(new Date());
        assertTrue(List.of(before, after).contains(name), name);
    }
}
