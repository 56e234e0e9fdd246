/*
 * Queries enabled cultures, newest modifytime first, and returns the first one's slogan. An empty
 * result, or a null slogan on that first record, gives "" without looking at older records.
 */
package kd.hrmp.hrobs.business.domain.service.corporateculture;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class CorporateCultureServiceImpl implements ICorporateCultureService {

    @Override
    public String getCorporateCulture() {
        HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper("hrobs_corporateculture");
        DynamicObject[] cultures = serviceHelper.query("slogan,modifytime",
                new QFilter[]{new QFilter("enable", "=", "1")}, "modifytime desc");
        if (cultures.length == 0 || cultures[0].getString("slogan") == null) {
            return "";
        }
        return cultures[0].getString("slogan");
    }
}
