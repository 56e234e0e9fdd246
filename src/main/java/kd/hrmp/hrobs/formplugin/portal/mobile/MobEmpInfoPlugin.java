/*
 * Fills the personal info card before data binding from the person info map returned by
 * IEmpInfoService: head picture, greeting name and day count go to model fields, while company,
 * org and position go to labels. The position label text depends on apositiontype, and the
 * corporate culture field is set only when a non-blank text exists. The time taken by the fill is
 * logged.
 */
package kd.hrmp.hrobs.formplugin.portal.mobile;

import java.util.Date;
import java.util.EventObject;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.control.Label;
import kd.bos.form.plugin.AbstractMobFormPlugin;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hr.hbp.common.util.HRDateTimeUtils;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hrmp.hrobs.business.domain.service.corporateculture.ICorporateCultureService;
import kd.hrmp.hrobs.business.domain.service.portal.IEmpInfoService;

import org.apache.commons.lang3.StringUtils;

/**
 * 移动端--个人卡片插件
 */
public class MobEmpInfoPlugin extends AbstractMobFormPlugin {

    private static final Log LOGGER = LogFactory.getLog(MobEmpInfoPlugin.class);

    @Override
    public void beforeBindData(EventObject eventObject) {
        super.beforeBindData(eventObject);
        Long startTime = System.currentTimeMillis();
        initHeadCard();
        Long endTime = System.currentTimeMillis();
        LOGGER.info("MobEmpInfoPlugin_initHeadCard total time : {}" , endTime - startTime);
    }

    private void initHeadCard() {
        IDataModel model = this.getModel();
        // 获取人员相关信息
        Map<String, Object> personInfo = IEmpInfoService.getInstance().getPersonInfo();
        LOGGER.info("MobEmpInfoPlugin_personInfo:{}",personInfo);
        // With no person info the card stays as designed and corporate culture is not filled
        // either.
        if (personInfo == null) {
            return;
        }
        model.setValue("headsculpture", personInfo.get("headsculpture"));
        Label lblCompany = this.getView().getControl("company");
        // Missing values show as empty text rather than null.
        String company = personInfo.get("company") == null ? "" : (String) personInfo.get("company");
        lblCompany.setText(company);
        Label lblAdminOrg = this.getView().getControl("adminorg");
        String adminOrg = personInfo.get("adminorg") == null ? "" : (String) personInfo.get("adminorg");
        lblAdminOrg.setText(adminOrg);
        String position = personInfo.get("position") == null ? "" : (String)personInfo.get("position");
        String stdposition = personInfo.get("stdposition") == null ? "" : (String) personInfo.get("stdposition");
        String positionType = (String) personInfo.get("apositiontype");
        model.setValue("name", "Hi~" + personInfo.get("name"));
        Label lblPosition = this.getView().getControl("position");
        // apositiontype 0 shows the standard position, 1 the position, and 2 the standard position
        // only when a job value exists (otherwise empty); null or any other value leaves the label
        // unchanged and logs an error.
        if (HRStringUtils.isNotEmpty(positionType) && HRStringUtils.equals(positionType, "0")) {
            lblPosition.setText(stdposition);
        } else if (HRStringUtils.isNotEmpty(positionType) && HRStringUtils.equals(positionType, "1")) {
            lblPosition.setText(position);
        } else if (HRStringUtils.isNotEmpty(positionType) && HRStringUtils.equals(positionType, "2")) {
            lblPosition.setText(personInfo.get("job") == null ? "" : stdposition);
        } else {
            LOGGER.error("error when drawing personCard , please check the positionType and the value under this type ");
        }
        // startdate must be a Date or null; null shows 0 days.
        model.setValue("entrydays", getEntryDays((Date) personInfo.get("startdate")));

        String corporateculture = ICorporateCultureService.getInstance().getCorporateCulture();
        if (StringUtils.isNotBlank(corporateculture)) {
            model.setValue("corporateculture", corporateculture);
        }
    }

    /**
     * Example: a millisecond difference of 216000000, i.e. 2.5 days, divides down to 2, plus 1
     * gives 3, which is put into the localized text; a null start date gives 0.
     */
    private static String getEntryDays(Date startdate) {
        long diffDay;
        if (startdate == null) {
            diffDay = 0;
        } else {
            // 毫秒差换算为天数，入职当天记为第1天
            diffDay = (HRDateTimeUtils.dateDiff(startdate, new Date()) / 86400000L + 1);
        }
        return String.format(ResManager.loadKDString("我们已携手同行%s天", "MobEmpInfoPlugin_0", "hrmp-hrobs-formplugin"), diffDay);
    }


}
