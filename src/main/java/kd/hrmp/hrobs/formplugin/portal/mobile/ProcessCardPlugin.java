/*
 * Builds a mobile card that shows up to three task-type tiles with their task counts, and opens
 * the message center when a tile or the "more" arrow is tapped. loadCustomControlMetas reads the
 * cardId custom parameter, loads the card and its mobile card processes, and builds the layout.
 * The layout has a title row with the card name and an optional arrow, and a content row of tiles.
 * Each clickable key carries the card id, and for tiles also the process type, after underscores.
 * onGetControl wraps those generated keys in Containers that report clicks to this plugin, and
 * click splits the key back apart to fill the message center's parameters.
 */
package kd.hrmp.hrobs.formplugin.portal.mobile;

import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.form.FormShowParameter;
import kd.bos.form.MobileFormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.form.container.Container;
import kd.bos.form.control.Control;
import kd.bos.form.events.LoadCustomControlMetasArgs;
import kd.bos.form.events.OnGetControlArgs;
import kd.bos.form.plugin.AbstractMobFormPlugin;
import kd.bos.metadata.form.Margin;
import kd.bos.metadata.form.Padding;
import kd.bos.metadata.form.container.FlexPanelAp;
import kd.bos.metadata.form.control.LabelAp;
import kd.bos.metadata.form.control.VectorAp;
import kd.hr.hbp.common.util.HRObjectUtils;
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

/**
 * description: 卡片任务列表
 *
 */
public class ProcessCardPlugin extends AbstractMobFormPlugin {

    @Override
    public void onGetControl(OnGetControlArgs args) {
        super.onGetControl(args);
        String key = args.getKey();
        // The morevectorap and processflexpanelap keys are generated per card and type in
        // loadCustomControlMetas, so a prefix match catches every suffix. A Container is built for
        // them and this plugin is registered as its click listener, which is how taps on those
        // custom controls reach click.
        if (HRStringUtils.startsWithIgnoreCase(key, "morevectorap")
                || HRStringUtils.startsWithIgnoreCase(key, "processflexpanelap")) {
            Container container = new Container();
            container.setKey(key);
            container.setView(this.getView());
            container.addClickListener(this);
            args.setControl(container);
        }
    }

    @Override
    public void click(EventObject evt) {
        super.click(evt);
        Control control = (Control) evt.getSource();
        String key = control.getKey();
        // 点击任务进入消息中心
        if (HRStringUtils.startsWithIgnoreCase(key, "morevectorap")
                || HRStringUtils.startsWithIgnoreCase(key, "processflexpanelap")) {
            // Example: "processflexpanelap_1001_T" splits to ["processflexpanelap", "1001", "T"],
            // giving cardId 1001 and type "T". "morevectorap_1001" splits to two parts, so no type
            // follows.
            String[] split = key.split("_");
            MobileFormShowParameter formShowParameter = ShowFormUtils.buildMobileFormShowParameter
                    (null, "hrobs_mob_messagecenter", ShowType.Floating, OperationStatus.VIEW);
            formShowParameter.setCustomParam("cardId", Long.valueOf(split[1]));
            // Only tile keys have a third part; the "more" arrow opens the message center without
            // a preselected process type.
            if (split.length > 2) {
                formShowParameter.setCustomParam("selectProcessType", split[2]);
            }
            formShowParameter.setHasRight(true);
            this.getView().showForm(formShowParameter);
        }
    }

    /**
     * 自定义控件
     *
     * @param args args
     */
    @Override
    public void loadCustomControlMetas(LoadCustomControlMetasArgs args) {
        super.loadCustomControlMetas(args);
        FormShowParameter formShowParameter = (FormShowParameter) args.getSource();
        // The value is cast to Long, and when it is absent no custom controls are added at all.
        Long cardId = (Long) formShowParameter.getCustomParam("cardId");
        if (cardId == null) {
            return;
        }
        // 获取卡片
        DynamicObject card = CardRepository.getRepository().queryOne("name", cardId);
        // A card id with no matching card also leaves the form without custom controls.
        if (HRObjectUtils.isEmpty(card)) {
            return;
        }
        // 卡片任务
        DynamicObject[] cardProcessArrays =
                CardProcessRepository.getRepository().queryByCardId(cardId, TerminalEnum.MOBILE, "processtype,color");
        // flexpanelap
        FlexPanelAp flexPanelAp = CustomControlUtils.customFlexPane("flexpanelap", null, null, null, null, null);
        // flexpanelap-titleflexpanelap
        FlexPanelAp titleFlexPanelAp =
                CustomControlUtils.customFlexPane("titleflexpanelap", null, null, null, null, "24px");
        CustomControlUtils.setControlApGrowAndShrink(titleFlexPanelAp, 0, 1);
        CustomControlUtils.setFlexDirection(titleFlexPanelAp, DirectionEnum.ROW, false,
                JustifyContentEnum.SPACE_BETWEEN, AlignItemsEnum.CENTER, null);
        flexPanelAp.getItems().add(titleFlexPanelAp);
        // flexpanelap-titleflexpanelap-titlelabelap
        String titleName = card.getString("name");
        LabelAp titleLabelAp =
                CustomControlUtils.customLabel("titlelabelap", new LocaleString(titleName), 14, "#212121",
                        false);
        CustomControlUtils.setControlApGrowAndShrink(titleLabelAp, 0, 1);
        titleLabelAp.setFontWeight("bold");
        titleFlexPanelAp.getItems().add(titleLabelAp);
        // flexpanelap-titleflexpanelap-morevectorap
        if (cardProcessArrays.length > 3) {
            String moreVectorApKey = String.format("morevectorap_%s", cardId);
            VectorAp moreVectorAp =
                    CustomControlUtils.customVectorAp(moreVectorApKey, null, "kdfont kdfont-fangxiangyou", 16,
                            true);
            CustomControlUtils.setControlApGrowAndShrink(moreVectorAp, 0, 0);
            titleFlexPanelAp.getItems().add(moreVectorAp);
        }
        // flexpanelap-contentflexpanelap
        Margin contentFlexPanelApMargin = CustomControlUtils.buildMargin("12px", null, null, null);
        FlexPanelAp contentFlexPanelAp =
                CustomControlUtils.customFlexPane("contentflexpanelap", contentFlexPanelApMargin, null, null,
                        null, null);
        CustomControlUtils.setControlApGrowAndShrink(contentFlexPanelAp, 0, 1);
        CustomControlUtils.setFlexDirection(contentFlexPanelAp, DirectionEnum.ROW, false,
                JustifyContentEnum.SPACE_BETWEEN, null, null);
        flexPanelAp.getItems().add(contentFlexPanelAp);
        // 最多展示前3个卡片任务
        int cardProcessArraysNum = Integer.min(cardProcessArrays.length, 3);
        for (int i = 0; i < cardProcessArraysNum; i++) {
            DynamicObject cardProcess = cardProcessArrays[i];
            ProcessTypeEnum processType = ProcessTypeEnum.getByValue(cardProcess.getString("processtype"));
            String processTypeValue = processType.getValue();
            // flexpanelap_1
            String processFlexPanelApKey = String.format("processflexpanelap_%s_%s", cardId, processTypeValue);
            Padding processFlexPanelApPadding = CustomControlUtils.buildPadding("12px", "10px", "10px",
                    "10px");
            FlexPanelAp processFlexPanelAp =
                    CustomControlUtils.customFlexPane(processFlexPanelApKey, null, processFlexPanelApPadding,
                            null, "98px", "78px");
            CustomControlUtils.setControlApGrowAndShrink(processFlexPanelAp, 0, 1);
            CustomControlUtils.setFlexDirection(processFlexPanelAp, DirectionEnum.COLUMN, false, null, null,
                    null);
            processFlexPanelAp.setAlignSelf(AlignItemsEnum.CENTER.getValue());
            processFlexPanelAp.setRadius("8px");
            processFlexPanelAp.setBackgroundImg(processType.getBackgroundImg());
            processFlexPanelAp.setBKFull(true);
            // Clickable lets a tap on the whole tile fire the click listener attached in
            // onGetControl.
            processFlexPanelAp.setClickable(true);
            contentFlexPanelAp.getItems().add(processFlexPanelAp);
            // flexpanelap_1_labelap
            LocaleString processTypeName = ComboUtils.getComboOptionName(cardProcess, "processtype");
            String processNameLabelApKey = String.format("processnamelabelap_%s_%s", cardId, processTypeValue);
            LabelAp processNameLabelAp =
                    CustomControlUtils.customLabel(processNameLabelApKey, processTypeName, 12, "#666666",
                            false);
            CustomControlUtils.setControlApGrowAndShrink(processNameLabelAp, 0, 1);
            processFlexPanelAp.getItems().add(processNameLabelAp);
            // flexpanelap_1_countlabelap
            int count = IMessageCenterService.getInstance().getTaskCountByType(processType,
                    TerminalEnum.MOBILE, null);
            String processCountLabelApKey = String.format("processcountlabelap_%s_%s", cardId, processTypeValue);
            // Each card process row supplies its own color, which becomes the font color of the
            // count label.
            String processColor = cardProcess.getString("color");
            LabelAp processCountLabelAp =
                    CustomControlUtils.customLabel(processCountLabelApKey, new LocaleString(IMessageCenterService.getInstance().getDisplayCount(count)),
                            24, processColor, false);
            Margin processCountLabelApMargin = CustomControlUtils.buildMargin("8px", null, null
                    , null);
            CustomControlUtils.setControlApStyle(processCountLabelAp, processCountLabelApMargin, null
                    , null);
            CustomControlUtils.setControlApGrowAndShrink(processCountLabelAp, 0, 1);
            processFlexPanelAp.getItems().add(processCountLabelAp);
        }

        // 添加自定义控件
        Map<String, Object> params = new HashMap<>(16);
        // Only the children of the root panel are sent, under the id flexpanelap, so they fill the
        // form's flexpanelap control; the root panel object itself just collects them.
        params.put("id", "flexpanelap");
        params.put("items", flexPanelAp.createControl().get("items"));
        args.getItems().add(params);
    }
}
