package kd.hrmp.hrobs.business.domain.repository;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hrmp.hrobs.common.enums.TerminalEnum;

/**
 * Layouts of portal schemes (hrmp_portalschemelayout): the grid config and, in entryentity, one row
 * per card placed on the portal.
 */
public class PortalSchemeLayoutRepository {

    private static final PortalSchemeLayoutRepository REPOSITORY = new PortalSchemeLayoutRepository();

    private final HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper("hrmp_portalschemelayout");

    private final HRBaseServiceHelper schemeServiceHelper = new HRBaseServiceHelper("hrmp_portalscheme");

    public static PortalSchemeLayoutRepository getRepository() {
        return REPOSITORY;
    }

    /**
     * @param terminal the terminal of the portal
     * @param schemeId the scheme; null means the scheme in use (enabled) for that terminal
     * @return the scheme's layout, whole, or null when there is no such scheme or layout
     */
    public DynamicObject findPortalSchemeLayout(TerminalEnum terminal, Long schemeId) {
        if (schemeId == null) {
            QFilter terminalFilter = new QFilter("terminal", "=", terminal.getValue());
            QFilter enableFilter = new QFilter("enable", "=", "1");
            DynamicObject scheme = schemeServiceHelper.queryOne("id", new QFilter[]{terminalFilter, enableFilter});
            if (scheme == null) {
                return null;
            }
            schemeId = scheme.getLong("id");
        }
        DynamicObject[] layouts = serviceHelper.loadDynamicObjectArray(
                new QFilter[]{new QFilter("portalscheme.id", "=", schemeId)});
        return layouts.length == 0 ? null : layouts[0];
    }

    /**
     * @return the layouts that place this card
     */
    public DynamicObject[] findPortalSchemeLayoutByCardId(Long cardId) {
        return serviceHelper.loadDynamicObjectArray(new QFilter[]{new QFilter("entryentity.card.id", "=", cardId)});
    }

    /**
     * @param cardLayoutId the id of a layout's card row
     * @return the layouts holding that card row
     */
    public DynamicObject[] findPortalSchemeLayoutByCardLayoutId(Long cardLayoutId) {
        return serviceHelper.loadDynamicObjectArray(new QFilter[]{new QFilter("entryentity.id", "=", cardLayoutId)});
    }

    /**
     * @return the layouts of these schemes
     */
    public DynamicObject[] findPortalSchemeLayoutBySchemeIds(List<Long> schemeIds) {
        return serviceHelper.loadDynamicObjectArray(new QFilter[]{new QFilter("portalscheme.id", "in", schemeIds)});
    }
}
