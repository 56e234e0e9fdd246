/*
 * Checks that bills tied to a preset portal scheme open read-only. A bill requested in EDIT comes
 * back with form status VIEW and bill status VIEW when locked, and otherwise stays EDIT with no
 * bill status set. Covered are cards, card layout apps, card processes and scheme layouts.
 */
package kd.hrmp.hrobs.formplugin.web;

import static kd.hrmp.hrobs.example.PortalExample.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.bill.BillOperationStatus;
import kd.bos.bill.BillShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.mvc.form.FormView;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.store.DataStore;

class FieldLockEditTest {

    @BeforeEach
    void seedPortal() {
        seed();
    }

    /**
     * Opens the bill by primary key in EDIT and compares the status the view ends up with; only
     * locked bills get a bill status.
     */
    static void assertLocked(boolean locked, String formId, Object pk) {
        BillShowParameter p = new BillShowParameter();
        p.setFormId(formId);
        p.setPkId(pk);
        p.setStatus(OperationStatus.EDIT);
        FormView view = FormView.open(p);
        assertEquals(locked ? OperationStatus.VIEW : OperationStatus.EDIT, view.getFormShowParameter().getStatus());
        assertEquals(locked ? BillOperationStatus.VIEW : null, view.getBillStatus());
    }

    /**
     * A card that no scheme uses, so rows pointing at it stay editable.
     */
    static DynamicObject newCard() {
        return save("hrobs_card", "number", "card9", "name", "新卡片");
    }

    @Test
    void cardUsedByPresetSchemeTurnsToView() {
        assertLocked(true, "hrobs_card", EMP_CARD_ID);
        assertLocked(false, "hrobs_card", newCard().getPkValue());
    }

    @Test
    void cardLayoutAppOfPresetSchemeLayoutRowTurnsToView() {
        assertLocked(false, "hrobs_cardlayoutapp", DataStore.load("hrobs_cardlayoutapp")[0].getPkValue());
        // A new layout-app row for the app card with cardlayoutid "2303", the third card's layout
        // in the home grid (2301 + 2), is locked, while the first stored row is not.
        assertLocked(true, "hrobs_cardlayoutapp", save("hrobs_cardlayoutapp", "card",
                DataStore.load("hrobs_card", new QFilter("id", "=", APP_CARD_ID))[0], "cardlayoutid", "2303").getPkValue());
    }

    @Test
    void cardProcessOfPresetSchemeCardTurnsToView() {
        assertLocked(true, "hrobs_cardprocess", DataStore.load("hrobs_cardprocess")[0].getPkValue());
        assertLocked(false, "hrobs_cardprocess", save("hrobs_cardprocess", "card", newCard(), "terminal", "0").getPkValue());
    }

    @Test
    void schemeLayoutOfPresetSchemeTurnsToView() {
        assertLocked(true, "hrmp_portalschemelayout", PC_LAYOUT_ID);
        // Only the PC scheme layout is locked; the mobile layout stays editable.
        assertLocked(false, "hrmp_portalschemelayout", MOB_LAYOUT_ID);
    }
}
