/*
 * Checks the donothing_sync list operation on hrobs_processconfig. It counts workflow objects not
 * yet configured and asks to continue with that count; on yes it creates one config row with
 * enable "10" per object and reports success. The operation runs under the distributed lock
 * hrobs_sync_process. When nothing new exists it shows an error without asking, and while the lock
 * is held elsewhere it reports the busy message.
 */
package kd.hrmp.hrobs.formplugin.process;

import static kd.hrmp.hrobs.example.PortalExample.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dlock.DLock;
import kd.bos.mvc.form.FormView;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.store.DataStore;

class ProcessManagementListPluginTest {

    /**
     * Message shown whenever the sync lock is already held.
     */
    private static final String BUSY = "当前有其他用户正在同步HR服务流程对象，无需重复执行。";

    @BeforeEach
    void seedPortal() {
        seed();
    }

    @Test
    void syncConfirmsCountThenCreatesOnePendingConfigPerNewPublishedObjectOnce() {
        DynamicObject app = DataStore.load("bos_devportal_bizapp")[0];
        save("bos_entityobject", "number", "hspp_draft", "name", "草稿", "bizappid", app);
        // A model with publish "0" is not counted, so the prompt says 1 and only
        // hspp_overtimeapply is created.
        save("wf_model", "applicationid", String.valueOf(app.getLong("id")), "entrabill", "hspp_draft", "publish", "0", "discard", "0");
        FormView list = FormView.openList("hrobs_processconfig");
        list.invokeOperation("donothing_sync");
        assertEquals("本次执行【同步流程】后增加：1个【使用状态=待启用】HR服务流程对象，是否继续？", list.getConfirmMessage());
        // Declining leaves only the seeded config row.
        list.confirm(false);
        assertEquals(1, DataStore.count("hrobs_processconfig"));
        list.invokeOperation("donothing_sync");
        list.confirm(true);
        // Rows created by sync carry enable "10"; number, name, business object, app and cloud
        // come from the matched object.
        DynamicObject[] created = DataStore.load("hrobs_processconfig", new QFilter("enable", "=", "10"));
        assertEquals(1, created.length);
        assertEquals("hspp_overtimeapply", created[0].getString("number"));
        assertEquals("加班申请", created[0].getString("name"));
        assertEquals("hspp_overtimeapply", created[0].getString("businessobject.number"));
        assertEquals("员工服务", created[0].getString("appid"));
        assertEquals("人力资源云", created[0].getString("cloudid"));
        assertEquals(List.of("同步成功"), list.getSuccesses());
        assertEquals(2, list.getListCount());
        // A third run finds nothing new, so it reports an error without a prompt and creates
        // nothing.
        list.invokeOperation("donothing_sync");
        assertNull(list.getConfirmMessage());
        assertEquals(List.of("经检测，暂无新的HR服务流程对象需同步。"), list.getErrors());
        assertEquals(2, DataStore.count("hrobs_processconfig"));
    }

    @Test
    void syncIsBusyWhileTheLockIsHeld() {
        DLock lock = DLock.create("hrobs_sync_process", "test");
        FormView list = FormView.openList("hrobs_processconfig");
        try {
            // Held at invoke time: the operation reports busy and asks nothing.
            assertTrue(lock.tryLock());
            list.invokeOperation("donothing_sync");
            assertNull(list.getConfirmMessage());
            lock.unlock();
            list.invokeOperation("donothing_sync");
            // The lock was free at invoke, so the prompt appeared, but it is taken again before
            // the answer. The confirmation also reports busy and creates nothing, showing the lock
            // is checked at both steps.
            assertTrue(lock.tryLock());
            list.confirm(true);
        } finally {
            // Releases in finally so a failed assertion cannot leave the lock held.
            lock.unlock();
        }
        assertEquals(List.of(BUSY, BUSY), list.getErrors());
        assertEquals(1, DataStore.count("hrobs_processconfig"));
    }
}
