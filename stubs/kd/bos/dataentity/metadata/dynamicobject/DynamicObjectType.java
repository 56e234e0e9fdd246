// Stand-in for the host platform: the type of a DynamicObject, an entity name and a mutable property list.
package kd.bos.dataentity.metadata.dynamicobject;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.IDataEntityType;

/**
 * Holds an entity name and its properties in adding order; getProperty gives the first whose name
 * matches, else null.
 */
public class DynamicObjectType implements IDataEntityType {
    private final String name;
    private final List<IDataEntityProperty> properties = new ArrayList<>();

    public DynamicObjectType(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public List<IDataEntityProperty> getProperties() {
        return properties;
    }

    public void addProperty(IDataEntityProperty property) {
        properties.add(property);
    }

    public IDataEntityProperty getProperty(String name) {
        for (IDataEntityProperty property : properties) {
            if (property.getName() != null && property.getName().equals(name)) {
                return property;
            }
        }
        return null;
    }
}
