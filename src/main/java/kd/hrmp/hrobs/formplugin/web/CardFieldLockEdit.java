/*
 * Locks the card edit page into view mode when the card is used by a layout of a system-preset
 * portal scheme. After the base class binds data, afterBindData reads the card id and collects the
 * ids of layouts that use the card. It then collects the layout ids under every preset scheme. If
 * the two sets share any id, it switches both the form status and the bill status to VIEW.
 */
package kd.hrmp.hrobs.formplugin.web;

import java.util.Arrays;
import java.util.EventObject;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.bill.BillOperationStatus;
import kd.bos.bill.IBillView;
import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.FormShowParameter;
import kd.hr.hbp.formplugin.web.HRDataBaseEdit;
import kd.hrmp.hrobs.business.domain.repository.PortalSchemeLayoutRepository;
import kd.hrmp.hrobs.business.domain.repository.PortalSchemeRepository;

/**
 * hrmp_card单据卡片编辑页面插件扩展
 * 从系统预置中添加的卡片,给锁定住,不允许编辑状态
 */
public class CardFieldLockEdit extends HRDataBaseEdit {
    @Override
    public void afterBindData(EventObject e) {
        super.afterBindData(e);
        FormShowParameter form = this.getView().getFormShowParameter();
        // Only pages opened in EDIT status are checked. Pages opened in any other status keep it.
        if (form.getStatus().equals(OperationStatus.EDIT)) {
            DynamicObject dynamicObject = this.getModel().getDataEntity();
            // The record's own primary key is the card id here. CardProcessFieldLockEdit reads the
            // referenced card.id instead.
            Long cardId = dynamicObject.getLong("id");
            DynamicObject[] schemeCardLayouts = PortalSchemeLayoutRepository.getRepository().findPortalSchemeLayoutByCardId(cardId);
            // 从hrmp_cardrel中筛选出用这个hrob_bizcard的方案卡片
            List<Long> layoutIds = Arrays.stream(schemeCardLayouts).map(c -> c.getLong("id")).collect(Collectors.toList());
            // 查出所有系统预置方案
            DynamicObject[] portalscheme = PortalSchemeRepository.getRepository().findIssyspreset();

            List<Long> schemeIds = Arrays.stream(portalscheme).map(p -> p.getLong("id")).collect(Collectors.toList());
            // 系统预置方案中-包含的方案卡片
            DynamicObject[] schemeLayouts = PortalSchemeLayoutRepository.getRepository().findPortalSchemeLayoutBySchemeIds(schemeIds);
            // 获取系统预置方案中方案卡片的id
            List<Long> schemeLayoutIds = Arrays.stream(schemeLayouts).map(s -> s.getLong("id")).collect(Collectors.toList());
            // 遍历,如果存在用户已经引用了这个卡片的话,将单据状态变为view状态
            for (Long schemeLayoutId : schemeLayoutIds) {
                // Example: layouts using the card are 101 and 102, and preset layouts are 205 and
                // 102. The loop skips 205, finds 102 and locks. If either list is empty, nothing
                // is locked.
                if (layoutIds.contains(schemeLayoutId)) {
                    form.setStatus(OperationStatus.VIEW);
                    ((IBillView)this.getView()).setBillStatus(BillOperationStatus.VIEW);
                    // One shared layout is enough, so the remaining ids are not checked.
                    return;
                }
            }
        }
    }
}
