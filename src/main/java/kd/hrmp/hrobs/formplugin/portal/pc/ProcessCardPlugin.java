/*
 * Builds a portal card that shows, for each process type configured on the card for PC, a task
 * count above the type's name, and opens the message center filtered to that type when a count is
 * clicked. beforeBindData reads the card id, builds a title panel and a content panel in memory,
 * and pushes only their generated child items into the existing "titlenameflexpanelap" and
 * "contentflexpanelap" controls. Count labels get keys of the form
 * "processcountlabelap_<cardId>_<type>". onGetControl hands back a clickable Container for any key
 * with that prefix, and click splits the key to recover the card id and the type.
 */
package kd.hrmp.hrobs.formplugin.portal.pc;

import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.IPageCache;
import kd.bos.form.ShowType;
import kd.bos.form.container.Container;
import kd.bos.form.control.Control;
import kd.bos.form.events.OnGetControlArgs;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.metadata.form.Border;
import kd.bos.metadata.form.Padding;
import kd.bos.metadata.form.container.FlexPanelAp;
import kd.bos.metadata.form.control.LabelAp;
import kd.bos.portal.pluginnew.GridCardPlugin;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hrmp.hrobs.business.domain.repository.CardProcessRepository;
import kd.hrmp.hrobs.business.domain.repository.CardRepository;
import kd.hrmp.hrobs.business.domain.service.process.IMessageCenterService;
import kd.hrmp.hrobs.common.enums.AlignItemsEnum;
import kd.hrmp.hrobs.common.enums.DirectionEnum;
import kd.hrmp.hrobs.common.enums.JustifyContentEnum;
import kd.hrmp.hrobs.common.enums.ProcessTypeEnum;
import kd.hrmp.hrobs.common.enums.TerminalEnum;
import kd.hrmp.hrobs.common.utils.ComboUtils;
import kd.hrmp.hrobs.formplugin.utils.CustomControlUtils;
import kd.hrmp.hrobs.formplugin.utils.ShowFormUtils;

public class ProcessCardPlugin extends GridCardPlugin {
    private static final Log LOGGER = LogFactory.getLog(ProcessCardPlugin.class);

    @Override
    public void registerListener(EventObject e) {
        super.registerListener(e);
        // "freshvectorap" is the refresh control; its click reaches click, which only redraws the
        // view.
        this.addClickListeners("freshvectorap");
    }

    @Override
    public void onGetControl(OnGetControlArgs args) {
        super.onGetControl(args);
        String key = args.getKey();
        IFormView formView = this.getView();
        // Count labels are created at runtime in beforeBindData, so no control exists for them up
        // front; a Container is returned for any key with this prefix with this plugin as its
        // click listener, which is how their clicks reach click.
        if (HRStringUtils.startsWithIgnoreCase(key, "processcountlabelap")) {
            Container container = new Container();
            container.setKey(key);
            container.setView(formView);
            container.addClickListener(this);
            args.setControl(container);
        }

    }

    @SuppressWarnings("deprecation")
	@Override
    public void click(EventObject evt) {
        super.click(evt);
        Control control = (Control) evt.getSource();
        String key = control.getKey();
        IFormView formView = this.getView();
        if (HRStringUtils.equals(key, "freshvectorap")) {
            formView.updateView();
        } else if (HRStringUtils.startsWithIgnoreCase(key, "processcountlabelap")) {
            FormShowParameter formShowParameter = ShowFormUtils.buildFormShowParameter("_submaintab_", "hrobs_pc_messagecenter",
                    ShowType.MainNewTabPage, OperationStatus.VIEW);
            // The key comes from customContentFlexPanelAp, e.g. "processcountlabelap_123_1" splits
            // into split[1]="123" (card id) and split[2]="1" (process type); these indexes hold
            // only while the id and type value contain no underscore.
            String[] split = key.split("_");
            formShowParameter.setCustomParam("cardId", Long.valueOf(split[1]));
            formShowParameter.setCustomParam("selectProcessType", split[2]);
            // The page id is the parent page id plus the form id, so every count click on the same
            // parent targets the same message center tab.
            String pageId = formView.getFormShowParameter().getParentPageId() + "hrobs_pc_messagecenter";
            ShowFormUtils.mainTabOpenPage(formView, formShowParameter, pageId);
            IFormView messageCenterView = formView.getView(pageId);
            // When the message center view is found, the selected type is also written into its
            // page cache, its "refresh" operation is invoked, and sendFormAction sends that view's
            // actions with this request.
            if (messageCenterView != null) {
                IPageCache pageCache = messageCenterView.getPageCache();
                pageCache.put("selectProcessType", split[2]);
                messageCenterView.invokeOperation("refresh");
                this.getView().sendFormAction(messageCenterView);
            }
        }
    }

    @Override
    public void beforeBindData(EventObject evt) {
        super.beforeBindData(evt);
        String cardIdStr = this.getCardId();
        // Without a card id, nothing is queried and both panels keep their designed content.
        if (HRStringUtils.isEmpty(cardIdStr)) {
            LOGGER.info("cardId is null");
            return;
        }
        Long cardId = Long.valueOf(cardIdStr);

        // 构造标题容器
        FlexPanelAp titleNameflexPanelAp = CustomControlUtils.customFlexPane("titlenameflexpanelap",
                null, null, null, null, null);
        CustomControlUtils.setControlApGrowAndShrink(titleNameflexPanelAp, 0, 1);
        // 获取标题名并更新
        DynamicObject card = CardRepository.getRepository().queryOne("name", cardId);
        String titleName = card.getString("name");
        LabelAp titleLabelAp = CustomControlUtils.customLabel("titlelabelap", new LocaleString(titleName),
                14, "#212121", false);
        CustomControlUtils.setControlApGrowAndShrink(titleLabelAp, 0, 1);
        titleNameflexPanelAp.getItems().add(titleLabelAp);
        // Only the "items" entry of the generated control map is sent, so the existing panel keeps
        // its own properties and receives the new children.
        Map<String, Object> titleLabelApParams = new HashMap<>(16);
        titleLabelApParams.put("id", "titlenameflexpanelap");
        titleLabelApParams.put("items", titleNameflexPanelAp.createControl().get("items"));
        this.getView().updateControlMetadata("titlenameflexpanelap", titleLabelApParams);

        // 构造内容容器
        FlexPanelAp contentflexPanelAp = customContentFlexPanelAp(cardId);
        // Same pattern as the title: the content panel's generated items replace the children of
        // the existing "contentflexpanelap".
        Map<String, Object> params = new HashMap<>(16);
        params.put("id", "contentflexpanelap");
        params.put("items", contentflexPanelAp.createControl().get("items"));
        this.getView().updateControlMetadata("contentflexpanelap", params);
    }

    /**
     * 构造内容容器
     *
     * @param cardId 卡片ID
     * @return flexPanelAp
     */
    private FlexPanelAp customContentFlexPanelAp(Long cardId) {
        //查询流程卡片配置信息
        DynamicObject[] cardProcessArrays = CardProcessRepository.getRepository().queryByCardId(cardId,
                TerminalEnum.PC, "processtype,color");

        //设置内边距
        Padding flexPanelApPadding = CustomControlUtils.buildPadding("7px", "20px", "10px", "10px");
        // The key matches the existing content control; the panel lays its children out in a row
        // with the given padding.
        FlexPanelAp flexPanelAp = CustomControlUtils.customFlexPane("contentflexpanelap", null, flexPanelApPadding, null, null, null);
        CustomControlUtils.setControlApGrowAndShrink(flexPanelAp, 0, 1);
        CustomControlUtils.setFlexDirection(flexPanelAp, DirectionEnum.ROW, true, null, null, null);

        //如果无流程卡片，则返回空容器
        if (cardProcessArrays.length == 0) {
            LOGGER.info("cardProcessArrays is null");
            return flexPanelAp;
        }

        // Each configuration record becomes one column panel holding a count label and a name
        // label, added in query order.
        for (int i = 0; i < cardProcessArrays.length; i++) {
            DynamicObject cardProcess = cardProcessArrays[i];
            //从流程卡片配置中获取流程类型
            ProcessTypeEnum processType = ProcessTypeEnum.getByValue(cardProcess.getString("processtype"));
            //第一个卡片流程设置默认边框，其余设置左边框
            String leftBorder = CustomControlUtils.getBorderStyle(null, null, "#D9D9D9");
            Border border = null;
            // The first column has no border; every later column gets a left border in #D9D9D9
            // that acts as a divider.
            if (i != 0) {
                border = CustomControlUtils.buildBorder(null, null, leftBorder, null);
            }
            //构造包装每个流程类型的卡片信息容器，并添加到内容容器内
            String processTypeValue = processType.getValue();
            // The card id and type value make keys unique per card, e.g.
            // "processflexpanelap_123_1"; a type configured twice would repeat the same keys.
            String processFlexPanelApKey = String.format("processflexpanelap_%s_%s", cardId, processTypeValue);
            FlexPanelAp processFlexPanelAp = CustomControlUtils.customFlexPane(processFlexPanelApKey,
                    null, null, border, null, "86px");
            // Unlike the other controls here, which get 0 and 1, the column panels get 1 and 1, so
            // they share the row's width.
            CustomControlUtils.setControlApGrowAndShrink(processFlexPanelAp, 1, 1);
            CustomControlUtils.setFlexDirection(processFlexPanelAp, DirectionEnum.COLUMN, false,
                    JustifyContentEnum.CENTER, AlignItemsEnum.CENTER, null);
            flexPanelAp.getItems().add(processFlexPanelAp);

            //构造流程类型数量，并添加到流程卡片信息容器内
            int count = IMessageCenterService.getInstance().getTaskCountByType(processType, TerminalEnum.PC, null);
            // This prefix is what onGetControl and click look for, so changing the format breaks
            // the click-through to the message center.
            String processCountLabelApKey = String.format("processcountlabelap_%s_%s", cardId, processTypeValue);
            String processColor = cardProcess.getString("color");
            // The count is passed through getDisplayCount before display and drawn at size 48 in
            // the color configured for this type.
            LabelAp processCountLabelAp = CustomControlUtils.customLabel(processCountLabelApKey,
                    new LocaleString(IMessageCenterService.getInstance().getDisplayCount(count)), 48, processColor, true);
            CustomControlUtils.setControlApGrowAndShrink(processCountLabelAp, 0, 1);
            processFlexPanelAp.getItems().add(processCountLabelAp);

            //构造流程类型名称，并添加到流程卡片信息容器内
            LocaleString processTypeName = ComboUtils.getComboOptionName(cardProcess,"processtype");
            String processNameLabelApKey = String.format("processnamelabelap_%s_%s", cardId, processTypeValue);
            LabelAp processNameLabelAp = CustomControlUtils.customLabel(processNameLabelApKey, processTypeName, 14,
                    "#666666", false);
            CustomControlUtils.setControlApGrowAndShrink(processNameLabelAp, 0, 1);
            processFlexPanelAp.getItems().add(processNameLabelAp);
        }
        // The panel is returned with one column per configuration record.
        return flexPanelAp;
    }

}
