// Stand-in for the host platform: base of plugins of cards shown in the portal grid.
package kd.bos.portal.pluginnew;

import kd.bos.form.FormShowParameter;
import kd.bos.form.plugin.AbstractFormPlugin;

public abstract class GridCardPlugin extends AbstractFormPlugin {

    /** The card id the portal opened this card with, as text; null when none. */
    public String getCardId() {
        FormShowParameter parameter = getView().getFormShowParameter();
        String cardId = parameter.getOpenStyle().getCustParam() == null
                ? null : parameter.getOpenStyle().getCustParam().get("cardId");
        if (cardId == null && parameter.getCustomParam("cardId") != null) {
            cardId = String.valueOf(parameter.getCustomParam("cardId"));
        }
        return cardId;
    }
}
