/*
 * Looks up a setting by number in hrobs_config, reading only its value. The caller's default comes
 * back when no record matches or the value is null; an empty string is returned as it is.
 */
package kd.hrmp.hrobs.business.domain.service.config;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class ConfigServiceImpl implements IConfigService {

    @Override
    public String getValueByKey(String key, String defaultValue) {
        HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper("hrobs_config");
        DynamicObject config = serviceHelper.queryOne("value", new QFilter("number", "=", key));
        if (config == null || config.getString("value") == null) {
            return defaultValue;
        }
        return config.getString("value");
    }
}
