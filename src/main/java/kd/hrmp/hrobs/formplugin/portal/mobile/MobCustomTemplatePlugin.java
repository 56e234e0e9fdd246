/*
 * Replaces the text of titlelabelap with the card title before data binding, using the cardId
 * custom param set by the home page. Without a cardId, or when the service returns a null or empty
 * title, the label keeps its design-time text.
 */
package kd.hrmp.hrobs.formplugin.portal.mobile;

import java.util.EventObject;

import kd.bos.form.FormShowParameter;
import kd.bos.form.control.Label;
import kd.bos.form.plugin.AbstractMobFormPlugin;
import kd.hrmp.hrobs.business.domain.service.portal.IAppConfigService;

public class MobCustomTemplatePlugin extends AbstractMobFormPlugin {

    private static final String TITLELABELAP = "titlelabelap";

    @Override
    public void beforeBindData(EventObject e) {
        super.beforeBindData(e);
        FormShowParameter formShowParameter = this.getView().getFormShowParameter();
        Long cardId = (Long) formShowParameter.getCustomParam("cardId");
        if (cardId == null) {
            return;
        }
        String title = IAppConfigService.getInstance().getCardTitle(cardId);
        if (title == null || title.isEmpty()) {
            return;
        }
        Label label = this.getControl(TITLELABELAP);
        label.setText(title);
    }
}
