/*
 * Builds the PC portal home page by laying out a grid container from the PC portal scheme layout
 * and opening each card's form inside it. resetGridContainer loads the layout, resets
 * gridcontainerap with its config, and calls showCardForm for every layout entry. Each card form
 * gets the card id and layout id as parameters, and its page id is stored in the page cache under
 * the card id. The reset runs after new data is created and again on selecting a tab whose key
 * ends in "appmiantab", when the auto-refresh config is "true". The hyperlinkap link opens the
 * privacy form as a modal.
 */
package kd.hrmp.hrobs.formplugin.portal.pc;

import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.ext.form.container.GridContainer;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IPageCache;
import kd.bos.form.OpenStyle;
import kd.bos.form.ShowType;
import kd.bos.form.control.Control;
import kd.bos.form.control.events.TabSelectEvent;
import kd.bos.form.control.events.TabSelectListener;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.portal.pluginnew.common.GridContainerAbstract;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hrmp.hrobs.business.domain.repository.PortalSchemeLayoutRepository;
import kd.hrmp.hrobs.business.domain.service.config.IConfigService;
import kd.hrmp.hrobs.common.constants.PortalSchemeLayoutConstants;
import kd.hrmp.hrobs.common.enums.CardTypeEnum;
import kd.hrmp.hrobs.common.enums.TerminalEnum;
import kd.hrmp.hrobs.formplugin.utils.ShowFormUtils;

/**
 * 首页
 */
public class HomePlugin extends GridContainerAbstract implements TabSelectListener {

    private static final Log LOGGER = LogFactory.getLog(HomePlugin.class);

    /**
     * 加载数据之后
     *
     * @param e the object of AfterCreateNewDataEventArgs
     */
    public void afterCreateNewData(EventObject e) {
        LOGGER.info("resetGridContainer().start=====================");
        // 重置容器
        resetGridContainer();
    }

    /**
     * 重置容器数据
     */
    private void resetGridContainer() {
        // 获取布局方案
        DynamicObject portalSchemeLayout = PortalSchemeLayoutRepository.getRepository()
            .findPortalSchemeLayout(TerminalEnum.PC, null);
        LOGGER.info("HomePlugin_portalSchemeLayout: {}", portalSchemeLayout);
        // 布局方案版本与实际展示配置
        String config_tag = portalSchemeLayout.getString("config_tag");
        if (HRStringUtils.isEmpty(config_tag)) {
            config_tag = portalSchemeLayout.getString("config");
        }

        // 重置布局
        GridContainer gridContainer = getView().getControl("gridcontainerap");
        // The grid is reset before any card form is opened, so a tab refresh rebuilds the layout
        // rather than stacking forms on an old one.
        gridContainer.reset(config_tag);

        // 循环展示卡片表单
        portalSchemeLayout.getDynamicObjectCollection("entryentity").forEach(this::showCardForm);
    }

    /**
     * 打开卡片表单
     */
    private void showCardForm(DynamicObject cardLayout) {
        LOGGER.info("HomePlugin_cardLayoutInfo: {}", cardLayout);
        DynamicObject card = cardLayout.getDynamicObject("card");
        LOGGER.info("HomePlugin_cardInfo: {}", card);
        // 获取表单id
        long cardtypeId = card.getLong("cardtype.id");//获取卡片类型基础资料id
        String formId = null;
        // Only the custom-form card type reads the bound PC form; every other type, or a custom
        // card with no bound form, falls through to the default PC form of its CardTypeEnum.
        if (cardtypeId == PortalSchemeLayoutConstants.CARD_TYPE_1040) {  //如果卡片类型为自定义表单，则获取绑定页面
            formId = card.getString("pcbindform.number");
        }
        if (HRStringUtils.isEmpty(formId)) { //如果非自定义表单或绑定页面为空，则通过常量枚举获取默认页面
            Long cardTypeId = card.getLong("cardtype.id");
            CardTypeEnum cardType = CardTypeEnum.getById(cardTypeId);
            formId = cardType.getPcFormId();
        }

        // 卡片id
        long cardId = card.getLong("id");
        // 卡片布局id
        long cardLayoutId = cardLayout.getLong("id");
        // 构建表单参数
        FormShowParameter formShowParameter = ShowFormUtils
            .buildFormShowParameter("gridcontainerap", formId, ShowType.InContainer, OperationStatus.VIEW);
        // 设置参数
        setOpenStyle(cardId, cardLayoutId, formShowParameter);
        setCustomParam(cardId, cardLayoutId, formShowParameter);
        getView().showForm(formShowParameter);
        // 缓存pageId
        String pageId = formShowParameter.getPageId();
        IPageCache pageCache = getView().getPageCache();
        // The key is the card id as a string, so a later reset overwrites the page id stored for
        // the same card.
        pageCache.put(String.valueOf(cardId), pageId);
        LOGGER.info("HomePlugin_pageId: {}", pageId);
    }

    private void setOpenStyle(long cardId, long cardLayoutId, FormShowParameter formShowParameter) {
        OpenStyle openStyle = formShowParameter.getOpenStyle();
        // 设定打开到指定区域
        openStyle.setTargetKey("gridcontainerap");
        // The target key must match the container named in buildFormShowParameter so the form
        // opens inside the grid.
        setOpenStyleCustParam(cardId, cardLayoutId, openStyle);
    }

    /**
     * 设置打开样式的自定义参数
     *
     * @param cardId       卡片id
     * @param cardLayoutId 卡片布局id
     * @param openStyle    getOpenStyle()
     */
    @Deprecated
    private void setOpenStyleCustParam(long cardId, long cardLayoutId, OpenStyle openStyle) {
        // The open style's parameter map takes string values, hence String.valueOf on both ids.
        Map<String, String> params = new HashMap<>(16);
        params.put("id", String.valueOf(cardId));
        params.put("cardId", String.valueOf(cardId));
        params.put("cardLayoutId", String.valueOf(cardLayoutId));
        openStyle.setCustParam(params);
    }

    private void setCustomParam(long cardId, long cardLayoutId, FormShowParameter formShowParameter) {
        // 加入id参数
        formShowParameter.setCustomParam("id", cardId);
        formShowParameter.setCustomParam("cardId", cardId);
        formShowParameter.setCustomParam("cardLayoutId", cardLayoutId);
    }

    /**
     * 添加按钮的监听事件
     *
     * @param e the object EventObject
     */
    @Override
    public void registerListener(EventObject e) {
        super.registerListener(e);
        // Without this registration, click is never called for hyperlinkap.
        addClickListeners("hyperlinkap");
    }

    /**
     * 单击按钮事件
     *
     * @param evt the object of EventObject
     */
    @Override
    public void click(EventObject evt) {
        super.click(evt);
        Control control = (Control) evt.getSource();
        String key = control.getKey();
        if (HRStringUtils.equals(key, "hyperlinkap")) {
            // 弹出隐私条款
            FormShowParameter formShowParameter = ShowFormUtils
                .buildFormShowParameter(null, "hrobs_pc_privacy", ShowType.Modal, OperationStatus.VIEW);
            getView().showForm(formShowParameter);
        }
    }

    /**
     * 当用户点击选中一个标签页签的时候，你会收到这个事件。
     *
     * @param event 页签选中事件
     */
    @Override
    public void tabSelected(TabSelectEvent event) {
        super.tabSelected(event);

        LOGGER.info("tabSelected().start=====================");
        String tabKey = event.getTabKey();
        // The suffix match is case-insensitive, and other tabs leave the grid unchanged.
        if (HRStringUtils.endsWithIgnoreCase(tabKey, "appmiantab")) {
            // "true" is passed as the fallback value, and only the value "true" triggers the
            // refresh.
            String isAutoFresh = IConfigService.getInstance().getValueByKey("hrobs_is_auto_fresh_pc_home", "true");
            if (HRStringUtils.equals(isAutoFresh, "true")) {
                // 重置容器
                resetGridContainer();
            }
        }
    }

}
