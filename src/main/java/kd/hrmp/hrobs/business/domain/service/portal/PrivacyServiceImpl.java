/*
 * Serves the privacy statement and records the signed-in user's agreement to it in
 * hrobs_privacysign, as a row per statement and user. queryPrivacy reads the enabled statement and
 * asks isSigned whether the user has already agreed. signPrivacy first checks that the statement
 * id exists, then makes the same isSigned check, so repeat calls add no second row. Both read the
 * user from RequestContext at call time.
 */
package kd.hrmp.hrobs.business.domain.service.portal;

import java.util.Date;

import com.alibaba.fastjson.JSONObject;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.Tuple;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class PrivacyServiceImpl implements IPrivacyService {

    private static final Log LOGGER = LogFactory.getLog(PrivacyServiceImpl.class);

    private static final String PRIVACY = "hrobs_privacy";
    private static final String PRIVACY_SIGN = "hrobs_privacysign";

    @Override
    public Tuple<Boolean, Object> queryPrivacy(String method) {
        LOGGER.info("PrivacyServiceImpl_queryPrivacy method: {}", method);
        HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper(PRIVACY);
        // Only id and content are selected; the enabled flag is compared with the string "1".
        DynamicObject privacy = serviceHelper.queryOne("id,content", new QFilter[]{new QFilter("enable", "=", "1")});
        if (privacy == null) {
            return new Tuple<>(false, new JSONObject());
        }
        Long id = privacy.getLong("id");
        JSONObject result = new JSONObject();
        result.put("id", id);
        result.put("content", privacy.getString("content"));
        result.put("isAgree", isSigned(id) ? "1" : "0");
        return new Tuple<>(true, result);
    }

    @Override
    public Tuple<Boolean, Object> signPrivacy(Long id) {
        HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper(PRIVACY);
        // A count of zero means no statement row has this id, whether enabled or not, and the call
        // stops before touching the sign table.
        if (serviceHelper.count(PRIVACY, new QFilter[]{new QFilter("id", "=", id)}) == 0) {
            return new Tuple<>(false, ResManager.loadKDString("隐私声明不存在，无法签署。", "PrivacyServiceImpl_0",
                    "hrmp-hrobs-business"));
        }
        if (!isSigned(id)) {
            HRBaseServiceHelper signServiceHelper = new HRBaseServiceHelper(PRIVACY_SIGN);
            DynamicObject sign = signServiceHelper.generateEmptyDynamicObject();
            sign.set("privacyid", id);
            sign.set("userid", RequestContext.get().getCurrUserId());
            // signdate is the server's current time when the row is built.
            sign.set("signdate", new Date());
            signServiceHelper.saveOne(sign);
        }
        return new Tuple<>(true, null);
    }

    private boolean isSigned(Long privacyId) {
        QFilter privacyFilter = new QFilter("privacyid", "=", privacyId);
        QFilter userFilter = new QFilter("userid", "=", RequestContext.get().getCurrUserId());
        // Both filters apply together, so a row signed by another user or for another statement
        // does not count.
        return new HRBaseServiceHelper(PRIVACY_SIGN).count(PRIVACY_SIGN, new QFilter[]{privacyFilter, userFilter}) > 0;
    }
}
