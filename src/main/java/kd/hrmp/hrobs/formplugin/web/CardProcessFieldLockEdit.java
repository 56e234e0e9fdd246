/*
 * Locks the process-card settings page when its card is placed in a system-preset portal scheme.
 * After data binding it follows the card.id reference to the layouts that use that card. It then
 * gathers the layouts of all preset schemes. On the first shared layout id it sets form and bill
 * status to VIEW; otherwise the page stays editable.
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
 * @description hrmp_portalscheme 流程卡片设置 单据编辑页面插件扩展
 * 从系统预置中添加的流程卡片,给锁定住,不允许编辑状态
 */
public class CardProcessFieldLockEdit extends HRDataBaseEdit {
    /**
     * This property path points into the referenced card, so the lookup uses that card's id, not
     * this record's id.
     */
    public static final String CARD_ID = "card.id";

    @Override
    public void afterBindData(EventObject e) {
        super.afterBindData(e);
        FormShowParameter form = this.getView().getFormShowParameter();
        // With the constant first, a null status does not throw; it is simply treated as not EDIT.
        if (OperationStatus.EDIT.equals(form.getStatus())) {
            DynamicObject dynamicObject = this.getModel().getDataEntity();
            Long cardId = dynamicObject.getLong(CARD_ID);
            DynamicObject[] schemeCardLayouts = PortalSchemeLayoutRepository.getRepository()
                    .findPortalSchemeLayoutByCardId(cardId);
            // 从hrmp_cardrel中筛选出用这个hrob_bizcard的方案卡片
            List<Long> layoutIds =
                    Arrays.stream(schemeCardLayouts).map(c -> c.getLong("id")).collect(Collectors.toList());
            // 查出所有系统预置方案
            DynamicObject[] portalscheme = PortalSchemeRepository.getRepository().findIssyspreset();
            List<Long> schemeIds =
                    Arrays.stream(portalscheme).map(p -> p.getLong("id")).collect(Collectors.toList());
            // 系统预置方案中-包含的方案卡片
            DynamicObject[] schemeLayouts =
                    PortalSchemeLayoutRepository.getRepository().findPortalSchemeLayoutBySchemeIds(schemeIds);
            // 获取系统预置方案中方案卡片的id
            List<Long> schemeLayoutIds =
                    Arrays.stream(schemeLayouts).map(s -> s.getLong("id")).collect(Collectors.toList());
            // 遍历,如果存在用户已经引用了这个卡片的话,将单据状态变为view状态
            for (Long schemeLayoutId : schemeLayoutIds) {
                if (layoutIds.contains(schemeLayoutId)) {
                    // Both the show-parameter status and the bill status change, so the page opens
                    // read-only. The cast requires the view to be a bill view.
                    form.setStatus(OperationStatus.VIEW);
                    ((IBillView)this.getView()).setBillStatus(BillOperationStatus.VIEW);
                    // Returning right away avoids setting the status again for later matches.
                    return;
                }
            }
        }
    }
}
