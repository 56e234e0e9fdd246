/*
 * Builds the mobile home page from the active mobile portal scheme layout: while control metadata
 * loads, one empty panel keyed cardflexpanel plus its row index is added under flexpanelap for
 * each row of entryentity, and after data binding each card's form is shown inside the panel with
 * the same index. onGetControl turns those panel keys into clickable containers, and click opens
 * the privacy form from the hyperlinkap link. The layout is read separately in both phases, so the
 * rows must come back in the same order for panels and forms to line up.
 */
package kd.hrmp.hrobs.formplugin.portal.mobile;

import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.bos.form.MobileFormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.form.container.Container;
import kd.bos.form.control.Control;
import kd.bos.form.events.LoadCustomControlMetasArgs;
import kd.bos.form.events.OnGetControlArgs;
import kd.bos.form.plugin.AbstractMobFormPlugin;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.metadata.form.container.FlexPanelAp;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hrmp.hrobs.business.domain.repository.PortalSchemeLayoutRepository;
import kd.hrmp.hrobs.business.domain.service.corporateculture.ICorporateCultureService;
import kd.hrmp.hrobs.common.constants.PortalSchemeLayoutConstants;
import kd.hrmp.hrobs.common.enums.CardTypeEnum;
import kd.hrmp.hrobs.common.enums.TerminalEnum;
import kd.hrmp.hrobs.formplugin.utils.CustomControlUtils;
import kd.hrmp.hrobs.formplugin.utils.ShowFormUtils;

import org.apache.commons.lang3.ObjectUtils;

/**
 * @class: HomePlugin
 * @descripton: 移动端--home页面
 */
public class HomePlugin extends AbstractMobFormPlugin {

    private static final Log LOGGER = LogFactory.getLog(HomePlugin.class);

    @Override
    public void loadCustomControlMetas(LoadCustomControlMetasArgs args) {
        super.loadCustomControlMetas(args);

        /**
         *  获取当前激活的首页方案 下的卡片布局
         */
        DynamicObject portalSchemeLayout = PortalSchemeLayoutRepository.getRepository().findPortalSchemeLayout(TerminalEnum.MOBILE, null);
        // Without a layout no card panels can be built, so metadata loading stops with a business
        // error instead of rendering an empty page.
        if (ObjectUtils.isEmpty(portalSchemeLayout)) {
            throw new KDBizException(ResManager.loadKDString("首页方案布局不存在，请检查方案配置是否正确。", "HomePlugin_10", "hrmp-hrobs-formplugin"));
        }
        DynamicObjectCollection cardLayouts = portalSchemeLayout.getDynamicObjectCollection("entryentity");

        //创建弹性容器
        FlexPanelAp flexPanelAp = CustomControlUtils.customFlexPane("flexpanelap", null, null, null, null, null);

        // entryentity 一条一个卡片
        for (int i = 0; i < cardLayouts.size(); i++) {
            //创建弹性容器,加到弹性容器中
            FlexPanelAp cardFlex = CustomControlUtils.customFlexPane("cardflexpanel" + i, null, null, null, null, null);
            CustomControlUtils.setControlApGrowAndShrink(cardFlex, 0, 0);
            // Each card panel is only an empty slot here; its content is filled in afterBindData
            // by showForm targeting the same key, e.g. cardflexpanel0 for the first entryentity
            // row.
            flexPanelAp.getItems().add(cardFlex);
        }

        // Only the items of the generated panel are sent, under the id of the existing flexpanelap
        // control, so that control receives the card panels as its children.
        Map<String, Object> params = new HashMap<>(16);
        params.put("id", "flexpanelap");
        params.put("items", flexPanelAp.createControl().get("items"));
        args.getItems().add(params);
    }

    @Override
    public void onGetControl(OnGetControlArgs args) {
        super.onGetControl(args);
        String key = args.getKey();
        // Matches every dynamically added card panel key, so cardflexpanel0, cardflexpanel1 and so
        // on, which exist only in the custom metadata, can be resolved and receive clicks.
        if (key.startsWith("cardflexpanel")) {
            Container container = new Container();
            container.setKey(key);
            container.setView(this.getView());
            container.addClickListener(this);
            args.setControl(container);
        }
    }

    @Override
    public void afterBindData(EventObject e) {
        super.afterBindData(e);

        DynamicObject portalSchemeLayout = PortalSchemeLayoutRepository.getRepository().findPortalSchemeLayout(TerminalEnum.MOBILE, null);
        // The same entryentity rows as in loadCustomControlMetas are walked, and index i selects
        // the target panel for each card's form.
        DynamicObjectCollection cardLayouts = portalSchemeLayout.getDynamicObjectCollection("entryentity");

        // entryentity 一条一个卡片
        for (int i = 0; i < cardLayouts.size(); i++) {
            DynamicObject cardLayout = cardLayouts.get(i);
            DynamicObject card = cardLayout.getDynamicObject("card");

            String formId = null;
            long cardtypeId = card.getLong("cardtype.id");
            // Only cards of the CARD_TYPE_1040 type use their own mobile bound form number; for
            // them it is tried first.
            if (cardtypeId == PortalSchemeLayoutConstants.CARD_TYPE_1040) {
                formId = card.getString("mobbindform.number");
            }
            // For other card types, or when the bound form number is empty, the mobile form id
            // comes from the card type enum.
            if (HRStringUtils.isEmpty(formId)) {
                Long cardTypeId = card.getLong("cardtype.id");
                CardTypeEnum cardType = CardTypeEnum.getById(cardTypeId);
                formId = cardType.getMobileFormId();
            }
            // The full employee info card is swapped for the simple variant when no corporate
            // culture text exists, e.g. hrobs_mob_empinfocard with an empty culture string becomes
            // hrobs_mob_empinfo_simple.
            if (HRStringUtils.equals(formId, "hrobs_mob_empinfocard")) {
                String corporateCulture = ICorporateCultureService.getInstance().getCorporateCulture();
                if (HRStringUtils.isEmpty(corporateCulture)) {
                    formId = "hrobs_mob_empinfo_simple";
                }
            }
            MobileFormShowParameter formShowParameter = ShowFormUtils.buildMobileFormShowParameter("cardflexpanel" + i, formId, null, OperationStatus.VIEW);
            // pageId 拼接卡片id，使每个卡片打开的表单各有自己的pageId
            String pageId = getView().getPageId() + card.getString("id");
            LOGGER.info("HomePlugin_pageId:{}", pageId);
            formShowParameter.setPageId(pageId);
            // cardId and cardLayoutId are read by the opened card plugins, such as
            // MobCommonAppPlugin, to load the card title and apps; the page id is the home page id
            // followed by the card id, e.g. page p1 and card 42 give p142.
            formShowParameter.setCustomParam("cardId", card.getLong("id"));
            formShowParameter.setCustomParam("cardLayoutId", cardLayout.getLong("id"));
            this.getView().showForm(formShowParameter);
        }
    }

    @Override
    public void registerListener(EventObject e) {
        super.registerListener(e);
        // hyperlinkap is a static control on the form, so it is registered here, while card
        // containers get their listener in onGetControl.
        this.addClickListeners("hyperlinkap");
    }

    @Override
    public void click(EventObject evt) {
        super.click(evt);
        // 获取事件源
        Control control = (Control) evt.getSource();
        String key = control.getKey();
        // Clicks from card containers also arrive here but are ignored; only hyperlinkap opens the
        // privacy form, as a floating view.
        if (HRStringUtils.equals(key, "hyperlinkap")) {
            MobileFormShowParameter formShowParameter = ShowFormUtils.buildMobileFormShowParameter(null, "hrobs_mob_privacy", ShowType.Floating, OperationStatus.VIEW);
            this.getView().showForm(formShowParameter);
        }
    }

}
