/*
 * Enriches each page of an app-config list with three computed text columns: the names of
 * terminals that are actually configured, plus the business app and cloud names. getData fetches
 * the page, registers three string properties on the row type, then loads the matching app configs
 * by id in one call. Each config's entries are sorted by terminal and reduced to a joined string
 * of terminal names and one chosen entry. That entry's form leads to a business app whose name and
 * cloud name come from a separate query for each row.
 */
package kd.hrmp.hrobs.formplugin.provider;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicSimpleProperty;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.mvc.list.ListDataProvider;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hrmp.hrobs.business.domain.service.portal.IAppConfigService;
import kd.hrmp.hrobs.common.constants.HROBSConstants;
import kd.hrmp.hrobs.common.enums.HROBSTerminalEnum;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;

public class AppConfigListProvider extends ListDataProvider {
    private static final Log LOGGER = LogFactory.getLog(AppConfigListProvider.class);
    public static final String BIZCLOUD_NAME = "bizcloud.name";

    @Override
    public DynamicObjectCollection getData(int start, int limit) {
        DynamicObjectCollection rows = super.getData(start, limit);
        // An empty page is returned unchanged, so no properties are registered and no config
        // lookup runs.
        if (rows.isEmpty()) {
            return rows;
        }
        this.addAppConfigDynamicProperty(rows);
        return rows;
    }

    /**
     * @param rows 集合处理，给集合中添加动态属性
     */
    private void addAppConfigDynamicProperty(DynamicObjectCollection rows) {
        DynamicSimpleProperty allTerminal = new DynamicSimpleProperty("allterminal", String.class, null);
        DynamicSimpleProperty bizCloud = new DynamicSimpleProperty("bizcloud", String.class, null);
        DynamicSimpleProperty bizApp = new DynamicSimpleProperty("bizapp", String.class, null);

        // The properties must exist on the row type before the set calls below; rows without a
        // matching config keep null in them.
        rows.getDynamicObjectType().addProperty(allTerminal);
        rows.getDynamicObjectType().addProperty(bizCloud);
        rows.getDynamicObjectType().addProperty(bizApp);
        List<Long> ids = rows.stream().map(item -> item.getLong("id")).collect(Collectors.toList());
        DynamicObject[] appConfigList = IAppConfigService.getInstance().getAppConfigByIds(ids);
        for (DynamicObject row : rows) {

            // Each row scans the loaded configs linearly, comparing id values with equals.
            Optional<DynamicObject> optional = Arrays.stream(appConfigList).filter(e -> e.get("id").equals(row.get("id"))).findFirst();
            if (optional.isPresent()) {
                DynamicObject dynamicObject = optional.get();
                LOGGER.info("parseDyObject_dynamicObject:{}", dynamicObject.getDynamicObjectCollection("entryentity"));
                // Sorting by the terminal's string value puts terminal "0" first when present,
                // which the index-1 fallback in parseDyObject depends on. The sorted list is
                // written back into the config.
                List<DynamicObject> entryDyCollection = dynamicObject.getDynamicObjectCollection("entryentity").stream().sorted(Comparator.comparing(e -> e.get("terminal").toString())).collect(Collectors.toList());
                dynamicObject.set("entryentity", entryDyCollection);

                Map<String, String> statisticsMap = parseDyObject(entryDyCollection, dynamicObject.getString("appsource"));
                row.set("allterminal", statisticsMap.get("allterminal"));
                row.set("bizcloud", statisticsMap.get("bizcloud"));
                row.set("bizapp", statisticsMap.get("bizapp"));
            }
        }
    }

    /**
     * @param entryDyCollection  分录集合
     */
    private Map<String, String> parseDyObject(List<DynamicObject> entryDyCollection, String appSource) {
        HashMap<String, String> statisticsMap = new HashMap<>(16);
        String allterminal = "", bizapp = "", bizcloud = "";

        // 拼接多终端
        if (ObjectUtils.isNotEmpty(entryDyCollection)) {
            for (DynamicObject dynamicObject : entryDyCollection) {
                LOGGER.info("AppConfigListProvider_parseDyObject_dynamicObject:{}", dynamicObject);
                // With appSource "0" an entry counts only if it has a form, with "1" only if it
                // has a url; for any other source every entry counts. Skipped entries are left out
                // of the terminal names.
                if (("0".equals(appSource) && ObjectUtils.isEmpty(dynamicObject.get("form"))) || ("1".equals(appSource) && ObjectUtils.isEmpty(dynamicObject.get("url")))) {
                    continue;
                }
                // The first counted terminal starts the string and later ones are joined with
                // CN_COMMA. Example: counted terminals "0" and "1" give the name of "0", CN_COMMA,
                // then the name of "1".
                if (StringUtils.isBlank(allterminal)) {
                    allterminal = HROBSTerminalEnum.getName(dynamicObject.getString("terminal"));
                    continue;
                }

                allterminal = String.join(HROBSConstants.CN_COMMA, allterminal, HROBSTerminalEnum.getName(dynamicObject.getString("terminal")));
            }

            DynamicObject dynamicObject = null;
            LOGGER.info("AppConfigListProvider_entryDyCollection.size():{}", entryDyCollection.size());

            // The entry for the app lookup is chosen from the full sorted list, not only the
            // counted entries. With two or more, terminal "0" is preferred, and if it has no form
            // the entry at index 1 is used. Example: terminals "1","0" sort to "0","1"; if "0" has
            // no form, "1" supplies the app.
            if (entryDyCollection.size() == 1) {
                dynamicObject = entryDyCollection.get(0);
            } else if (entryDyCollection.size() >= 2) {
                Optional<DynamicObject> dynamicObjectOptional = entryDyCollection.stream().filter(e -> e.get("terminal").equals("0")).findFirst();
                if (dynamicObjectOptional.isPresent()) {
                    dynamicObject = dynamicObjectOptional.get();
                    LOGGER.info("AppConfigListProvider_entryDyCollection.size():{}", entryDyCollection.size());
                    if (ObjectUtils.isEmpty(dynamicObject.get("form"))) {
                        dynamicObject = entryDyCollection.get(1);
                    }
                }
            }

            // If no terminal "0" entry exists, this is still null and only allterminal is filled.
            if (ObjectUtils.isNotEmpty(dynamicObject)) {

                DynamicObject form = dynamicObject.getDynamicObject("form");
                // Without a form the map holds only allterminal, so the caller sets bizapp and
                // bizcloud to null rather than empty strings.
                if (ObjectUtils.isEmpty(form)) {
                    LOGGER.info("form is null ,appInfo:{}", form);
                    statisticsMap.put("allterminal", allterminal);
                    return statisticsMap;
                }

                // 获取业务应用和业务云
                DynamicObject bizAppInfo = getBizApp(form.get("bizappid"));
                LOGGER.info("getBizCloud_Info:{}", bizAppInfo);
                // These are the two fields getBizApp selects.
                bizapp = bizAppInfo.getString("name");
                bizcloud = bizAppInfo.getString(BIZCLOUD_NAME);
            }
        }

        // When no entry was chosen, bizapp and bizcloud stay empty strings.
        statisticsMap.put("allterminal", allterminal);
        statisticsMap.put("bizapp", bizapp);
        statisticsMap.put("bizcloud", bizcloud);
        return statisticsMap;
    }


    /**
     * @return 查询业务应用信息（含业务云名称）
     */
    private DynamicObject getBizApp(Object bizAppId) {
        // One query per call, filtered by id, so a page issues one query for each row that reaches
        // this point.
        HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper("bos_devportal_bizapp");
        // The query selects the app name and, through the bizcloud.name path, the cloud name.
        return serviceHelper.queryOne("name," + BIZCLOUD_NAME, new QFilter("id", "=", bizAppId));
    }

}
