/*
 * Checks the sort order of the app group list: groups come by ascending index, and groups with the
 * same index come most recently modified first.
 */
package kd.hrmp.hrobs.formplugin.appgroup;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.mvc.form.FormView;
import kd.hrmp.hrobs.example.PortalExample;

class AppGroupListPluginTest {

    @BeforeEach
    void setUp() {
        PortalExample.seed();
    }

    @Test
    void groupsAreOrderedByIndexThenNewestChange() {
        // G1 and G2 share index 1, so G2 (modified at 2000 ms) precedes G1 (1000 ms); G3 has index
        // 2 and comes last even though it has the newest time.
        PortalExample.save("hrobs_appgroup", "number", "G3", "index", 2, "modifytime", new Date(3000));
        PortalExample.save("hrobs_appgroup", "number", "G1", "index", 1, "modifytime", new Date(1000));
        PortalExample.save("hrobs_appgroup", "number", "G2", "index", 1, "modifytime", new Date(2000));
        FormView list = FormView.openList("hrobs_appgroup");
        assertEquals(List.of("G2", "G1", "G3"), list.getListRows().stream().map(r -> r.getString("number")).toList());
    }
}
