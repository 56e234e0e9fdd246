package kd.hrmp.hrobs.common.utils;

import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.ValueMapItem;
import kd.bos.entity.property.ComboProp;

/**
 * Reads display names of combo fields.
 */
public class ComboUtils {

    /**
     * @param obj   an object of an entity whose field is a combo
     * @param field the combo field
     * @return the name of the option holding the object's value; the value itself when no option has it
     */
    public static LocaleString getComboOptionName(DynamicObject obj, String field) {
        String value = obj.getString(field);
        String entityName = obj.getDataEntityType().getName();
        IDataEntityProperty property = EntityMetadataCache.getDataEntityType(entityName).getProperty(field);
        if (property instanceof ComboProp) {
            for (ValueMapItem item : ((ComboProp) property).getComboItems()) {
                if (Objects.equals(item.getValue(), value)) {
                    return item.getName();
                }
            }
        }
        return new LocaleString(value);
    }
}
