package kd.hrmp.hrobs.business.domain.service.portal;

import java.util.Map;

/**
 * Person data of the signed-in user, for the employee card.
 */
public interface IEmpInfoService {

    static IEmpInfoService getInstance() {
        return new EmpInfoServiceImpl();
    }

    /**
     * @return the person of the signed-in user (userid, name, headsculpture, company, adminorg,
     *         position, stdposition, job, apositiontype, startdate), or null when the user has none
     */
    Map<String, Object> getPersonInfo();
}
