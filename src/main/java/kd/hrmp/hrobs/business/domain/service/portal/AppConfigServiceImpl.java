/*
 * Serves the common apps card and app configuration lookups from hrobs_appconfig records, each
 * holding entry rows keyed by terminal code. Every terminal-dependent method goes through
 * getTerminalEntry. When a terminal has no row, the result is an empty params map, no entryentity
 * keys, or null page fields. getCardLayoutApps finds the apps linked to one card row of a layout,
 * reloads their configurations by id and flattens each into a map, in the row order. getHrAppIds
 * and getCardTitle read the business apps of the cloud numbered HR and a card's name.
 */
package kd.hrmp.hrobs.business.domain.service.portal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRJSONUtils;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hrmp.hrobs.business.domain.repository.CardRepository;

public class AppConfigServiceImpl implements IAppConfigService {

    private static final String APP_CONFIG = "hrobs_appconfig";
    private static final String ENTRY_ENTITY = "entryentity";

    @Override
    public List<String> getHrAppIds() {
        HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper("bos_devportal_bizapp");
        DynamicObject[] bizApps = serviceHelper.query("id", new QFilter[]{new QFilter("bizcloud.number", "=", "HR")});
        // Ids are returned as strings, the form wf_model's applicationid uses.
        return Arrays.stream(bizApps).map(bizApp -> String.valueOf(bizApp.getLong("id"))).collect(Collectors.toList());
    }

    @Override
    public Map<String, Object> getCustomParams(Long appConfigId, String terminal) {
        // A missing configuration, a missing terminal row or an empty params_tag all give a new
        // empty map. Otherwise the row's JSON text becomes the map, so {"leavetype":"annual"}
        // gives leavetype mapped to annual.
        DynamicObject entry = getTerminalEntry(loadAppConfig(appConfigId), terminal);
        String params = entry == null ? null : entry.getString("params_tag");
        if (HRStringUtils.isEmpty(params)) {
            return new LinkedHashMap<>();
        }
        return HRJSONUtils.convertJSONObjectToMap(params);
    }

    @Override
    public Map<String, Object> getAppConfigById(Long appConfigId, String terminal) {
        Map<String, Object> appConfigMap = new HashMap<>(16);
        DynamicObject appConfig = loadAppConfig(appConfigId);
        if (appConfig == null) {
            return appConfigMap;
        }
        // Header fields go in under their own names, and the entry collection itself is left out.
        for (String name : appConfig.getPropertyNames()) {
            if (!ENTRY_ENTITY.equals(name)) {
                appConfigMap.put(name, appConfig.get(name));
            }
        }
        DynamicObject entry = getTerminalEntry(appConfig, terminal);
        if (entry != null) {
            // The terminal row's fields are prefixed with "entryentity.", so they cannot clash
            // with header names. A configuration without a row for the terminal gives header
            // fields only.
            for (String name : entry.getPropertyNames()) {
                appConfigMap.put(ENTRY_ENTITY + "." + name, entry.get(name));
            }
        }
        return appConfigMap;
    }

    @Override
    public String getCardTitle(Long cardId) {
        DynamicObject card = CardRepository.getRepository().queryOne("name", cardId);
        return card == null ? null : card.getString("name");
    }

    @Override
    public List<Map<String, Object>> getCardLayoutApps(String terminal, Long cardId, Long cardLayoutId) {
        List<Map<String, Object>> apps = new ArrayList<>();
        HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper("hrobs_cardlayoutapp");
        QFilter cardFilter = new QFilter("card.id", "=", cardId);
        // cardlayoutid holds text, so the layout row id is converted before comparing: 2313
        // becomes "2313".
        QFilter cardLayoutFilter = new QFilter("cardlayoutid", "=", String.valueOf(cardLayoutId));
        DynamicObject[] cardLayoutApps = serviceHelper.loadDynamicObjectArray(new QFilter[]{cardFilter, cardLayoutFilter});
        // Only the first matching record is used when several link the same card and row.
        if (cardLayoutApps.length == 0) {
            return apps;
        }
        // The rows are copied into a new list, so sorting by index leaves the record's own
        // collection as it was. Rows with indexes 2 and 1 come out 1, 2.
        List<DynamicObject> rows = new ArrayList<>(cardLayoutApps[0].getDynamicObjectCollection(ENTRY_ENTITY));
        rows.sort(Comparator.comparingLong(row -> row.getLong("index")));
        List<Long> appConfigIds = rows.stream().map(row -> row.getLong("appconfig.id")).collect(Collectors.toList());
        // the app configurations are read again, so each app shows as it is now configured
        Map<Long, DynamicObject> appConfigs = Arrays.stream(getAppConfigByIds(appConfigIds))
                .collect(Collectors.toMap(appConfig -> appConfig.getLong("id"), Function.identity()));
        // The loop runs over the ordered ids, not the map, so the apps keep the card's row order.
        // An id whose configuration did not load is skipped.
        for (Long appConfigId : appConfigIds) {
            DynamicObject appConfig = appConfigs.get(appConfigId);
            if (appConfig != null) {
                apps.add(toAppMap(appConfig, terminal));
            }
        }
        return apps;
    }

    private Map<String, Object> toAppMap(DynamicObject appConfig, String terminal) {
        Map<String, Object> app = new HashMap<>(16);
        app.put("id", appConfig.getLong("id"));
        app.put("name", appConfig.getString("name"));
        app.put("systemicon", appConfig.getString("systemicon"));
        app.put("appsource", appConfig.getString("appsource"));
        DynamicObject entry = getTerminalEntry(appConfig, terminal);
        // The form and page fields come from the row of the requested terminal only.
        DynamicObject form = entry == null ? null : entry.getDynamicObject("form");
        String modelType = form == null ? null : form.getString("modeltype");
        // "formId" marks a row with no form and no URL: the card reads it as no page to open
        String url = entry == null ? null : entry.getString("url");
        // A row with a form gives the form's number, as with hspp_leaveapply for the leave app. A
        // row with a URL but no form gives null, as with the handbook app.
        app.put("formId", form != null ? form.getString("number") : HRStringUtils.isEmpty(url) ? "formId" : null);
        // Lowercased, so BillFormModel becomes billformmodel.
        app.put("modeltype", modelType == null ? null : modelType.toLowerCase());
        app.put("businessobjecttype", entry == null ? null : entry.getString("businessobjecttype"));
        return app;
    }

    @Override
    public DynamicObject[] getAppConfigByIds(List<Long> ids) {
        HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper(APP_CONFIG);
        // Loads whole records, entry rows included, because toAppMap reads the terminal rows.
        return serviceHelper.loadDynamicObjectArray(new QFilter[]{new QFilter("id", "in", ids)});
    }

    private DynamicObject loadAppConfig(Long appConfigId) {
        // May return null, which getTerminalEntry and getAppConfigById both check for.
        return new HRBaseServiceHelper(APP_CONFIG).loadSingle(appConfigId);
    }

    /**
     * @return the configuration's row of that terminal, or null
     */
    private DynamicObject getTerminalEntry(DynamicObject appConfig, String terminal) {
        if (appConfig == null) {
            return null;
        }
        // Returns the first row whose terminal code equals the given one; for example, "1" picks
        // the mobile row.
        for (DynamicObject entry : appConfig.getDynamicObjectCollection(ENTRY_ENTITY)) {
            if (HRStringUtils.equals(entry.getString("terminal"), terminal)) {
                return entry;
            }
        }
        return null;
    }
}
