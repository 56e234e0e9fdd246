/*
 * Looks up the hrpi_person record whose userid is the signed-in user's id, and copies its user id,
 * eight string fields and start date into a new map for the caller. A user with no such record
 * yields null rather than an empty map.
 */
package kd.hrmp.hrobs.business.domain.service.portal;

import java.util.HashMap;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class EmpInfoServiceImpl implements IEmpInfoService {

    /**
     * Each name is read with getString and becomes a map key of the same name, so adding one here
     * adds one key to the result.
     */
    private static final String[] TEXT_FIELDS = {"name", "headsculpture", "company", "adminorg", "position",
            "stdposition", "job", "apositiontype"};

    @Override
    public Map<String, Object> getPersonInfo() {
        long userId = RequestContext.get().getCurrUserId();
        HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper("hrpi_person");
        DynamicObject[] persons = serviceHelper.loadDynamicObjectArray(new QFilter[]{new QFilter("userid", "=", userId)});
        if (persons.length == 0) {
            return null;
        }
        DynamicObject person = persons[0];
        Map<String, Object> personInfo = new HashMap<>(16);
        personInfo.put("userid", person.getLong("userid"));
        for (String field : TEXT_FIELDS) {
            personInfo.put(field, person.getString(field));
        }
        personInfo.put("startdate", person.getDate("startdate"));
        return personInfo;
    }
}
