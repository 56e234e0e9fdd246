/*
 * Renders one application card on the mobile portal and opens the chosen application on tap. While
 * control metadata loads it reads cardId and cardLayoutId from the show parameters, adds a title
 * panel when the card has a title, and adds one panel per permitted application to
 * contentflexpanelap. Each application panel's key packs the data needed to open it, joined with
 * #, so showMobileView can rebuild the target from the key alone, while onGetControl turns such
 * keys into clickable containers. Source 0 applications open as forms built by model type, and
 * source 1 applications open their configured URL.
 */
package kd.hrmp.hrobs.formplugin.portal.mobile;

import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.FormShowParameter;
import kd.bos.form.container.Container;
import kd.bos.form.control.Control;
import kd.bos.form.events.LoadCustomControlMetasArgs;
import kd.bos.form.events.OnGetControlArgs;
import kd.bos.form.plugin.AbstractMobFormPlugin;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.metadata.form.Margin;
import kd.bos.metadata.form.Padding;
import kd.bos.metadata.form.Style;
import kd.bos.metadata.form.container.FlexPanelAp;
import kd.bos.metadata.form.control.ImageAp;
import kd.bos.metadata.form.control.LabelAp;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hrmp.hrobs.business.domain.service.portal.IAppConfigService;
import kd.hrmp.hrobs.formplugin.utils.HrobsPageUtil;
import kd.hrmp.hrobs.formplugin.utils.ShowFormUtils;

/**
 * 移动端应用平台--通用应用插件
 */
public class MobCommonAppPlugin extends AbstractMobFormPlugin {

    private static final Log LOGGER = LogFactory.getLog(MobCommonAppPlugin.class);
    private static final String IMAGEKEY = "imagekey";
    private static final String CONTENTFLEXPANELAP = "contentflexpanelap";
    private static final String APP_FLEX = "appflex";
    private static final String TITLEFLEXPANELAP = "titleflexpanelap";
    private static final String TITLELABELAP = "titlelabelap";
    private static final String LABEL_NAME = "labelname";

    @Override
    public void click(EventObject evt) {
        super.click(evt);
        Control source = (Control) evt.getSource();
        String key = source.getKey();
        // Only application panels react; their key carries the target, so nothing else is kept
        // between rendering and the click.
        if (key.startsWith(APP_FLEX)) {
            showMobileView(key);
        }
    }

    private void showMobileView(String flexKey) {
        /**
         * flexKey 格式: appflex#formId#appsource#modeltype#id#businessobjecttype
         */
        String[] splitStr = flexKey.split("#");
        // Example: appflex#hr_form#0#billformmodel#101#1 gives formId hr_form, source 0, model
        // type billformmodel, config id 101 and, for source 0, show type 1 from the last segment.
        String formId = splitStr[1];
        // A second segment equal to formId in any letter case means no handling page is set, so an
        // error notice is shown and nothing opens.
        if(formId.equalsIgnoreCase("formId")){
            getView().showErrorNotification(ResManager.loadKDString("未设置应用处理页面，无法跳转", "MobCommonAppPlugin_3", "hrmp-hrobs-formplugin"));
            return;
        }
        String appSource = splitStr[2];
        String modelType = splitStr[3];
        Long appConfigId = Long.valueOf(splitStr[4]);
        // The application config's custom params are loaded up front but only applied in the form
        // branch below.
        Map<String, Object> map = IAppConfigService.getInstance().getCustomParams(appConfigId, "1");

        FormShowParameter formShowParameter;
        if ("0".equals(appSource)) {
            // The last key segment is the business object type, passed to the builders as their
            // show type.
            String showType = splitStr[5];
            switch (modelType) {
                case "baseformmodel":
                    formShowParameter = ShowFormUtils.buildBaseFormMobModel(showType, formId);
                    break;
                case "dynamicformmodel":
                    formShowParameter = ShowFormUtils.buildDynamicModel(formId);
                    break;
                case "billformmodel":
                    formShowParameter = ShowFormUtils.buildBillFormModel(showType, formId);
                    break;
                case "querylistmodel":
                    formShowParameter = ShowFormUtils.buildQueryListFormModel(formId);
                    break;
                case "mobilebillformmodel":
                    formShowParameter = ShowFormUtils.buildMobileBillFormModel(showType, formId);
                    break;
                // Any other model type falls back to a plain mobile form.
                default:
                    formShowParameter = ShowFormUtils.buildMobileFormModel(formId);
            }
            if (formShowParameter != null) {
                formShowParameter.setCustomParams(map);
                // checkRightAppId is set after the config params are applied, so the opened form
                // carries hssc as its rights app id.
                formShowParameter.setCustomParam("checkRightAppId","hssc");
            }
            getView().showForm(formShowParameter);
        } else if (HRStringUtils.equals(appSource, "1")) {
            Map<String, Object> appConfigMap = IAppConfigService.getInstance().getAppConfigById(appConfigId, "1");
            LOGGER.info("IAppConfigService_getAppConfigByNumber: {}", map);
            getView().openUrl(String.valueOf(appConfigMap.get("entryentity.url")));
        }
    }

    @Override
    public void onGetControl(OnGetControlArgs args) {
        super.onGetControl(args);
        String key = String.valueOf(args.getKey());
        // Application panel keys exist only in custom metadata, so each is bound to a Container
        // here to receive clicks.
        if (key.startsWith(APP_FLEX)) {
            Container container = new Container();
            container.setKey(key);
            container.setView(this.getView());
            container.addClickListener(this);
            args.setControl(container);
        }
    }

    @Override
    public void loadCustomControlMetas(LoadCustomControlMetasArgs args) {
        // The title is added before the application list, and each part is added to args only when
        // its data exists.
        super.loadCustomControlMetas(args);
        //填充卡片标题
        buildCardTitle(args);
        //填充全部应用卡片内容
        buildAllApp(args);
    }

    /**
     * 填充卡片标题
     */
    private void buildCardTitle(LoadCustomControlMetasArgs args) {
        // cardId is set by the home page when it shows this form; without it, or with a null or
        // empty title, no title panel is added.
        FormShowParameter formShowParameter = (FormShowParameter) args.getSource();
        Long cardId = (Long) formShowParameter.getCustomParam("cardId");
        if (cardId == null) {
            return;
        }
        String title = IAppConfigService.getInstance().getCardTitle(cardId);
        if (title == null || title.isEmpty()) {
            return;
        }
        FlexPanelAp titleFlex = new FlexPanelAp();
        titleFlex.setKey(TITLEFLEXPANELAP);
        titleFlex.setHeight(new LocaleString("36px"));
        LabelAp titleLabelAp = getTitleLabel(title);
        titleFlex.getItems().add(titleLabelAp);
        addFlexPanel(TITLEFLEXPANELAP, titleFlex, args);
    }

    private LabelAp getTitleLabel(String title) {
        Style style = new Style();
        Margin margin = new Margin();
        margin.setTop("12px");
        margin.setLeft("12px");
        style.setMargin(margin);
        LabelAp titleLabelAp = HrobsPageUtil.customLabel(TITLELABELAP, new LocaleString(title), 14, "#212121");
        titleLabelAp.setFontWeight("bold");
        titleLabelAp.setStyle(style);
        return titleLabelAp;
    }

    /**
     * 填充全部应用卡片内容
     */
    private void buildAllApp(LoadCustomControlMetasArgs args) {
        /**
         * 先获取app集合 然后对应用来源为0的应用校验权限 校验通过的添加到容器中
         */
        FormShowParameter formShowParameter = (FormShowParameter) args.getSource();
        Long cardId = (Long) formShowParameter.getCustomParam("cardId");
        Long cardLayoutId = (Long) formShowParameter.getCustomParam("cardLayoutId");
        // Both ids are needed to look up the card layout's applications; with either missing, or
        // no applications returned, contentflexpanelap gets no items.
        if (cardId == null || cardLayoutId == null) {
            return;
        }
        List<Map<String, Object>> appConfigList = IAppConfigService.getInstance().getCardLayoutApps("1", cardId, cardLayoutId);
        if(appConfigList == null || appConfigList.isEmpty()){
            return ;
        }
        //针对每个服务一个容器
        FlexPanelAp appListFlex = new FlexPanelAp();
        appListFlex.setKey(CONTENTFLEXPANELAP);
        appListFlex.setWidth(new LocaleString("318px"));
        appListFlex.setBackColor("#ffffff");
        Padding padding = new Padding();
        padding.setLeft("6px");
        padding.setBottom("16px");
        Style style = new Style();
        style.setPadding(padding);
        appListFlex.setStyle(style);
        // Permissions are checked for the current user under the app id hssc.
        long userId = RequestContext.get().getCurrUserId();
        for (int i = 0; i < appConfigList.size(); i++) {
            Map<String, Object> appConfig = appConfigList.get(i);
            // Only source 0 entries are permission checked, while other sources are always shown;
            // a form is shown only if both the check on its own formId and specialPermission pass.
            if ("0".equals(appConfig.get("appsource"))) {
                String formId = (String) appConfig.get("formId");
                boolean checkPermission = PermissionServiceHelper.checkPermission(userId, "hssc", formId, "47150e89000000ac");
                LOGGER.info("checkPermission userId:{},formId:{} result:{}",userId,formId,checkPermission);
                if(!checkPermission || !specialPermission(appConfig)){
                    LOGGER.info("{} permission verification fail!", formId);
                    continue;
                }
            }

            // Index i counts every entry, skipped ones too, so keys such as imagekey2 and
            // labelname2 stay unique but may have gaps.
            FlexPanelAp appFlex = getAppFlex(appConfig, i);
            appListFlex.getItems().add(appFlex);
        }
        addFlexPanel(CONTENTFLEXPANELAP, appListFlex, args);
    }

    /**
     * Adds entity checks for two specific forms, and any other form passes; for hdm_selfhelp_entry
     * the user must also have permission on hdm_regselfhelpbill.
     */
    private boolean specialPermission(Map<String, Object> appConfig) {
        long userId = RequestContext.get().getCurrUserId();
        String formId = (String) appConfig.get("formId");
        Long id = (Long) appConfig.get("id");
        if("hdm_selfhelp_entry".equals(formId)){
            return PermissionServiceHelper.checkPermission(userId, "hssc", "hdm_regselfhelpbill", "47150e89000000ac");
        }else if("hspp_mobpwdinit".equals(formId)) {
            Map<String, Object> map = IAppConfigService.getInstance().getCustomParams(id, "1");
            // A missing params map is treated as empty, so isPerm and isSum are null and the check
            // falls to hspp_mobilesalarycal.
            if(map == null){
                map = new HashMap<>(16);
            }
            String isPerm = (String) map.get("isPerm");
            String isSum = (String) map.get("isSum");
            // isPerm 0 turns the extra check off; otherwise isSum 1 selects the summary slip
            // entity, e.g. isPerm 1 with isSum 1 checks hspp_salaryslipdetailsum.
            if("0".equals(isPerm)){
                return true;
            }else{
                String entityNum = "1".equals(isSum) ? "hspp_salaryslipdetailsum" : "hspp_mobilesalarycal";
                return PermissionServiceHelper.checkPermission(userId, "hssc", entityNum, "47150e89000000ac");
            }
        }
        return true;
    }

    /**
     * Builds a clickable, centered column panel with the icon above the name; its key order must
     * match the split order in showMobileView, and a missing config value enters the key as the
     * text null.
     */
    private FlexPanelAp getAppFlex(Map<String, Object> appConfig, int index) {
        //构建一个容器   构建到行交叉的居中
        String apKey = APP_FLEX + "#" + appConfig.get("formId") + "#" + appConfig.get("appsource") + "#" +
                appConfig.get("modeltype") + "#" + appConfig.get("id") + "#" + appConfig.get("businessobjecttype");
        LOGGER.info("apKey: {}", apKey);
        FlexPanelAp appFlex = HrobsPageUtil.customFlexPane(apKey, null, null,
                null, null, null);
        HrobsPageUtil.setFlexGrowAndShrink(appFlex, 0, 1);
        HrobsPageUtil.setFlexDirection(appFlex, "column", false,
                "center", "center");
        appFlex.setBackColor("#ffffff");
        appFlex.setOverflow("visible");
        //构建两个控件  一个是显示图标的ap  第二个是显示的title
        ImageAp imageAp = buildImageAp((String) appConfig.get("systemicon"), index);
        // name must be present, since toString is called on it.
        LabelAp titleLabel = buildAppTitleLabel(new LocaleString(appConfig.get("name").toString()), index);
        titleLabel.setTextAlign("center");
        titleLabel.setWidth(new LocaleString("106px"));
        titleLabel.setAutoTextWrap(true);

        appFlex.setClickable(true);
        appFlex.getItems().add(imageAp);
        appFlex.getItems().add(titleLabel);
        return appFlex;
    }

    private ImageAp buildImageAp(String imageUrl, int index) {
        ImageAp imageAp = new ImageAp();
        // systemicon is used directly as the image key; the index suffix keeps each icon key
        // unique within the card.
        imageAp.setImageKey(imageUrl);
        imageAp.setKey(IMAGEKEY + index);
        imageAp.setHeight(new LocaleString("40px"));
        imageAp.setWidth(new LocaleString("40px"));
        Style style = new Style();
        Margin margin = new Margin();
        margin.setTop("16px");
        margin.setBottom("8px");
        margin.setLeft("33px");
        margin.setRight("33px");
        style.setMargin(margin);
        imageAp.setStyle(style);
        return imageAp;
    }

    private LabelAp buildAppTitleLabel(LocaleString title, int index) {
        return HrobsPageUtil.customLabel(LABEL_NAME + index, title, 12, "#212121");
    }

    /**
     * Sends only the items of the generated panel, tagged with the target id, as a custom metadata
     * entry for that control.
     */
    private void addFlexPanel(String id, FlexPanelAp flexPanelAp, LoadCustomControlMetasArgs args) {
        Map<String, Object> params = new HashMap<>(16);
        params.put("id", id);
        params.put("items", flexPanelAp.createControl().get("items"));
        args.getItems().add(params);
    }

}
