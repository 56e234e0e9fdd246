/*
 * Replaces the list's data provider with an AppConfigListProvider as the list creates it, so
 * listed rows are loaded through that provider.
 */
package kd.hrmp.hrobs.formplugin.appconfig;

import kd.bos.form.events.BeforeCreateListDataProviderArgs;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.hrmp.hrobs.formplugin.provider.AppConfigListProvider;

/**
 * hrobs 应用列表插件
 *
 */
public class AppConfigListPlugin extends AbstractListPlugin {
    @Override
    public void beforeCreateListDataProvider(BeforeCreateListDataProviderArgs args) {
        super.beforeCreateListDataProvider(args);
        args.setListDataProvider(new AppConfigListProvider());
    }

}
