package kd.hrmp.hrobs.business.domain.service.config;

/**
 * Settings of the portal (hrobs_config), by key.
 */
public interface IConfigService {

    static IConfigService getInstance() {
        return new ConfigServiceImpl();
    }

    /**
     * @param key          the setting's number
     * @param defaultValue returned when the setting is not there
     * @return the setting's value
     */
    String getValueByKey(String key, String defaultValue);
}
