package kd.hrmp.hrobs.business.domain.service.portal;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * App configurations (hrobs_appconfig) and the apps placed on portal cards.
 */
public interface IAppConfigService {

    static IAppConfigService getInstance() {
        return new AppConfigServiceImpl();
    }

    /**
     * @return the ids of the business apps of the HR cloud
     */
    List<String> getHrAppIds();

    /**
     * @param appConfigId the app configuration
     * @param terminal    "0" PC, "1" mobile
     * @return the custom params of that terminal's row, in their order; empty when none
     */
    Map<String, Object> getCustomParams(Long appConfigId, String terminal);

    /**
     * @param appConfigId the app configuration
     * @param terminal    "0" PC, "1" mobile
     * @return its header fields, plus that terminal's row fields as "entryentity.&lt;field&gt;"
     */
    Map<String, Object> getAppConfigById(Long appConfigId, String terminal);

    /**
     * @return the card's name, or null when there is no such card
     */
    String getCardTitle(Long cardId);

    /**
     * @param terminal     "0" PC, "1" mobile
     * @param cardId       the card
     * @param cardLayoutId the layout row the card is placed by
     * @return the apps placed on the card there, in order: id, name, systemicon, appsource, formId,
     *         modeltype (lower case) and businessobjecttype of the terminal
     */
    List<Map<String, Object>> getCardLayoutApps(String terminal, Long cardId, Long cardLayoutId);

    /**
     * @return these app configurations, whole
     */
    DynamicObject[] getAppConfigByIds(List<Long> ids);
}
