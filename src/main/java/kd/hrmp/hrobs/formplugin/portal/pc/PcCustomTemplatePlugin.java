/*
 * Before data binds, replaces the text of titlelabelap with the configured title for the cardId
 * custom parameter. The label keeps its design-time text when the id is missing or the title is
 * empty.
 */
package kd.hrmp.hrobs.formplugin.portal.pc;

import java.util.EventObject;

import kd.bos.form.FormShowParameter;
import kd.bos.form.control.Label;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.formplugin.web.HRDataBaseEdit;
import kd.hrmp.hrobs.business.domain.service.portal.IAppConfigService;

/**
 * description: 自定义模板卡片标题
 */
public class PcCustomTemplatePlugin extends HRDataBaseEdit {

    private static final String TITLELABELAP = "titlelabelap";

    @Override
    public void beforeBindData(EventObject e) {
        super.beforeBindData(e);
        FormShowParameter formShowParameter = this.getView().getFormShowParameter();
        // 卡片id
        Long cardId = (Long) formShowParameter.getCustomParam("cardId");
        if (cardId == null) {
            return;
        }
        // 标题
        String title = IAppConfigService.getInstance().getCardTitle(cardId);
        if (HRStringUtils.isEmpty(title)) {
            return;
        }
        // 标题控件赋值
        Label label = getControl(TITLELABELAP);
        label.setText(title);
    }

}
