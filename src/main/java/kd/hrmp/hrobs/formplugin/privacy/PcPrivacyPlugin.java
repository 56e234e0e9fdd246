/*
 * PC privacy-agreement page. afterBindData fetches the agreement through queryPrivacy, renders its
 * "content" into the HTML control, and shows the operate panel only when the page is not in VIEW
 * status. After a successful "donothing_confirm" operation it fetches the agreement again for its
 * id and signs it. On failure it shows an error; on success it returns true to the parent and
 * closes.
 */
package kd.hrmp.hrobs.formplugin.privacy;

import java.util.EventObject;
import java.util.Map;

import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.Tuple;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.control.Html;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.hr.hbp.common.util.HRJSONUtils;
import kd.hr.hbp.formplugin.web.HRDynamicFormBasePlugin;
import kd.hrmp.hrobs.business.domain.service.portal.IPrivacyService;

public class PcPrivacyPlugin extends HRDynamicFormBasePlugin {
    private static final String HTML_AP = "htmlap";
    private static final String OPERATEPANEL = "operatepanel";

    @Override
    public void afterBindData(EventObject eve) {
        super.afterBindData(eve);

        // 查询隐私协议
        Tuple<Boolean, Object> result = IPrivacyService.getInstance().queryPrivacy("getPrivacySigningList");
        Map<String, Object> responseMap = HRJSONUtils.convertJSONObjectToMap(result.item2);
        Object content = responseMap.get("content");

        // 隐私协议页面展示
        Html htmlAp = this.getView().getControl(HTML_AP);
        htmlAp.setConent(String.valueOf(content));
        this.getView().updateView(HTML_AP);

        FormShowParameter formShowParameter = this.getView().getFormShowParameter();
        // 是否查看隐私协议，若查看，隐藏确定按钮
        this.getView().setVisible(formShowParameter.getStatus().getValue() != OperationStatus.VIEW.getValue(),OPERATEPANEL);
    }

    @Override
    public void afterDoOperation(AfterDoOperationEventArgs args) {
        super.afterDoOperation(args);
        if("donothing_confirm".equals(args.getOperateKey()) && args.getOperationResult().isSuccess()){
            IFormView view = this.getView();
            // 查询隐私协议
            Tuple<Boolean, Object> result = IPrivacyService.getInstance().queryPrivacy("getPrivacySigningList");
            // The agreement is fetched again only for its "id", which must be a Long for the cast
            // below.
            Map<String, Object> responseMap = HRJSONUtils.convertJSONObjectToMap(result.item2);
            // 真正签署
            Tuple<Boolean, Object> signResult = IPrivacyService.getInstance().signPrivacy((Long) responseMap.get("id"));
            if (!signResult.item1) {
                // The service's own message is shown when present, otherwise a localized default.
                String errMsg = signResult.item2 == null
                        ? ResManager.loadKDString("签署失败，请稍后再试。", "PcPrivacyPlugin_0", "hrmp-hrobs-formplugin")
                        : String.valueOf(signResult.item2);
                view.showErrorNotification(errMsg);
            } else {
                // The parent receives true before this view closes.
                this.getView().returnDataToParent(true);
                view.close();
            }
        }
    }
}
