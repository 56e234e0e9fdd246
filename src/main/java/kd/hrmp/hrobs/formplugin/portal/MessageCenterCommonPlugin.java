/*
 * Builds the PC message-center tab strip for one card and opens each process type's task list when
 * its tab is picked. When the form opens, beforeBindData reads the "cardId" custom parameter and
 * asks createTabAp for one tab page per PC card process, each labelled with its name and
 * pending-task count. It then replaces the items of the "tabap" control on the client and
 * activates the tab chosen from the page cache or the "selectProcessType" parameter. onGetControl
 * hands back Tab and TabPage controls wired to this plugin, so tabSelected runs on a switch.
 * tabSelected refreshes that tab's label and shows the process type's PC list form in the
 * container.
 */
package kd.hrmp.hrobs.formplugin.portal;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IPageCache;
import kd.bos.form.ShowType;
import kd.bos.form.container.Tab;
import kd.bos.form.container.TabPage;
import kd.bos.form.control.events.TabSelectEvent;
import kd.bos.form.control.events.TabSelectListener;
import kd.bos.form.events.OnGetControlArgs;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.list.ListShowParameter;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.metadata.form.container.TabAp;
import kd.bos.metadata.form.container.TabPageAp;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hrmp.hrobs.business.domain.repository.CardProcessRepository;
import kd.hrmp.hrobs.business.domain.service.process.IMessageCenterService;
import kd.hrmp.hrobs.common.enums.ProcessTypeEnum;
import kd.hrmp.hrobs.common.enums.TerminalEnum;
import kd.hrmp.hrobs.common.utils.ComboUtils;
import kd.hrmp.hrobs.formplugin.utils.CustomControlUtils;
import kd.hrmp.hrobs.formplugin.utils.ShowFormUtils;

/**
 * 消息中心公用
 */
public class MessageCenterCommonPlugin extends AbstractFormPlugin implements TabSelectListener {

    private static final Log LOGGER = LogFactory.getLog(MessageCenterCommonPlugin.class);

    /**
     * Returns null when the card has no PC processes, and the caller stops on that. Otherwise it
     * returns a "tabap" definition with one page per process, in the order the repository returns
     * them.
     */
    private TabAp createTabAp(Long cardId) {
        TabAp tabAp = CustomControlUtils.customTabAp("tabap", null, 1);
        DynamicObject[] cardProcessArrays = CardProcessRepository.getRepository()
                .queryByCardId(cardId, TerminalEnum.PC, "processtype,color");
        // An empty query result gives null rather than a tab container with no pages.
        if (cardProcessArrays.length == 0) {
            LOGGER.info("cardProcessArrays is null");
            return null;
        }
        for (DynamicObject cardProcess : cardProcessArrays) {
            ProcessTypeEnum processType = ProcessTypeEnum.getByValue(cardProcess.getString("processtype"));
            // 卡片流程名称
            LocaleString processTypeName = ComboUtils.getComboOptionName(cardProcess, "processtype");
            // 待办任务数量
            int count = IMessageCenterService.getInstance().getTaskCountByType(processType, TerminalEnum.PC, null);
            // Page keys are "tabpageap_" followed by the type value, so a type with value A gets
            // "tabpageap_A". beforeBindData rebuilds keys in the same format, and tabSelected
            // splits them on "_", so all three must stay in step.
            String tabPageKey = String.format("tabpageap_%s", processType.getValue());
            TabPageAp tabPageAp = CustomControlUtils
                    .customTabPageAp(tabPageKey, getTabPageName(processTypeName, count), tabAp.getId());
            tabAp.getItems().add(tabPageAp);
        }
        return tabAp;
    }

    /**
     * Produces "name(shown count)". The shown count comes from the service's getDisplayCount, so
     * it can be formatted differently from the raw number passed in.
     */
    private LocaleString getTabPageName(LocaleString processTypeName, int count) {
        // 卡片流程名称(待办任务数量)
        return new LocaleString(String.format("%s(%s)", processTypeName.getLocaleValue(), IMessageCenterService
                .getInstance().getDisplayCount(count)));
    }

    @Override
    public void onGetControl(OnGetControlArgs args) {
        super.onGetControl(args);
        String key = args.getKey();
        // Registering the tab-select listener here is what routes tab switches on "tabap" to
        // tabSelected.
        if (HRStringUtils.equals(key, "tabap")) {
            Tab tab = new Tab();
            tab.setKey(key);
            tab.setView(this.getView());
            tab.addTabSelectListener(this);
            args.setControl(tab);
            return;
        }
        // The case-insensitive prefix match covers every page key built in createTabAp, since none
        // of those pages exist in static metadata.
        if (HRStringUtils.startsWithIgnoreCase(key, "tabpageap")) {
            TabPage tabPage = new TabPage();
            tabPage.setKey(key);
            tabPage.setView(this.getView());
            tabPage.addClickListener(this);
            args.setControl(tabPage);
        }
    }

    @Override
    public void beforeBindData(EventObject event) {
        super.beforeBindData(event);

        // 入参
        FormShowParameter formShowParameter = this.getView().getFormShowParameter();

        // 卡片主键
        Long cardId = (Long) formShowParameter.getCustomParam("cardId");
        // Without a card id the form keeps its static "tabap" and nothing is activated.
        if (cardId == null) {
            LOGGER.info("cardId is null");
            return;
        }

        // 卡片流程
        DynamicObject[] cardProcessArrays = CardProcessRepository.getRepository()
                .queryByCardId(cardId, TerminalEnum.PC, "processtype,color");
        if (cardProcessArrays.length == 0) {
            LOGGER.info("cardProcessArrays.length == 0");
            return;
        }

        // 构造tabap
        TabAp tabAp = this.createTabAp(cardId);
        if (tabAp == null) {
            LOGGER.info("tabAp is null");
            return;
        }

        // 更新tabap
        Map<String, Object> params = new HashMap<>(16);
        params.put("id", "tabap");
        // Only the "items" list from the generated control is sent, so the pages of the existing
        // "tabap" are replaced while its other settings stay as they are.
        params.put("items", tabAp.createControl().get("items"));
        this.getView().updateControlMetadata("tabap", params);

        // 所有tabPage
        List<String> tabPageKeys = new ArrayList<>(cardProcessArrays.length);
        // These keys are rebuilt in the same order as the pages. Index 0 is therefore the first
        // visible tab, and the length check above guarantees it exists.
        for (DynamicObject cardProcess : cardProcessArrays) {
            ProcessTypeEnum processType = ProcessTypeEnum.getByValue(cardProcess.getString("processtype"));
            String tabPageKey = String.format("tabpageap_%s", processType.getValue());
            tabPageKeys.add(tabPageKey);
        }

        // 选中卡片流程
        IPageCache pageCache = this.getView().getPageCache();
        // A value in the page cache takes precedence over the "selectProcessType" value passed
        // when the form was opened.
        String processType = pageCache.get("selectProcessType");
        if (HRStringUtils.isEmpty(processType)) {
            processType = (String) formShowParameter.getCustomParam("selectProcessType");
        }
        // 选中卡片流程tabPage，未指定或不存在时取第一个
        Tab tab = this.getView().getControl("tabap");
        String activeTab;
        // With a selected type A, "tabpageap_A" is activated only if the card has that process. An
        // empty or unmatched type falls back to the first page.
        if (!HRStringUtils.isEmpty(processType) && tabPageKeys.contains(String.format("tabpageap_%s", processType))) {
            activeTab = String.format("tabpageap_%s", processType);
        } else {
            activeTab = tabPageKeys.get(0);
        }
        // 激活选中的tabPage
        tab.activeTab(activeTab);
    }

    @Override
    public void tabSelected(TabSelectEvent event) {
        // tabPageKey格式：tabpageap_待办类型值
        String tabKey = event.getTabKey();
        // For "tabpageap_A" the split gives ["tabpageap", "A"], and element 1 is taken as the type
        // value. Any text after a further underscore is ignored.
        String[] tabKeySplit = tabKey.split("_");
        if (tabKeySplit.length < 2) {
            LOGGER.info("tabKeySplit.length < 2");
            return;
        }

        // 入参
        FormShowParameter formShowParameter = this.getView().getFormShowParameter();

        // 选中的卡片流程
        String processType = tabKeySplit[1];
        ProcessTypeEnum processTypeEnum = ProcessTypeEnum.getByValue(processType);

        // 卡片主键
        Long cardId = (Long) formShowParameter.getCustomParam("cardId");
        if (cardId == null) {
            LOGGER.info("cardId is null");
            return;
        }

        // 卡片流程
        DynamicObject[] cardProcessArrays = CardProcessRepository.getRepository()
                .queryByCardId(cardId, TerminalEnum.PC, "processtype,color");
        if (cardProcessArrays.length == 0) {
            LOGGER.info("cardProcessArrays.length == 0");
            return;
        }

        // 构造ListShowParameter
        ListShowParameter listShowParameter = ShowFormUtils
                .buildListShowParameter(event.getTabKey(), processTypeEnum.getPcFormId(), ShowType.InContainer, null);

        // 设置卡片流程名称(待办任务数量)
        for (DynamicObject cardProcess : cardProcessArrays) {
            // The loop finds the card process behind the clicked tab, so only that tab's label is
            // recounted and its name is passed to the list.
            String tabPageKey = String
                    .format("tabpageap_%s", ProcessTypeEnum.getByValue(cardProcess.getString("processtype")).getValue());

            // 设置卡片流程名称(待办任务数量)
            if (HRStringUtils.equals(tabKey, tabPageKey)) {
                // 卡片流程名称
                LocaleString processTypeName = ComboUtils.getComboOptionName(cardProcess, "processtype");
                listShowParameter.setCustomParam("processTypeName", processTypeName.getLocaleValue());

                // 待办任务数量
                int count = IMessageCenterService.getInstance()
                        .getTaskCountByType(processTypeEnum, TerminalEnum.PC, null);

                TabPage tabPage = this.getView().getControl(tabKey);
                // The label gets a fresh count each time the tab is selected. updateView then
                // pushes the new text for that single control to the client.
                tabPage.setText(getTabPageName(processTypeName, count));
                // 更新当前控件
                this.getView().updateView(tabKey);
                // The search stops at the first process whose key matches the clicked tab.
                break;
            }
        }

        // 任务详情
        listShowParameter.setHasRight(true);
        // The list form receives the process type taken from the tab key and the PC terminal
        // value, next to the "processTypeName" set above when a match was found.
        listShowParameter.setCustomParam("processType", processType);
        listShowParameter.setCustomParam("terminal", TerminalEnum.PC.getValue());

        // 显示任务详情
        this.getView().showForm(listShowParameter);
    }

}
