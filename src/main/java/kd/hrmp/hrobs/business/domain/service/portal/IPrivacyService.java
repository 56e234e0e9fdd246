package kd.hrmp.hrobs.business.domain.service.portal;

import kd.bos.dataentity.Tuple;

/**
 * The privacy statement in force and the signed-in user's signing of it.
 */
public interface IPrivacyService {

    static IPrivacyService getInstance() {
        return new PrivacyServiceImpl();
    }

    /**
     * @param method the query asked for, for the log
     * @return (true, {id, content, isAgree}) for the enabled statement, isAgree "1" when the user has
     *         signed it, else "0"; (false, {}) when no statement is enabled
     */
    Tuple<Boolean, Object> queryPrivacy(String method);

    /**
     * Signs the statement for the signed-in user, once.
     *
     * @return (true, null) when signed; (false, message) when the statement does not exist
     */
    Tuple<Boolean, Object> signPrivacy(Long id);
}
