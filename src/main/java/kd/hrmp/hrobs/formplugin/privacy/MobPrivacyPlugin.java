/*
 * Mobile privacy-agreement page. afterBindData fetches the agreement through queryPrivacy, renders
 * its "content" into the HTML control, and in VIEW status hides the confirm panel and toolbar.
 * After a successful "donothing_confirm" operation it queries again. If the user has already
 * agreed it goes straight to the mobile portal home. Otherwise it signs the agreement by its id,
 * showing an error on failure, and on success returns true to the parent, replaces the home page
 * with the portal home and closes.
 */
package kd.hrmp.hrobs.formplugin.privacy;

import java.util.EventObject;
import java.util.Map;
import java.util.Optional;

import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.Tuple;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.ShowType;
import kd.bos.form.control.Html;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.plugin.AbstractMobFormPlugin;
import kd.hr.hbp.common.util.HRJSONUtils;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hrmp.hrobs.business.domain.service.portal.IPrivacyService;
import kd.hrmp.hrobs.formplugin.utils.HrobsPageUtil;

public class MobPrivacyPlugin extends AbstractMobFormPlugin {
    private static final String HTML_AP = "html_ap";
    private static final String IS_AGREE = "isAgree";
    private static final String MTOOLBARAP = "mtoolbarap";
    private final static String FLEXPANELAP = "flexpanelap";

    @Override
    public void afterBindData(EventObject eve) {
        super.afterBindData(eve);

        // 查询隐私协议
        Tuple<Boolean, Object> result = IPrivacyService.getInstance().queryPrivacy("getPrivacySigningList");
        // item2 is treated as a JSON object with "content", "isAgree" and "id"; the success flag
        // in item1 is not checked here.
        Map<String, Object> responseMap = HRJSONUtils.convertJSONObjectToMap(result.item2);
        Object content = responseMap.get("content");

        // 隐私协议页面展示
        Html htmlAp = this.getView().getControl(HTML_AP);
        htmlAp.setConent(String.valueOf(content));

        // 若查看隐私协议，隐藏确定按钮
        FormShowParameter formShowParameter = this.getView().getFormShowParameter();
        // In view-only mode the agreement is shown without the confirm controls, so it cannot be
        // signed from here.
        if (formShowParameter.getStatus().getValue() == OperationStatus.VIEW.getValue()) {
            this.getView().setVisible(false, FLEXPANELAP);
            this.getView().setVisible(false, MTOOLBARAP);
        }
        this.getView().updateView(HTML_AP);
    }

    @Override
    public void afterDoOperation(AfterDoOperationEventArgs args) {
        super.afterDoOperation(args);

        if("donothing_confirm".equals(args.getOperateKey()) && args.getOperationResult().isSuccess()){
            IFormView view = this.getView();
            // 查询隐私协议
            Tuple<Boolean, Object> result = IPrivacyService.getInstance().queryPrivacy("getPrivacySigningList");
            Map<String, Object> responseMap = HRJSONUtils.convertJSONObjectToMap(result.item2);
            // Converting to a string lets both a numeric 1 and the string "1" match; a missing
            // value becomes null and goes on to signing.
            String isAgree = Optional.ofNullable(responseMap.get(IS_AGREE)).map(Object::toString).orElse(null);

            // An agreement already accepted is not signed again; the page just moves on to the
            // portal home.
            if (HRStringUtils.equals(isAgree, "1")) {
                HrobsPageUtil.showMobileForm(view, "hrobs_mob_portalhome", ShowType.ReplaceHomePage,null);
                view.close();
                return;
            }
            // 未同意则真正签署
            Tuple<Boolean, Object> signResult = IPrivacyService.getInstance().signPrivacy((Long) responseMap.get("id"));

            if (!signResult.item1) {
                // The service's own message is shown when present, otherwise a localized default.
                String errMsg = signResult.item2 == null
                        ? ResManager.loadKDString("签署失败，请稍后再试。", "MobPrivacyPlugin_0", "hrmp-hrobs-formplugin")
                        : String.valueOf(signResult.item2);
                view.showErrorNotification(errMsg);
            } else {
                // The parent receives true before the portal home replaces the home page and this
                // view closes.
                this.getView().returnDataToParent(true);
                HrobsPageUtil.showMobileForm(view, "hrobs_mob_portalhome", ShowType.ReplaceHomePage,null);
                view.close();
            }
        }
    }
}
